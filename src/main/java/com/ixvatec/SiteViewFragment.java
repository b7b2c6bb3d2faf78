/*
 * Shows a reviews web page in a fragment, with a progress indicator and an error view in the same
 * root layout. loadSite swaps in a new hidden web view each time. SiteFragmentWebViewClient shows
 * that view once a page finishes and, on failure, shows the error view, whose retry button calls
 * onClick.
 */
package com.ixvatec;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.Date;

public class SiteViewFragment extends SherlockFragment implements View.OnClickListener {

    RelativeLayout progressIndicator;
    RelativeLayout errorView;
    Date loadedAt = null;
    /**
     * Static, so every instance shares it and SiteFragmentWebViewClient reads it directly.
     */
    static WebView webView = null;
    View rootView = null;

    boolean reviewsLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.site_view, null);
        // loadSite below removes this inflated web view and puts a new one in its place.
        webView = (WebView) rootView.findViewById(R.id.siteWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SiteFragmentWebViewClient(this));
        webView.setWebChromeClient(new SiteFragmentChromeClient(this));
        progressIndicator = (RelativeLayout) rootView.findViewById(R.id.progressIndicator);
        loadSite();
        return rootView;
    }

    /**
     * Needs rootView and progressIndicator from onCreateView.
     */
    public void loadSite() {
        if(errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
        // every load replaces the current web view with a fresh one
        ((ViewGroup) rootView).removeView(webView);
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SiteFragmentWebViewClient(this));
        webView.setWebChromeClient(new SiteFragmentDefaultChromeClient(this));
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setBackgroundResource(R.color.dark_gray_background);
        // Stays hidden until onPageFinished, and the progress indicator is raised above it in the
        // meantime.
        webView.setVisibility(View.INVISIBLE);
        ((ViewGroup) rootView).addView(webView);
        progressIndicator.bringToFront();
        progressIndicator.setVisibility(View.VISIBLE);
        webView.loadUrl("http://www.reviews-site.example/reviews/");
    }

    /**
     * Returns true only when the back key was used to step back in web history. Any exception
     * yields false, so the caller handles back itself.
     */
    public boolean handleBack(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        } catch(Exception e) {}
        return false;
    }

    public SiteViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries on return only if the last load ended with the error view showing.
        if(errorView != null && errorView.getVisibility() == View.VISIBLE) loadSite();
    }

    @Override
    public void onClick(View v) {
        loadSite();
    }
}
