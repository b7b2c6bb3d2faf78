/*
 * Stand-in for the image loader the app calls as com.c.a.b.g: hands on to Universal Image Loader,
 * set up from the first context it sees when nothing set it up before.
 */
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g {
	private static final g instance = new g();

	public static g a() {
		return instance;
	}

	public ImageLoader loader() {
		return ImageLoader.getInstance();
	}

	public void a(String uri, ImageView view, d_2 options) {
		if (!loader().isInited()) {
			loader().init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		loader().displayImage(uri, view, options.options);
	}
}
