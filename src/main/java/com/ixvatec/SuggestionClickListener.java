/*
 * Copies the tapped button's label into the search box and starts a search. The clicked view must
 * be a Button.
 */
package com.ixvatec;

import android.view.View;
import android.widget.Button;

class SuggestionClickListener implements View.OnClickListener {
	final SearchActivity activity;
	
	SuggestionClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchTextView.setText(((Button)v).getText());
		activity.performSearch();
	}
}
