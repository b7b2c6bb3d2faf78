package com.ixvatec;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.androidquery.AQuery;
import com.facebook.Session;
import com.facebook.widget.LoginButton;

/**
 * Sign-in screen. The login button's callbacks (LoginSessionCallback and the classes after it)
 * fetch the profile, register it with user.php and return LOGIN_FOR_TYPE and LOGIN_FOR_DATA to
 * the caller.
 */
public class LoginActivity extends SherlockActivity {
	String pendingMessage;
	AQuery requestHelper;
	boolean sessionCleared = false;
	ProgressDialog progressDialog;

	public static void clearFacebookSession(Context context) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		requestHelper = new AQuery(this);
		LoginButton loginButton = (LoginButton) findViewById(R.id.loginButton);
		loginButton.setOnErrorListener(new LoginErrorListener(this));
		loginButton.setSessionStatusCallback(new LoginSessionCallback(this));
		SessionTracker.trackLoginPrompt();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SessionTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SessionTracker.endSession(this);
	}
}
