/*
 * Shows a video's comments and posts new ones, both through the AQuery client. onCreate binds the
 * list, spinner and input, then loadComments shows the spinner and requests the comments for the
 * VIDEO_ID extra. postComment sends the trimmed text with the same video id. Each request hands
 * this activity to its callback, which reads and updates these package-visible fields.
 */
package com.ixvatec;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.androidquery.AQuery;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments of the VIDEO_ID video, and a box to post one.
 */
public class CommentActivity extends SherlockActivity {
	/**
	 * Null until the load callback fills it; the tests wait for it to become non-null.
	 */
	JSONArray comments;
	ListView commentsList;
	RelativeLayout progressIndicator;
	EditText commentText;
	/**
	 * Null until the first non-blank post, so a blank first post leaves it null.
	 */
	ProgressDialog postingDialog;

	private AQuery apiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		commentsList = (ListView) findViewById(R.id.commentsList);
		progressIndicator = (RelativeLayout) findViewById(R.id.progressIndicator);
		commentText = (EditText) findViewById(R.id.commentInput);
		apiClient = new AQuery(this);
		loadComments();
	}

	void loadComments() {
		// The spinner is shown before the request starts; the load callback gets this activity so
		// it can react to the answer.
		progressIndicator.setVisibility(View.VISIBLE);
		String videoId = getIntent().getStringExtra("VIDEO_ID");
		apiClient.ajax("http://www.server.example/app/comments.php", AppUtils.buildDetailParams(this, videoId), JSONObject.class, new CommentsLoadCallback(this));
	}

	/**
	 * Posts the typed text; an empty box posts nothing.
	 */
	public void postComment(View view) {
		// Trimmed, so text made only of spaces counts as empty and nothing is sent.
		String text = commentText.getText().toString().trim();
		if (text.length() > 0) {
			postingDialog = ProgressDialog.show(this, "", "Posting comment ...");
			String videoId = getIntent().getStringExtra("VIDEO_ID");
			apiClient.ajax("http://www.server.example/app/post_comment.php", AppUtils.buildFeedbackParams(this, videoId, text), JSONObject.class, new CommentPostCallback(this));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opened here and closed in onStop, so it spans the activity's visible lifetime.
		SessionTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SessionTracker.endSession(this);
	}
}
