package com.ixvatec;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class JsonResponseListener extends AjaxCallback<JSONObject>  {
	@Override
    public void callback(String url, JSONObject response, AjaxStatus reason) {
		listener.showPlaylist(response);
	}
	
	final PlaylistFragment listener;
	
	JsonResponseListener(PlaylistFragment _l) {
		listener = _l;
	}
}
