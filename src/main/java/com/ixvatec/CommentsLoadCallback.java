/*
 * Stores the fetched comments array on the activity and installs a new CommentAdapter over it,
 * hiding the progress indicator in both cases; a null response shows a connection error and
 * finishes the activity.
 */
package com.ixvatec;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class CommentsLoadCallback extends AjaxCallback<JSONObject> {
	final CommentActivity commentActivity;
	CommentsLoadCallback(CommentActivity commentActivity) {
		this.commentActivity = commentActivity;
	}
	@Override
    public void callback(String url, JSONObject response, AjaxStatus error) {
		if (response != null) {
			try {
				// A response without a comments array leaves the previous array and adapter in
				// place.
				commentActivity.comments = response.getJSONArray("comments");
				commentActivity.commentsList.setAdapter(new CommentAdapter(commentActivity, commentActivity));
			} catch (Exception e) {}
			commentActivity.progressIndicator.setVisibility(View.INVISIBLE);
		} else {
			// ERROR ON SERVER
			commentActivity.progressIndicator.setVisibility(View.INVISIBLE);
			AppUtils.showConnectionError(commentActivity);
			commentActivity.finish();
		}
	}
}
