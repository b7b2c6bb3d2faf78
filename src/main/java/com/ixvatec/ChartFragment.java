/*
 * Holds chart data with three ranked lists and lays out one vertical row per chart, each a
 * horizontal strip of posters. setChartData stores the JSON and installs a ChartRowAdapter, whose
 * MovieRowAdapters read counts and movies through getChartCount and getChartMovie by chart index 0
 * to 2. Cell sizes come from computeItemWidth and getTitleAreaHeight, which store their first
 * nonzero result in fields. setChartData needs onCreateView to have run, since it uses listView.
 */
package com.ixvatec;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONObject;

public class ChartFragment extends SherlockFragment {
	ListView listView;
	DisplayImageOptions imageOptions;
	View rootView = null;
	JSONObject chartData = null;
	/**
	 * Despite its name, holds the item width in pixels computed by computeItemWidth; 0 means not
	 * yet computed.
	 */
	int visibleItemCount = 0;
	int titleHeight = 0;
	
	int computeItemWidth() {
		if (visibleItemCount == 0) {
			// The screen width minus padding is divided by the span plus 0.1; e.g. span 3, page
			// size 10, half page 5: padding is 10*(1+3.1)+10 = 51, and a 720 px screen gives
			// (720-51)/3.1 = 215. A result of 0 is recomputed on each call.
			float visibleSize = AppUtils.getGridSpan() + 0.1f;
			int pageSize = AppUtils.getPageSize();
			float totalPadding = pageSize*(1+visibleSize)+AppUtils.getHalfPageSize()*2;
			visibleItemCount = (int) ((FilmyApp.getScreenWidth() - totalPadding )/visibleSize);
		}		
		return visibleItemCount;
	}
	
	public String getSectionTitle(int section) {
		String sectionTitle = "";
		// Sections 0 to 2 match the chart indexes of getChartMovie and getChartCount; any other
		// value gives the empty string.
		switch (section) {
            case 0:         
            	sectionTitle = "Most Popular";
            	break;
            case 1: 
            	sectionTitle = "Recently Updated";
            	break;
            case 2: 
            	sectionTitle = "Top Rated";
            	break;
		}
		return sectionTitle;
	}
	
	public JSONObject getChartMovie(int position, int chartIndex) {
		JSONObject movie = null;
		switch (chartIndex) {
			case 0:
				// A missing array, a bad position or an unknown index all return null.
				try {
					movie = (JSONObject) chartData.getJSONArray("top_popular").get(position);
				} catch (Exception e) {}	
				break;
			case 1:
				try {
					movie = (JSONObject) chartData.getJSONArray("top_recent").get(position);
				} catch (Exception e) {}	
				break;
			case 2:
				try {
					movie = (JSONObject) chartData.getJSONArray("top_rated").get(position);
				} catch (Exception e) {}	
				break;
		}
		return movie;
	}
	
	public void setChartData(JSONObject newData) {
		chartData = newData;
		listView.setAdapter(new ChartRowAdapter(this, getActivity()));
	}
	
	int getRowTotalHeight() {				
		return (getPosterHeight() + getTitleAreaHeight());
	}
	
	public int getChartCount(int chartIndex) {
		int count = 0;
		switch (chartIndex) {
			case 0:
				try {
					// Missing data or an unknown index gives a count of 0, so the strip shows no
					// posters.
					count = chartData.getJSONArray("top_popular").length();
				} catch (Exception e) {}	
				break;
			case 1:
				try {
					count = chartData.getJSONArray("top_recent").length();
				} catch (Exception e) {}	
				break;
			case 2:
				try {
					count = chartData.getJSONArray("top_rated").length();
				} catch (Exception e) {}	
				break;
		}
		return count;
	}
	
	int getItemWidth() {
		return computeItemWidth();
	}
	
	int getPosterHeight() {
		// Posters are 3:4, e.g. width 215 gives height 286 after integer division.
		return getItemWidth() * 4 / 3;
	}
	
	int getPosterWidth() {
		return  getItemWidth();
	}
	
	int getTitleAreaHeight() {
		if (titleHeight == 0) {
			TextView textView = new TextView(getActivity());
			textView.setTextSize(AppUtils.getTitleTextSize());
			textView.setTypeface(null, Typeface.BOLD);
			// Measured once with a throwaway TextView styled like MovieRowAdapter's titles: 2.5
			// line heights plus 5 px, with 20 px more added on every return.
			titleHeight = (int) (textView.getLineHeight()*2.5f)+5;
		}
		return titleHeight+20;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = AppUtils.getThumbnailOptions();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.chart_fragment, null);
		listView = (ListView) rootView.findViewById(R.id.fragmentView);
		listView.setVerticalScrollBarEnabled(false);
		
		return rootView;
	}
}
