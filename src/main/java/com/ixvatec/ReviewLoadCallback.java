/*
 * Fills ReviewActivity's rating bar and text from a previously saved review, or closes the
 * activity with a connection error when no response arrives.
 */
package com.ixvatec;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class ReviewLoadCallback extends AjaxCallback<JSONObject> {

    final ReviewActivity activity;

    ReviewLoadCallback(ReviewActivity activity) {
        this.activity = activity;
    }

    public void callback(String url, JSONObject response, AjaxStatus error) {
        if (response != null) {
            try {
                // Fields are filled only when success is 1. A missing key throws and is ignored,
                // which leaves the form empty but open.
                if (response.getInt("success") == 1) {
                    activity.ratingBar.setRating(response.getInt("rating"));
                    activity.reviewText.setText(response.getString("description"));
                }
            } catch (Exception e) { }
            activity.progressIndicator.setVisibility(View.GONE);
        } else {
            // A null response closes the review screen after the error is shown, so the user
            // cannot edit without the loaded data.
            activity.progressIndicator.setVisibility(View.GONE);
            AppUtils.showConnectionError(activity);
            activity.finish();
        }
    }

}
