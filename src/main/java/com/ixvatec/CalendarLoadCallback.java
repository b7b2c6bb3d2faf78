/*
 * Handles the calendar request's result for the fragment. A response either triggers the upgrade
 * dialog or is turned into rows by buildItems, and then a fresh adapter is installed and the list
 * scrolls to this week. A null response builds the error panel once, attaches it to the root view
 * with the fragment as the retry listener, and shows it. Both paths hide the progress view and
 * clear the loading flag so the next loadCalendar can run.
 */
package com.ixvatec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import org.json.JSONException;
import org.json.JSONObject;

class CalendarLoadCallback extends AjaxCallback<JSONObject> {
	final CalendarFragment fragment;
	CalendarLoadCallback(CalendarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void callback(String url, JSONObject response, AjaxStatus error) {
		
		if (response != null) {
			if (AppUtils.isUpgradeRequired(response)) {
				AppUtils.showUpgradeDialog(fragment.getActivity());
				// The upgrade path still installs an adapter below, which shows no rows with null
				// items.
				fragment.items = null;
			} else {
				try {
					fragment.buildItems(response.getJSONArray("list"));
				} catch (JSONException e) {}
			}
			
			boolean pauseOnScroll = false;
			boolean pauseOnFling = true;
			// Poster loading pauses during flings but not during plain scrolling.
			PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
			fragment.listView.setOnScrollListener(listener);

			fragment.listView.setAdapter(new CalendarAdapter(fragment, fragment.getActivity()));
			fragment.contentLayout.setVisibility(View.VISIBLE);
			fragment.progressLayout.setVisibility(View.INVISIBLE);
			
			fragment.scrollToThisWeek();
			fragment.loading = false;
		} else {
			// ERROR ON SERVER
			if (fragment.errorView == null) {
				LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
				fragment.errorView = (RelativeLayout) inflater.inflate(R.layout.error_view, null);
				ViewGroup parent = (ViewGroup) fragment.rootView;
				parent.addView(fragment.errorView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				View retry = fragment.errorView.findViewById(R.id.retryButton);
				retry.setOnClickListener(fragment);
			}
			fragment.items = null;
			
			fragment.errorView.setVisibility(View.VISIBLE);
			fragment.contentLayout.setVisibility(View.INVISIBLE);
			fragment.progressLayout.setVisibility(View.INVISIBLE);
			
			fragment.loading = false;
		}
	}	
}
