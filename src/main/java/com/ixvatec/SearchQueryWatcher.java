/*
 * Reacts to each edit of the search text. A query that is empty after trimming shows trending
 * items, and a query of two or more characters starts a SuggestFetchTask.
 */
package com.ixvatec;

import android.text.Editable;
import android.text.TextWatcher;

class SearchQueryWatcher implements TextWatcher {
	final SearchActivity activity;
	
	SearchQueryWatcher(SearchActivity searchActivity) {
		this.activity = searchActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence string, int start, int count, int after) {		
	}

	@Override
	public void onTextChanged(CharSequence string, int start, int before, int count) {
		try {
			String query = string.toString().trim();
			if (query.length() == 0)
				activity.showTrending();
			else if (query.length() > 1) {
				new SuggestFetchTask(activity).execute(new String[]{query});
			}
		}
		catch (Exception ex) { }
	}
}
