/*
 * Stand-in for the horizontal list library's adapter-view base, as the app names it (u): a
 * horizontally scrolling view that shows an adapter's items.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public abstract class u<T extends Adapter> extends HorizontalScrollView {
	public u(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
