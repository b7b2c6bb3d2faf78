/*
 * Stand-in for the scroll listener the app uses as com.c.a.b.a.l: Universal Image Loader's
 * PauseOnScrollListener.
 */
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class l extends PauseOnScrollListener {
	public l(com.c.a.b.g loader, boolean pauseOnScroll, boolean pauseOnFling) {
		super(loader.loader(), pauseOnScroll, pauseOnFling);
	}
}
