/*
 * Shows a "Processing login" dialog on the LoginActivity reached through the user and session
 * callbacks, creating it only when the activity has none yet.
 */
package com.ixvatec;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {

	final LoginUserCallback userCallback;
	
	ShowProgressRunnable(LoginUserCallback userCallback) {
		this.userCallback = userCallback;
	}
	
	@Override
	public void run() {
		if(userCallback.sessionCallback.activity.progressDialog == null) {
			userCallback.sessionCallback.activity.progressDialog = ProgressDialog.show(userCallback.sessionCallback.activity, "", "Processing login ...");
		}
	}
	
}
