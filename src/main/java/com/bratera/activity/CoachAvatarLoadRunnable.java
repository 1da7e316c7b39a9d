/*
 * Chooses the coach's avatar source and passes it to the shared ImageLoader, which shows it in the
 * detail activity's headImage using the activity's imageLoader value. HEADIMG wins over PHOTO.
 * Values that contain "http" are used as they are, and any other value gets a server base
 * prefixed.
 */
package com.bratera.activity;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratera.model.CJsonCoachInfo;
import com.bratera.api.WebServiceApi;

class CoachAvatarLoadRunnable implements Runnable {
	final CoachCenterDetailInfoActivity activity;
	private final CJsonCoachInfo bean;

	CoachAvatarLoadRunnable(CoachCenterDetailInfoActivity activity,
			CJsonCoachInfo bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(bean.getHEADIMG())) {
			// This is a substring check, so a value with "http" anywhere in it counts as a full
			// URL.
			if(bean.getHEADIMG().contains("http")){
				ImageLoader.getInstance().displayImage(
						bean.getHEADIMG(), activity.headImage,
						activity.imageLoader);
			}else{
				ImageLoader.getInstance().displayImage(
						WebServiceApi.docBaseUrl
								+ bean.getHEADIMG(), activity.headImage,
						activity.imageLoader);
			}
			
			
		} else if (!TextUtils.isEmpty(bean.getPHOTO())) {

			if(bean.getPHOTO().contains("http")){
				ImageLoader.getInstance().displayImage(
						bean.getPhoto(), activity.headImage,
						activity.imageLoader);
			}else{
				// Relative photo paths are joined to serverHost, while relative HEADIMG paths use
				// docBaseUrl.
				ImageLoader.getInstance().displayImage(
						WebServiceApi.serverHost
								+ bean.getPHOTO(), activity.headImage,
						activity.imageLoader);
			}
			
		
			
		} else {// 头像和照片均为空时
			// Reached when both fields are empty or null, so the URI is docBaseUrl followed by
			// HEADIMG's empty or null value.
			ImageLoader.getInstance().displayImage(
					WebServiceApi.docBaseUrl
							+ bean.getHEADIMG(), activity.headImage,
					activity.imageLoader);
		}
	}
}
