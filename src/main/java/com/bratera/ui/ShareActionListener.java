/*
 * Receives share results for a ShareDialog. On completion it shows a message dialog on the
 * dialog's activity and dismisses the share dialog. Cancel and error do nothing, so the share
 * dialog stays open in those cases.
 */
package com.bratera.ui;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bratera.widget.MessageDialog;

import java.util.HashMap;

class ShareActionListener
implements PlatformActionListener
{

final ShareDialog shareDialog;

@Override
public void onCancel(Platform platform, int action)
{
}

@Override
public void onComplete(Platform platform, int action,
                       HashMap<String, Object> hashmap)
{
 MessageDialog.create(shareDialog.getActivity(), "分享成功",
                            true).show();
 shareDialog.dismiss();
}
@Override
public void onError(Platform platform, int action,
                    Throwable throwable)
{
}

ShareActionListener(ShareDialog shareDialog1)
{
	shareDialog = shareDialog1;

}


}
