/*
 * Plain stand-in for the YouTube player library's YouTubeIntents: reads the installed YouTube
 * app's version code from the package manager.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public class YouTubeIntents {
	static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

	/** The version code of the installed YouTube app, or -1 when it is not installed. */
	public static int getInstalledYouTubeVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
