/*
 * Shows a photo for the user to confirm. onCreateView decodes the file at the given path at
 * reduced size into an ImageView. Either button dismisses the dialog, but only the confirm button
 * passes the path to onAvatarUploaded.
 */
package com.bratera.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 头像确认: 显示拍摄或选择的照片, 确定后把路径交给 InfoPickListener
 */
public class ImageConfirmDialog extends DialogFragment implements View.OnClickListener {

	public static final String TAG = "ImageConfirmDialog";

	private InfoPickListener listener;
	private String path;

	public interface InfoPickListener {
		void onAvatarUploaded(String path);
	}

	public static void show(FragmentManager fm, InfoPickListener listener, String path) {
		ImageConfirmDialog dialog = new ImageConfirmDialog();
		dialog.listener = listener;
		dialog.path = path;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_image_confirm, container, false);
		// 先读尺寸, 缩小到宽高都不超过约 800 像素再解码
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills in outWidth and outHeight without allocating pixel memory.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: for 3000x2000 the sample goes 1, then 2 (1500 is still over 800), then 4,
		// giving 750x500, so the image is decoded at about 750x500. Doubling keeps the sample a
		// power of two, which is how the decoder applies inSampleSize.
		while (options.outWidth / sample > 800 || options.outHeight / sample > 800) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		((ImageView) view.findViewById(R.id.image_confirm_iv)).setImageBitmap(BitmapFactory.decodeFile(path, options));
		view.findViewById(R.id.image_confirm_bt).setOnClickListener(this);
		view.findViewById(R.id.image_cancel_bt).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Both buttons close the dialog; the path is reported only for the confirm button.
		dismiss();
		if (v.getId() == R.id.image_confirm_bt && listener != null) {
			listener.onAvatarUploaded(path);
		}
	}
}
