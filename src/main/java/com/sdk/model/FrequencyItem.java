package com.sdk.model;

/**
 * One entry of a drop-down list: its position, its shown text and its value.
 */
public class FrequencyItem {

	private final int index;
	private final String label;
	private final long value;

	public FrequencyItem(int index, String label, long value) {
		this.index = index;
		this.label = label;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}

	public long getValue() {
		return value;
	}

	public String getTitle() {
		return label;
	}
}
