package com.ixvatec;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener extends com.a.b.c<JSONObject> {
    final LoginRequestRunnable outer;
    LoginResponseListener(LoginRequestRunnable outer) {
        this.outer = outer;
    }

    /**
     * store is null when the request produced no JSON.
     */
    @Override
    public void a(String requestUrl, JSONObject store, com.a.b.d errorInfo) {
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
