/*
 * Image-loader callback for PicShowFragment. It ignores the start and failure events, and hands
 * the loaded bitmap to fitBitmapToScreen to be sized, centred and shown.
 */
package com.bratera.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PicLoadListener extends SimpleImageLoadingListener {
    final PicShowFragment fragment;

    PicLoadListener(PicShowFragment f) {
        fragment = f;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Receives the decoded bitmap; the URI and view arguments are not used.
        fragment.fitBitmapToScreen(loadedImage);
    }
}
