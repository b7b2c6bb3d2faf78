/*
 * Places children left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure measures each visible child, tracks the tallest child height plus its
 * verticalMargin, and stores that value in lineHeight. onLayout then places children with the same
 * wrapping rule and steps each row down by that stored value, so it depends on onMeasure having
 * run first. Children must carry FlowLayoutParams, whose horizontalMargin spaces items within a
 * row.
 */
package com.ixvatec.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvatec.AppUtils;

public class FlowLayout extends ViewGroup {
	/**
	 * Row height shared by every row in onLayout; it is set only by onMeasure.
	 */
	private int lineHeight;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof FlowLayoutParams;
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Default params, so children added without their own still pass checkLayoutParams.
		return new FlowLayoutParams(1, 1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int layoutCount = getChildCount();
		// Wraps at the width onMeasure wrapped at: the measured width less its extra 18dp.
		int layoutWidth = r - l - AppUtils.dpToPx(18, getContext());
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		for (int i = 0; i < layoutCount; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.GONE) {
				continue;
			}
			int width = v.getMeasuredWidth();
			int height = v.getMeasuredHeight();
			FlowLayoutParams lp = (FlowLayoutParams) v.getLayoutParams();
			if (xpos + width > layoutWidth) {
				xpos = getPaddingLeft();
				ypos += lineHeight;
			}
			v.layout(xpos, ypos, xpos + width, ypos + height);
			
			xpos += width + lp.horizontalMargin;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft()
				- getPaddingRight();

		int heightSize = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingTop()
				- getPaddingBottom();

		int measuredHeight = 0;
		int measuredChildHeight = 0;
		int count = getChildCount();
		int lineHeight = 0;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		int childHeightMeasureSpec;
		// Under AT_MOST the height limit is passed down to children; under EXACTLY or UNSPECIFIED,
		// children may take any height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		} else {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.GONE) {
				continue;
			}
			FlowLayoutParams lp = (FlowLayoutParams) v.getLayoutParams();
			v.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), childHeightMeasureSpec);
			int childWidth = v.getMeasuredWidth();
			measuredChildHeight = v.getMeasuredHeight() + lp.verticalMargin;

			// The maximum over every child seen, never reset per row, so every row gets the
			// tallest child's height.
			lineHeight = Math.max(lineHeight, measuredChildHeight);

			if (xpos + childWidth > widthSize) {
				xpos = getPaddingLeft();
				ypos += lineHeight;
			}

			xpos += childWidth + lp.horizontalMargin;
		}
		this.lineHeight = lineHeight;

		// Example: with ypos 100 and lineHeight 40, the result is 140 under UNSPECIFIED; under
		// AT_MOST 120, 140 is not below the limit, so 120 is used; EXACTLY always uses heightSize.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			measuredHeight = ypos + lineHeight;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
				&& ypos + lineHeight < heightSize) {
			measuredHeight = ypos + lineHeight;
		} else {
			measuredHeight = heightSize;
		}
		
		// Padding was already subtracted from widthSize, so the reported width is the content
		// width plus 18dp rather than the full spec size.
		setMeasuredDimension(widthSize + AppUtils.dpToPx(18, getContext()), measuredHeight + AppUtils.dpToPx(18, getContext()));
	}
}
