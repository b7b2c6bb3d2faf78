/*
 * Stores lists of JSON objects as JSON text in the "playlist_store" preferences file, with one
 * entry per key. getList rebuilds a list from getArray, and putList writes with commit, so a later
 * read of the same key sees the new value.
 */
package com.ixvatec.component;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps JSON lists under keys in the app's private preferences, so they outlive a restart. A key
 * with nothing stored reads as null.
 */
public class PlaylistStore {
	private final SharedPreferences prefs;

	public PlaylistStore(Context context) {
		prefs = context.getSharedPreferences("playlist_store", Context.MODE_PRIVATE);
	}

	public JSONArray getArray(String key) {
		String stored = prefs.getString(key, null);
		try {
			// Stored text that fails to parse also reads as null, the same as nothing stored.
			return stored == null ? null : new JSONArray(stored);
		} catch (JSONException e) {
			return null;
		}
	}

	public ArrayList<JSONObject> getList(String key) {
		JSONArray array = getArray(key);
		if (array == null) {
			return null;
		}
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			// Elements that are not objects are skipped, so the list can be shorter than the
			// array; for example [{}, 5] gives one item.
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	public void putList(String key, ArrayList<JSONObject> list) {
		// A null list removes the key, so it reads back as null rather than as an empty list.
		if (list == null) {
			removeList(key);
		} else {
			prefs.edit().putString(key, new JSONArray(list).toString()).commit();
		}
	}

	public void removeList(String key) {
		prefs.edit().remove(key).commit();
	}
}
