/*
 * Lets a user rate a movie and write a review, then sends both to the server. onCreate closes at
 * once unless the user has an id, wires up a character counter and a rating listener, and loads
 * the existing rating for MOVIE_ID through AQuery behind a progress overlay; ReviewLoadCallback
 * handles the reply. publishReview checks the rating and the length and normalizes whitespace,
 * then submitReview posts the rating and text behind a progress dialog, and ReviewSubmitCallback
 * handles that reply.
 */
package com.ixvatec;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;

import java.util.Map;

import org.json.JSONObject;

public class ReviewActivity extends SherlockActivity implements TextWatcher {
	EditText reviewText;
	TextView ratingDescription, charCountView;
	RatingBar ratingBar;
	RelativeLayout progressIndicator;
	ProgressDialog progressDialog;
	
	private AQuery apiClient;

	/**
	 * The overlay is shown here and is not hidden within this method.
	 */
	void loadRating() {
		progressIndicator.setVisibility(View.VISIBLE);
		String movieId = getIntent().getStringExtra("MOVIE_ID");
		Map<String, String> data = AppUtils.buildProfileParams(this, movieId);
		apiClient.ajax("https://www.studio.example/app/rating.php", data, JSONObject.class, new ReviewLoadCallback(this));
	}

	void submitReview(float rating, String reviewText) {
		// The dialog is created once and shown again for later submits.
		if(this.progressDialog == null) {
			progressDialog = ProgressDialog.show(ReviewActivity.this, "", "Publishing review ...");
		} else {
			progressDialog.show();
		}
		
		// The request parameters come from AppUtils.buildRatingParams, with the movie id taken
		// from the intent.
		String movieId = getIntent().getStringExtra("MOVIE_ID");
		Map<String, String> data = AppUtils.buildRatingParams(this, movieId, rating, reviewText);
		apiClient.ajax("https://www.movieapp.example/app/rating.php", data, JSONObject.class, new ReviewSubmitCallback(this));
	}
	
	@Override
	public void afterTextChanged(Editable text) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {		
    	// The id check runs before super.onCreate.
    	if(!AppUtils.hasUserFilmyId(this)) {
    		finish();
    	}
    	
        super.onCreate(savedInstanceState);
        
        if(FilmyApp.isPhone()) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.review_activity);
        
		setTitle("  " + getResources().getString(R.string.writeReview));
		getSupportActionBar().setIcon(R.drawable.ic_actionbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		
		reviewText = (EditText) findViewById(R.id.reviewText);
		ratingDescription = (TextView) findViewById(R.id.ratingDesc);
		charCountView = (TextView) findViewById(R.id.charCount);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		progressIndicator = (RelativeLayout) findViewById(R.id.progressIndicator);
		
		// The overlay is brought to the front so it covers the form while loading.
		progressIndicator.bringToFront();

		reviewText.addTextChangedListener(this);
		// The counter starts at zero of the 500 shown as the limit, and onTextChanged keeps it
		// current.
		charCountView.setText("0/500");
		
		ratingBar.setOnRatingBarChangeListener(new ReviewRatingListener(this));
		
		apiClient = new AQuery(this);
		loadRating();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onStart() {
        super.onStart();
        SessionTracker.startSession(this);
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        SessionTracker.endSession(this);
    }
	
	/**
	 * Reads the field's full text instead of the change arguments, so the count is the total
	 * length: typing a third character shows 3/500.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int textLength = reviewText.getText().length();
		charCountView.setText(textLength + "/500");
	}
	
	public void publishReview(View view) {
		float rating = ratingBar.getRating();
		String reviewText = this.reviewText.getText().toString().trim();
		
		// A zero rating blocks submission.
		if(rating == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("");
			builder.setMessage("Please rate the movie.");
			builder.setPositiveButton("OK", null);
			builder.show();
		} else {
			// Strip leading and repeated spaces, then collapse runs of blank lines
			reviewText = reviewText.replaceAll("(?m)(^ *| +(?= |$))", "").replaceAll("(?m)^$([\r\n]+?)(^$[\r\n]+?^)+", "$1");
			
			// Length is checked after cleanup: 1 to 49 characters is refused, while empty text or
			// 50 or more is submitted. Example: a 60-character draft that collapses to 45
			// characters is refused.
			if(reviewText.length() > 0 && reviewText.length() < 50) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("");
				builder.setMessage("Review is too short. Must be at least 50 characters long.");
				builder.setPositiveButton("OK", null);
				builder.show();
			} else {
				submitReview(rating, reviewText);
			}
		}
	}
}
