package com.bratera.activity;

import com.g.a.b.d_2;
import com.bratera.api.WebServiceApi;

class CenterImageLoadTask implements Runnable {
	final TraineeCenterDetailInfoActivity activity;

	CenterImageLoadTask(TraineeCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any headImg containing "http" is loaded as it is. Other values are prefixed with
		// WebServiceApi.docBaseUrl.
		if (activity.headImg.contains("http")) {
			d_2.a().a(activity.headImg,
					activity.headImgView, activity.imageLoader);
		} else {
			d_2.a().a(WebServiceApi.docBaseUrl + activity.headImg,
					activity.headImgView, activity.imageLoader);
		}
	}
}
