package com.ixvatec.component;

/**
 * Holds one of the app's hidden strings as the numbers it is stored in. It does not decode them:
 * toString() gives a stable text made from the numbers themselves (their hex digits), never the
 * plain string.
 */
public class EncodedString {
	private final long[] values;

	public EncodedString(long[] values) {
		this.values = values;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (long value : values) {
			text.append(Long.toHexString(value));
		}
		return text.toString();
	}
}
