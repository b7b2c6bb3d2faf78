/*
 * Feeds the calendar ListView from the fragment's items list, which mixes Date section headers and
 * JSONObject movies. getItemViewType picks between the two row layouts by element type, so a
 * recycled view is only reused for a row of the same kind. Header rows show the formatted date
 * and, on phones, a label on the header at the index findThisWeekIndex returns. Movie rows fill
 * text, a release badge, a rating bar and a poster, and tag the review link with its position so
 * ReviewClickListener can route the click back to the fragment's onReadReviewClick.
 */
package com.ixvatec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

import org.json.JSONObject;

class CalendarAdapter extends BaseAdapter {
	/**
	 * Owner of the items list, image options and date helpers; ReviewClickListener also reaches
	 * the fragment through this field.
	 */
	final CalendarFragment fragment;
	private LayoutInflater inflater=null;
	private Context context;
	/**
	 * Shared image loader singleton, used with the fragment's imageOptions for every poster.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	public CalendarAdapter(CalendarFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getCount() {
		// Zero rows before a load completes, or after a failed load or an upgrade response, when
		// items is null.
		return fragment.items == null ? 0 : fragment.items.size();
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
    public int getViewTypeCount() {
    	// Two kinds, 0 for movie rows and 1 for date headers, matching the values getItemViewType
    	// returns.
    	return 2;
	}
	
	@Override
    public int getItemViewType(int position) {
		return (fragment.items.get(position) instanceof Date) ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int rowViewType = getItemViewType(position);
		
		// A layout is inflated only when nothing is recycled; because views are recycled per view
		// type, a reused view already has the right layout.
		if(convertView == null) {
			if (rowViewType == 1) {
				convertView = inflater.inflate(R.layout.calendar_header, parent, false);
			} else {
				convertView = inflater.inflate(R.layout.calendar_list_row, parent, false);
			}
		}
		
		// Any exception, such as a missing JSON key or a non-numeric rating, stops filling this
		// row, and the view is returned as filled so far.
		try {
			if (rowViewType == 1) {
				TextView textSection = (TextView) convertView.findViewById(R.id.dateText);
				textSection.setText(fragment.formatHeaderDate((Date) fragment.items.get(position)));
				
				if(FilmyApp.isPhone()) {
					TextView thisWeekText = (TextView) convertView.findViewById(R.id.thisWeekText);
					if (thisWeekText != null) {
						// The label is set or cleared on every bind because header views are
						// recycled; only the header at findThisWeekIndex gets the text.
						if (fragment.findThisWeekIndex() == position) {
							thisWeekText.setText("THIS WEEK");
							thisWeekText.setBackgroundColor(Color.rgb(90, 90, 90));
						} else {
							thisWeekText.setText("");
							thisWeekText.setBackgroundColor(Color.TRANSPARENT);
						}
					}				
				} 
			} else {
				TextView movieTitle = (TextView) convertView.findViewById(R.id.title); 
				TextView movieActors = (TextView) convertView.findViewById(R.id.artist);
				TextView movieGenres = (TextView) convertView.findViewById(R.id.genres);
				TextView comingSoon = (TextView) convertView.findViewById(R.id.comingSoon);
				TextView readReview = (TextView) convertView.findViewById(R.id.readReview);
				
				RatingBar movieRating = (RatingBar) convertView.findViewById(R.id.ratingBar);
				ImageView movieThumb = (ImageView) convertView.findViewById(R.id.list_image);
				movieThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
	 
				JSONObject movie = (JSONObject) fragment.items.get(position);
	 
				// Setting all values in listview
				movieTitle.setText(movie.getString("title"));
				String actors = movie.getString("actors");
				// Commas gain a following space for display, e.g. "A,B" becomes "A, B".
				movieActors.setText(actors.replaceAll(",", ", "));
				String genres = movie.getString("genres");
				movieGenres.setText(genres.replaceAll(",", ", "));
				String release_dt = movie.getString("release_dt");
				
				// Upcoming is checked first, so a future date never gets the in-theatres badge
				// even though it is also within the last month; dates from one month ago up to now
				// get in-theatres, older ones no badge.
				if (fragment.isUpcoming(release_dt)) {
					comingSoon.setText(R.string.coming_soon);
					comingSoon.setBackgroundColor(Color.rgb(200, 130, 18));
				} else if (fragment.isRecentRelease(release_dt)) {
					comingSoon.setText(R.string.in_theatres);
					comingSoon.setBackgroundColor(Color.rgb(60, 125, 35));
				} else {
					comingSoon.setText("");
					comingSoon.setBackgroundColor(Color.TRANSPARENT);
				}
				// The rating string is halved for the star bar, e.g. "7.4" gives 3.7 stars.
				float rating = Float.parseFloat(movie.getString("rating"))/2;
				// Both branches set rating, padding and tint alike and differ only in alpha, so a
				// rating of 0 or less shows a faded bar.
				if (rating > 0) {
					movieRating.setRating(rating);
					movieRating.setPadding(0, 5, 0, 0);
					AppUtils.setViewAlpha(movieRating, 1.0f);
					// Index 2 is the progress layer of the standard rating bar drawable, so only
					// the filled part is tinted.
					LayerDrawable stars = (LayerDrawable)movieRating.getProgressDrawable();
			        stars.getDrawable(2).setColorFilter(Color.parseColor("#FFD700"), PorterDuff.Mode.SRC_ATOP);
				} else {
					movieRating.setRating(rating);
					movieRating.setPadding(0, 5, 0, 0);
					AppUtils.setViewAlpha(movieRating, 0.2f);
					LayerDrawable stars = (LayerDrawable)movieRating.getProgressDrawable();
			        stars.getDrawable(2).setColorFilter(Color.parseColor("#FFD700"), PorterDuff.Mode.SRC_ATOP);
				}
				
				String thumb_url = movie.getString("poster");
				imageLoader.displayImage(thumb_url, movieThumb, fragment.imageOptions);
				
				// With no review URL the text is emptied, but the tag and listener below are still
				// attached.
				if (!AppUtils.isNullOrBlank(movie.getString("review_url"))) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						readReview.setText(fragment.getResources().getString(R.string.review));
					} else {
						readReview.setText(fragment.getResources().getString(R.string.cal_review));  
					}
				} else {
					readReview.setText("");
				}
				// The position travels in the tag so a single listener class can find the row;
				// ReviewClickListener casts it back to Integer.
				readReview.setTag(position);
				readReview.setOnClickListener(new ReviewClickListener(this));
			}
			
        } catch (Exception e) {}
 
		return convertView;
	}
}
