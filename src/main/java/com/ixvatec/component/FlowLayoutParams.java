package com.ixvatec.component;

import android.view.ViewGroup;

/**
 * A FlowLayout child's size (its own content) and the gaps FlowLayout leaves after it.
 */
public class FlowLayoutParams extends ViewGroup.LayoutParams {
	public final int horizontalMargin;
	public final int verticalMargin;

	public FlowLayoutParams(int horizontalMargin, int verticalMargin) {
		super(WRAP_CONTENT, WRAP_CONTENT);
		this.horizontalMargin = horizontalMargin;
		this.verticalMargin = verticalMargin;
	}
}
