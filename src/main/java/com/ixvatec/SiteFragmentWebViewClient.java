package com.ixvatec;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class SiteFragmentWebViewClient extends WebViewClient {

    final SiteViewFragment fragment;

    public SiteFragmentWebViewClient(SiteViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error view is inflated and added only once, on the first error; later errors show
        // it again. Its retry button calls the fragment's onClick, which reloads.
        if(fragment.errorView == null) {
            fragment.errorView = (RelativeLayout) fragment.getActivity().getLayoutInflater().inflate(R.layout.error_view, null);
            ((ViewGroup) fragment.rootView).addView(fragment.errorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            fragment.errorView.findViewById(R.id.retryButton).setOnClickListener(fragment);
        }
        fragment.errorView.setVisibility(View.VISIBLE);
        // A retry adds a fresh web view above it, so it is raised again.
        fragment.errorView.bringToFront();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressIndicator.setVisibility(View.INVISIBLE);
        // Uses the static view, the one loadSite created most recently, rather than the view
        // passed in.
        SiteViewFragment.webView.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        SiteViewFragment.webView.setVisibility(View.INVISIBLE);
        fragment.progressIndicator.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }
}
