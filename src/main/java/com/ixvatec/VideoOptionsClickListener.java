/*
 * Records the adapter's viewType as the owner's contextColumn, then asks the owner to show video
 * options for the clicked view.
 */
package com.ixvatec;

import android.view.View;

class VideoOptionsClickListener implements View.OnClickListener {
	final PlaylistAdapter adapter;
	VideoOptionsClickListener(PlaylistAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.owner.contextColumn = adapter.viewType;
		adapter.owner.showVideoOptions(v);
	}
}
