/*
 * Keyboard action handler for SearchActivity's query box.
 */
package com.ixvatec;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The query box's keyboard search action searches as the search button does.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity searchActivity;

	SearchEditorActionListener(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Only the search action is handled: it builds a SearchClickListener for the activity and
		// clicks it with this text view. Returning true consumes the action, while false leaves
		// other actions to their default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			new SearchClickListener(searchActivity).onClick(view);
			return true;
		}
		return false;
	}
}
