/*
 * Shows one CJsonMarkInfo as an icon, a title and a description. newInstance stores the info under
 * the key info in the arguments. onCreateView reads it back from there and fills the three views,
 * and onSaveInstanceState writes the current info under the same key. The icon is loaded by
 * ImageLoader from the app assets under biaozi/.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonMarkInfo;

public class MarkFragment extends BaseFragment {
	private ImageView markIcon;
	private TextView markTitle;
	private TextView markDesc;

	public static MarkFragment newInstance(CJsonMarkInfo markInfo) {
		MarkFragment markFragment = new MarkFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("info", markInfo);
		markFragment.setArguments(bundle);
		return markFragment;
	}

	/**
	 * Read from the SysApplication instance when the fragment object is constructed, before any
	 * lifecycle callback runs.
	 */
	private DisplayImageOptions imageOptions = SysApplication
			.getInstance().getDisplayOptions();

	private CJsonMarkInfo markInfo;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("info", markInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_mark_layout, container, false);
		if (null != getArguments()) {
			markInfo = (CJsonMarkInfo) getArguments().getParcelable("info");
		}

		markIcon = (ImageView) view.findViewById(R.id.mark_iv);
		markTitle = (TextView) view.findViewById(R.id.mark_tv);
		markDesc = (TextView) view.findViewById(R.id.mark_content_tv);

		if (markInfo != null) {
			ImageLoader.getInstance().displayImage(
					"assets://biaozi/" + markInfo.getMI_PATH().trim()
							, markIcon, imageOptions);
			markTitle.setText(markInfo.getMI_TITLE());
			markDesc.setText(markInfo.getMI_DESC());
		}

		return view;
	}
}
