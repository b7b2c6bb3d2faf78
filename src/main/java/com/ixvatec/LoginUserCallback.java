/*
 * Handles the current-user response. If a user came back, it stores the user's JSON text as the
 * activity's pendingMessage, shows the progress dialog on the UI thread, and starts the login
 * request on a new thread.
 */
package com.ixvatec;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class LoginUserCallback implements GraphUserCallback {

	final LoginSessionCallback sessionCallback;
	
	LoginUserCallback(LoginSessionCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) {
		if(user != null) {
			sessionCallback.activity.pendingMessage = user.getInnerJSONObject().toString();
			sessionCallback.activity.runOnUiThread(new ShowProgressRunnable(this));
			new Thread(new LoginRequestRunnable(this)).start();
		}
	}

}
