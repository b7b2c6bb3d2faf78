package com.ixvatec;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener extends AjaxCallback<JSONObject> {
    final LoginRequestRunnable requestRunnable;
    LoginResponseListener(LoginRequestRunnable requestRunnable) {
        this.requestRunnable = requestRunnable;
    }

    /**
     * response is null when the request produced no JSON.
     */
    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {
        if (response != null) {
            try {
                // The "success" value is read as the user id. Zero or below means the server
                // rejected the login: nothing is saved and the session is marked cleared.
                int userId = response.getInt("success");
                if (userId > 0) {
                    AppUtils.saveUserFilmyId(userId, requestRunnable.userCallback.sessionCallback.activity.getApplicationContext());
                    // Also save FB dict
                    AppUtils.saveUserFbDict(requestRunnable.userCallback.sessionCallback.activity.pendingMessage, requestRunnable.userCallback.sessionCallback.activity.getApplicationContext());
                    // Track the login result
                    SessionTracker.trackLoginResult(true);
                } else {
                    requestRunnable.userCallback.sessionCallback.activity.sessionCleared = true;
                }
            } catch (JSONException ex) {
                // A missing or non-integer "success" marks the session cleared, but no login
                // failure is tracked.
                requestRunnable.userCallback.sessionCallback.activity.sessionCleared = true;
            }
        } else {
            requestRunnable.userCallback.sessionCallback.activity.sessionCleared = true;
            // Track the login result
            SessionTracker.trackLoginResult(false);
        }
        // The outcome is shown through runOnUiThread in every case.
        requestRunnable.userCallback.sessionCallback.activity.runOnUiThread(new LoginResultRunnable(this));
    }
}
