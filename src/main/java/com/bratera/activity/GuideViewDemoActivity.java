/*
 * Shows four swipeable guide pages and leaves for MainActivity when the start button is pressed.
 * initViews inflates a root layout holding the ViewPager; initData builds the page views into
 * pageViews, sets the root as the content view and attaches GuidePagerAdapter. The adapter adds
 * and removes these prebuilt views by position instead of creating new ones. Back and Home key
 * presses skip the base key handling, and onDestroy clears the shared BitmapCache.
 */
package com.bratera.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kestrel.dtmos.R;
import com.bratera.network.BitmapCache;

import java.util.ArrayList;

/**
 * the class of demo for guide pages
 *
 */
public class GuideViewDemoActivity extends BaseActivity  {

	private ViewPager guidePager;

	private ArrayList<View> pageViews;

	private ViewGroup rootView;
	private LayoutInflater inflater;
	private ViewGroup indicatorGroup;
	private ProgressDialog progressDialog = null;



	/**
	 * Empty because the content view is set in initData, once the pages have been built.
	 */
	@Override
	protected void initLayout(Bundle savedInstanceState) {

	}

	@Override
	protected void initViews() {
		pageViews = new ArrayList<View>();

		inflater = getLayoutInflater();
		// Inflated with no parent and set as the content view later in initData.
		rootView = (ViewGroup) inflater.inflate(
				R.layout.activity_viewguidemo_layout, null);

		indicatorGroup = (ViewGroup) rootView.findViewById(R.id.viewGroup);

		guidePager = (ViewPager) rootView.findViewById(R.id.guidePages);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {

		// The first three pages share one layout and container id and differ only in their
		// background drawable.
		pageViews.add(createPageView(R.drawable.welcom_page_1, R.layout.item01,
				R.id.itme01));
		pageViews.add(createPageView(R.drawable.welcom_page_2, R.layout.item01,
				R.id.itme01));
		pageViews.add(createPageView(R.drawable.welcom_page_3, R.layout.item01,
				R.id.itme01));
		// createPlainPage uses only its layout argument; the image and id it is given are not
		// applied.
		pageViews.add(createPlainPage(R.drawable.welcom_page_4, R.layout.item08,
				R.id.itme08));

		/** set views to the main */
		setContentView(rootView);

		// The page change listener's methods are empty, so page changes trigger nothing here.
		guidePager.setAdapter(new GuidePagerAdapter());
		guidePager.setOnPageChangeListener(new GuidePageChangeListener());

	}

	/**
	 * pageId must name a LinearLayout inside layoutRes, because the found view is cast to
	 * LinearLayout and given the drawable as its background.
	 */
	public View createPageView(int imageRes, int layoutRes, int pageId) {
		/** inflate a layout to the ViewPage */
		View pageView = inflater.inflate(layoutRes, null);
		LinearLayout layout = (LinearLayout) pageView.findViewById(pageId);
		Drawable dra = loadDrawable(imageRes,this);
		layout.setBackgroundDrawable(dra);
		return pageView;
	}
	
	



	public View createPlainPage(int imageRes, int layoutRes, int pageId) {
		/** just inflate 4th guide page to the reference style */
		View pageView = inflater.inflate(layoutRes, null);
		return pageView;
	}

	/**
	 * click the start button to switch to the MainActivity
	 */

	public void startbutton(View v) {
		// The public (View) signature is the form that a layout's android:onClick attribute calls.
		startActivity(new Intent(this,MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the shared bitmap cache, then drops references to the pager, pages and root view.
		BitmapCache.getInstance().clear();
		guidePager = null;
		pageViews = null;
		rootView = null;  

    
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning false without calling super skips the base handling for these keys, so Back
		// does not close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		
		}

		@Override
		public void onPageSelected(int position) {
			
		}

	}

	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// pageViews is filled once in initData, so the count is four after that.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the same prebuilt view that instantiateItem added; pageViews keeps it, so it can
		 * be added again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		/**
		 * Returns the page view itself as the key, which isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}
	

}
