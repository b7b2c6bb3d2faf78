package com.ixvatec;

import android.view.View;

class VideoOptionsClickListener implements View.OnClickListener {
	final PlaylistAdapter holder;
	VideoOptionsClickListener(PlaylistAdapter holder) {
		this.holder = holder;
	}
	@Override
	public void onClick(View v) {
		// Stores the row's view type as the context column before the options menu opens, so the
		// menu acts on that column.
		holder.owner.contextColumn = holder.viewType;
		holder.owner.showVideoOptions(v);
	}
}
