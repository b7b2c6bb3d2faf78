/*
 * Supplies the cells of one playlist row. viewType is that row's index in the owning
 * PlaylistFragment, which provides the count, type string, item JSON, sizes and image options.
 * "movies" rows get poster cells built in code, while "videos" and "custom" rows inflate
 * playlist_item; a custom row's last cell is the add-playlist cell. Each cell or options button
 * carries its position as a tag, so the touch and click listeners can map back to the item.
 */
package com.ixvatec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class PlaylistAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    int viewType;
    final PlaylistFragment owner;
    
    public PlaylistAdapter(PlaylistFragment owner, Context c, int type) {
    	this.owner = owner;
        context = c;
        viewType = type;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * True for the final index, e.g. position 4 when the count is 5; never true when the count is
     * 0.
     */
    public boolean isLastPosition(int position) {
		return (position + 1) == getCount();
	}

    @Override
    public int getCount() {
        return owner.getItemCount(viewType);
    }

    @Override
    public Object getItem(int position) {
        // Item data is read through owner.getItem(position, viewType) instead, so this returns
        // null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	/**
	 * Two recycling pools: 1 for the trailing add cell of the row at owner.customIndex, 0 for all
	 * others.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (owner.customIndex == viewType && isLastPosition(position)) ? 1 : 0;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		String type = owner.getType(viewType);
		View vi = null;
		// The add-playlist cell takes no item data.
		if(type.equals("custom") && isLastPosition(position)) {
			vi = (convertView == null) ? inflater.inflate(R.layout.add_playlist_item, null, false) : convertView;
		}
		else if(type.equals("movies")) {
			LinearLayout cellLayout = null;
			ImageView image = null;
			TextView text = null;
			// Children are tagged "movie_image" and "movie_title" so a recycled cell can find them
			// again with findViewWithTag.
			if(convertView == null) {
				cellLayout = new LinearLayout(context);
				cellLayout.setOrientation(LinearLayout.VERTICAL);
				cellLayout.setLayoutParams(new AbsListView.LayoutParams(owner.getCellWidth(), owner.getRowHeight()));
				image = new ImageView(context);
				image.setLayoutParams(new LinearLayout.LayoutParams(owner.getThumbWidth(), owner.getThumbHeight()));
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setTag("movie_image");
				text = new TextView(context);
				text.setTextSize(AppUtils.getTitleTextSize());
				text.setTextColor(Color.WHITE);
				text.setTypeface(null, Typeface.BOLD);
				text.setMaxLines(2);
				text.setEllipsize(TextUtils.TruncateAt.END);
				text.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				text.setLayoutParams(new LinearLayout.LayoutParams(owner.getCardWidth(), owner.getTitleHeight()));
				text.setPadding(0, 5, 0, 0);
				text.setTag("movie_title");
				cellLayout.addView(image);
				cellLayout.addView(text);
			}
			else
			{
				cellLayout = (LinearLayout)convertView;
				image = (ImageView)cellLayout.findViewWithTag("movie_image");
				text = (TextView)cellLayout.findViewWithTag("movie_title");
			}
			// Left padding is 10dp on phones and 15dp elsewhere in both branches; right padding
			// goes only on the last cell, so the row ends with the same gap.
			int leftMargin = isLastPosition(position) ? AppUtils.dpToPx(FilmyApp.isPhone() ? 10 : 15, context) : AppUtils.dpToPx(!FilmyApp.isPhone() ? 15 : 10, context);
	    	int rightMargin = isLastPosition(position) ? AppUtils.dpToPx(FilmyApp.isPhone() ? 10 : 15, context) : 0;
	    	cellLayout.setPadding(leftMargin, 0, rightMargin, 0);
	        // The tag is rewritten on every bind so it always holds the current index.
	        cellLayout.setTag(position);
	        vi = cellLayout;
	    	// A missing key or item skips the update, leaving a recycled cell's earlier title and
	    	// image.
	    	try {
	    		JSONObject item = owner.getItem(position, viewType);
	    		String title = item.getString("title");
	    		String imageUrl = item.getString("poster");
	            text.setText((position + 1) + ". " + title);
	            imageLoader.displayImage(imageUrl, image, owner.imageOptions);
	    	}
	    	catch(Exception ex) {
	    	}
		}
		else if(type.equals("videos") || type.equals("custom")) {
			LinearLayout cellLayout = null;
			if(convertView == null) {
				convertView =  inflater.inflate(R.layout.playlist_item, null);
			}
	        cellLayout = (LinearLayout)convertView.findViewById(R.id.playlistItem);
	        ImageView image = (ImageView)convertView.findViewById(R.id.videoImage);
	        TextView videoTitle = (TextView)convertView.findViewById(R.id.videoTitle);
	        TextView movieTitle = (TextView)convertView.findViewById(R.id.movieTitle);
	        ImageButton opts = (ImageButton)convertView.findViewById(R.id.videoOptionsButton);
	        opts.setTag(position);
	        // Position 0 registers its button for the fragment's context menu and opens it via
	        // ContextMenuTouchListener; other positions use VideoOptionsClickListener. New
	        // listener objects are made on every bind.
	        if(position == 0) {
	        	owner.registerForContextMenu(opts);
	        	opts.setOnTouchListener(new ContextMenuTouchListener(this));
	        }
	        else {
	        	opts.setOnClickListener(new VideoOptionsClickListener(this));
	        }
	        int leftMargin = isLastPosition(position) ? AppUtils.dpToPx(!FilmyApp.isPhone() ? 15 : 10, context) : AppUtils.dpToPx(!FilmyApp.isPhone() ? 15 : 10, context);
	    	int rightMargin = isLastPosition(position) ? AppUtils.dpToPx(!FilmyApp.isPhone() ? 15 : 10, context) : 0;
	    	cellLayout.setPadding(leftMargin, 0, rightMargin, 0);
	        // Custom rows get a dark gray button background and other rows a black-gray one.
	        if(type.equals("custom")) {
	        	opts.setBackgroundResource(R.color.dark_gray_background);
	        }
	        else {
	        	opts.setBackgroundResource(R.color.black_gray_background);
	        }
	        try {
	    		JSONObject item = owner.getItem(position, viewType);
	            videoTitle.setText(item.getString("video_title"));
	            movieTitle.setText(item.getString("title"));
	            // The thumbnail comes from the YouTube image URL built from video_source_id.
	            String videoThumbUrl = AppUtils.getYoutubeThumbnailUrl(item.getString("video_source_id"));
	            imageLoader.displayImage(videoThumbUrl, image, owner.imageOptions);
	    	}
	    	catch(Exception ex) {
	    	}
	        vi = cellLayout;
		}
        return vi;
    }
}
