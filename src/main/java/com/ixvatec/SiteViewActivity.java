/*
 * Shows one web page, given by the SITE_URL extra, in a WebView with JavaScript on. The action bar
 * title comes from SITE_TITLE, or from the app name when that extra is missing. Page and chrome
 * events go to SiteViewPageClient and SiteViewChromeClient, both given this activity. A click
 * handled by this activity reloads the same URL, and Back or Up closes the screen rather than
 * moving through web history.
 */
package com.ixvatec;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.Date;

public class SiteViewActivity extends SherlockActivity implements View.OnClickListener {
    WebView webView;
    // Date loaded
    Date loadedAt = null;
    boolean loaded = false;
    RelativeLayout progressIndicator;
    String movieTitle = null;

    public void loadSite() {
        // Reads SITE_URL on every call, so each reload uses the URL the activity was started with.
        webView.loadUrl(getIntent().getStringExtra("SITE_URL"));
    }

    @Override
    public void onClick(View view) {
        loadSite();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FilmyApp.isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.site_view);
        String title = getIntent().getStringExtra("SITE_TITLE");
        // A missing SITE_TITLE falls back to the app name; either title is shown after two leading
        // spaces.
        if (title == null) {
            title = getResources().getString(R.string.app_name);
        }
        setTitle("  " + title);
        getSupportActionBar().setIcon(R.drawable.ic_actionbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Hook up the web view
        webView = (WebView)findViewById(R.id.siteWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Both clients are set before the first loadSite, so they see that load from its start.
        webView.setWebViewClient(new SiteViewPageClient(this));
        webView.setWebChromeClient(new SiteViewChromeClient(this));

        progressIndicator = (RelativeLayout)findViewById(R.id.progressIndicator);
        loadSite();
        // Try to get movie title
        try {
            // movieTitle stays null when the MOVIE_TITLE extra is absent.
            movieTitle = getIntent().getStringExtra("MOVIE_TITLE");
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly; every other key returns false and never reaches the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tracking session covers the time the screen is visible: it starts here and ends in
        // onStop.
        SessionTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionTracker.endSession(this);
    }
}
