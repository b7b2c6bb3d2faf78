package com.ixvatec.component;

/**
 * Told which segment of a SegmentedButton was pushed.
 */
public interface SectionListener {
	void showSection(int index);
}
