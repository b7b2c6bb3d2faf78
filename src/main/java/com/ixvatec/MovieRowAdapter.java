/*
 * Builds the poster cells of one chart strip, chosen by chartIndex, reading counts and movies from
 * ChartFragment. Each cell is a vertical LinearLayout made in code, an ImageView above a two-line
 * title, sized from the fragment's width, poster height and title height. On recycling, the two
 * children are found again by their string tags. Each bind then sets padding, a ranked title and
 * an image load.
 */
package com.ixvatec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class MovieRowAdapter extends BaseAdapter {
	final ChartFragment fragment;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	/**
	 * 0 to 2, selecting which array of the chart data this strip shows.
	 */
	private int chartIndex = 0;
	
	public MovieRowAdapter(ChartFragment fragment, Context context, int chartIndex) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.chartIndex = chartIndex;
    }
	
	public boolean isLastItem(int position) {
		// True only for the final cell; with zero items no position matches.
		return ((position + 1) == getCount());
	}

	@Override
	public int getCount() {
		return fragment.getChartCount(chartIndex);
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
		ImageView thumb_image;
		TextView movieTitle;
		if(convertView == null) {
			convertView = new LinearLayout(context);
			((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
			// Same height as the strip set by ChartRowAdapter, and width from the fragment's item
			// width.
			convertView.setLayoutParams(new AbsListView.LayoutParams(fragment.computeItemWidth(), fragment.getRowTotalHeight()));
			
			thumb_image = new ImageView(context);
				thumb_image.setLayoutParams(new LinearLayout.LayoutParams(fragment.getItemWidth(), fragment.getPosterHeight()));
	    		thumb_image.setScaleType(ImageView.ScaleType.FIT_XY);
		    // String tags let a recycled cell find its image and title, because the cell's own tag
		    // is overwritten with the position below.
		    thumb_image.setTag("movie_image");
		    
	 	    	movieTitle = new TextView(context);
	 	    		movieTitle.setTextSize(AppUtils.getTitleTextSize());
					movieTitle.setTextColor(Color.WHITE);
					movieTitle.setTypeface(null, Typeface.BOLD);
					movieTitle.setMaxLines(2);
					movieTitle.setEllipsize(TextUtils.TruncateAt.END);
					movieTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					movieTitle.setLayoutParams(new LinearLayout.LayoutParams(fragment.getPosterWidth(), fragment.getTitleAreaHeight()));
					movieTitle.setPadding(0, 5, 0, 0);
				movieTitle.setTag("movie_title");
	 	    	
		    ((LinearLayout) convertView).addView(thumb_image);
		    ((LinearLayout) convertView).addView(movieTitle);
		} else {
			thumb_image = (ImageView) ((LinearLayout) convertView).findViewWithTag("movie_image"); 
			movieTitle = (TextView) ((LinearLayout) convertView).findViewWithTag("movie_title");
		}
		
		int paddingRight = 0;
		int paddingLeft = 0;
		// Every cell gets left padding and the last also gets right padding, so the strip ends
		// with a margin: 10 dp on phones, 15 dp otherwise.
		if (isLastItem(position)) {
			paddingRight = AppUtils.dpToPx(FilmyApp.isPhone() ? 10 : 15, context);
			paddingLeft = AppUtils.dpToPx(FilmyApp.isPhone() ? 10 : 15, context);
		} else {
			paddingLeft = AppUtils.dpToPx(FilmyApp.isPhone() ? 10 : 15, context);
		}
		convertView.setPadding(paddingLeft, 0, paddingRight, 0);
		
		convertView.setTag(position);
		
		try {
			JSONObject movie = fragment.getChartMovie(position, chartIndex);

			String title = movie.getString("title");
			String thumb_url = movie.getString("poster");
			// The rank is position plus one, e.g. position 0 shows "1. " before the title.
			movieTitle.setText((position+1)+". "+title);
			
			imageLoader.displayImage(thumb_url, thumb_image, fragment.imageOptions);
		} catch (Exception e) {}
 
		return convertView;
	}
}
