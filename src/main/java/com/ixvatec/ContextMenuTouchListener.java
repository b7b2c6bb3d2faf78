/*
 * On touch-down, records the touched row (the view's Integer tag) and the adapter's viewType in
 * the owning fragment, then opens the view's context menu and consumes the event; other actions
 * pass through.
 */
package com.ixvatec;

import android.view.MotionEvent;
import android.view.View;

class ContextMenuTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.owner.contextRow = (Integer)v.getTag();
			adapter.owner.contextColumn = adapter.viewType;
			v.showContextMenu();
			return true;
		}
		return false;
	}
	
	final PlaylistAdapter adapter;
	
	ContextMenuTouchListener(PlaylistAdapter adapter) {
		this.adapter = adapter;
	}
}
