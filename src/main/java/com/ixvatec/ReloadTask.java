/*
 * When run, reloads the fragment's custom list using the playlist size PlaylistManager reports at
 * that moment.
 */
package com.ixvatec;

class ReloadTask implements Runnable {
	@Override
	public void run() {
		owner.customList.reload(PlaylistManager.getPlaylistSize());
	}
	
	final PlaylistFragment owner;
	
	ReloadTask(PlaylistFragment owner) {
		this.owner = owner;
	}
}
