/*
 * Adapts SearchActivity's results list into rows showing the title, channel, thumbnail and a stats
 * line. It reads that list live on each call, so it reflects whatever the activity currently
 * holds.
 */
package com.ixvatec;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

class SearchResultsAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater=null;
    final SearchActivity searchActivity;
	public SearchResultsAdapter(SearchActivity searchActivity,Activity a) {
		super();
		this.searchActivity = searchActivity;
		activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null results list gives a count of 0.
	 */
	@Override
	public int getCount() {
		int count = 0;
		try {
			count = searchActivity.results.size();
		}
		catch (Exception es) {}
		return count;
	}

	/**
	 * Both the item and the id are just the position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
        if(view == null) {
        	view = inflater.inflate(R.layout.search_list_row, null);
        }
        TextView title = (TextView)view.findViewById(R.id.title);
        TextView stats = (TextView)view.findViewById(R.id.stats);
        TextView author = (TextView)view.findViewById(R.id.author);
        ImageView image=(ImageView)view.findViewById(R.id.list_image);        
        // A recycled row is overwritten field by field. If the view count does not parse, the
        // stats line is cleared.
        try {
        	VideoSearchResult item = searchActivity.results.get(position);
        	title.setText(item.title);
            searchActivity.imageLoader.displayImage(AppUtils.getYoutubeThumbnailUrl(item.videoId), image,searchActivity.imageOptions);
            author.setText(item.channelTitle);			
	    	try {	    		
	    		// The view count is parsed as a long and grouped with US separators, so "1234567"
	    		// becomes "1,234,567". The stats line is the formatted duration, a middle dot,
	    		// then the count.
	    		String count = NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(item.viewCount));
	    		stats.setText(AppUtils.formatDuration(item.duration) + " \u00b7 " + count + " views");		    		
	    	}
	    	catch (Exception ex) {				
	    		stats.setText("");
	    	}			
        }
        catch (Exception ex) { }
        return view;
	}	
}
