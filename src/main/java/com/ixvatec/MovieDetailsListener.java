package com.ixvatec;

import android.view.View;

import org.json.JSONObject;

class MovieDetailsListener extends com.a.b.c<JSONObject> {
    final MovieActivity activity;

    MovieDetailsListener(MovieActivity activity) {
        this.activity = activity;
    }

    /**
     * With data, it stores it, fills the details and hides the progress indicator. With null, it
     * shows a connection error and closes the movie screen.
     */
    @Override
    public void a(String requestUrl, JSONObject store, com.a.b.d errorInfo) {
        if (store != null) {
            activity.movieData = store;
            activity.populateDetails();
            activity.progressIndicator.setVisibility(View.GONE);
        } else {
            activity.progressIndicator.setVisibility(View.GONE);
            AppUtils.showConnectionError(activity);
            activity.finish();
        }
    }
}
