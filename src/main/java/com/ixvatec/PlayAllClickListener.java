/*
 * Passes a click on its view to the owning PlaylistFragment's playAll, together with the clicked
 * view.
 */
package com.ixvatec;

import android.view.View;

class PlayAllClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		owner.playAll(v);
	}
	
	final PlaylistFragment owner;
	
	PlayAllClickListener(PlaylistFragment owner) {
		this.owner = owner;
	}
}
