package com.valvitec.wzred.baseui.widget.wheel;

/**
 * The range [first, first + count) of wheel item indexes that are on screen.
 */
public class ItemsRange {

	private final int first;
	private final int count;

	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	public int getCount() {
		return count;
	}

	public boolean contains(int index) {
		// Empty when count is 0 or less; e.g. first 3, count 5 holds 3 through 7.
		return index >= first && index < first + count;
	}
}
