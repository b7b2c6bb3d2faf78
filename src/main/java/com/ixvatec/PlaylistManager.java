/*
 * Keeps a custom playlist of JSON video items in a PlaylistStore under the key custom_playlist,
 * opening a fresh store on each call. Items are matched by their video_id string: adding skips an
 * id that is already present, and removing drops the first match. Each write ends by calling one
 * of three refresh methods on a single static listener fragment; any exception from that call is
 * swallowed, including the one raised when no listener is set.
 */
package com.ixvatec;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixvatec.component.PlaylistStore;

public class PlaylistManager {
	/**
	 * The one fragment notified after changes. It stays null until setListener is called, and a
	 * later call replaces the earlier fragment.
	 */
	static PlaylistFragment listener = null;
	
	static JSONArray getPlaylist() {
		PlaylistStore store = new PlaylistStore(FilmyApp.getAppContext());
		return store.getArray("custom_playlist");
	}
	
	static JSONObject getPlaylistItem(int position) {
		ArrayList<JSONObject> customPlaylist = null;
		
		PlaylistStore store = new PlaylistStore(FilmyApp.getAppContext());
		customPlaylist = store.getList("custom_playlist");
		
		// Returns null only when nothing is stored; a position outside the stored list throws
		// IndexOutOfBoundsException.
		return customPlaylist != null ? customPlaylist.get(position) : null;
	}
	
	static void setListener(PlaylistFragment listener) {
		PlaylistManager.listener = listener;
	}
	
	static void savePlaylist(JSONArray store) {
		ArrayList<JSONObject> customPlaylist = null;
		
		PlaylistStore playlistStore = new PlaylistStore(FilmyApp.getAppContext());
		customPlaylist = playlistStore.getList("custom_playlist");
		
		// When nothing is stored yet, the given array is not saved, but the listener is still
		// notified.
		if(customPlaylist != null) {
			// Null or empty input removes the key instead of storing an empty list.
			if(store == null || store.length() == 0) {
				playlistStore.removeList("custom_playlist");
			} else {
				ArrayList<JSONObject> list = new ArrayList<JSONObject>();
				for(int i=0; i<store.length(); i++) {
					try {
						// Elements that are not JSON objects make getJSONObject throw and are
						// skipped.
						list.add(store.getJSONObject(i));
					} catch(Exception e) { }
				}
				playlistStore.putList("custom_playlist", list);
			}
		}
		
		notifyUpdated();
	}
	
	static void addToPlaylist(JSONObject object) {
		ArrayList<JSONObject> customPlaylist = null;
		
		PlaylistStore store = new PlaylistStore(FilmyApp.getAppContext());
		customPlaylist = store.getList("custom_playlist");
		
		// an item whose video id is already in the playlist is not added again
		addition:
		if(customPlaylist != null) {
			// If the new item or a stored item lacks video_id, the JSONException leaves the list
			// unchanged, yet it is still written back and the listener is notified.
			try {
				String videoId = object.getString("video_id");
				for(int i=0; i<customPlaylist.size(); i++) {
					if(customPlaylist.get(i).getString("video_id").equals(videoId)) {
						break addition;
					}
				}
				customPlaylist.add(object);
			} catch(JSONException e) {}
		} else {
			customPlaylist = new ArrayList<JSONObject>();
			customPlaylist.add(object);
		}
		
		store.putList("custom_playlist", customPlaylist);
		notifyAdded();
	}
	
	static Vector<String> getPlaylistVideoIds() {
		JSONArray playlist = new PlaylistStore(FilmyApp.getAppContext()).getArray("custom_playlist");
		try {
			if(playlist != null) {
				Vector<String> playlistVideoIds = new Vector<String>();
				for(int i=0; i<playlist.length(); i++) {
					JSONObject object = playlist.getJSONObject(i);
					playlistVideoIds.add(object.getString("video_id"));
				}
				return playlistVideoIds;
			}
		} catch(JSONException e) {}
		// Returns null when nothing is stored or when any item lacks video_id, so callers must
		// handle null as well as an empty vector.
		return null;
	}
	
	static void removeFromPlaylist(JSONObject object) {
		ArrayList<JSONObject> playlist = null;
		
		PlaylistStore store = new PlaylistStore(FilmyApp.getAppContext());
		playlist = store.getList("custom_playlist");
		
		if(playlist != null) {
			try {
				String videoId = object.getString("video_id");
				for(int i=0; i<playlist.size(); i++) {
					if(playlist.get(i).getString("video_id").equals(videoId)) {
						playlist.remove(i);
						break;
					}
				}
			} catch(JSONException e) {}
		}
		// Written back and notified even when no item matched.
		store.putList("custom_playlist", playlist);
		notifyRemoved();
	}
	
	static int getPlaylistSize() {
		ArrayList<JSONObject> store = new PlaylistStore(FilmyApp.getAppContext()).getList("custom_playlist");
		return store != null ? store.size() : 0;
	}
	
	/**
	 * The three notify methods each call a different refresh method on the listener; catching
	 * Exception also covers a null listener.
	 */
	static void notifyAdded() {
		try {
			PlaylistManager.listener.refreshCustomList();
		} catch(Exception e) { }
	}
	
	static void notifyRemoved() {
		try {
			PlaylistManager.listener.refreshList();
		} catch(Exception e) { }
	}
	
	static void notifyUpdated() {
		try {
			PlaylistManager.listener.refreshGrid();
		} catch(Exception e) { }
	}
}
