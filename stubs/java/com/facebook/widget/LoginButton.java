/*
 * Plain stand-in for the Facebook SDK's LoginButton (sign-in is not rebuilt here): a tap opens a
 * stand-in Session and reports it opened to the status callback.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.Session;

public class LoginButton extends Button implements View.OnClickListener {
	public interface OnErrorListener {
		void onError(FacebookException error);
	}

	private Session.StatusCallback statusCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in");
		setOnClickListener(this);
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		statusCallback = callback;
	}

	@Override
	public void onClick(View v) {
		Session.openActiveSession(statusCallback);
	}
}
