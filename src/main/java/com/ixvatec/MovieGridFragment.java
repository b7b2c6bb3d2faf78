/*
 * Hosts the movie grid. onCreate fetches thumbnail image options and onCreateView inflates the
 * root layout. showMovies takes a JSON result, stores its list array and builds a new GridView
 * bound to a MovieGridAdapter and a MovieClickListener. The adapter and the listener read the
 * movies array and the image options straight from this fragment.
 */
package com.ixvatec;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieGridFragment extends SherlockFragment {
    /**
     * Replaced on each showMovies call; its indices match grid positions.
     */
    JSONArray movies;
    GridView gridView;
    DisplayImageOptions imageOptions;
    View rootView = null;

    public MovieGridFragment() {

    }

    /**
     * Needs rootView from onCreateView. If the JSON has no list array, the exception is thrown
     * before anything changes, so the old movies and grid stay.
     */
    public void showMovies(JSONObject json) {
        try {
            this.movies = json.getJSONArray("list");
            // Each call discards any previous grid and builds a fresh one.
            if(gridView != null) {
                ((ViewGroup) rootView).removeView(gridView);
                gridView = null;
            }
            gridView = new GridView(getActivity());
            gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            gridView.setNumColumns(AppUtils.getGridSpan());
            gridView.setPadding(AppUtils.getHalfPageSize()+2, 0, AppUtils.getHalfPageSize(), AppUtils.getLoadMoreThreshold());
            gridView.setHorizontalSpacing(AppUtils.getPageSize());
            gridView.setVerticalSpacing(AppUtils.getPreloadCount());
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setFastScrollEnabled(true);
            gridView.setScrollingCacheEnabled(true);
            gridView.setSelector(getResources().getDrawable(R.drawable.grid_selector));
            gridView.setOnItemClickListener(new MovieClickListener(this));
            // Image loading keeps running during a slow scroll and pauses only while the grid is
            // flung.
            PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
            gridView.setOnScrollListener(scrollListener);
            gridView.setAdapter(new MovieGridAdapter(this, getActivity()));
            ((ViewGroup) rootView).addView(gridView);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any grid exists, because the adapter passes these options to every image
        // load.
        this.imageOptions = AppUtils.getThumbnailOptions();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.trailer_fragment, null);
        return rootView;
    }
}
