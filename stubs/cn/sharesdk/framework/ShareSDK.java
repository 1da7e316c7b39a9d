// Stand-in for ShareSDK's entry class: there is no share service, so initSDK does nothing and getPlatform gives a Platform that reports every share as done.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context, String appKey) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
