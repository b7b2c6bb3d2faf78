package com.ixvatec;

/**
 * A PlaylistFragment whose column count is fixed at 7.
 */
public class FixedSevenProvider extends PlaylistFragment {
	
	@Override
	public int getColumnCount() {
		return 7;
	}

}
