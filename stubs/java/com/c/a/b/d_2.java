/*
 * Stand-in for the display options the app holds as com.c.a.b.d_2: Universal Image Loader's
 * DisplayImageOptions.
 */
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
