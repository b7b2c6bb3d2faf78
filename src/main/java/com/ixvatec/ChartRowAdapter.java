/*
 * Adapts the three chart sections to rows of the chart list, each row a title and a horizontal
 * HListView backed by a MovieRowAdapter for that section. The row position is stored as the
 * HListView's tag and the adapter registers itself as that list's item click listener, so method a
 * can recover the section from the parent's tag and fetch the movie from ChartFragment. Strip
 * heights come from the fragment's sizing methods, the same values each poster cell uses.
 */
package com.ixvatec;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import org.json.JSONException;
import org.json.JSONObject;

class ChartRowAdapter extends BaseAdapter implements it.sephiroth.android.library.widget.x {
	final ChartFragment fragment;
	private LayoutInflater inflater=null;
	private Context context;
	
	public ChartRowAdapter(ChartFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
	public boolean isEnabled(int position) {
	    return true;
	}
	
	@Override
    public void a(it.sephiroth.android.library.widget.u<?> parent, View view, int position, long id) {
    	try {
    		if ((AppUtils.isNetworkConnected(fragment.getActivity())) && parent instanceof HListView) {
    			HListView listView = (HListView) parent;
    			// The tag set in getView gives the section, and position indexes into that
    			// section's array.
    			int section = (Integer) listView.getTag();
    			JSONObject movie = fragment.getChartMovie(position, section);
    			Intent myIntent = new Intent(fragment.getActivity(), MovieActivity.class);
	    			myIntent.putExtra("MOVIE_ID", movie.getString("id"));
		    		myIntent.putExtra("MOVIE_TITLE", movie.getString("title"));
		    		myIntent.putExtra("MOVIE_TRIGGER", "Top Movies");
	    		fragment.startActivity(myIntent);
    		}
		} catch (JSONException je) {}	
    }

	@Override
	public int getCount() {
		// Fixed at three, one row per chart index that ChartFragment handles.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.chart_row, parent, false);
		}		
		
		TextView sectionTitle = (TextView) convertView.findViewById(R.id.title);
		sectionTitle.setText(fragment.getSectionTitle(position));
		convertView.findViewById(R.id.borderView).setVisibility(View.GONE);
		HListView chartList = (HListView) convertView.findViewById(R.id.chartList);
		chartList.setTag(position);
			// A new MovieRowAdapter is made on every bind because a recycled row may have shown
			// another section.
			MovieRowAdapter adapter = new MovieRowAdapter(fragment, context, position);
			chartList.setAdapter(adapter);
			// The height equals getRowTotalHeight, the same height MovieRowAdapter gives each
			// cell, so one cell fills the strip vertically.
			chartList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.getRowTotalHeight()));
		chartList.setHorizontalScrollBarEnabled(false);
		chartList.setOnItemClickListener(this);
		chartList.setEmptyView(convertView.findViewById(R.id.emptyPlaylistView)); 
		
		// Set on every bind since a recycled row may carry the other color.
		if (position % 2 == 1) {
			convertView.setBackgroundResource(R.color.black_gray_background);
		} else {
			convertView.setBackgroundResource(R.color.dark_gray_background);
		}
		
		convertView.findViewById(R.id.playAll).setVisibility(View.GONE);
		return convertView;
	}
}
