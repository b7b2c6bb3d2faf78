/*
 * Opens PlaylistActivity for the clicked row: the view's Integer tag indexes owner.playlistItems,
 * and that entry's "list" object is passed as JSON text with the row title. Any failure, such as a
 * bad tag, an out-of-range index or a missing key, is swallowed and nothing opens.
 */
package com.ixvatec;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class PlaylistClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		try {
			Integer position = (Integer)v.getTag();
			JSONObject playlist = owner.playlistItems[position].getJSONObject("list");
			Intent intent = new Intent(owner.getActivity(), PlaylistActivity.class);
			intent.putExtra("PLAYLIST_TITLE", owner.getTitle(position));
			intent.putExtra("PLAYLIST_JSON", playlist.toString());
			owner.startActivity(intent);
		}
		catch(Exception ex) {
		}
	}
	
	final PlaylistFragment owner;
	
	PlaylistClickListener(PlaylistFragment owner) {
		this.owner = owner;
	}
}
