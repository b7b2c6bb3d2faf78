/*
 * Fetches suggestions for the first keyword on a background thread, replaces
 * searchActivity.suggestions with the strings in the reply, then posts a SuggestUpdater to the UI
 * thread.
 */
package com.ixvatec;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

class SuggestFetchTask extends AsyncTask {
	final SearchActivity searchActivity;
	
	SuggestFetchTask(SearchActivity activity) {
		this.searchActivity = activity;		
	}

	protected String fetchSuggestions(String... keywords) {
		try {
			String keyword = URLEncoder.encode(keywords[0].trim(), "UTF-8");
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet("http://suggestqueries.google.com/complete/search?output=firefox&ds=yt&q=" + keyword);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response = client.execute(get, responseHandler); 
			searchActivity.suggestions = new ArrayList<String>();
			JSONArray array = new JSONArray(response);
			// Element 1 of the JSON reply must be an array of strings, so a reply of ["q", ["a",
			// "b"]] yields "a" and "b".
			for (int i = 0; i < array.getJSONArray(1).length(); i++) {
				String suggestion = array.getJSONArray(1).getString(i);
				searchActivity.suggestions.add(suggestion);
			}
		}
		catch (Exception e) {
			try {
				Log.w("Error", e.getMessage());
			}
			catch (Exception ex) {}
		}
		// The updater is posted whether or not the fetch succeeded. After an early failure it
		// shows the list the activity held before.
		try {
        	searchActivity.runOnUiThread(new SuggestUpdater(this));
        }
		catch (Exception e) {
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... args) {		
		return fetchSuggestions((String[])args);
	}
}
