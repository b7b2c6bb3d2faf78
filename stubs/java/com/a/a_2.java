/*
 * Stand-in for the request helper the app calls as com.a.a_2: hands each call on to
 * android-query's AQuery, which posts the parameters and parses the answer.
 */
package com.a;

import android.content.Context;

import com.androidquery.AQuery;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
	private final AQuery query;

	public a_2(Context context) {
		query = new AQuery(context);
	}

	/** Posts params to url; the callback gets the parsed answer, or null when the request fails. */
	public <T> void a(String url, Map<String, String> params, Class<T> type, com.a.b.c<T> callback) {
		query.ajax(url, new HashMap<String, Object>(params), type, callback);
	}
}
