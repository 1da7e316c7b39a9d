/*
 * Shows a swipeable gallery of images whose paths arrive in the path intent extra, opening at the
 * index in pos and keeping the title as position over total. Each page is a PicShowFragment built
 * by the adapter for one path.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.kestrel.dtmos.R;
import com.bratera.ui.PicShowFragment;

import java.util.ArrayList;

public class LookUpPicDetailActivity extends BaseActivity implements  ViewPager.OnPageChangeListener{

	ViewPager viewPager;
	PicPagerAdapter pagerAdapter;
	private ArrayList<String>picPaths=new ArrayList<String>();
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_picture_detail_activity);
		viewPager=(ViewPager) findViewById(R.id.vp_show_pic);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		picPaths=getIntent().getStringArrayListExtra("path");
		// With an empty list no adapter is set and the title is left unset. The title is
		// one-based: pos 0 with 3 paths shows 1/3.
		if(picPaths.size()!=0){
			pagerAdapter=new PicPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			int pos=getIntent().getIntExtra("pos", 0);

			setTitleText(String.valueOf(pos+1)+"/"+picPaths.size());
			viewPager.setCurrentItem(pos);
		}
	}

	@Override
	protected void bindListeners() {
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void initData() {
		
	}

	class PicPagerAdapter extends FragmentPagerAdapter {


		public PicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}

		@Override
		public int getCount() {
			// The page count follows picPaths, so each path yields exactly one page.
			return picPaths.size();
		}

		public PicShowFragment createFragment(int position) {
			PicShowFragment fragment = PicShowFragment.newInstance(picPaths.get(position));
			return fragment;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setTitleText(String.valueOf(position+1)+"/"+picPaths.size());

	}

}
