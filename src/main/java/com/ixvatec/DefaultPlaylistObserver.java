package com.ixvatec;

public class DefaultPlaylistObserver extends PlaylistFragment {
	@Override
	public int getType() {
		// Reports the fixed type code 1 to whatever reads getType.
		return 1;
	}
}
