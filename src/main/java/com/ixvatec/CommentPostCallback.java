/*
 * Completes a comment post: when success is above zero it clears and unfocuses the input, hides
 * the keyboard and reloads the comments. The posting dialog is dismissed on every path, and a null
 * response also shows a connection error.
 */
package com.ixvatec;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class CommentPostCallback extends AjaxCallback<JSONObject> {
	final CommentActivity commentActivity;
	CommentPostCallback(CommentActivity commentActivity) {
		this.commentActivity = commentActivity;
	}
	@Override
    public void callback(String url, JSONObject response, AjaxStatus error) {
		if (response != null) {
			try {
				if(response.getInt("success") > 0) {
					commentActivity.commentText.setText("");
					commentActivity.commentText.clearFocus();
					InputMethodManager imm = (InputMethodManager) commentActivity.commentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentActivity.commentText.getWindowToken(), 0);
					commentActivity.loadComments();
				}
			} catch (Exception e) {}
			// Dismissed after the try, so a failure reading success still closes the dialog.
			commentActivity.postingDialog.dismiss();
		} else {
			// ERROR ON SERVER
			commentActivity.postingDialog.dismiss();
			AppUtils.showConnectionError(commentActivity);
		}
	}
}
