package com.ixvatec;

import org.json.JSONObject;

class JsonResponseListener extends com.a.b.c<JSONObject>  {
	@Override
    public void a(String url, JSONObject response, com.a.b.d reason) {
		listener.showPlaylist(response);
	}
	
	final PlaylistFragment listener;
	
	JsonResponseListener(PlaylistFragment _l) {
		listener = _l;
	}
}
