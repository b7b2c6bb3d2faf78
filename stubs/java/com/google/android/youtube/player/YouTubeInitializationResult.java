/*
 * Plain stand-in for the YouTube player library's YouTubeInitializationResult: the YouTube app is
 * missing, which the user can mend, and the error dialog says so.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class YouTubeInitializationResult {
	public boolean isUserRecoverableError() {
		return true;
	}

	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage(toString()).setPositiveButton("OK", null).create();
	}

	@Override
	public String toString() {
		return "SERVICE_MISSING";
	}
}
