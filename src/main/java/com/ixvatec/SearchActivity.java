/*
 * Search screen for YouTube videos, with a search box in a custom action bar view, suggestion tags
 * loaded from AppUtils.getSearchData, and a results list. Each show method sets all of progress,
 * trending and results, so only one of them is visible after the call. performSearch hides the
 * keyboard, resets results and starts YouTubeSearchTask with the typed text. Tapping a result
 * opens YouTubeActivity for that video, but only when the network is up and the YouTube app is
 * current.
 */
package com.ixvatec;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.ixvatec.component.FlowLayout;
import com.ixvatec.component.FlowLayoutParams;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends SherlockActivity implements AdapterView.OnItemClickListener {
    ArrayAdapter<String> suggestionAdapter;

    // Suggestions
    List<String> suggestions;

    // Layout views
    ProgressBar progressBar;
    View resultsView, trendingView;
    AutoCompleteTextView searchTextView;
    ListView videosList;
    FlowLayout flowLayout;

    // Result Data
    List<VideoSearchResult> results;

    YouTube youtube;

    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;

    // Setup listeners
    public void setupListeners() {
        // Setup text stuff
        searchTextView.requestFocus();
        setSoftInputVisible(true);
        // Typing, picking a suggestion and the keyboard's action key each go to a listener that
        // receives this activity.
        searchTextView.addTextChangedListener(new SearchQueryWatcher(this));
        searchTextView.setOnItemClickListener(new SearchItemClickListener(this));
        searchTextView.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * Builds one suggestion tag: a small single-line button with white, lowercased text, cut with
     * an ellipsis at the end, and a SuggestionClickListener attached. The minimum sizes are zeroed
     * so the tag fits its text.
     */
    public View createTagButton(String title) {
        Button button = new Button(this, null, android.R.attr.buttonStyleSmall);
        button.setTextSize(15);
        button.setMinimumHeight(0);
        button.setMinimumWidth(0);
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setText(title.toLowerCase());
        button.setTextColor(Color.WHITE);
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_tag));
        button.setOnClickListener(new SuggestionClickListener(this));
        return button;
    }

    /**
     * Shows or hides the keyboard for the search box and moves focus with it. toggleSoftInput
     * flips the current keyboard state rather than only showing it.
     */
    public void setSoftInputVisible(boolean visible) {
        InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            service.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            searchTextView.requestFocus();
        } else {
            service.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
            searchTextView.clearFocus();
        }
    }

    /**
     * Progress bar and trending view are made invisible, not gone, so they keep their layout
     * space.
     */
    public void showResults() {
        progressBar.setVisibility(View.INVISIBLE);
        trendingView.setVisibility(View.INVISIBLE);
        resultsView.setVisibility(View.VISIBLE);
    }

    public void showTrending() {
        progressBar.setVisibility(View.INVISIBLE);
        trendingView.setVisibility(View.VISIBLE);
        resultsView.setVisibility(View.INVISIBLE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        trendingView.setVisibility(View.INVISIBLE);
        resultsView.setVisibility(View.INVISIBLE);
    }

    public void performSearch() {
        setSoftInputVisible(false);
        // results is replaced before the task starts, so a tap during the search indexes an empty
        // list, and onItemClick swallows the resulting exception.
        results = new ArrayList<VideoSearchResult>();
        showProgress();
        // The query is the search box text as typed, possibly empty, and is the task's only
        // argument.
        new YouTubeSearchTask(this).execute(new String[]{searchTextView.getText().toString()});
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; other devices get landscape that follows the sensor.
        if (FilmyApp.isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);

        // SETUP THE ACTION BAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_actionbar);
        // add custom layout to actionbar
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customNav = null;
        // Before Honeycomb a separate action bar layout is inflated. Both layouts must contain
        // searchTextView and searchButton, which are looked up next.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            customNav = layoutInflater.inflate(R.layout.action_bar_search_23, null);
        } else {
            customNav = layoutInflater.inflate(R.layout.action_bar_search, null);
        }
        getSupportActionBar().setCustomView(customNav);

        searchTextView = ((AutoCompleteTextView) customNav.findViewById(R.id.searchTextView));

        // Runs only after searchTextView is assigned, since setupListeners uses it.
        setupListeners();

        customNav.findViewById(R.id.searchButton).setOnClickListener(new SearchClickListener(this));

        videosList = (ListView)findViewById(R.id.videosList);
        // onItemClick below handles result rows; emptyView shows while the list has no rows.
        videosList.setOnItemClickListener(this);
        videosList.setVerticalScrollBarEnabled(false);
        videosList.setEmptyView(findViewById(R.id.emptyView));

        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        // Build the YouTube API client
        youtube = new YouTube.Builder(new NetHttpTransport(), new GsonFactory(), new SearchRequestInitializer(this))
            .setApplicationName("Reelbox Android").build();

        // Any failure here, such as missing search data or a missing key, stops adding tags and
        // leaves the title unset, while the rest of onCreate still runs.
        try {
            JSONObject searchData = AppUtils.getSearchData(this);
            JSONArray genreList = searchData.getJSONArray("list");
            flowLayout = (FlowLayout)findViewById(R.id.flowLayout);
            for (int i=0; i < genreList.length(); i++) {
                // Add a suggestion tag
                int spacing = AppUtils.dpToPx(5, this);
                // 5 dp converted to pixels for this screen and used for both spacing values of
                // each tag.
                FlowLayoutParams params = new FlowLayoutParams(spacing, spacing);
                flowLayout.addView(createTagButton(genreList.getString(i)), params);
            }

            // Before Honeycomb the title is fixed text; later versions take it from the search
            // data's title.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                ((TextView)findViewById(R.id.search_title)).setText("Suggested Searches");
            } else {
                TextView searchTitle = (TextView)findViewById(R.id.search_title);
                searchTitle.setText(searchData.getString("title"));
            }
        } catch (Exception e) {
        }
        // Show trending movie stuff
        resultsView = findViewById(R.id.resultsView);
        trendingView = findViewById(R.id.trendingView);

        // Must stay below the two lookups above, because showTrending uses both views.
        showTrending();

        imageOptions = AppUtils.getThumbnailOptions();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long duration) {
        try {
            // Nothing happens offline or when the YouTube app is out of date. Any exception, such
            // as a position beyond results, is swallowed.
            if (AppUtils.isNetworkConnected(this) == true) {
                // position indexes results directly, so the list must show results in the same
                // order.
                VideoSearchResult result = results.get(position);
                String sourceId = result.videoId;
                String title = result.title;
                String time = result.duration;
                if (AppUtils.isYouTubeUpToDate(this)) {
                    // Launch the YouTubeActivity
                    Intent intent = new Intent(this, YouTubeActivity.class);
                    // A search result carries no catalog ids: VIDEO_ID is "0", and MOVIE_TITLE and
                    // VIDEO_TYPE are empty. The play that YouTubeActivity tracks therefore gets an
                    // empty type and the trigger "Search".
                    intent.putExtra("VIDEO_ID", "0");
                    intent.putExtra("VIDEO_SOURCE_ID", sourceId);
                    intent.putExtra("MOVIE_TITLE", "");
                    intent.putExtra("VIDEO_TITLE", title);
                    intent.putExtra("VIDEO_TIME", time);
                    intent.putExtra("VIDEO_TYPE", "");
                    intent.putExtra("VIDEO_TRIGGER", "Search");
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            // The keyboard is hidden before finishing; other menu items go to the superclass.
            setSoftInputVisible(false);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
