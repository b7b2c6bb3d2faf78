/*
 * Shows movie releases grouped by date, with a loading view, an error panel with retry, and a
 * tablet menu action that jumps to the current week. loadCalendar guards with the loading flag,
 * swaps to the progress view and starts a JSON request whose CalendarLoadCallback calls
 * buildItems, installs a CalendarAdapter and clears the flag. The items list is shared with the
 * adapter and both click listeners and stays null until a load parses. onCreateView must run
 * before loadCalendar, because it creates the request helper and finds the layouts that
 * loadCalendar changes.
 */
package com.ixvatec;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarFragment extends SherlockFragment  implements View.OnClickListener {
	RelativeLayout progressLayout;
	RelativeLayout contentLayout;
	RelativeLayout errorView;
	ListView listView;
	DisplayImageOptions imageOptions;
	private AQuery helper;
	/**
	 * While set, loadCalendar does nothing; CalendarLoadCallback clears it on both the success and
	 * the failure path.
	 */
	boolean loading = false;
	View rootView = null;
	/**
	 * Date headers interleaved with JSONObject movies in buildItems order; null until a successful
	 * parse.
	 */
	ArrayList<Object> items = null;
	

	// Builds the list rows: a Date header before each new release date, followed by its movies
	void buildItems(JSONArray list) {
		if (list != null) {
			items = new ArrayList<Object>();
			Date lastDate = null;
			
			try {
				for(int i=0; i < list.length(); i++) {
					JSONObject movie = list.getJSONObject(i);
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		            Date release_date = sdf.parse(movie.getString("release_dt"));

		            // Only a change from the previous movie's date starts a new header, so dates
		            // D1, D1, D2, D1 give D1, m, m, D2, m, D1, m.
		            if (lastDate == null || !release_date.equals(lastDate)) {
		            	items.add(release_date);
		            	lastDate = release_date;
		            }
		            
		            items.add(movie);
				}
			} catch (Exception e) {
				items = null;
			}
		}
	}
	
	public String formatHeaderDate(Date releaseDate) {
		String headerSection = "";
		try { 
			// Full month name, two-digit day and year in the default locale; a failure such as a
			// null date returns the empty string.
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
			headerSection = sdf.format(releaseDate);
            
		} catch (Exception e) {}
        return headerSection;
	}
	
	public void loadCalendar() {
		if (loading == false) {
			loading = true;
			contentLayout.setVisibility(View.INVISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			if (errorView != null)
				errorView.setVisibility(View.INVISIBLE);
			Map<String, String> calendarMap = AppUtils.buildHomeParams(getActivity(), 6);
			// The callback runs later; the flag set above keeps a second request from starting in
			// the meantime.
			helper.ajax("http://www.movielistings.example/app/list.php", calendarMap, JSONObject.class, new CalendarLoadCallback(this));
		}
	}
	
	public boolean isUpcoming(String release_dt) {
		boolean upcoming = false;
		try { 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Parsed dates fall at midnight, so a movie released today stops counting as upcoming
			// once the day has begun; unparseable input gives false.
			upcoming = sdf.parse(release_dt).after(new Date());
            
		} catch (Exception e) {}
		
		return upcoming;		
	}
	
	public void scrollToThisWeek() {
		int thisWeekIndex = this.findThisWeekIndex();
		listView.setSelection(thisWeekIndex);
	}
	
	public boolean isRecentRelease(String release_dt) {
		boolean recent = false;
		try { 
			Date releaseDate = new SimpleDateFormat("yyyy-MM-dd").parse(release_dt);
			Calendar cal = Calendar.getInstance(); 
		    // The cutoff is this moment one calendar month back, and only dates strictly after it
		    // count as recent.
		    cal.add(Calendar.MONTH, -1); 
		    Date oneMonthAgo = cal.getTime();
			recent = releaseDate.after(oneMonthAgo);
		} catch (Exception e) {}
		
		return recent;
	}
	
	/**
	 * Returns the index of the first header dated before now, or 0 when items is null or no header
	 * qualifies; with ascending dates that is the earliest header, with descending dates the
	 * newest past one.
	 */
	public int findThisWeekIndex() {
		if (items == null) {
			return 0;
		}
		int size = items.size();
		for(int i=0; i < size; i++) {
			Object obj = items.get(i);
			if (obj instanceof Date) {
         	   Date section_date = (Date) obj;
               // Headers fall at midnight, so today's header already counts as before now.
               if (section_date.before(new Date())) {
               	return i;
               }
            }
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		loadCalendar();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = AppUtils.getThumbnailOptions();
	}
	
	@Override 
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
		if(FilmyApp.isTablet()) {
			// Removing id 1 first keeps a recreated menu from gaining a second This Week item.
			menu.removeItem(1);
			menu.add(1, 1, 0, "This Week")
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.calendar_fragment, null);
		// An error view from an earlier root is not in this one.
		errorView = null;
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.fragmentView);
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressIndicator);
		listView = (ListView) rootView.findViewById(R.id.calendarList);
		listView.setOnItemClickListener(new CalendarItemClickListener(this));
		
		if(FilmyApp.isTablet()) {
			setHasOptionsMenu(true);
		}
		
		this.helper = new AQuery(getActivity());
		// The helper must be assigned before this call, since loadCalendar sends its request
		// through it.
		loadCalendar();
		
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuOption) {
		// Every selected option is treated as This Week and reported as handled; scrolling only
		// happens while connected and after items has been built.
		super.onOptionsItemSelected(menuOption);
		
		if (AppUtils.isNetworkConnected(getActivity()) && (items != null) && (listView != null)) {
			scrollToThisWeek();
		}
		return true;
	}
	
	
	public void onReadReviewClick(int pos) {
		try {
			// pos comes from the review link's tag; a non-movie element or an out-of-range
			// position lands in the catch and nothing opens.
			JSONObject obj = (JSONObject) items.get(pos); 
			
			Intent myIntent = new Intent(getActivity(), SiteViewActivity.class);
			myIntent.putExtra("SITE_URL", obj.getString("review_url"));
			myIntent.putExtra("SITE_TITLE", "Review");
			myIntent.putExtra("MOVIE_TITLE", obj.getString("title"));
    		startActivity(myIntent);
		} catch (Exception e) {}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Retries on return only when the last load ended on the error panel.
		if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
			loadCalendar();
		}
	}
}
