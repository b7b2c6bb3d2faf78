package com.ixvatec;

import java.util.Map;

import org.json.JSONObject;

/**
 * Builds request parameters from the activity's pendingMessage and sends them.
 * LoginResponseListener handles the reply.
 */
class LoginRequestRunnable implements Runnable {
    final LoginUserCallback owner;

    LoginRequestRunnable(LoginUserCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Map<String, String> params = AppUtils.buildListParams(owner.sessionCallback.activity.getApplicationContext(), owner.sessionCallback.activity.pendingMessage);
        owner.sessionCallback.activity.requestHelper.ajax("https://www.reelbox.example/app/user.php", params, JSONObject.class, new LoginResponseListener(this));
    }
}
