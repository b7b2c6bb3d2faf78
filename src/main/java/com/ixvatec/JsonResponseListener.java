/*
 * Hands every AQuery JSON reply straight to the fragment's showPlaylist without checking the
 * request status.
 */
package com.ixvatec;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class JsonResponseListener extends AjaxCallback<JSONObject>  {
	@Override
    public void callback(String url, JSONObject response, AjaxStatus reason) {
		fragment.showPlaylist(response);
	}
	
	final PlaylistFragment fragment;
	
	JsonResponseListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}
}
