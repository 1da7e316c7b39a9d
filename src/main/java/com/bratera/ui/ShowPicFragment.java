/*
 * Shows one image at full size. newInstance stores a relative URL under TAG_SHOW_URL_SHOW, and
 * onCreateView reads it and hands WebServiceApi.docBaseUrl plus that URL to ImageLoader. The load
 * and progress listeners receive this fragment and drive its package-private progressBar field, so
 * that field must be assigned before displayImage is called.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;

public class ShowPicFragment extends BaseFragment {
	private ImageView bigPicView;

	public static ShowPicFragment newInstance(String imageUrl) {
		ShowPicFragment frg = new ShowPicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TAG_SHOW_URL_SHOW", imageUrl);
		frg.setArguments(bundle);
		return frg;
	}

	private String imageUrl = "";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TAG_SHOW_URL_SHOW", imageUrl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Arguments replace the saved bundle, so the saved URL is read only when the fragment has
		// no arguments.
		if (getArguments() != null) {
			savedInstanceState = getArguments();
		}

		if (savedInstanceState != null) {
			imageUrl = savedInstanceState.getString("TAG_SHOW_URL_SHOW");
		}
		View view = inflater.inflate(R.layout.activity_school_space_show_pic_frg, null);
		bigPicView = (ImageView) view.findViewById(R.id.iv_show_item_big_pic);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
		// A null or empty URL skips loading, and the image and bar stay as inflated.
		if (imageUrl != null && !"".equals(imageUrl)) {
			ImageLoader
					.getInstance().displayImage(WebServiceApi.docBaseUrl + imageUrl, bigPicView,
							SysApplication.getInstance().getDisplayOptions(),new ShowPicLoadListener(this),new ShowPicProgressListener(this));
		}
		return view;
	}
	 ProgressBar progressBar;
}
