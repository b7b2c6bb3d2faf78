/*
 * Shows a movie screen that loads all of its data in one JSON request and splits it between two
 * child fragments, a grid and a chart, in stacked containers. A segmented button switches which
 * container is visible. loadMovies shows the progress indicator and starts the request, and
 * MoviesLoadCallback later fills this fragment's fields, hides the indicator and clears the
 * loading flag. The callback also creates the error view on failure and wires its retry button
 * back to onClick.
 */
package com.ixvatec;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.androidquery.AQuery;
import com.ixvatec.component.SegmentedButton;

import java.util.Map;

import org.json.JSONObject;

public class MoviesFragment extends SherlockFragment implements View.OnClickListener {
	
	RelativeLayout progressIndicator;
	RelativeLayout errorView;
	LinearLayout allMoviesContainer;
	LinearLayout topChartsContainer;
	SegmentedButton segmentedButton;
	
	MovieGridFragment allTrailersFragment;
	ChartFragment topChartsFragment;
	
	private AQuery requester;
	
	JSONObject movieData;
	View rootView = null;
	
	/**
	 * Stops overlapping requests. It is set only in loadMovies and cleared only by
	 * MoviesLoadCallback, so if no callback arrives, later loadMovies calls do nothing.
	 */
	boolean loading = false;

    public void loadMovies() {
    	if (!loading) {
    		loading = true;
    	    progressIndicator.setVisibility(View.VISIBLE);
    	    // errorView stays null until a request fails on the current root view, so it is only
    	    // hidden once it exists.
    	    if (errorView != null) {
    	        errorView.setVisibility(View.INVISIBLE);
    	    }
    	    Map<String, String> params = AppUtils.buildHomeParams(getActivity(), 3);
    	    requester.ajax(Constants.API_LIST_ALL, params, JSONObject.class, new MoviesLoadCallback(this));
    	}
    }

	/**
	 * Serves as the error view's retry button listener, which MoviesLoadCallback attaches.
	 */
	@Override
	public void onClick(View v) {
        loadMovies();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        rootView = inflater.inflate(R.layout.movies_fragment, null);
        // An error view from an earlier root is not in this one.
        errorView = null;
		
        allMoviesContainer = (LinearLayout) rootView.findViewById(R.id.fragment1);
        topChartsContainer = (LinearLayout) rootView.findViewById(R.id.fragment2);
        progressIndicator = (RelativeLayout) rootView.findViewById(R.id.progressIndicator);
		((ViewGroup) rootView).bringChildToFront(progressIndicator);
		
		requester = new AQuery(getActivity());
		
		// Both child fragments are assigned before loadMovies runs, so the callback can always
		// reach them through these fields.
		allTrailersFragment = new MovieGridFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fragment1, allTrailersFragment).commit();
        topChartsFragment = new ChartFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fragment2, topChartsFragment).commit();
        
        segmentedButton = (SegmentedButton) rootView.findViewById(R.id.segmented);
        if (segmentedButton!=null) {
            segmentedButton.clearButtons();
            segmentedButton.addButtons(Constants.SCREEN_ALL_TRAILERS, Constants.SCREEN_TOP_CHARTS);
            segmentedButton.setOnClickListener(new SegmentChangeListener(this));
        }
        
        loadMovies();
        
        return rootView;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Retries on resume only if the last load failed, which is the only case where the error
    	// view is left visible.
    	if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
    		loadMovies();
    	}
    }

}
