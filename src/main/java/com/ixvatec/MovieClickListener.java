/*
 * Opens the movie detail screen when a grid cell is tapped. The cell's position is used as an
 * index into the fragment's movies array, and that entry's id and title, plus a fixed trigger
 * label, are passed as intent extras.
 */
package com.ixvatec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class MovieClickListener implements AdapterView.OnItemClickListener {

    final MovieGridFragment fragment;

    MovieClickListener(MovieGridFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            // Without a network connection the tap is ignored.
            if(AppUtils.isNetworkConnected(fragment.getActivity())) {
                JSONObject movie = fragment.movies.getJSONObject(position);
                Intent movieIntent = new Intent(fragment.getActivity(), MovieActivity.class);

                movieIntent.putExtra("MOVIE_ID", movie.getString("id"));
                movieIntent.putExtra("MOVIE_TITLE", movie.getString("title"));
                movieIntent.putExtra("MOVIE_TRIGGER", "All Movies");

                fragment.startActivity(movieIntent);
            }
        } catch (JSONException ex) {}
    }
}
