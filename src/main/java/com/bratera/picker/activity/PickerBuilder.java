/*
 * Fluent launcher for the image picker. The setters only store values in the builder, and start
 * must come last: it copies the count and colors into PickerConfig statics and passes the
 * preselected paths in the Intent.
 */
package com.bratera.picker.activity;

import android.app.Activity;
import android.content.Intent;

import com.bratera.picker.model.PickerConfig;

import java.util.ArrayList;

/**
 * 打开图片选择: PickerBuilder.from(activity).setMaxCount(9).setColors(..).setSelected(paths).start();
 * 结果以请求码 27 回到 activity 的 onActivityResult, 路径列表在 PickerConfig.EXTRA_RESULT 下.
 */
public class PickerBuilder {

	private static final int REQUEST_CODE = 27;

	private final Activity activity;
	/**
	 * Nine unless changed; the colors default to 0, which the picker treats as leaving the default
	 * colors in place.
	 */
	private int maxCount = 9;
	private int colorPrimary;
	private int colorPrimaryDark;
	private ArrayList<String> selected = new ArrayList<String>();

	private PickerBuilder(Activity activity) {
		this.activity = activity;
	}

	public static PickerBuilder from(Activity activity) {
		return new PickerBuilder(activity);
	}

	public PickerBuilder setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		return this;
	}

	public PickerBuilder setColors(int colorPrimary, int colorPrimaryDark) {
		this.colorPrimary = colorPrimary;
		this.colorPrimaryDark = colorPrimaryDark;
		return this;
	}

	public PickerBuilder setSelected(ArrayList<String> selected) {
		// null becomes an empty list, so the Intent extra is never null.
		this.selected = selected == null ? new ArrayList<String>() : selected;
		return this;
	}

	public void start() {
		// These settings go into process-wide statics that PickerActivity reads, so the most
		// recent start wins.
		PickerConfig.maxCount = maxCount;
		PickerConfig.colorPrimary = colorPrimary;
		PickerConfig.colorPrimaryDark = colorPrimaryDark;
		Intent intent = new Intent(activity, PickerActivity.class);
		intent.putStringArrayListExtra(PickerConfig.EXTRA_SELECTED, selected);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
