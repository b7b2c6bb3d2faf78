/*
 * Plain stand-in for the YouTube player library's YouTubeBaseActivity (the YouTube app is a device
 * part, not rebuilt here): an Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
