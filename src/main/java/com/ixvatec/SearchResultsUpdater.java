/*
 * Runs on the UI thread after a search: gives the videos list a fresh SearchResultsAdapter over
 * the activity's results, focuses the list and shows the results view.
 */
package com.ixvatec;

class SearchResultsUpdater implements Runnable {
	final YouTubeSearchTask searchTask;
	
	SearchResultsUpdater(YouTubeSearchTask task) {
		this.searchTask = task;
	}

	@Override
	public void run() {
		try {
            searchTask.searchActivity.videosList.setAdapter(new SearchResultsAdapter(searchTask.searchActivity,searchTask.searchActivity));
            searchTask.searchActivity.videosList.requestFocus();
            searchTask.searchActivity.showResults();
        }
        catch (Exception ex) { }
	}
}
