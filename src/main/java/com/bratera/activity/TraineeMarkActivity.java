/*
 * Shows one swipeable MarkFragment per CJsonMarkInfo passed in the intent's "infos" extra, opening
 * at the index given by "pos". The title is set from the starting item; page changes are handled
 * by a TraineeMarkPageListener.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonMarkInfo;
import com.bratera.ui.MarkFragment;
import com.bratera.widget.compat.ViewPagerCompat;

import java.util.ArrayList;
import java.util.List;

public class TraineeMarkActivity extends BaseActivity {
	MarkPagerAdapter pagerAdapter;
	private ViewPagerCompat viewPager;
	List<CJsonMarkInfo> infos = new ArrayList<CJsonMarkInfo>();
	int position = 0;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_mark_layout);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPagerCompat)findViewById(R.id.trainee_mark_vp);
		
	}

	@Override
	protected void bindListeners() {
		viewPager.setOnPageChangeListener(new TraineeMarkPageListener(this));
	}

	@Override
	protected void initData() {
		// Expects the "infos" extra to be present, since size() is called on it next.
		infos = (List<CJsonMarkInfo>) getIntent().getSerializableExtra("infos");
		position = getIntent().getIntExtra("pos", 0);
		// With an empty list no title is set and no adapter is attached.
		if(infos.size() > 0){
			initTitleBar();
			setTitleText(infos.get(position).getMI_TITLE());
			pagerAdapter = new MarkPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			// "pos" must be a valid index into infos (0 when absent), because it is used both here
			// and for the title above.
			viewPager.setCurrentItem(position);
		}
	}
	
	private class MarkPagerAdapter extends FragmentStatePagerAdapter {
		public MarkPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a fresh fragment for the given index; the state adapter may discard pages
			// that are off screen.
			return MarkFragment.newInstance(infos.get(position));
		}

		@Override
		public int getCount() {
			return infos.size();
		}
	}
	
}
