/*
 * Shows a list of sparring partner entries. Each row fills name, address, phone, order count,
 * price, avatar and star rating from one CJsonSparringInfo through a ViewHolder cached in the
 * row's tag. Which price field is shown, and which of two avatar views is used, depend on
 * priceType and imageType. Both are strings parsed as integers on every bind, so priceType must be
 * set to a numeric value before the list is drawn. updateItems either replaces or appends entries
 * and notifies the view.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonSparringInfo;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.ColoredRatingBar;

import java.util.ArrayList;
import java.util.List;

public class SparringAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CJsonSparringInfo> items = new ArrayList<CJsonSparringInfo>();
    /**
     * No default value; getView parses it, so a null value makes Integer.parseInt throw.
     */
    private String priceType;
    private String imageType = "1"; // 头像类型 1=长方形， 2=圆形
    private DisplayImageOptions displayOptions = SysApplication.getInstance().getDisplayOptions();

    public SparringAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置价格 类型
     *
     * @param priceType
     */
    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    /**
     * 设置陪练头像类型
     *
     * @param imageType
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * operaType 1 clears then adds, 2 appends, and any other value changes nothing; the view is
     * notified in every case.
     */
    public void updateItems(List<CJsonSparringInfo> items, int operaType) {
        // Skips null or empty input, and any batch whose entries are all already present according
        // to CJsonSparringInfo.equals. An empty list therefore never clears the current entries.
        if (items != null && items.size() > 0 && !this.items.containsAll(items)) {
            switch (operaType) {

                case 1: // 清空后添加
                    this.items.clear();
                    this.items.addAll(items);
                    break;
                case 2: // 追加
                    this.items.addAll(items);
                    break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View converterView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The first use of a row view builds the holder and stores it as the tag; reused views
        // fetch it back and skip findViewById.
        if (converterView == null) {
            viewHolder = new ViewHolder();
            converterView = inflater.inflate(
                    R.layout.activity_sparring_listitem, null);
            viewHolder.nameView = (TextView) converterView.findViewById(R.id.SparringNameTv);
            viewHolder.addressView = (TextView) converterView.findViewById(R.id.SparringAddressTv);
            viewHolder.mobileView = (TextView) converterView.findViewById(R.id.SparringMobileTv);
            viewHolder.orderCountView = (TextView) converterView.findViewById(R.id.evaVolumeCountTv);
            viewHolder.priceView = (TextView) converterView.findViewById(R.id.SparringPriceTv);
            viewHolder.circleImageView = (CircleImageView) converterView.findViewById(R.id.sparring_training_iv);
            viewHolder.ratingBar = (ColoredRatingBar) converterView.findViewById(R.id.coloredRatingBarQuality);
            viewHolder.imageView = (ImageView) converterView.findViewById(R.id.sparring_training_trainee_iv);

            converterView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converterView.getTag();
        }

        // A null or empty name keeps the recycled view's previous text, unlike address and phone,
        // which fall back to placeholder text.
        if (!(items.get(position).getName() == null || "".equals(items.get(position).getName()))) {
            viewHolder.nameView.setText(items.get(position).getName());
        }

        if (!(items.get(position).getAddress() == null || "".equals(items.get(position).getAddress())))
            // 地址
            viewHolder.addressView.setText(items.get(position).getAddress());
        else
            viewHolder.addressView.setText("暂无联系地址");

        if (!(items.get(position).getMobile() == null || "".equals(items.get(position).getMobile())))
            // 手机
            viewHolder.mobileView.setText(items.get(position).getMobile());
        else
            viewHolder.mobileView.setText("暂无联系方式");
        // 陪练单数
        if (!(items.get(position).getOrdernum() == null || "".equals(items.get(position).getOrdernum())))
            viewHolder.orderCountView.setText(items.get(position).getOrdernum());
        else
            viewHolder.orderCountView.setText("0");
        // 陪练价格
        switch (Integer.parseInt(priceType)) {

            // Type 1 shows getFxPrice and treats empty text as 0元; type 2 shows getPlPrice and
            // checks only for null; other values keep the previous price text.
            case 1:
                if (items.get(position).getFxPrice() != null && !"".equals(items.get(position).getFxPrice())) {

                    viewHolder.priceView.setText(new StringBuilder(String.valueOf(items.get(position).getFxPrice()))
                            .append("元").toString());
                } else
                    viewHolder.priceView.setText("0元");
                break;
            case 2:
                if (items.get(position).getPlPrice() != null)
                    viewHolder.priceView.setText(new StringBuilder(String.valueOf(items.get(position).getPlPrice()))
                            .append("元").toString());
                else
                    viewHolder.priceView.setText("0元");

                break;
        }

        // 陪練图像
        viewHolder.imageView.setVisibility(View.GONE);
        // Both avatar views are hidden first, so an imageType other than 1 or 2 shows no picture.
        viewHolder.circleImageView.setVisibility(View.GONE);
        switch (Integer.parseInt(imageType)) {
            case 1: // 长方形图像
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.circleImageView.setVisibility(View.GONE);
                // The URL is WebServiceApi.docBaseUrl followed by the headimg value; a null
                // headimg appends the text "null".
                ImageLoader.getInstance().displayImage(
                        new StringBuilder(String.valueOf(WebServiceApi.docBaseUrl)).append(
                                items.get(position).getHeadimg()).toString(), viewHolder.imageView,
                        displayOptions);
                break;
            case 2: // 圆形图像
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.circleImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
                        new StringBuilder(String.valueOf(WebServiceApi.docBaseUrl)).append(
                                items.get(position).getHeadimg()).toString(), viewHolder.circleImageView,
                        displayOptions);
                break;
        }

        // 星级评定
        viewHolder.ratingBar.setRating(Float.valueOf(items.get(position).getStar()));
        return converterView;
    }

    /**
     * Caches the row's child views; both avatar views are held because the shape is chosen on each
     * bind.
     */
    static class ViewHolder {
        private TextView nameView, addressView, mobileView, orderCountView, priceView;
        private ImageView imageView;
        private CircleImageView circleImageView;
        private ColoredRatingBar ratingBar;
    }
}
