/*
 * One pick entry. Index and path are fixed, while position can be updated once the path is found
 * in the current grid.
 */
package com.bratera.picker.model;

/**
 * 已选的一张图片: 选中顺序 (从 1 起)、路径, 以及它在当前相册列表中的位置 (不在当前相册为 -1).
 */
public class PickerSelection {

	private final int index;
	private final String path;
	private int position;

	public PickerSelection(int index, String path, int position) {
		this.index = index;
		this.path = path;
		this.position = position;
	}

	public String getPath() {
		return path;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
