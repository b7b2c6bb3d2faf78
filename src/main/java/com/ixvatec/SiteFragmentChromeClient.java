/*
 * Web chrome client holding its site fragment; it overrides no WebChromeClient behavior.
 */
package com.ixvatec;

import android.webkit.WebChromeClient;

class SiteFragmentChromeClient extends WebChromeClient {

    final SiteViewFragment fragment;

    SiteFragmentChromeClient(SiteViewFragment fragment) {
        this.fragment = fragment;
    }
}
