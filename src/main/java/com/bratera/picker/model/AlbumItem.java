package com.bratera.picker.model;

import java.io.Serializable;

/**
 * 一个相册 (图片所在的目录).
 */
public class AlbumItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 相册名, 即 MediaStore 的 BUCKET_DISPLAY_NAME */
	public String name;
	/** 打开相册时的标题 */
	public String title;
	/** 图片张数 */
	public int count;

	public AlbumItem(String name, String title, int count) {
		this.name = name;
		this.title = title;
		this.count = count;
	}
}
