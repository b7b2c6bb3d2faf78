package com.ixvatec;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener extends AjaxCallback<JSONObject> {
    final LoginRequestRunnable outer;
    LoginResponseListener(LoginRequestRunnable outer) {
        this.outer = outer;
    }

    /**
     * store is null when the request produced no JSON.
     */
    @Override
    public void callback(String requestUrl, JSONObject store, AjaxStatus errorInfo) {
        if (store != null) {
            try {
                // The "success" value is read as the user id. Zero or below means the server
                // rejected the login: nothing is saved and the session is marked cleared.
                int userId = store.getInt("success");
                if (userId > 0) {
                    AppUtils.saveUserFilmyId(userId, outer.owner.sessionCallback.activity.getApplicationContext());
                    // Also save FB dict
                    AppUtils.saveUserFbDict(outer.owner.sessionCallback.activity.pendingMessage, outer.owner.sessionCallback.activity.getApplicationContext());
                    // Track the login result
                    SessionTracker.trackLoginResult(true);
                } else {
                    outer.owner.sessionCallback.activity.sessionCleared = true;
                }
            } catch (JSONException ex) {
                // A missing or non-integer "success" marks the session cleared, but no login
                // failure is tracked.
                outer.owner.sessionCallback.activity.sessionCleared = true;
            }
        } else {
            outer.owner.sessionCallback.activity.sessionCleared = true;
            // Track the login result
            SessionTracker.trackLoginResult(false);
        }
        // The outcome is shown through runOnUiThread in every case.
        outer.owner.sessionCallback.activity.runOnUiThread(new LoginResultRunnable(this));
    }
}
