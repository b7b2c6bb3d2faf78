/*
 * A ViewPager with swiping switched off until setPagingEnabled(true) is called. While it is off,
 * both touch methods return false, so the pager neither intercepts nor consumes touches and touch
 * cannot change pages.
 */
package com.ixvatec.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FilmyViewPager extends ViewPager {
	private boolean pagingEnabled = false; // by default disable the motion events

	public FilmyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled ? super.onTouchEvent(event) : false;
	}
	
	public void setPagingEnabled(boolean enable) {
		this.pagingEnabled = enable;
	}
}
