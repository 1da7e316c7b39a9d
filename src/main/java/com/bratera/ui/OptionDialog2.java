/*
 * Mood picker. onCreateView adds one ImageView for each entry of moodCodes to mood_container_ll
 * and gives each its own MoodClickListener bound to this dialog. listener, typed as
 * TopicTypeDialog.OnTopicChosenListener, is set by show.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kestrel.dtmos.R;

/**
 * 心情选择: 六个心情图片, 点击后由 MoodClickListener 把图片资源 id 和文件名交给回调
 */
public class OptionDialog2 extends DialogFragment {

	public static final String TAG = "OptionDialog2";

	// 心情图片, 下标与 MoodClickListener 中的 mood01..mood06.png 对应
	int[] moodCodes = {R.drawable.mood01, R.drawable.mood02, R.drawable.mood03,
			R.drawable.mood04, R.drawable.mood05, R.drawable.mood06};
	TopicTypeDialog.OnTopicChosenListener listener;

	public static void show(FragmentManager fm, TopicTypeDialog.OnTopicChosenListener listener) {
		OptionDialog2 dialog = new OptionDialog2();
		dialog.listener = listener;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_mood, container, false);
		LinearLayout moodContainer = (LinearLayout) view.findViewById(R.id.mood_container_ll);
		for (int i = 0; i < moodCodes.length; i++) {
			ImageView mood = new ImageView(getActivity());
			mood.setImageResource(moodCodes[i]);
			mood.setAdjustViewBounds(true);
			// The index tag lets the click listener map the tapped view back to its entry in
			// moodCodes.
			mood.setTag(Integer.valueOf(i));
			mood.setOnClickListener(new MoodClickListener(this));
			// With zero width and weight 1, each image takes an equal share of the row when the
			// container is horizontal.
			moodContainer.addView(mood, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return view;
	}
}
