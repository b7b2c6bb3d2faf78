/*
 * Supplies the Google HTTP client with the hook it calls on each HttpRequest it builds, and holds
 * a reference to the search activity.
 */
package com.ixvatec;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;

class SearchRequestInitializer implements HttpRequestInitializer {

    final SearchActivity searchActivity;

    SearchRequestInitializer(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void initialize(HttpRequest request) throws IOException {
        // Requests are sent unchanged.
    }

}
