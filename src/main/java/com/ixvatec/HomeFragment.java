package com.ixvatec;

public class HomeFragment extends PlaylistFragment {
	@Override
	public int getRequestType() {
		// The request type sent by loadPlaylist.
		return 1;
	}
}
