/*
 * Sums the absolute x and y movement since each ACTION_DOWN and stops intercepting a gesture once
 * the horizontal total exceeds the vertical total, letting horizontally scrolling children receive
 * those moves.
 */
package com.ixvatec.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

//prevent horizontal scrolling in vertical list 
/**
 * Custom ScrollView handling vertical/horizontal scrolling
 */
public class FilmyScrollView extends ScrollView {
	private float lastX;
	private float lastY;
	private float verticalDistance;
	private float horizontalDistance;
	
	public FilmyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The totals restart with every gesture.
				verticalDistance = horizontalDistance = 0f;
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float currentX = event.getX();
				float currentY = event.getY();
				horizontalDistance += Math.abs(currentX - lastX);
				verticalDistance += Math.abs(currentY - lastY);
				lastX = currentX;
				lastY = currentY;
				// Example: moves of (10,2) then (3,4) total 13 across and 6 down, so false is
				// returned and the scroll view does not take the gesture.
				if(horizontalDistance > verticalDistance) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
