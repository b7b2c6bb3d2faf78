/*
 * Web view client for the site view activity. It hides the web view behind the progress indicator
 * while a page loads and shows it again when loading finishes.
 */
package com.ixvatec;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SiteViewPageClient extends WebViewClient {
    final SiteViewActivity activity;

    public SiteViewPageClient(SiteViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressIndicator.setVisibility(View.INVISIBLE);
        activity.webView.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
        // Each finished page is recorded as a read review, but only when the activity has a
        // non-empty movie title.
        if(activity.movieTitle != null && activity.movieTitle.length() > 0) SessionTracker.trackReadReview(activity.movieTitle);
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.webView.setVisibility(View.INVISIBLE);
        activity.progressIndicator.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

}
