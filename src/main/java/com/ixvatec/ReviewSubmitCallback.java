/*
 * Handles the review submission response: it closes ReviewActivity with RESULT_OK on success and
 * always dismisses its progress dialog.
 */
package com.ixvatec;

import android.app.Activity;
import android.content.Intent;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class ReviewSubmitCallback extends AjaxCallback<JSONObject> {

    final ReviewActivity activity;

    ReviewSubmitCallback(ReviewActivity activity) {
        this.activity = activity;
    }

    public void callback(String url, JSONObject response, AjaxStatus error) {
        if (response != null) {
            try {
                if (response.getInt("success") == 1) {
                    // RESULT_OK is returned with an empty intent, so the caller learns that the
                    // review was saved but receives no data.
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            } catch (Exception e) { }
            // If success is not 1 or cannot be read, only the dialog closes, and the form stays
            // open for another attempt.
            activity.progressDialog.dismiss();
        } else {
            activity.progressDialog.dismiss();
            AppUtils.showConnectionError(activity);
        }
    }

}
