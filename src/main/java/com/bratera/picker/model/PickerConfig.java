package com.bratera.picker.model;

/**
 * 图片选择的设置和 Intent 键.
 */
public class PickerConfig {

	/** 返回给调用者的所选图片路径 (ArrayList<String>) */
	public static final String EXTRA_RESULT = "picker_result";
	/** 已选图片路径 (ArrayList<String>) */
	public static final String EXTRA_SELECTED = "picker_selected";

	/** 相册封面缩略图边长 (px), 打开选择界面时按屏幕密度设定 */
	public static int imageSize = 120;
	/** 最多可选几张 */
	public static int maxCount = 9;
	/** 选择界面标题栏颜色和状态栏颜色, 0 为默认 */
	public static int colorPrimary;
	public static int colorPrimaryDark;
}
