/*
 * Dialog for changing the avatar, with two buttons and a grid of preset faces. show stores a face
 * listener and a photo-source listener. onCreateView wires the first and second buttons to their
 * click-listener classes and fills a GridView from AppConfig.choiceFaceIcons, whose item clicks go
 * to DialogItemClickListener. Each helper listener is given this fragment, so it can reach the two
 * stored listeners.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.kestrel.dtmos.R;
import com.bratera.e.AppConfig;

/**
 * 更换头像: 拍照(0), 从相册选择(1), 或从 AppConfig.choiceFaceIcons 中选一个默认头像
 */
public class OptionDialog extends DialogFragment {

	public static final String TAG = "OptionDialog";

	// 选择默认头像, 参数是头像的资源 id
	OnOptionSelectListener faceSelectListener;
	// 选择照片来源: 0 拍照, 1 相册
	OnPhotoSourceListener optionListener;

	public interface OnOptionSelectListener {
		void onFaceSelected(int faceResId);
	}

	public interface OnPhotoSourceListener {
		void onPhotoSourceChosen(int choiceIndex);
	}

	public static void show(FragmentManager fm, OnOptionSelectListener faceListener,
			OnPhotoSourceListener sourceListener) {
		OptionDialog dialog = new OptionDialog();
		dialog.faceSelectListener = faceListener;
		dialog.optionListener = sourceListener;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_option, container, false);
		view.findViewById(R.id.option_first_bt).setOnClickListener(new FirstOptionClickListener(this));
		view.findViewById(R.id.option_second_bt).setOnClickListener(new SecondOptionClickListener(this));
		GridView faceGrid = (GridView) view.findViewById(R.id.option_face_gv);
		// The adapter reads the static array on every call, so the count and the images follow its
		// current contents. getItem returns the resource id and getItemId returns the position.
		faceGrid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return AppConfig.choiceFaceIcons.length;
			}

			@Override
			public Object getItem(int position) {
				return AppConfig.choiceFaceIcons[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views are reused; a new ImageView is created only when convertView is
				// null.
				ImageView face = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
				face.setAdjustViewBounds(true);
				face.setImageResource(AppConfig.choiceFaceIcons[position]);
				return face;
			}
		});
		faceGrid.setOnItemClickListener(new DialogItemClickListener(this));
		return view;
	}
}
