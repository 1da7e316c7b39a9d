/*
 * Mutable state for one grid image: a fixed path, plus a pick index and a matched flag that change
 * as picks are made.
 */
package com.bratera.picker.model;

/**
 * 相册中的一张图片. pickIndex 为它在已选列表中的序号 (从 1 起), 未选为 -1;
 * matched 表示已和传入的已选列表对照过.
 */
public class PickerImage {

	private final String path;
	private boolean matched;
	/**
	 * -1 means not picked.
	 */
	private int pickIndex = -1;

	public PickerImage(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isMatched() {
		return matched;
	}

	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	public int getPickIndex() {
		return pickIndex;
	}

	public void setPickIndex(int pickIndex) {
		this.pickIndex = pickIndex;
	}
}
