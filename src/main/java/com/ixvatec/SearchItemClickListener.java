/*
 * Runs SearchActivity.performSearch whenever any item of the list it listens to is tapped,
 * ignoring which item it was.
 */
package com.ixvatec;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity searchActivity;
	
	SearchItemClickListener(SearchActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		searchActivity.performSearch();
	}
}
