/*
 * Feeds a review list from the MovieActivity's reviewUsers array, one row per entry, filling
 * author, date, text and a star rating from each entry's string fields. getCount and getView read
 * the array on every call, so the list shows whatever array the activity holds when the view
 * refreshes.
 */
package com.ixvatec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;

public class ReviewsAdapter extends BaseAdapter {

    final MovieActivity movieActivity;
    private LayoutInflater inflater = null;
    private Activity hostActivity;

    public ReviewsAdapter(MovieActivity movieActivity, Activity host) {
        this.movieActivity = movieActivity;
        hostActivity = host;
        inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        int result = 0;
        try {
            // Any exception, such as reviewUsers still being null, yields zero rows.
            result = this.movieActivity.reviewUsers.length();
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Item and id are both the position; getView looks rows up by that index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled view keeps its old texts until the assignments below replace them.
        if(convertView == null)
            vi = inflater.inflate(R.layout.review_list_row, null);

        // Get the layout views
        TextView nameLabel = (TextView)vi.findViewById(R.id.reviewAuthor);
        TextView dateAdded = (TextView)vi.findViewById(R.id.reviewDate);
        TextView reviewDesc = (TextView)vi.findViewById(R.id.reviewText);
        RatingBar reviewRating = (RatingBar)vi.findViewById(R.id.reviewRatingBar);
        // Now, assign the stuff
        try {
            JSONObject userObject = (JSONObject)movieActivity.reviewUsers.get(position);
            nameLabel.setText(userObject.getString("full_name"));
            dateAdded.setText(userObject.getString("added_dt"));
            reviewDesc.setText(userObject.getString("description"));
            // The rating arrives as a string, so "3.5" gives three and a half stars. A non-numeric
            // value throws, which skips the tint step and leaves the row partly filled.
            reviewRating.setRating(Float.parseFloat(userObject.getString("rating")));
            // Try changing the color
            LayerDrawable ratingStars = (LayerDrawable) reviewRating.getProgressDrawable();
            // Tints layer 2 of the progress drawable. If the drawable is not a LayerDrawable with
            // at least three layers, the cast or lookup throws and the catch ignores it.
            ratingStars.getDrawable(2).setColorFilter(Color.parseColor("#FFD700"), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
        }
        return vi;
    }
}
