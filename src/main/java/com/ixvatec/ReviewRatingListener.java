/*
 * Sets the text label next to ReviewActivity's rating bar each time the rating changes.
 */
package com.ixvatec;

import android.widget.RatingBar;

class ReviewRatingListener implements RatingBar.OnRatingBarChangeListener {

    final ReviewActivity reviewActivity;

    ReviewRatingListener(ReviewActivity reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        String ratingDescription = "No rating!";
        // The float rating is compared exactly. A half-star value such as 2.5, or 0, falls through
        // to "No rating!".
        if (rating == 1) {
            ratingDescription = "Poor";
        } else if (rating == 2) {
            ratingDescription = "Fair";
        } else if (rating == 3) {
            ratingDescription = "Good";
        } else if (rating == 4) {
            ratingDescription = "Great";
        } else if (rating == 5) {
            ratingDescription = "Excellent!";
        }
        reviewActivity.ratingDescription.setText(ratingDescription);
    }

}
