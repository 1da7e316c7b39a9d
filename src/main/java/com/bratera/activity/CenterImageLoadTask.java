/*
 * Shows the center detail screen's head image through the shared ImageLoader, using the activity's
 * display options.
 */
package com.bratera.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratera.api.WebServiceApi;

class CenterImageLoadTask implements Runnable {
	final TraineeCenterDetailInfoActivity activity;

	CenterImageLoadTask(TraineeCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A value containing "http" is used as a full URL. Anything else is prefixed with
		// docBaseUrl, so "a/b.jpg" becomes docBaseUrl + "a/b.jpg".
		if (activity.headImg.contains("http")) {
			ImageLoader.getInstance().displayImage(activity.headImg,
					activity.headImgView, activity.headImgOptions);
		} else {
			ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + activity.headImg,
					activity.headImgView, activity.headImgOptions);
		}
	}
}
