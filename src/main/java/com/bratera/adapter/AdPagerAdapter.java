/*
 * Feeds a ViewPager of banner images from a list of ads. Each page inflates an item layout, loads
 * the ad image through the shared ImageLoader with the application's banner options, and attaches
 * an AdClickListener that reads this adapter's ads and context. setAds swaps the list but does not
 * call notifyDataSetChanged.
 */
package com.bratera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonAd;

import java.util.ArrayList;

public class AdPagerAdapter extends PagerAdapter {
    ArrayList<CJsonAd> ads = new ArrayList<CJsonAd>();
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions = SysApplication.getInstance().getBannerOptions();
    Context context;

    public AdPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setAds(ArrayList<CJsonAd> ads) {
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // Returns the list size; a null list passed to setAds throws here.
        return ads.size() == 0 ? 0 : ads.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.activity_topic_detail_pic_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_show);
        ImageLoader.getInstance().displayImage(ads.get(position).getIMG(), imageView, displayOptions);
        imageView.setOnClickListener(new AdClickListener(this, position));
        // Inserted at index 0 and returned as the page key; destroyItem removes the same object,
        // which isViewFromObject matches by identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
