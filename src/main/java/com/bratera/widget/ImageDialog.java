/*
 * An activity shown with a dialog theme that loads the asset image named by the "image" extra,
 * trying image/ first and then wsxx/, and closes on a tap. The first directory whose file opens is
 * used.
 */
package com.bratera.widget;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.kestrel.dtmos.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 题目图片放大显示: 取 extra "image" 的文件名, 先在 assets 的 image/ 下找, 找不到再到 wsxx/ 下找. 点击关闭.
 */
public class ImageDialog extends Activity implements View.OnClickListener {

	private static final String[] IMAGE_DIRS = { "image/", "wsxx/" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so it applies to the window being created.
		setTheme(R.style.WidgetDialogStyle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_image_dialog);
		ImageView imageView = (ImageView) findViewById(R.id.widget_image_dialog_iv);
		imageView.setOnClickListener(this);
		String image = getIntent().getStringExtra("image");
		// Without the extra, the dialog stays empty but still closes when tapped.
		if (image == null) {
			return;
		}
		for (String dir : IMAGE_DIRS) {
			try {
				// The name is trimmed, so " a.png " opens "image/a.png"; if neither directory has
				// the file, both attempts throw and the view stays empty.
				InputStream is = getAssets().open(dir + image.trim());
				try {
					imageView.setImageBitmap(BitmapFactory.decodeStream(is));
				} finally {
					// The stream is closed in finally even if decoding throws.
					is.close();
				}
				return;
			} catch (IOException e) {
				// 换下一个目录
			}
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
