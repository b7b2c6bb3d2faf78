package com.ixvatec;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		owner.playAll(v);
	}
	
	final PlaylistFragment owner;
	
	ViewClickListener(PlaylistFragment _f) {
		owner = _f;
	}
}
