/*
 * Handles the result of the movies request made by MoviesFragment.loadMovies and writes straight
 * into that fragment's fields. A non-null response either triggers the upgrade dialog or is split
 * into the grid and chart data. A null response shows a full-screen error view with a retry
 * button. Both paths hide the progress indicator and clear the fragment's loading flag, which
 * makes the next loadMovies call possible.
 */
package com.ixvatec;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class MoviesLoadCallback extends AjaxCallback<JSONObject> {
	
	final MoviesFragment fragment;

	MoviesLoadCallback(MoviesFragment fragment) {
        this.fragment = fragment;
	}

	public void callback(String url, JSONObject response, AjaxStatus error) {
	    if (response != null) {
	        // On an upgrade, movieData is cleared and the child fragments keep whatever they
	        // showed before.
	        if (AppUtils.isUpgradeRequired(response)) {
	            AppUtils.showUpgradeDialog(fragment.getActivity());
	            fragment.movieData = null;
            } else { 
                try {
                    fragment.movieData = response;
                    // If "all_trailers" or "top_charts" is missing, getJSONObject throws and the
                    // remaining steps are skipped silently. movieData still holds the response,
                    // and the indicator and flag are still reset below.
                    fragment.allTrailersFragment.showMovies(response.getJSONObject("all_trailers"));
    	            fragment.topChartsFragment.setChartData(response.getJSONObject("top_charts"));
    	            fragment.allMoviesContainer.setVisibility(View.VISIBLE);
    		        fragment.topChartsContainer.setVisibility(View.INVISIBLE);
                    fragment.segmentedButton.setPushedButtonIndex(0);
                } catch (Exception e) { }
            }
            fragment.progressIndicator.setVisibility(View.INVISIBLE);
            fragment.loading = false;
	    } else {
	        // Created and attached on a root view's first failure. Later failures just show it again.
	        if (fragment.errorView == null) {
	            fragment.errorView = (RelativeLayout) fragment.getActivity().getLayoutInflater().inflate(R.layout.error_view, null);
	            ((ViewGroup) fragment.rootView).addView(fragment.errorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	            // The retry button calls fragment.onClick, which reruns loadMovies.
	            fragment.errorView.findViewById(R.id.retryButton).setOnClickListener(fragment);
	        }
	        fragment.errorView.setVisibility(View.VISIBLE);
	        fragment.progressIndicator.setVisibility(View.INVISIBLE);
	        fragment.loading = false;
	    }
	}

}
