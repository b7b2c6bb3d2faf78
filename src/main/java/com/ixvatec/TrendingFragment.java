package com.ixvatec;

/**
 * A PlaylistFragment whose request type is fixed at 7.
 */
public class TrendingFragment extends PlaylistFragment {
	
	@Override
	public int getRequestType() {
		return 7;
	}

}
