/*
 * Holds the LoginActivity it was built for; onError is empty, so login button errors produce no
 * response.
 */
package com.ixvatec;

import com.facebook.FacebookException;
import com.facebook.widget.LoginButton.OnErrorListener;

class LoginErrorListener implements OnErrorListener {

	final LoginActivity activity;
	
	LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(FacebookException error) {
		
	}

}
