/*
 * When a clip finishes, stops the icon's frame animation, hides that icon and clears the
 * fragment's playingImage and animationDrawable, so a later playSound or stopPlaying finds no
 * animation left to stop.
 */
package com.bratera.ui;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPageFragment fragment;
    private final AnimationDrawable drawable;
    private final ImageView imageView;

    SoundCompletionListener(SoundPageFragment manFragment, AnimationDrawable animationDrawable, ImageView icon) {
        fragment = manFragment;
        drawable = animationDrawable;
        imageView = icon;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        drawable.stop();
        fragment.playingImage = null;
        fragment.animationDrawable = null;
        imageView.setVisibility(View.GONE);
    }
}
