/*
 * Sends the login request: builds parameters from the application context and the activity's
 * pendingMessage, then posts them to the user endpoint, expecting a JSONObject that
 * LoginResponseListener handles.
 */
package com.ixvatec;

import java.util.Map;

import org.json.JSONObject;

class LoginRequestRunnable implements Runnable {
    final LoginUserCallback userCallback;

    LoginRequestRunnable(LoginUserCallback userCallback) {
        this.userCallback = userCallback;
    }

    @Override
    public void run() {
        Map<String, String> params = AppUtils.buildListParams(userCallback.sessionCallback.activity.getApplicationContext(), userCallback.sessionCallback.activity.pendingMessage);
        userCallback.sessionCallback.activity.requestHelper.ajax("https://www.reelbox.example/app/user.php", params, JSONObject.class, new LoginResponseListener(this));
    }
}
