/*
 * On the UI thread, wraps the activity's current suggestions in a new ArrayAdapter using the
 * search_item layout and sets it on the search text view, whose drop-down then offers them.
 */
package com.ixvatec;

import android.widget.ArrayAdapter;

class SuggestUpdater implements Runnable {
	final SuggestFetchTask suggestTask;
	
	SuggestUpdater(SuggestFetchTask task) {
		this.suggestTask = task;
	}

	@Override
	public void run() {
		try {
			suggestTask.searchActivity.suggestionAdapter = new ArrayAdapter<String>(suggestTask.searchActivity.getApplicationContext(),R.layout.search_item,suggestTask.searchActivity.suggestions);
		    suggestTask.searchActivity.searchTextView.setAdapter(suggestTask.searchActivity.suggestionAdapter);
	        suggestTask.searchActivity.suggestionAdapter.notifyDataSetChanged();
		}
		catch (Exception ex) { }
	}	
}
