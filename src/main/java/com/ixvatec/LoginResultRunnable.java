/*
 * Closes the login screen on the UI thread after LoginResponseListener has set or left the
 * activity's sessionCleared flag. A cleared session shows the login_error toast, clears the
 * Facebook session and finishes without a result. Otherwise the activity returns RESULT_OK with
 * the caller's LOGIN_FOR_TYPE and LOGIN_FOR_DATA extras passed back. The progress dialog is
 * dismissed on both paths.
 */
package com.ixvatec;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class LoginResultRunnable implements Runnable {
    final LoginResponseListener responseListener;
    LoginResultRunnable(LoginResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void run() {
        if (responseListener.requestRunnable.userCallback.sessionCallback.activity.sessionCleared) {
            String errorStr = responseListener.requestRunnable.userCallback.sessionCallback.activity.getString(R.string.login_error);
            Toast.makeText(responseListener.requestRunnable.userCallback.sessionCallback.activity,
                    errorStr, Toast.LENGTH_LONG).show();
            // Log the user out of Facebook
            LoginActivity.clearFacebookSession(responseListener.requestRunnable.userCallback.sessionCallback.activity.getApplicationContext());
        }
        // Sits between the two flag checks, so the dialog closes on both success and failure.
        responseListener.requestRunnable.userCallback.sessionCallback.activity.progressDialog.dismiss();
        if (responseListener.requestRunnable.userCallback.sessionCallback.activity.sessionCleared == false) {
            Intent i = new Intent();
            i.putExtra("LOGIN_FOR_TYPE", responseListener.requestRunnable.userCallback.sessionCallback.activity.getIntent().getStringExtra("LOGIN_FOR_TYPE"));
            i.putExtra("LOGIN_FOR_DATA", responseListener.requestRunnable.userCallback.sessionCallback.activity.getIntent().getStringExtra("LOGIN_FOR_DATA"));
            // setResult comes before finish so that the caller receives these extras with its
            // result.
            responseListener.requestRunnable.userCallback.sessionCallback.activity.setResult(Activity.RESULT_OK, i);
            responseListener.requestRunnable.userCallback.sessionCallback.activity.finish();
        } else {
            responseListener.requestRunnable.userCallback.sessionCallback.activity.finish();
        }
    }
}
