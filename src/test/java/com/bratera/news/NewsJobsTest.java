/*
 * Robolectric tests for news lists, asset and server pages, videos, sounds, feedback, pictures and
 * the app update, each run against the test server. The setup matches the other job tests: a rule
 * around each test, the server started, and the static login flag cleared. Private helpers act in
 * place of touch and navigation. drag pulls the news list up or down by sending raw touch events
 * to PullToRefreshListView, and waitForLastTitle checks a loaded page while allowing for its
 * header and footer rows. touch and scale build a pinch gesture and read the resulting image zoom.
 * subjectTab shows a home-page tab and returns its fragment, and assertAssetNamed checks that an
 * asset page exists and carries its title.
 */
package com.bratera.news;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static com.bratera.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.bratera.activity.DrivingTestHeadLineActivity;
import com.bratera.activity.HeadLineDetailActivity;
import com.bratera.activity.HtmlLoadDetailActivity;
import com.bratera.activity.LoadNewsActivity;
import com.bratera.activity.LookUpPicDetailActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.SchoolShowSpacePicActivity;
import com.bratera.model.SchPlacesBean;
import com.bratera.activity.MyAdviceActivity;
import com.bratera.activity.TraineeCongressActivity;
import com.bratera.activity.SchoolNewsDetailActivity;
import com.bratera.activity.SoundHelperActivity;
import com.bratera.activity.TraineeDriverDynamicallyActivity;
import com.bratera.activity.TrafficListActivity;
import com.bratera.activity.VideoViewListActivity;
import com.bratera.model.CJsonVideoInfo;
import com.bratera.activity.Subject1RegulationActivity;
import com.bratera.activity.SubjectFourSkillActivity;
import com.bratera.activity.SubjectOneSkillActivity;
import com.bratera.activity.TraineeApplyShouldKnowsActivity;
import com.bratera.activity.TraineeNewBieActivity;
import com.bratera.activity.TraineeParkingActivity;
import com.bratera.activity.TraineeSecretsActivity;
import com.bratera.activity.TraineeSubjectThreeSecretsActivity;
import com.bratera.activity.NewsDetailActivity;
import com.bratera.model.CJsonNewsBean;
import com.bratera.service.UpdateAPKService;
import com.bratera.ui.ShareDialog;
import com.bratera.config.AppConfig;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kestrel.dtmos.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.Store;

/** News, pages, videos, sounds, feedback and the app update (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
	/**
	 * JUnit wraps every test method in this rule, including setUp.
	 */
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	@Before
	public void setUp() {
		AppTestSupport.server();
		// isLoggedIn is static; without this reset, a login from an earlier test, such as the one
		// in the complaint test, would carry over.
		AppConfig.isLoggedIn = false;
	}

	@Test
	public void headlinesListAndOpenTheirPage() {
		MainActivity main = AppTestSupport.home();
		click(main, R.id.tab_school_tv);
		click(main, R.id.driving_exam_topic);
		DrivingTestHeadLineActivity headlines = follow(main, DrivingTestHeadLineActivity.class);
		// getRefreshableView returns the inner ListView, whose adapter counts the pull header and
		// footer rows along with the data.
		final ListView list = ((PullToRefreshListView) headlines.findViewById(R.id.plv_dlg_headline_list_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4; // 下拉头, 两条头条, 上拉尾
			}
		});
		// Position 2 is the second headline, because position 0 is the header row.
		list.performItemClick(null, 2, 2);
		HeadLineDetailActivity detail = follow(headlines, HeadLineDetailActivity.class);
		final WebView page = (WebView) detail.findViewById(R.id.headline_detail_wv);
		// The page URL is loaded only after the detail screen's own request returns, so the test
		// waits for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		});
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/doc/news/3.html"));
	}

	@Test
	public void newsTabListsCategoryNewsOpensAPageAndShares() {
		// Ten copies of news 2 are added, with titles ending 1 to 10 and day field 20 − i, so copy
		// 1 is the newest (day 19) and copy 10 the oldest (day 10).
		Store store = AppTestSupport.server().getStore();
		for (int i = 1; i <= 10; i++) {
			JsonObject news = store.find("news", "ID", "2").deepCopy(); // 考试动态 gets 11 news
			news.addProperty("TITLE", "考试动态" + i);
			news.addProperty("ADDTIME", "2020-01-" + (20 - i) + " 08:00:00");
			// The inserted objects are deep copies, so the original news 2 row stays unchanged.
			store.insert("news", "ID", news);
		}
		MainActivity main = AppTestSupport.home();
		click(main, R.id.tab_market_tv);
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.plv_dlg_news_list_pulltofresh);
		final ListView list = pull.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than 2 rows means at least one news has arrived besides the header and
				// footer.
				return list.getAdapter().getCount() > 2;
			}
		});
		assertEquals("驾考资讯", ((TextView) main.findViewById(R.id.item_p_name_tv)).getText().toString());
		// Item 1 is the first news, directly below the header.
		assertEquals("驾考新规下月起实施", ((CJsonNewsBean) list.getAdapter().getItem(1)).getTITLE());
		// 分类浮层: 驾考资讯的子分类, 选"考试动态"
		click(main, R.id.item_p_name_tv);
		final ListView items = ((PullToRefreshListView) main.findViewById(R.id.plv_dlg_news_item_list_pulltofresh)).getRefreshableView();
		// With the header and footer counted, 4 rows means two subcategories, and position 2 picks
		// the second of them.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items.getAdapter() != null && items.getAdapter().getCount() == 4;
			}
		});
		items.performItemClick(null, 2, 2);
		// The category now holds 11 news: its first page shows ten, ending with copy 9, and copy
		// 10 is left for page 2.
		waitForLastTitle(list, 10, "考试动态9");
		assertEquals("本月考试安排公布", ((CJsonNewsBean) list.getAdapter().getItem(1)).getTITLE());
		// 上拉: 第二页是考试动态的第 11 条; 下拉: 重新载入考试动态的第一页
		drag(pull, true);
		waitForLastTitle(list, 11, "考试动态10");
		// Pulling down reloads page 1, so the list goes back to ten news.
		drag(pull, false);
		waitForLastTitle(list, 10, "考试动态9");
		assertEquals("考试动态", ((TextView) main.findViewById(R.id.item_name_tv)).getText().toString());
		// Position 1 is the first news of the category, and its page is 1.html.
		list.performItemClick(null, 1, 1);
		NewsDetailActivity detail = follow(main, NewsDetailActivity.class);
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_main_show)).getLastLoadedUrl().endsWith("/doc/news/1.html"));
		// The title bar's confirm view opens the ShareDialog, which is found below by its tag.
		click(detail, R.id.common_title_confirm_tv);
		ListView platforms = (ListView) ((ShareDialog) detail.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG)).getView().findViewById(R.id.dialog_list_lv);
		platforms.performItemClick(null, 0, 0);
		// Idling lets the share result post its message dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", latestDialogText());
		// the 社区 tab keeps its own title once the 资讯 tab has loaded
		click(main, R.id.tab_school_tv);
		// The title is looked up through the parent of driving_journal_tv because common_title_tv
		// also occurs in other tabs, and a lookup on the activity would return the first match.
		assertEquals("学车", ((TextView) ((View) main.findViewById(R.id.driving_journal_tv).getParent()).findViewById(R.id.common_title_tv)).getText().toString());
	}

	@Test
	public void subjectTabsAndKnowledgeListsOpenTheirAssetPages() throws Exception {
		MainActivity main = AppTestSupport.home();
		((ViewPager) main.findViewById(R.id.main_tab_pager)).setCurrentItem(2, false);
		// Idling lets the newly selected tab create its view before its button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.subject2_before_exam_tv);
		HtmlLoadDetailActivity page = follow(main, HtmlLoadDetailActivity.class);
		assertEquals("考前准备", ((TextView) page.findViewById(R.id.common_title_tv)).getText().toString());
		assertEquals("file:///android_asset/subject_2/beforeexam.html", shadowOf((WebView) page.findViewById(R.id.html_load_wv)).getLastLoadedUrl());
		// Checks that the asset is shipped and that its heading matches the page title.
		assertAssetNamed("subject_2/beforeexam.html", "考前准备");
		// 每个知识列表的每一项都打开一个随应用发布的页面, 标题为该项名称
		Class<?>[] lists = {Subject1RegulationActivity.class, SubjectOneSkillActivity.class, SubjectFourSkillActivity.class, TraineeSecretsActivity.class,
				TraineeSubjectThreeSecretsActivity.class, TraineeParkingActivity.class, TraineeNewBieActivity.class, TraineeApplyShouldKnowsActivity.class};
		// Each list activity is built directly instead of being reached through navigation.
		for (Class<?> c : lists) {
			Activity list = Robolectric.buildActivity(c.asSubclass(Activity.class)).setup().get();
			ListView items = (ListView) list.findViewById(R.id.knowledge_list);
			// Every row is clicked; getNextStartedActivity takes each started Intent off the
			// queue, so each click is checked against its own Intent.
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				items.performItemClick(null, i, i);
				Intent intent = shadowOf(list).getNextStartedActivity();
				assertEquals(HtmlLoadDetailActivity.class.getName(), intent.getComponent().getClassName());
				// Removing the asset URL prefix leaves the relative path that AssetManager.open
				// expects.
				assertAssetNamed(intent.getStringExtra("url").replace("file:///android_asset/", ""), intent.getStringExtra("titleName"));
			}
		}
	}

	@Test
	public void guideTilesAndTrafficListsOpenTheServicePages() {
		// The guide screen is built directly; its subject 1 tile opens a news list with the title
		// shown.
		TraineeDriverDynamicallyActivity guide = Robolectric.buildActivity(TraineeDriverDynamicallyActivity.class).setup().get();
		click(guide, R.id.learn_car_subject1_info);
		LoadNewsActivity news = follow(guide, LoadNewsActivity.class);
		assertEquals("学车技巧 — 科目一", ((TextView) news.findViewById(R.id.common_title_tv)).getText().toString());
		final ListView list = ((PullToRefreshListView) news.findViewById(R.id.plv_load_news_pulltofresh)).getRefreshableView();
		// 3 rows are the header, one news and the footer.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		list.performItemClick(null, 1, 1);
		NewsDetailActivity detail = follow(news, NewsDetailActivity.class);
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_main_show)).getLastLoadedUrl().endsWith("/doc/news/3.html"));
		// 交通标识: 第二项"禁令标识"(3476) 打开服务器上的页面
		TrafficListActivity signs = Robolectric.buildActivity(TrafficListActivity.class).setup().get();
		((ListView) signs.findViewById(R.id.knowledge_list)).performItemClick(null, 1, 1);
		SchoolNewsDetailActivity sign = follow(signs, SchoolNewsDetailActivity.class);
		final WebView page = (WebView) sign.findViewById(R.id.wv_main_show);
		// The sign page loads its URL after a request, so the test waits for it before checking
		// the URL.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		});
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/doc/news/3476.html"));
	}

	@Test
	public void subjectTwoVideoListPlaysTheTappedVideo() throws Exception {
		// Every data source is reported as 2000 ms long with no preparation delay, because
		// ShadowMediaPlayer rejects a source it has no media info for.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
		MainActivity main = AppTestSupport.home();
		// subjectTab shows tab 2 first, so its fragment has a view to click.
		subjectTab(main, 2).getView().findViewById(R.id.video_view_more_tv).performClick();
		VideoViewListActivity videos = follow(main, VideoViewListActivity.class);
		final ListView list = ((PullToRefreshListView) videos.findViewById(R.id.plv_dlg_video_list_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		// Item 1 is the first video, below the header.
		assertEquals("科目二：倒车入库", ((CJsonVideoInfo) list.getAdapter().getItem(1)).getTitle());
		list.performItemClick(null, 1, 1);
		// Idling lets the player prepare and start.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(videos, "mediaPlayer"));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		String url = AppTestSupport.server().getAddress() + "/jxglpt/video/1.mp4";
		assertEquals(DataSource.toDataSource(url), player.getDataSource());
		// The video URL is requested from the test server to check that it serves MP4 content.
		HttpURLConnection file = (HttpURLConnection) new URL(url).openConnection();
		assertEquals("video/mp4", file.getContentType());
		file.disconnect();
	}

	@Test
	public void voiceSimulationOpensOnItsPageAndEachTilePlaysItsSound() {
		// Each sound is reported as 1000 ms long so that any raw resource can be played.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		MainActivity main = AppTestSupport.home();
		subjectTab(main, 3).getView().findViewById(R.id.subject3_my_sound).performClick();
		SoundHelperActivity sounds = follow(main, SoundHelperActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// The screen opens on page 1, the voice page.
		assertEquals(1, ((ViewPager) sounds.findViewById(R.id.vp_show_sound_helper)).getCurrentItem());
		Fragment voicePage = null;
		// The fragment order in getFragments is not relied on; the voice page is found by its
		// Index argument instead.
		for (Fragment f : sounds.getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("Index") == 1) voicePage = f;
		}
		GridView tiles = (GridView) voicePage.getView().findViewById(R.id.gridViewLine);
		assertEquals(19, tiles.getAdapter().getCount());
		// Tile 2 is built from the adapter directly; clicking its label plays R.raw.voice2 and
		// shows the tile's icon.
		View tile = tiles.getAdapter().getView(2, null, tiles);
		assertEquals("路口直行", ((TextView) tile.findViewById(R.id.light1_tv)).getText().toString());
		tile.findViewById(R.id.light1_tv).performClick();
		ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(voicePage, "mediaPlayer"));
		assertEquals(R.raw.voice2, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(View.VISIBLE, tile.findViewById(R.id.light1_iv).getVisibility());
		// turned, the restored pages keep their tiles and the tabs still switch
		SoundHelperActivity turned = Robolectric.buildActivity(SoundHelperActivity.class, sounds.getIntent()).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		click(turned, R.id.light_simulate_tv);
		assertEquals(0, ((ViewPager) turned.findViewById(R.id.vp_show_sound_helper)).getCurrentItem());
		// The restored page with Index 0 has 8 tiles, and every other page has 19.
		for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
			assertEquals(f.getArguments().getInt("Index") == 0 ? 8 : 19, ((GridView) f.getView().findViewById(R.id.gridViewLine)).getAdapter().getCount());
		}
	}

	@Test
	public void coachComplaintIsStoredAndMyAdviceShowsTheReplies() {
		// Logging in before home() makes the drawer open the forms as the logged-in trainee.
		AppTestSupport.logIn("350203199001011234", "123456");
		MainActivity main = AppTestSupport.home();
		click(main, R.id.drawerSuggestion);
		ShadowDialog.getLatestDialog().findViewById(R.id.suggest_coach_tv).performClick();
		TraineeCongressActivity form = follow(main, TraineeCongressActivity.class);
		((EditText) form.findViewById(R.id.input_congress_et)).setText("练车时经常迟到");
		// Only the content is filled in, so the form refuses to send.
		click(form, R.id.submit_trainee_congress_bt);
		assertEquals("请填写信息完整", latestDialogText());
		((EditText) form.findViewById(R.id.inputTitleEt)).setText("教练迟到");
		click(form, R.id.submit_trainee_congress_bt);
		assertEquals("请填写信息完整", latestDialogText()); // 未选教练
		click(form, R.id.chooseTeacherTv);
		// Picks the first coach in the list dialog, and the form then shows that coach's name and
		// role.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("李教练   理论教练", ((TextView) form.findViewById(R.id.chooseTeacherTv)).getText().toString());
		click(form, R.id.submit_trainee_congress_bt);
		// Sending goes to the server, so the test waits for the thank-you message.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "提交成功，感谢您的建议".equals(latestDialogText());
			}
		});
		JsonObject stored = AppTestSupport.server().getStore().find("suggestions", "TITLE", "教练迟到");
		// TYPE is stored as "2", and _fromUser matches the id that logged in.
		assertEquals("2", stored.get("TYPE").getAsString());
		assertEquals("350203198001015678", stored.get("_user").getAsString());
		assertEquals("350203199001011234", stored.get("_fromUser").getAsString());
		// 意见反馈: 我的建议和回复
		click(main, R.id.drawerSuggestion);
		ShadowDialog.getLatestDialog().findViewById(R.id.suggest_system_tv).performClick();
		MyAdviceActivity advice = follow(main, MyAdviceActivity.class);
		final ListView list = ((PullToRefreshListView) advice.findViewById(R.id.plv_dlg_advice_my_pulltofresh)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than 3 rows means at least two entries besides the header and footer.
				return list.getAdapter().getCount() > 3;
			}
		});
		// The wrapped adapter holds only the data rows, without the header and footer.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		String shown = "";
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			// Each row becomes "content|reply;"; the new complaint has no reply yet, so its entry
			// ends right after the bar.
			shown += ((TextView) row.findViewById(R.id.user_content_tv)).getText() + "|" + ((TextView) row.findViewById(R.id.reply_user_content_tv)).getText() + ";";
		}
		assertTrue(shown, shown.contains("练车时经常迟到|") && shown.contains("希望增加夜间练车时段|已安排每周六夜间练车"));
	}

	@Test
	public void subjectTabBannerShowsTheServiceAdsAndOpensTheTappedOne() {
		MainActivity main = AppTestSupport.home();
		View tab = subjectTab(main, 2).getView();
		final ViewPager banner = (ViewPager) tab.findViewById(R.id.subject1_viewpager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both checks are needed: the adapter must report one ad, and the pager must have
				// created its one page view before it can be clicked.
				return banner.getAdapter().getCount() == 1 && banner.getChildCount() == 1;
			}
		});
		// Tapping the ad image opens the asset page it names.
		banner.getChildAt(0).findViewById(R.id.image_show).performClick();
		HtmlLoadDetailActivity page = follow(main, HtmlLoadDetailActivity.class);
		assertEquals("科目二合格标准", ((TextView) page.findViewById(R.id.common_title_tv)).getText().toString());
		assertEquals("file:///android_asset/subject_2/standart.html", shadowOf((WebView) page.findViewById(R.id.html_load_wv)).getLastLoadedUrl());
	}

	@Test
	public void picturesSwipeAndZoom() {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList("images/picture.png", "images/avatar.png"));
		// Opens the viewer on pos 1, the second of the two pictures.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookUpPicDetailActivity.class).putStringArrayListExtra("path", paths).putExtra("pos", 1);
		LookUpPicDetailActivity pics = Robolectric.buildActivity(LookUpPicDetailActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) pics.findViewById(R.id.vp_show_pic);
		assertEquals(1, pager.getCurrentItem());
		// The title reads position + 1 out of the count, so index 1 of 2 shows 2/2.
		assertEquals("2/2", ((TextView) pics.findViewById(R.id.common_title_tv)).getText().toString());
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", ((TextView) pics.findViewById(R.id.common_title_tv)).getText().toString());
		// instantiateItem gives back the fragment for page 0, whose image view is then pinched.
		ImageView image = (ImageView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.iv_show_item_big_pic);
		float before = scale(image);
		// 两指张开到两倍距离: 图片放大两倍
		long t = SystemClock.uptimeMillis();
		// The first finger goes down at (100, 100) and the second at (200, 100), 100 apart; moving
		// them to 50 and 250 makes them 200 apart, so the zoom should double.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The pointer index 1 is shifted into the action so that the ACTION_POINTER_DOWN refers to
		// the second finger.
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 50, 250));
		assertEquals(before * 2, scale(image), 0.01f);
		// 驾校场地图片: 滑动换标题
		SchPlacesBean[] places = new Gson().fromJson("[{title:'科目二训练场',filePath:'images/picture.png'},{title:'理论教室',filePath:'images/avatar.png'}]", SchPlacesBean[].class);
		intent = new Intent(RuntimeEnvironment.getApplication(), SchoolShowSpacePicActivity.class).putExtra("pics", new ArrayList<SchPlacesBean>(Arrays.asList(places)));
		SchoolShowSpacePicActivity school = Robolectric.buildActivity(SchoolShowSpacePicActivity.class, intent).setup().get();
		// The title is the place name followed by (position/count).
		assertEquals("科目二训练场(1/2)", ((TextView) school.findViewById(R.id.common_title_tv)).getText().toString());
		((ViewPager) school.findViewById(R.id.vp_main_my_list_pic)).setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("理论教室(2/2)", ((TextView) school.findViewById(R.id.common_title_tv)).getText().toString());
	}

	/** A two-finger event with the fingers at x1 and x2 on the line y = 100. */
	private static MotionEvent touch(long t, int action, float x1, float x2) {
		// The pointers get ids 0 and 1 so that a later event can match them; both lie on y = 100.
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		for (int i = 0; i < 2; i++) {
			props[i].id = i;
			coords[i].x = i == 0 ? x1 : x2;
			coords[i].y = 100;
		}
		// The arguments after the coordinates are meta state 0, button state 0, x and y precision
		// 1, device id 0, edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float scale(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// MSCALE_X of the image matrix is the horizontal zoom; the pinch check compares it before
		// and after.
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void sameVersionIsCurrentAndANewerOneIsDownloadedWithProgressAndOfferedForInstall() throws Exception {
		// The test relies on table returning the stored rows themselves, so changing versionCode
		// below changes what the server reports.
		JsonObject version = AppTestSupport.server().getStore().table("versions").get(0);
		MainActivity main = AppTestSupport.home();
		click(main, R.id.drawerUpdate);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "当前已是最新版本".equals(latestDialogText());
			}
		});
		// With versionCode raised to "2", the next check finds a newer version and offers it in
		// the 应用更新 dialog.
		version.addProperty("versionCode", "2");
		click(main, R.id.drawerUpdate);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && "应用更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records started services, so the service is taken from the recorded
		// Intent and run by hand with buildService.
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(UpdateAPKService.class.getName(), start.getComponent().getClassName());
		final UpdateAPKService service = Robolectric.buildService(UpdateAPKService.class, start).create().startCommand(0, 1).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The service stops itself once the download and the install hand-off are done.
				return shadowOf(service).isStoppedBySelf();
			}
		});
		// lastPercent ends at 100 after a full download.
		assertEquals(100, ((Integer) ReflectionHelpers.getField(service, "lastPercent")).intValue());
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// a file:// Uri handed to another app throws on Android 7 and later; the installer gets a content Uri
		assertEquals("content", install.getData().getScheme());
		InputStream served = new URL(AppTestSupport.server().getAddress() + "/gzpt/upload/dtmos.apk").openStream();
		// ISO-8859-1 maps each byte to one char and back, so this round trip keeps the APK bytes
		// exact; the \A delimiter reads the whole stream as one token.
		byte[] apk = new Scanner(served, "ISO-8859-1").useDelimiter("\\A").next().getBytes("ISO-8859-1");
		served.close();
		assertArrayEquals(apk, Files.readAllBytes(((File) ReflectionHelpers.getField(service, "apkFile")).toPath()));
		// Querying the content Uri through the resolver shows that the installer can read the
		// saved file, with SIZE equal to the served length.
		Cursor saved = service.getContentResolver().query(install.getData(), null, null, null, null);
		assertTrue(saved.moveToFirst());
		assertEquals(apk.length, saved.getLong(saved.getColumnIndex(OpenableColumns.SIZE)));
		saved.close();
	}

	/** Drags the news list up from its end (the next page) or down from its top (page 1 again), as a finger would. */
	private static void drag(PullToRefreshListView pull, boolean up) {
		ListView list = pull.getRefreshableView();
		if (up) {
			// The second-to-last row is the last news, just above the footer row.
			list.setSelection(list.getCount() - 2);
		}
		for (int i = 0; !up && i < list.getCount(); i++) {
			list.scrollListBy(-list.getHeight()); // setSelection(0) would stop at the first news, below the header
		}
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the last refresh ends, the list settles
		// Pulling up moves the finger from y = 400 to 100, and pulling down moves it from 100 to
		// 400.
		float from = up ? 400 : 100, to = up ? 100 : 400;
		// The events go straight to the pull view's onTouchEvent, so a refresh starts without the
		// list scrolling.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, to, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, to, 0));
	}

	/** Waits until the news list holds that many news (header and footer aside), the last with that title. */
	private static void waitForLastTitle(final ListView list, final int news, final String title) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A page of n news is n + 2 rows with the header and footer; the last news is at
				// index n, so a page of 10 has 12 rows with the last news at 10.
				return list.getAdapter().getCount() == news + 2 && title.equals(((CJsonNewsBean) list.getAdapter().getItem(news)).getTITLE());
			}
		});
	}

	private static String latestDialogText() {
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_message);
		// Returns "" when the latest dialog has no message view, such as a progress dialog, so
		// polling conditions can call it while a request is still running.
		return message == null ? "" : message.getText().toString();
	}

	/** The fragment of a subject tab on the home page, shown. */
	private static Fragment subjectTab(MainActivity main, int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_tab_pager);
		// Switching without animation and then idling lets the tab's fragment create its view
		// before it is returned.
		pager.setCurrentItem(index, false);
		shadowOf(Looper.getMainLooper()).idle();
		return (Fragment) pager.getAdapter().instantiateItem(pager, index);
	}

	/** The asset page ships and says which page it is. */
	private static void assertAssetNamed(String path, String title) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
		// The \A delimiter reads the whole asset as one token; an empty asset makes next() throw.
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The title is HTML-encoded first, so a title containing & or < matches the escaped
		// heading in the page.
		assertTrue(path, text.contains("<h3>" + TextUtils.htmlEncode(title) + "</h3>"));
	}
}
