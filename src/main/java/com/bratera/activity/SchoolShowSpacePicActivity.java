/*
 * Shows the place pictures passed in the launching Intent as swipeable fragment pages, and keeps
 * the title bar showing the current picture's title with its one-based position out of the total.
 * initData relies on picPager from initViews, and onPageSelected indexes the same pics list that
 * feeds the adapter.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.kestrel.dtmos.R;
import com.bratera.adapter.PlacesPagerAdapter;
import com.bratera.model.SchPlacesBean;

import java.util.ArrayList;

/**
 * 教学地点图片展示界面
 */
public class SchoolShowSpacePicActivity extends BaseActivity implements 
										ViewPager.OnPageChangeListener{
	 private ViewPager picPager; //图片的ViewPager
	 private PlacesPagerAdapter picAdapter;//图片的Adapter
	 ArrayList<SchPlacesBean> pics = new ArrayList<SchPlacesBean>();
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_school_pic_layout);
	}

	@Override
	protected void initViews() {
		picPager=(ViewPager)findViewById(R.id.vp_main_my_list_pic);
		// Keeps up to three pages on each side of the current one alive rather than rebuilding
		// them on each swipe.
		picPager.setOffscreenPageLimit(3);
	} 

	@Override
	protected void bindListeners() {
		picPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void initData() {
		initTitleBar();
		picAdapter=new PlacesPagerAdapter(getSupportFragmentManager());
		// The extra must hold a non-empty list, because the next line reads its first entry.
		pics = (ArrayList<SchPlacesBean>)getIntent().getSerializableExtra("pics");
		// onPageSelected only runs on a page change, so the first page's title is set here; four
		// pictures give "title(1/4)".
		setTitleText(pics.get(0).getTitle()+"(1/"+pics.size()+")");
		picAdapter.setPlaces(pics);
		picPager.setAdapter(picAdapter);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based and the title is one-based, so index 2 of 5 pictures reads
		// "(3/5)".
		setTitleText(pics.get(position).getTitle()+"("+(position+1)+"/"+pics.size()+")");
	}
	
}
