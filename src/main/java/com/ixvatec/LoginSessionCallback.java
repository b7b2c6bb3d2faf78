/*
 * Watches Facebook session state for a LoginActivity. Once the session is open, it starts an
 * asynchronous request for the current user, and LoginUserCallback receives the result.
 */
package com.ixvatec;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class LoginSessionCallback implements StatusCallback {
	
	final LoginActivity activity;
	
	LoginSessionCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if(session.isOpened()) {
			Request request = Request.newMeRequest(session, new LoginUserCallback(this));
			request.executeAsync();
		}
	}
	
}
