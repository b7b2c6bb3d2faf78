package com.ixvatec;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * On failure it shows the error toast and clears the Facebook session. In every case it dismisses
 * the progress dialog and finishes.
 */
class LoginResultRunnable implements Runnable {
    final LoginResponseListener outer;
    LoginResultRunnable(LoginResponseListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.outer.owner.sessionCallback.activity.sessionCleared) {
            String errorStr = outer.outer.owner.sessionCallback.activity.activity.getString(R.string.login_error);
            Toast.makeText(outer.outer.owner.sessionCallback.activity.activity,
                    errorStr, Toast.LENGTH_LONG).show();
            // Log the user out of Facebook
            LoginActivity.clearFacebookSession(outer.outer.owner.sessionCallback.activity.getApplicationContext());
        }
        outer.outer.owner.sessionCallback.activity.progressDialog.dismiss();
        // On success, LOGIN_FOR_TYPE and LOGIN_FOR_DATA from the starting intent go back to the
        // caller with RESULT_OK. Failure finishes without setting a result.
        if (outer.outer.owner.sessionCallback.activity.sessionCleared == false) {
            Intent i = new Intent();
            i.putExtra("LOGIN_FOR_TYPE", outer.outer.owner.sessionCallback.activity.getIntent().getStringExtra("LOGIN_FOR_TYPE"));
            i.putExtra("LOGIN_FOR_DATA", outer.outer.owner.sessionCallback.activity.getIntent().getStringExtra("LOGIN_FOR_DATA"));
            outer.outer.owner.sessionCallback.activity.setResult(Activity.RESULT_OK, i);
            outer.outer.owner.sessionCallback.activity.finish();
        } else {
            outer.outer.owner.sessionCallback.activity.finish();
        }
    }
}
