/*
 * Stand-in for the options builder the app calls as com.c.a.b.f_2: Universal Image Loader's
 * DisplayImageOptions.Builder.
 */
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f_2 {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	/** Image shown while loading. */
	public f_2 a(int drawable) {
		builder.showImageOnLoading(drawable);
		return this;
	}

	/** Image shown for an empty address. */
	public f_2 b(int drawable) {
		builder.showImageForEmptyUri(drawable);
		return this;
	}

	/** Image shown when loading fails. */
	public f_2 c(int drawable) {
		builder.showImageOnFail(drawable);
		return this;
	}

	/** Memory cache. */
	public f_2 a(boolean cache) {
		builder.cacheInMemory(cache);
		return this;
	}

	/** Disk cache. */
	public f_2 b(boolean cache) {
		builder.cacheOnDisk(cache);
		return this;
	}

	public d_2 a() {
		return new d_2(builder.build());
	}
}
