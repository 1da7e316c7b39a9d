/*
 * Shows one page of sounds as a grid, plays a sound when an item's name is tapped, and animates
 * that item's icon while the clip runs. The sound list comes from the constructor, or, when the
 * fragment was built without one, from SoundHelperActivity.soundsFor using the page index in the
 * arguments. The fragment keeps one MediaPlayer. playSound releases the old player, stops the
 * previous animation and starts the new clip, while SoundCompletionListener and stopPlaying undo
 * the animation. playingImage and animationDrawable are set together in playSound and shared by
 * these paths.
 */
package com.bratera.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.SoundHelperActivity;
import com.bratera.model.SoundBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * sound page
 */
public class SoundPageFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private GridView gridView;
    /**
     * Page index read from the "Index" argument, default 0; used only to look up sounds when no
     * list was passed in.
     */
    private int pageIndex;

    private MediaPlayer mediaPlayer;

    private SoundGridAdapter gridAdapter;

    /**
     * Icon currently showing the animation; package-visible so SoundCompletionListener can clear
     * it. It is non-null whenever animationDrawable is non-null, because playSound sets both.
     */
    ImageView playingImage;

    AnimationDrawable animationDrawable;

    private List<SoundBean> soundList;

    /**
     * The list lives only in this field, not in the arguments, so a fragment recreated through the
     * no-argument constructor falls back to soundsFor(pageIndex).
     */
    public SoundPageFragment(List<SoundBean> sList) {
        this.soundList = sList;
    }
    public SoundPageFragment(){

    };

    /**
     * Stores the index under "Index", the key onCreateView reads back.
     */
    public static SoundPageFragment newInstance(int index,List<SoundBean> list) {
        SoundPageFragment pageFragment = new SoundPageFragment(list);

        Bundle bundle = new Bundle();
        bundle.putInt("Index", index);
        pageFragment.setArguments(bundle);

        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sound_page_item, container, false);

        if (getArguments() != null) {
            pageIndex = getArguments().getInt("Index", 0);
        }
        if (soundList == null) {
            soundList = SoundHelperActivity.soundsFor(pageIndex);
        }

        // Releases a player left from an earlier view of this instance before replacing it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // This player is never given a data source here; the first playSound releases it and
        // creates a new one from the sound resource.
        mediaPlayer = new MediaPlayer();
        gridView = (GridView) view.findViewById(R.id.gridViewLine);

        gridAdapter = new SoundGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(this);

        return view;
    }

        /**
         * Stops the clip if it is playing, and stops and hides any running animation, but keeps
         * the player so onDestroyView can release it. Nothing happens when the player is already
         * null.
         */
        public void stopPlaying() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            if (animationDrawable != null) {
                animationDrawable.stop();
                animationDrawable = null;
                playingImage.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Stopping first clears the animation state before the player is released and nulled.
        stopPlaying();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("Index", pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Order matters: the old player is stopped and released before a new one is created, and the
     * old animation is stopped and its icon hidden before the fields point at the new icon. The
     * completion listener is attached last, with the new drawable and icon. Example: tapping item
     * B while A plays stops A's sound, hides A's animated icon and starts B's.
     */
    protected void playSound(Context ct, int soundId, int imageId, ImageView icon,
                             TextView text) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // MediaPlayer.create returns an already prepared player, so start can be called
            // without prepare.
            mediaPlayer = MediaPlayer.create(ct, soundId);
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
            playingImage.setVisibility(View.GONE);
        }
        playingImage = icon;
        icon.setVisibility(View.VISIBLE);
        // The resource must be an animation list so that getDrawable can be cast to
        // AnimationDrawable.
        icon.setImageResource(R.anim.anim_sound);
        animationDrawable = (AnimationDrawable) icon.getDrawable();
        animationDrawable.start();

        mediaPlayer.start();

        // The listener holds this drawable and icon, so it stops the animation that belonged to
        // the finished clip.
        mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, animationDrawable, icon));
    }

    class SoundGridAdapter extends BaseAdapter {
        private FragmentActivity activity;

        public SoundGridAdapter(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // soundList is filled in onCreateView before this adapter is attached.
            return soundList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SoundItemViewHolder holder = null;
            // Reuses a recycled row's holder; only new rows are inflated and have their views
            // looked up.
            if (convertView == null) {
                holder = new SoundItemViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.activity_sound_grid_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.light1_tv);
                holder.iconView = (ImageView) convertView.findViewById(R.id.light1_iv);
                convertView.setTag(holder);
            } else {
                holder = (SoundItemViewHolder) convertView.getTag();
            }
            holder.nameView.setText(soundList.get(position).getName());
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, soundList.get(position).getIcon(), 0, 0);
            // A new listener is set on every bind because a recycled row may now show a different
            // position. The item's path id is passed on as the sound resource id.
            holder.nameView.setOnClickListener(new SoundItemClickListener(soundList.get(
                    position).getPathId(), "", soundList.get(position).getIcon(), holder.iconView, holder.nameView));

            return convertView;
        }


        class SoundItemViewHolder {
            public TextView nameView;
            public ImageView iconView;
        }

        private class SoundItemClickListener implements
                View.OnClickListener {

            int pathId;
            String pathName;
            int iconRes;
            ImageView iconView;
            TextView nameView;

            public SoundItemClickListener(int pathId, String pathName, int iconRes, ImageView iconView, TextView nameView) {
                this.pathId = pathId;
                this.pathName = pathName;
                this.iconRes = iconRes;
                this.iconView = iconView;
                this.nameView = nameView;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Uses the fragment's activity as the context; pathId is the raw resource handed
                // to MediaPlayer.create.
                playSound(getActivity(), pathId, iconRes, iconView, nameView);
            }

        }


    }

}
