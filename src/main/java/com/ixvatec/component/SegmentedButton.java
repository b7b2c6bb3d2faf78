/*
 * The buttons are built in code from labels and all use this layout as their click handler. Each
 * button carries its position as its tag, so onClick can push that segment and report its index.
 */
package com.ixvatec.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of buttons of which one is pushed at a time. Tapping a segment pushes it and reports its
 * index to the SectionListener.
 */
public class SegmentedButton extends LinearLayout implements View.OnClickListener {
	private SectionListener listener;

	public SegmentedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void clearButtons() {
		removeAllViews();
	}

	public void addButtons(String... labels) {
		for (String label : labels) {
			Button button = new Button(getContext());
			button.setText(label);
			// The tag is the child count before adding, so labels are numbered 0, 1, 2 after any
			// earlier buttons; clearButtons restarts the numbering.
			button.setTag(getChildCount());
			button.setOnClickListener(this);
			// Width 0 with weight 1 gives every segment an equal share of the row.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Each addButtons call pushes the first segment without telling the listener.
		setPushedButtonIndex(0);
	}

	public void setPushedButtonIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			View button = getChildAt(i);
			// The pushed segment is marked selected and coloured blue, and the others dark grey;
			// an index outside the range leaves every segment unpushed.
			button.setSelected(i == index);
			button.setBackgroundColor(i == index ? Color.rgb(60, 125, 200) : Color.rgb(70, 70, 70));
		}
	}

	/**
	 * This overload takes a SectionListener, not a View.OnClickListener; the buttons keep this
	 * view as their click handler.
	 */
	public void setOnClickListener(SectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View button) {
		int index = (Integer) button.getTag();
		setPushedButtonIndex(index);
		if (listener != null) {
			listener.showSection(index);
		}
	}
}
