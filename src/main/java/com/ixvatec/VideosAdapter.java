/*
 * Lists a movie's videos from the videos array in MovieActivity's movieData, one row per entry.
 * Each row shows the title, the formatted running time, a YouTube thumbnail and a NEW badge for
 * recent additions. Rows are read from movieData on each call, and images come through the
 * activity's shared imageLoader and imageOptions. Each row's options button carries its position
 * as a tag, so a click handler can tell which video was chosen.
 */
package com.ixvatec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VideosAdapter extends BaseAdapter {

    final MovieActivity movieActivity;
    private LayoutInflater inflater = null;
    private Activity hostActivity;

    public VideosAdapter(MovieActivity movieActivity, Activity host) {
        this.movieActivity = movieActivity;
        hostActivity = host;
        inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A video is new when its added_dt falls after the moment two weeks before now. Parsing uses
     * English month names, so "March 05, 2014" parses. Any other shape, or a null value, returns
     * false.
     */
    public boolean isNewRelease(String dateString) {
        boolean result = false;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("MMMM dd, yyy", Locale.ENGLISH);
            Date d = fmt.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.WEEK_OF_YEAR, -2);
            result = d.after(cal.getTime());
        } catch (Exception ex) {
        }
        return result;
    }

    public int getCount() {
        int result = 0;
        try {
            // A movieData without a videos array gives zero rows.
            result = this.movieActivity.movieData.getJSONArray("videos").length();
        } catch (JSONException ex) {
        }
        return result;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if(convertView == null)
            vi = inflater.inflate(R.layout.video_list_row, null);

        // Set the title, artist artwork and (if available) new icon
        TextView titleLabel = (TextView)vi.findViewById(R.id.title);
        TextView subtitleLabel = (TextView)vi.findViewById(R.id.artist);
        TextView newLabel = (TextView)vi.findViewById(R.id.newLabel);
        ImageView artWork = (ImageView)vi.findViewById(R.id.list_image);

        // Hook up the video options button
        ImageButton optionsButton = (ImageButton)vi.findViewById(R.id.videoOptionsButton);
        // Dims the button to half opacity and tags it with the row position for whichever handler
        // reads it.
        AppUtils.setViewAlpha(optionsButton, 0.5f);
        optionsButton.setTag(position);

        // A missing key or a bad entry stops filling the row, so the later views keep what the
        // reused row showed.
        try {
            JSONObject videoData = (JSONObject)movieActivity.movieData.getJSONArray("videos").get(position);
            // Set the data
            String title = videoData.getString("video_title");
            // running_time passes through AppUtils.formatDuration to become the subtitle; the
            // thumbnail URL is built from video_source_id.
            String subtitle = AppUtils.formatDuration(videoData.getString("running_time"));
            String videoSourceId = videoData.getString("video_source_id");
            String thumbURL = AppUtils.getYoutubeThumbnailUrl(videoSourceId);
            // Check if the video is new
            if (isNewRelease(videoData.getString("added_dt"))) {
                // Both branches set text and background, so a reused row loses a badge left from
                // another position.
                newLabel.setText("NEW");
                newLabel.setBackgroundColor(Color.rgb(90, 90, 90));
            } else {
                newLabel.setText("");
                newLabel.setBackgroundColor(Color.TRANSPARENT);
            }
            titleLabel.setText(title);
            subtitleLabel.setText(subtitle);
            movieActivity.imageLoader.displayImage(thumbURL, artWork, movieActivity.imageOptions);
        } catch (Exception ex) {
        }
        return vi;
    }
}
