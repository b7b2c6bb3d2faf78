/*
 * Chrome client that loadSite gives each fresh web view; it only stores the fragment.
 */
package com.ixvatec;

import android.webkit.WebChromeClient;

class SiteFragmentDefaultChromeClient extends WebChromeClient {

    final SiteViewFragment fragment;

    SiteFragmentDefaultChromeClient(SiteViewFragment fragment) {
        this.fragment = fragment;
    }
}
