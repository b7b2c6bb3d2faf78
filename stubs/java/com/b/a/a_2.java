/*
 * Stand-in for the analytics service the app calls as com.b.a.a_2: sessions and events are
 * written to the Android log.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a_2 {
	private static final String TAG = "Analytics";

	public static void a(Context context, String apiKey) {
		Log.i(TAG, "session start " + context.getClass().getSimpleName());
	}

	public static void a(String event, Map<String, String> values) {
		Log.i(TAG, "event " + event + " " + values);
	}

	public static void a(Context context) {
		Log.i(TAG, "session end " + context.getClass().getSimpleName());
	}
}
