/*
 * Forwards a review-link click to the fragment, using the row position that CalendarAdapter stored
 * in the view's tag.
 */
package com.ixvatec;

import android.view.View;

class ReviewClickListener implements View.OnClickListener {
	final CalendarAdapter adapter;
	ReviewClickListener(CalendarAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.fragment.onReadReviewClick((Integer) v.getTag());
	}
}
