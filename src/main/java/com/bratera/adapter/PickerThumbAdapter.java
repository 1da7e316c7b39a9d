/*
 * Shows device images as thumbnails in a RecyclerView and tracks which are picked, in order, in a
 * list of PickerSelection shared with the caller and with ThumbClickListener. Each PickerImage
 * carries a 1-based pick index, or -1 when unpicked, and that index drives the count badge.
 * bindThumb matches an image against earlier selections once, and reindexFrom renumbers later
 * picks after one is removed. Picking is disabled on the callback during a removal, and
 * RefreshRunnable re-enables it 500 ms later.
 */
package com.bratera.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kestrel.dtmos.R;
import com.bratera.picker.callback.PickerCallback;
import com.bratera.picker.model.PickerConfig;
import com.bratera.picker.model.PickerImage;
import com.bratera.picker.model.PickerSelection;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 本地图片适配器，继承于RecyclerView.Adapter
 * </pre>
 */
public class PickerThumbAdapter extends RecyclerView.Adapter<PickerThumbAdapter.ThumbViewHolder> {
    private Context context;

    private PickerImage[] pickerItems;
    RelativeLayout.LayoutParams layoutParams;
    int thumbWidth;
    int thumbHeight;
    /**
     * Ordered selections: list index i holds pick number i + 1 and records the adapter position of
     * its image. Entries whose position is -1 are skipped by reindexFrom.
     */
    ArrayList<PickerSelection> selectedPicks = new ArrayList<>();
    PickerCallback pickListener;

    public PickerThumbAdapter(Context context, PickerImage[] pickerItems, ArrayList<PickerSelection> butones, PickerCallback pickCallBackListener) {
        this.context = context;
        this.pickerItems = pickerItems;
        this.pickListener = pickCallBackListener;
        this.selectedPicks = butones;
        initSizes(context);
    }

    /**
     * <pre>
     *     desc   : 初始化相册照片的大小
     * </pre>
     *
     * @param context 上下文
     */
    private void initSizes(Context context) {
        thumbWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Thumbnail width is half the screen minus 20 dp converted to pixels and rounded, and
        // height is three fifths of that width. On a 1080 px screen at density 3, 20 dp is 60 px,
        // so width is 540 - 60 = 480 and height is 480 * 30 / 50 = 288.
        int px = (int) (context.getResources().getDisplayMetrics().density * 20 + 0.5f);
        thumbWidth = thumbWidth / 2 - px;
        thumbHeight = thumbWidth * 30 / 50;
        // One shared LayoutParams object is applied to both views of every holder.
        layoutParams = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createThumbViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        bindThumb(holder, position);
    }

    @Override
    public int getItemCount() {
        return pickerItems.length;
    }

    /**
     * 将View显示到对应Cell上。
     */
    public void bindThumb(ThumbViewHolder holder, final int position) {
        final PickerImage item = pickerItems[position];
        String imagePath = item.getPath();
        // The scan against preselected paths runs only on the first bind of each image; later
        // binds rely on the stored pick index. The matching selection gets this adapter position
        // so reindexFrom can find the item again.
        if (!item.isMatched()) {
            item.setMatched(true);
            for (int i = 0; i < selectedPicks.size(); i++) {
                if (imagePath.equals(selectedPicks.get(i).getPath())) {
                    item.setPickIndex(i + 1);
                    selectedPicks.get(i).setPosition(position);
                    break;
                }
            }
        }

        if (item.getPickIndex() != -1) {
            holder.pickCountTv.setVisibility(View.VISIBLE);
            // With a single allowed pick, the badge shows no number, only its visibility.
            if (PickerConfig.maxCount == 1) {
                holder.pickCountTv.setText("");
            } else {
                holder.pickCountTv.setText(String.valueOf(item.getPickIndex()));
            }
        } else {
            holder.pickCountTv.setVisibility(View.GONE);
        }

        if (imagePath != null && !imagePath.equals("")) {
            Glide.with(context).load(imagePath).override(thumbWidth, thumbHeight).crossFade().centerCrop().into(holder.thumbImage);
        }
        // A new listener is attached on every bind so it captures the current holder, path and
        // position.
        holder.thumbImage.setOnClickListener(new ThumbClickListener(this, holder, imagePath, position, item));
    }

    /**
     * 从给定位置起重新编号已选图片并刷新对应项
     *
     * @param position
     */
    void reindexFrom(int position) {

        // Example: after the second of three picks is removed, the former third sits at list index
        // 1, becomes pick number 2, and its row is redrawn.
        for (int i = position; i < selectedPicks.size(); i++) {
            if (selectedPicks.get(i).getPosition() != -1) {
                pickerItems[selectedPicks.get(i).getPosition()].setPickIndex(i + 1);
                notifyItemChanged(selectedPicks.get(i).getPosition());
            }
        }

        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }

    /**
     * <pre>
     *     desc   : 加载本地图片视图
     * </pre>
     *
     * @return ThumbViewHolder
     */
    public ThumbViewHolder createThumbViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thum_item, parent, false);
        ThumbViewHolder holder = new ThumbViewHolder(view);
        return holder;
    }


    /**
     * <pre>
     *     desc   : 该类加载图片的视图
     * </pre>
     */
    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView pickCountTv;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.img_thum);
            pickCountTv = (TextView) itemView.findViewById(R.id.txt_pick_count);
            thumbImage.setLayoutParams(layoutParams);
            pickCountTv.setLayoutParams(layoutParams);
        }
    }


}
