/*
 * Builds the grid cells for the fragment's movies array; each cell is a vertical column with a
 * poster image above a two-line title. Cell sizes are worked out once from screen width and grid
 * span and cached in fields. getView either builds a new cell or reuses a recycled one, then fills
 * it from the JSON entry at that position.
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

import org.json.JSONException;
import org.json.JSONObject;

class MovieGridAdapter extends BaseAdapter {
    final MovieGridFragment fragment;
    /**
     * Zero means not yet computed; their getters fill them lazily.
     */
    int itemWidth = 0, titleHeight = 0;
    private Context context;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public MovieGridAdapter(MovieGridFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    int getItemWidth() {
        if(this.itemWidth == 0) {
            int span = AppUtils.getGridSpan(), padding = AppUtils.getPageSize();
            // Screen width minus the gaps between and beside the columns, split evenly. With width
            // 720, span 3, page size 10 and half page size 5, this gives (720 - (40 + 10)) / 3 =
            // 223 in integer division.
            this.itemWidth = (FilmyApp.getScreenWidth() - ((padding*(span+1))+(AppUtils.getHalfPageSize()*2))) / span;
        }
        return this.itemWidth;
    }

    int getRowHeight() {
        return getImageHeight() + getTitleHeight();
    }

    int getImageWidth() {
        return getItemWidth();
    }

    int getImageHeight() {
        // Posters keep a 3:4 aspect, so a width of 223 gives a height of 297 in integer math.
        return getImageWidth() * 4 / 3;
    }

    int getTitleWidth() {
        return getImageWidth();
    }

    int getTitleHeight() {
        if(this.titleHeight == 0) {
            TextView temp = new TextView(fragment.getActivity());
            temp.setTextSize(AppUtils.getTitleTextSize());
            temp.setTypeface(null, Typeface.BOLD);
            // Measures a throwaway bold TextView at the title size and leaves room for two and a
            // half lines plus 5 pixels, so a line height of 20 gives 55.
            this.titleHeight = (int) (temp.getLineHeight() * 2.5f) + 5;
        }
        return this.titleHeight;
    }

    public int getCount() {
        // With no movies loaded yet the grid is empty.
        return fragment.movies == null ? 0 : fragment.movies.length();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout l;
        ImageView img;
        TextView txt;
        // New cells take their size from the cached dimensions, and the tags let a recycled cell
        // find its children again below.
        if (convertView == null) {
            l = new LinearLayout(context);
            l.setOrientation(LinearLayout.VERTICAL);
            l.setLayoutParams(new AbsListView.LayoutParams(getItemWidth(), getRowHeight()));

            img = new ImageView(context);
            img.setLayoutParams(new LinearLayout.LayoutParams(getImageWidth(), getImageHeight()));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setTag("movie_image");

            txt = new TextView(context);
            txt.setTextSize(AppUtils.getTitleTextSize());
            txt.setTextColor(Color.WHITE);
            txt.setTypeface(null, Typeface.BOLD);
            txt.setMaxLines(2);
            txt.setEllipsize(TextUtils.TruncateAt.END);
            txt.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            txt.setLayoutParams(new LinearLayout.LayoutParams(getTitleWidth(), getTitleHeight()));
            txt.setPadding(0, 5, 0, 0);
            txt.setTag("movie_title");

            l.addView(img);
            l.addView(txt);
        } else {
            l = (LinearLayout) convertView;
            img = (ImageView) l.findViewWithTag("movie_image");
            txt = (TextView) l.findViewWithTag("movie_title");
        }

        String title = "", poster = "";
        JSONObject movie;
        try {
            movie = fragment.movies.getJSONObject(position);
            title = movie.getString("title");
            poster = movie.getString("poster");

            imageLoader.displayImage(poster, img, fragment.imageOptions);
            txt.setText(title);
        } catch (JSONException ex) {
        }
        return l;
    }

}
