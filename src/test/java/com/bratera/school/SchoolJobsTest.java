package com.bratera.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.bratera.activity.MainActivity;
import com.bratera.activity.SchoolRankingInfoDetailActivity;
import com.bratera.model.CJsonCoachInfo;
import com.bratera.model.CJsonSchoolInfo;
import com.bratera.model.CJsonSparringInfo;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.kestrel.dtmos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {

	@Test
	public void browseSchoolsAndCoaches() {
		AppTestSupport.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.click(main, R.id.tab_coach_tv);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.plv_dlg_school_manager_pulltofresh)).getRefreshableView();
		// the located district (stand-in: 思明区) filters the school ranking
		waitForRows(list, 1, CJsonSchoolInfo.class);
		assertEquals("思明区", ((TextView) main.findViewById(R.id.school_selector_area_tv)).getText().toString());
		assertEquals("JX001", ((CJsonSchoolInfo) list.getItemAtPosition(1)).getJxbh());
		// district 厦门市 from the area panel, sorted by price
		AppTestSupport.click(main, R.id.school_selector_price_tv);
		AppTestSupport.click(main, R.id.school_selector_area_tv);
		((ListView) main.findViewById(R.id.provinceListView)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) main.findViewById(R.id.cityListView)).performItemClick(null, 1, 1);
		waitForRows(list, 2, CJsonSchoolInfo.class);
		assertEquals("JX003", ((CJsonSchoolInfo) list.getItemAtPosition(1)).getJxbh());
		// the learn-to-drive tab lists the schools' offers, the coach ranking the coaches
		AppTestSupport.click(main, R.id.refresher_training_tv);
		waitForRows(list, 1, CJsonSparringInfo.class);
		assertEquals("厦门安顺驾校", ((CJsonSparringInfo) list.getItemAtPosition(1)).getName());
		AppTestSupport.click(main, R.id.refresher_ranking_tv);
		AppTestSupport.click(main, R.id.coach_training_tv);
		waitForRows(list, 2, CJsonCoachInfo.class);
		assertEquals("李教练", ((CJsonCoachInfo) list.getItemAtPosition(1)).getCiName());
		list.performItemClick(null, 1, 0);
		System.out.println("STARTED " + shadowOf(main).peekNextStartedActivity());
	}

	/** Waits until the pull list holds that many rows of that model (header and footer aside). */
	private static void waitForRows(final ListView list, final int rows, final Class<?> model) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows + 2 && model.isInstance(list.getItemAtPosition(1));
			}
		});
	}
}
