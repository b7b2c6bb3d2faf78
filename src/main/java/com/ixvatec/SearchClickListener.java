/*
 * Runs the search activity's search only when the trimmed query is at least three characters long.
 */
package com.ixvatec;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final SearchActivity searchActivity;

    SearchClickListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void onClick(View view) {
        // For example, " ab " trims to 2 characters and is ignored, while "abc" is searched.
        if (searchActivity.searchTextView.getText().toString().trim().length() > 2) {
            searchActivity.performSearch();
        }
    }

}
