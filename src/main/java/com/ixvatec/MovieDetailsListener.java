/*
 * Handles the result of the movie details request. A JSON response becomes the activity's
 * movieData and is shown; a null response shows a connection error and closes the activity.
 */
package com.ixvatec;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class MovieDetailsListener extends AjaxCallback<JSONObject> {
    final MovieActivity activity;

    MovieDetailsListener(MovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {
        if (response != null) {
            // Set before populateDetails runs; VideosAdapter also reads its rows from this field.
            activity.movieData = response;
            activity.populateDetails();
            activity.progressIndicator.setVisibility(View.GONE);
        } else {
            activity.progressIndicator.setVisibility(View.GONE);
            AppUtils.showConnectionError(activity);
            activity.finish();
        }
    }
}
