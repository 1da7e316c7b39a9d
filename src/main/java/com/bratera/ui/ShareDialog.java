/*
 * Lists the share platforms by name and, on a tap, builds ShareSDK share parameters from the
 * title, text, image URL and link stored by show, then shares to the platform at the same position
 * in PLATFORMS. The result of the share is reported to a ShareActionListener created for this
 * dialog.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.kestrel.dtmos.R;

/**
 * 分享: 选择平台后通过 ShareSDK 分享标题, 摘要, 图片和链接; 结果交给 ShareActionListener
 */
public class ShareDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = "ShareDialog";

	// ShareSDK 平台名, 与 share_platform_names 顺序一致
	private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};

	/**
	 * These four values are set only by show and are copied unchanged into ShareParams on each
	 * tap; any of them may be null.
	 */
	private String title;
	private String text;
	private String imageUrl;
	private String url;

	public static void show(FragmentManager fm, String title, String text, String imageUrl, String url) {
		ShareDialog dialog = new ShareDialog();
		dialog.title = title;
		dialog.text = text;
		dialog.imageUrl = imageUrl;
		dialog.url = url;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pick_list, container, false);
		((TextView) view.findViewById(R.id.dialog_title_tv)).setText(R.string.share_title);
		ListView listView = (ListView) view.findViewById(R.id.dialog_list_lv);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_list_item,
				getResources().getStringArray(R.array.share_platform_names)));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A fresh ShareParams is built for every tap, so shares never carry values over from an
		// earlier choice.
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		// The list position indexes PLATFORMS directly: the second row (position 1) selects
		// "WechatMoments" and the fourth selects "SinaWeibo".
		Platform platform = ShareSDK.getPlatform(getActivity(), PLATFORMS[position]);
		// Each tap registers a new listener bound to this dialog before share() starts.
		platform.setPlatformActionListener(new ShareActionListener(this));
		platform.share(params);
	}
}
