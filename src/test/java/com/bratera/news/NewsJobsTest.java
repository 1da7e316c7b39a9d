package com.bratera.news;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static com.bratera.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.bratera.activity.DrivingTestHeadLineActivity;
import com.bratera.activity.HeadLineDetailActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.NewsDetailActivity;
import com.bratera.model.CJsonNewsBean;
import com.bratera.ui.ShareDialog;
import com.bratera.config.AppConfig;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.kestrel.dtmos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** News, pages, videos, sounds, feedback and the app update (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Before
	public void setUp() {
		AppTestSupport.server();
		AppConfig.isLoggedIn = false;
	}

	@Test
	public void headlinesListAndOpenTheirPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_school_tv);
		click(main, R.id.driving_exam_topic);
		DrivingTestHeadLineActivity headlines = follow(main, DrivingTestHeadLineActivity.class);
		final ListView list = ((PullToRefreshListView) headlines.findViewById(R.id.plv_dlg_headline_list_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 1;
			}
		});
		list.performItemClick(null, 2, 2);
		HeadLineDetailActivity detail = follow(headlines, HeadLineDetailActivity.class);
		final WebView page = (WebView) detail.findViewById(R.id.headline_detail_wv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		});
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/doc/news/3.html"));
	}

	@Test
	public void newsTabListsCategoryNewsOpensAPageAndShares() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_market_tv);
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.plv_dlg_news_list_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 2;
			}
		});
		assertEquals("驾考资讯", ((TextView) main.findViewById(R.id.item_p_name_tv)).getText().toString());
		assertEquals("驾考新规下月起实施", ((CJsonNewsBean) list.getAdapter().getItem(1)).getTITLE());
		// 分类浮层: 驾考资讯的子分类, 选"考试动态"
		click(main, R.id.item_p_name_tv);
		final ListView items = ((PullToRefreshListView) main.findViewById(R.id.plv_dlg_news_item_list_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items.getAdapter() != null && items.getAdapter().getCount() == 4;
			}
		});
		items.performItemClick(null, 2, 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3 && "本月考试安排公布".equals(((CJsonNewsBean) list.getAdapter().getItem(1)).getTITLE());
			}
		});
		assertEquals("考试动态", ((TextView) main.findViewById(R.id.item_name_tv)).getText().toString());
		list.performItemClick(null, 1, 1);
		NewsDetailActivity detail = follow(main, NewsDetailActivity.class);
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_main_show)).getLastLoadedUrl().endsWith("/doc/news/1.html"));
		click(detail, R.id.common_title_confirm_tv);
		ListView platforms = (ListView) ((ShareDialog) detail.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG)).getView().findViewById(R.id.dialog_list_lv);
		platforms.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_message)).getText().toString());
	}
}
