/*
 * Binds the play-all activity's list of video JSON objects to rows of a list. It reads the videos,
 * the current index, the image loader and the display options straight from PlayAllActivity, so
 * the rows reflect that activity's state each time they are bound. The row at currentIndex is
 * drawn highlighted with a play icon, and every other row shows the YouTube logo.
 */
package com.ixvatec;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

public class PlayAllAdapter extends BaseAdapter {
    private Activity activity;
    final PlayAllActivity playAllActivity;
    private LayoutInflater inflater = null;
    
    public PlayAllAdapter(PlayAllActivity playAllActivity, Activity activity) {
    	this.playAllActivity = playAllActivity;
        this.activity = activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Any exception while reading videos, such as the list still being null, is reported as an
     * empty list.
     */
    public int getCount() {
    	try {
            return playAllActivity.videos.size();
    	} catch (Exception e) {
    		return 0;
    	}
    }

    /**
     * Returns the position itself rather than the video object.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is set on each bind to avoid stale
        // content.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.play_all_row, null);

        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView movie = (TextView) vi.findViewById(R.id.movie);
        ImageView thumbnail = (ImageView) vi.findViewById(R.id.list_image);
        ImageView ytIcon = (ImageView) vi.findViewById(R.id.yt_logo);
        ImageView playIcon = (ImageView) vi.findViewById(R.id.play_icon);
        ImageButton videoOptionsButton = (ImageButton) vi.findViewById(R.id.videoOptionsButton);
        
        // Records the row's position on the options button. The tag is reset on each bind because
        // the button is recycled together with its row.
        videoOptionsButton.setTag(position);
        
        try {
            JSONObject video = playAllActivity.videos.get(position);
            // Numbers rows from 1. For example, position 0 with title "X" shows "1. X".
            title.setText((position+1) + ". " + video.getString("video_title"));
            movie.setText(playAllActivity.getItemTitle(position));
            // The thumbnail URL is built from the video's video_source_id.
            playAllActivity.imageLoader.displayImage(AppUtils.getYoutubeThumbnailUrl(video.getString("video_source_id")), thumbnail, playAllActivity.displayOptions);

            // Both branches set the background, icons and alpha, so a recycled row loses any
            // highlight it had before.
            if (position == playAllActivity.currentIndex) {
                vi.setSelected(true);
                vi.setBackgroundColor(playAllActivity.getResources().getColor(R.color.blacker_gray_background));
                videoOptionsButton.setBackgroundColor(playAllActivity.getResources().getColor(R.color.blacker_gray_background));
                playIcon.setVisibility(View.VISIBLE);
                ytIcon.setVisibility(View.INVISIBLE);
                // ImageView.setAlpha(float) exists only from Honeycomb, so older devices keep full
                // opacity.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    thumbnail.setAlpha(0.5f);
                }
            } else {
                vi.setSelected(false);
                vi.setBackgroundColor(playAllActivity.getResources().getColor(R.color.black));
                videoOptionsButton.setBackgroundColor(playAllActivity.getResources().getColor(R.color.black));
                playIcon.setVisibility(View.INVISIBLE);
                ytIcon.setVisibility(View.VISIBLE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    thumbnail.setAlpha(1.0f);
                }
            }
        } catch (Exception e) { }

        return vi;
    }
}
