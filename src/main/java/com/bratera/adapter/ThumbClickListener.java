/*
 * Handles a tap on one thumbnail by toggling its pick. An unpicked image is appended to the
 * adapter's selection list while room remains under PickerConfig.maxCount; a picked one is removed
 * and the later picks are renumbered. The badge's visibility on the tapped holder decides which
 * branch runs, and the callback hears the new pick count after either change.
 */
package com.bratera.adapter;

import android.view.View;

import com.bratera.picker.model.PickerConfig;
import com.bratera.picker.model.PickerImage;
import com.bratera.picker.model.PickerSelection;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * <pre>
 *     desc   : 加载本地图片项目，点击响应
 * </pre>
 */
class ThumbClickListener implements View.OnClickListener {
    private final PickerThumbAdapter.ThumbViewHolder holder;
    private final String imagePath;
    private final int position;
    private final PickerImage item;
    final PickerThumbAdapter adapter;

    /**
     * 本地图片加载项目
     *
     * @param thumViewHolder PickerThumbAdapter.ThumbViewHolder
     * @param imagePath
     * @param position
     * @param pickerImage
     */
    ThumbClickListener(PickerThumbAdapter pickerThumbAdapter, PickerThumbAdapter.ThumbViewHolder thumViewHolder, String imagePath, int position, PickerImage pickerImage) {
        adapter = pickerThumbAdapter;
        holder = thumViewHolder;
        this.imagePath = imagePath;
        this.position = position;
        item = pickerImage;
    }

    /**
     * 加载图片项目，点击响应事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (holder.pickCountTv.getVisibility() == View.GONE && PickerConfig.maxCount > adapter.selectedPicks.size()) {
            holder.pickCountTv.setVisibility(View.VISIBLE);
            // The new selection's number is the list size plus one before adding, so it matches
            // the pick index the item gets below.
            adapter.selectedPicks.add(new PickerSelection(adapter.selectedPicks.size() + 1, imagePath, position));
            if (PickerConfig.maxCount == 1) {
                holder.pickCountTv.setText("");
            } else {
                holder.pickCountTv.setText(String.valueOf(adapter.selectedPicks.size()));
            }
            item.setPickIndex(adapter.selectedPicks.size());

            adapter.pickListener.onPickCountChanged(adapter.selectedPicks.size());
        } else if (holder.pickCountTv.getVisibility() == View.VISIBLE) {
            // Picking stays disabled until RefreshRunnable runs after reindexFrom's delay.
            adapter.pickListener.setPickEnabled(false);
            adapter.selectedPicks.remove(item.getPickIndex() - 1);
            if (PickerConfig.maxCount != 1) {
                // The badge number minus one is the removed slot's list index, so renumbering
                // starts there; with a single pick the badge is blank and 0 is used instead.
                adapter.reindexFrom(Integer.valueOf(holder.pickCountTv.getText().toString()) - 1);
            } else {
                adapter.reindexFrom(0);
            }
            item.setPickIndex(-1);
            holder.pickCountTv.setVisibility(View.GONE);
            adapter.pickListener.onPickCountChanged(adapter.selectedPicks.size());
        }
    }
}
