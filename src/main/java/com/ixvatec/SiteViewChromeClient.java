/*
 * Web chrome client holding its site view activity; it overrides no default behavior.
 */
package com.ixvatec;

import android.webkit.WebChromeClient;

class SiteViewChromeClient extends WebChromeClient {

    final SiteViewActivity activity;

    SiteViewChromeClient(SiteViewActivity activity) {
        this.activity = activity;
    }
}
