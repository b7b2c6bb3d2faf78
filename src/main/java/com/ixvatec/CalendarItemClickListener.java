/*
 * Opens MovieActivity for a tapped movie row of the calendar list, passing its id and title and
 * marking the source as Calendar.
 */
package com.ixvatec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarFragment fragment;
	CalendarItemClickListener(CalendarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	try {
    		// Taps on header rows, which hold Dates, do nothing, and no tap opens anything while
    		// offline.
    		if ((AppUtils.isNetworkConnected(fragment.getActivity())) && (fragment.items.get(position) instanceof JSONObject)) {
    			JSONObject movie = (JSONObject) fragment.items.get(position);
    			Intent myIntent = new Intent(fragment.getActivity(), MovieActivity.class);
	    			myIntent.putExtra("MOVIE_ID", movie.getString("id"));
		    		myIntent.putExtra("MOVIE_TITLE", movie.getString("title"));
		    		myIntent.putExtra("MOVIE_TRIGGER", "Calendar");
	    		fragment.startActivity(myIntent);
    		}
		} catch (JSONException je) {}
	}
}
