/*
 * Browses and acts on driving schools and coaches: ranking lists with area and sort filters,
 * recommended schools on the home apply page, school and coach details, comments and questions,
 * online enrolment, evaluations of one's own school and coach, and district choice. Each test
 * opens screens through AppTestSupport and polls conditions with waitFor until loads land. Both
 * views and server store records are then checked. The helpers here treat the pull lists' position
 * 0 and last position as non-data rows, so the first data row is item 1 and waitForRows expects
 * rows + 2 adapter items. Shared helpers read the latest dialog's message, drag a list up to load
 * the next page, and open the apply page or the detail of its first recommended school.
 */
package com.bratera.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import com.bratera.AppTestSupport;
import com.bratera.activity.ChooseCityActivity;
import com.bratera.activity.CoachCenterDetailInfoActivity;
import com.bratera.activity.CoachInfoDetailActivity;
import com.bratera.activity.CoachRankingInfoDetailActivity;
import com.bratera.activity.HtmlLoadDetailActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.MapSearchActivity;
import com.bratera.activity.MiaxisSchoolContentActivity;
import com.bratera.activity.SchoolCenterDetailInfoActivity;
import com.bratera.activity.SchoolInfoDetailActivity;
import com.bratera.activity.SchoolNewsActivity;
import com.bratera.activity.SchoolNewsDetailActivity;
import com.bratera.activity.SchoolShowSpacePicActivity;
import com.bratera.activity.SearchCityActivity;
import com.bratera.activity.TraineeAssignActivity;
import com.bratera.activity.TraineeCoachListWithOutXMActivity;
import com.bratera.activity.TraineeCommentListActivity;
import com.bratera.activity.TraineeFAQActivity;
import com.bratera.activity.TraineeSendRatingSchoolActivity;
import com.bratera.activity.SchoolRankingInfoDetailActivity;
import com.bratera.model.AreaBean;
import com.bratera.model.CJsonCoachInfo;
import com.bratera.model.CJsonNewsBean;
import com.bratera.model.CJsonSchoolInfo;
import com.bratera.model.CJsonSparringInfo;
import com.bratera.network.SharedPrefs;
import com.bratera.ui.CarTypePicker;
import com.bratera.ui.EvaluateSheetDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.kestrel.dtmos.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.Store;

/**
 * Robolectric simulates activities, dialogs, web views and the main looper inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {
	/**
	 * Tests here insert into and delete from the store while this AppTestSupport rule wraps each
	 * one.
	 */
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	@Test
	public void browseSchoolsAndCoaches() {
		// The server is obtained before the home screen is built, without logging in.
		AppTestSupport.server();
		MainActivity main = AppTestSupport.home();
		AppTestSupport.click(main, R.id.tab_coach_tv);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.plv_dlg_school_manager_pulltofresh)).getRefreshableView();
		// the located district (stand-in: 思明区) filters the school ranking
		waitForRows(list, 1, CJsonSchoolInfo.class);
		assertEquals("思明区", ((TextView) main.findViewById(R.id.school_selector_area_tv)).getText().toString());
		// Item 1 because item 0 is not a data row.
		assertEquals("JX001", ((CJsonSchoolInfo) list.getItemAtPosition(1)).getJxbh());
		// district 厦门市 from the area panel, sorted by price
		AppTestSupport.click(main, R.id.school_selector_price_tv);
		AppTestSupport.click(main, R.id.school_selector_area_tv);
		((ListView) main.findViewById(R.id.provinceListView)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) main.findViewById(R.id.cityListView)).performItemClick(null, 1, 1);
		waitForRows(list, 2, CJsonSchoolInfo.class);
		assertEquals("JX003", ((CJsonSchoolInfo) list.getItemAtPosition(1)).getJxbh());
		// back to praise: selected again, best rated first
		AppTestSupport.click(main, R.id.school_selector_praise_tv);
		// Praise sorting is chosen again, and the wait holds until JX001 is first again.
		waitFor(list, "JX001");
		// load more: the one page was the last
		pullUp((PullToRefreshListView) main.findViewById(R.id.plv_dlg_school_manager_pulltofresh));
		waitForDialog("当前已是最后一页");
		// the learn-to-drive tab lists the schools' and the coaches' offers; a row opens the offer
		AppTestSupport.click(main, R.id.refresher_training_tv);
		// The model class check ensures the list has switched to offers rather than still showing
		// schools.
		waitForRows(list, 1, CJsonSparringInfo.class);
		assertEquals("厦门安顺驾校", ((CJsonSparringInfo) list.getItemAtPosition(1)).getName());
		list.performItemClick(null, 1, 0);
		View offer = AppTestSupport.follow(main, SchoolInfoDetailActivity.class).getWindow().getDecorView();
		assertEquals("厦门安顺驾校 4800元", text(offer, R.id.schoolinfonametv) + " " + text(offer, R.id.SchoolPriceTv));
		AppTestSupport.click(main, R.id.coach_training_tv);
		// A final alias of the list so the anonymous Callable can read it.
		final ListView offers = list;
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "李教练".equals(((CJsonSparringInfo) offers.getItemAtPosition(1)).getName());
			}
		});
		list.performItemClick(null, 1, 0);
		offer = AppTestSupport.follow(main, CoachInfoDetailActivity.class).getWindow().getDecorView();
		assertEquals("李教练 4600元", text(offer, R.id.CoachInfoNametv) + " " + text(offer, R.id.CoachPriceTv));
		// The ranking tab, then its coach tab, lists coaches as CJsonCoachInfo rows.
		AppTestSupport.click(main, R.id.refresher_ranking_tv);
		AppTestSupport.click(main, R.id.coach_training_tv);
		waitForRows(list, 2, CJsonCoachInfo.class);
		assertEquals("李教练", ((CJsonCoachInfo) list.getItemAtPosition(1)).getCiName());
	}

	@Test
	public void recommendedSchoolsAndGuides() throws Exception {
		MainActivity main = applyPage();
		ListView schools = (ListView) main.findViewById(R.id.mlv_school_info);
		// nearest first (stand-in position: 思明区)
		CJsonSchoolInfo nearest = (CJsonSchoolInfo) schools.getItemAtPosition(0);
		assertEquals("JX001", nearest.getJxbh());
		// The nearest school's distance text reads 0.0 km.
		assertEquals("距离您0.0公里", text(schools.getAdapter().getView(0, null, schools), R.id.SchoolDistanceTv));
		AppTestSupport.click(main, R.id.apply_knows_tv);
		HtmlLoadDetailActivity page = AppTestSupport.follow(main, HtmlLoadDetailActivity.class);
		assertEquals("报名须知", text(page.getWindow().getDecorView(), R.id.common_title_tv));
		assertEquals("file:///android_asset/apply/applyKnows.html", shadowOf((WebView) page.findViewById(R.id.html_load_wv)).getLastLoadedUrl());
		// Opening the asset fails the test with an IOException if the page the web view loaded is
		// missing from assets.
		page.getAssets().open("apply/applyKnows.html").close();
		// the ranking links open the school list, sorted as named, in the located district
		AppTestSupport.click(main, R.id.word_of_mouth_tv);
		MiaxisSchoolContentActivity ranking = AppTestSupport.follow(main, MiaxisSchoolContentActivity.class);
		// The ranking reached from the link holds one school in the located district.
		waitForRows(((PullToRefreshListView) ranking.findViewById(R.id.plv_dlg_school_manager_pulltofresh)).getRefreshableView(), 1, CJsonSchoolInfo.class);
	}

	@Test
	public void schoolDetailPicturesCallMapAndNews() throws Exception {
		SchoolRankingInfoDetailActivity detail = schoolDetail();
		final ListView products = (ListView) detail.findViewById(R.id.mlv_school_spparing_info);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return products.getCount() == 2;
			}
		});
		assertEquals("报名", text(products.getAdapter().getView(0, null, products), R.id.train_name_tv));
		AppTestSupport.click(detail, R.id.schoolIv);
		SchoolShowSpacePicActivity pics = AppTestSupport.follow(detail, SchoolShowSpacePicActivity.class);
		// The pictures screen starts at the first of the two pictures, hence "(1/2)".
		assertEquals("科目二训练场(1/2)", text(pics.getWindow().getDecorView(), R.id.common_title_tv));
		AppTestSupport.click(detail, R.id.schooltelephonetv);
		// The phone click starts a dial intent whose data is the tel: URI of the school's number.
		assertEquals("tel:0592-5550001", shadowOf(detail).getNextStartedActivity().getDataString());
		AppTestSupport.click(detail, R.id.schooladdresstv);
		final MapSearchActivity map = AppTestSupport.follow(detail, MapSearchActivity.class);
		// BaiduMap keeps its overlays in a private field, read here by reflection; a non-empty
		// list means the map placed its marker.
		final Field overlays = BaiduMap.class.getDeclaredField("overlays");
		overlays.setAccessible(true);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !((List<?>) overlays.get(((MapView) map.findViewById(R.id.bmapView)).getMap())).isEmpty();
			}
		});
		Store store = AppTestSupport.server().getStore();
		// Ten copies of news 6 with old, distinct times (seconds 0 to 9) push the school's news
		// past one page: the first load shows 10 rows and pulling up adds the 11th.
		for (int i = 0; i < 10; i++) {
			JsonObject older = store.find("news", "ID", "6").deepCopy();
			older.addProperty("ADDTIME", "2000-01-01 08:00:0" + i);
			store.insert("news", "ID", older);
		}
		AppTestSupport.click(detail, R.id.schoolnewsll);
		SchoolNewsActivity news = AppTestSupport.follow(detail, SchoolNewsActivity.class);
		PullToRefreshListView newsPull = (PullToRefreshListView) news.findViewById(R.id.plv_dlg_school_news_pulltofresh);
		final ListView newsList = newsPull.getRefreshableView();
		waitForRows(newsList, 10, CJsonNewsBean.class);
		// pulled up from its end, the list loads the school's second page
		pullUp(newsPull);
		waitForRows(newsList, 11, CJsonNewsBean.class);
		// Item 1 is the first news row; its detail web view must load the news page whose path
		// ends in /doc/news/1.html.
		newsList.performItemClick(null, 1, 0);
		SchoolNewsDetailActivity page = AppTestSupport.follow(news, SchoolNewsDetailActivity.class);
		final WebView web = (WebView) page.findViewById(R.id.wv_main_show);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/doc/news/1.html"));
	}

	@Test
	public void coachDetailWithFirstEvaluation() {
		AppTestSupport.server();
		MainActivity main = AppTestSupport.home();
		AppTestSupport.click(main, R.id.tab_coach_tv);
		AppTestSupport.click(main, R.id.coach_training_tv);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.plv_dlg_school_manager_pulltofresh)).getRefreshableView();
		waitForRows(list, 2, CJsonCoachInfo.class);
		final JsonObject coach = AppTestSupport.server().getStore().find("coaches", "ciName", "李教练");
		// The coach's view count before opening the detail; opening it must raise the server count
		// by exactly one.
		final long watch = Store.num(Store.str(coach, "watch"));
		list.performItemClick(null, 1, 0);
		final CoachRankingInfoDetailActivity detail = AppTestSupport.follow(main, CoachRankingInfoDetailActivity.class);
		assertEquals("李教练", text(detail.getWindow().getDecorView(), R.id.CoachInfoNametv));
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.comment_trainee_ll).getVisibility() == View.VISIBLE
						&& Store.num(Store.str(coach, "watch")) == watch + 1;
			}
		});
		// The detail shows the content of the evaluation that Store.sort puts first by PJSJ.
		List<JsonObject> evaluations = Store.sort(AppTestSupport.server().getStore().where("evaluations", "bpjr", "350203198001015678"), "PJSJ", true);
		assertEquals(Store.str(evaluations.get(0), "content"), text(detail.getWindow().getDecorView(), R.id.train_comment_commit_content_tv));
	}

	@Test
	public void commentOnAndAskAboutASchool() {
		AppTestSupport.logIn("350203199001011234", "123456");
		SchoolRankingInfoDetailActivity detail = schoolDetail();
		Store store = AppTestSupport.server().getStore();
		// The school's comment count before; the list's label must read that number.
		int comments = store.where("evaluations", "bpjr", "JX001").size();
		AppTestSupport.click(detail, R.id.trainee_comment_tv);
		TraineeCommentListActivity list = AppTestSupport.follow(detail, TraineeCommentListActivity.class);
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.plv_dlg_comment_school_pulltofresh)).getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() > 3;
			}
		});
		assertEquals(comments + "人已评价", text(list.getWindow().getDecorView(), R.id.trainee_comment_num_tv));
		AppTestSupport.click(list, R.id.add_comment_tv);
		TraineeSendRatingSchoolActivity send = AppTestSupport.follow(list, TraineeSendRatingSchoolActivity.class);
		((EditText) send.findViewById(R.id.send_content_et)).setText("太短");
		AppTestSupport.click(send, R.id.submit_eva_tv);
		assertEquals("发布内容字数不能小于10", dialogText());
		((EditText) send.findViewById(R.id.send_content_et)).setText("场地宽敞，教练讲解很细致，推荐");
		AppTestSupport.click(send, R.id.submit_eva_tv);
		// Long enough content with no rating gives the not-yet-rated prompt.
		assertEquals("亲~您还未打分呢", dialogText());
		((RatingBar) send.findViewById(R.id.service_rating_bar)).setRating(4);
		((RatingBar) send.findViewById(R.id.site_rating_bar)).setRating(5);
		((RatingBar) send.findViewById(R.id.fee_rating_bar)).setRating(3);
		AppTestSupport.click(send, R.id.submit_eva_tv);
		waitForDialog("评价成功");
		JsonObject saved = store.find("evaluations", "bpjr", "JX001", "content", "场地宽敞，教练讲解很细致，推荐");
		assertEquals("350203199001011234", Store.str(saved, "sfzhm"));
		// The service rating of 4 is stored as the string "4".
		assertEquals("4", Store.str(saved, "serviceStar"));
		// a question from the FAQ list
		AppTestSupport.click(detail, R.id.trainee_ask_tv);
		TraineeFAQActivity faq = AppTestSupport.follow(detail, TraineeFAQActivity.class);
		final ListView questions = ((PullToRefreshListView) faq.findViewById(R.id.plv_dlg_trainee_faq_pulltofresh)).getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return questions.getAdapter() != null && questions.getAdapter().getCount() > 2;
			}
		});
		AppTestSupport.click(faq, R.id.add_faq_tv);
		TraineeSendRatingSchoolActivity ask = AppTestSupport.follow(faq, TraineeSendRatingSchoolActivity.class);
		((EditText) ask.findViewById(R.id.send_content_et)).setText("请问科目二可以晚上练车吗？");
		AppTestSupport.click(ask, R.id.submit_eva_tv);
		waitForDialog("提交成功");
		// The question is saved with the account's user name and mobile, not with anything typed
		// on the screen.
		JsonObject question = store.find("appQuestions", "JXBH", "JX001", "CONTENT", "请问科目二可以晚上练车吗？");
		assertEquals("张三", Store.str(question, "USERNAME"));
		assertEquals("13800000001", Store.str(question, "MOBILE"));
		// reopened, the FAQ shows the question first, then the seeded ones with their answers
		AppTestSupport.click(detail, R.id.trainee_ask_tv);
		faq = AppTestSupport.follow(detail, TraineeFAQActivity.class);
		final ListView reopened = ((PullToRefreshListView) faq.findViewById(R.id.plv_dlg_trainee_faq_pulltofresh)).getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reopened.getAdapter() != null && reopened.getAdapter().getCount() > 3;
			}
		});
		// Row 1 is the new question and row 2 a seeded one; the new question has no reply, so its
		// reply layout is gone.
		View asked = reopened.getAdapter().getView(1, null, reopened), seeded = reopened.getAdapter().getView(2, null, reopened);
		assertEquals("请问科目二可以晚上练车吗？", text(asked, R.id.faq_content_tv));
		assertEquals(View.GONE, asked.findViewById(R.id.faq_reply_ll).getVisibility());
		assertEquals("可以，周末需提前预约", text(seeded, R.id.faq_reply_content_tv));
	}

	@Test
	public void enrolOnline() {
		SchoolRankingInfoDetailActivity detail = schoolDetail();
		AppTestSupport.click(detail, R.id.trainee_assign_tv);
		TraineeAssignActivity form = AppTestSupport.follow(detail, TraineeAssignActivity.class);
		// Submitting the empty form reports the missing ID number first.
		AppTestSupport.click(form, R.id.submit_eva_tv);
		assertEquals("您还未填写身份证号码", dialogText());
		AppTestSupport.click(form, R.id.assign_school_cartype_tv);
		// The car type picker is a fragment found by its tag; row 5 is the C1 type, and only the
		// code before the dash is saved as pxcx.
		CarTypePicker picker = (CarTypePicker) form.getSupportFragmentManager().findFragmentByTag(CarTypePicker.TAG);
		((ListView) picker.getView().findViewById(R.id.dialog_list_lv)).performItemClick(null, 5, 5);
		assertEquals("C1-小型汽车", text(form.getWindow().getDecorView(), R.id.assign_school_cartype_tv));
		((EditText) form.findViewById(R.id.assign_school_num_tv)).setText("350203200001015555");
		((EditText) form.findViewById(R.id.assign_school_name_tv)).setText("王小明");
		((EditText) form.findViewById(R.id.assign_school_phone_tv)).setText("13600000066");
		// The verify button asks the server for a code, which appears in the store as an smsCodes
		// record of type 5.
		AppTestSupport.click(form, R.id.assign_veryify_bt);
		final Store store = AppTestSupport.server().getStore();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store.find("smsCodes", "loginCode", "350203200001015555", "type", "5") != null;
			}
		});
		((EditText) form.findViewById(R.id.assign_vertity_tv)).setText("000000".equals(Store.str(store.find("smsCodes", "loginCode", "350203200001015555"), "code")) ? "111111" : "000000");
		AppTestSupport.click(form, R.id.submit_eva_tv);
		waitForDialog("验证码错误");
		((EditText) form.findViewById(R.id.assign_vertity_tv)).setText(Store.str(store.find("smsCodes", "loginCode", "350203200001015555"), "code"));
		AppTestSupport.click(form, R.id.submit_eva_tv);
		waitForDialog("报名成功，驾校将尽快与您联系");
		JsonObject enrolment = store.find("enrollments", "zjhm", "350203200001015555");
		assertEquals("JX001", Store.str(enrolment, "jxbh"));
		assertEquals("C1", Store.str(enrolment, "pxcx"));
		assertEquals("王小明", Store.str(enrolment, "name"));
		// a form that is left no longer listens for the code's SMS
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).size();
		Robolectric.buildActivity(TraineeAssignActivity.class, form.getIntent()).setup().destroy();
		assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).size());
	}

	/**
	 * Logs in as a student with no evaluations and rates first the own school and then the own
	 * coach, checking which star fields each record fills.
	 */
	@Test
	public void evaluateMySchoolAndMyCoach() {
		final Store store = AppTestSupport.server().getStore();
		// a student who has not evaluated yet
		store.delete("evaluations", "sfzhm", "35010219920202345X");
		AppTestSupport.logIn("35010219920202345X", "654321");
		MainActivity main = AppTestSupport.home();
		AppTestSupport.click(main, R.id.drawerMySchool);
		final SchoolCenterDetailInfoActivity school = AppTestSupport.follow(main, SchoolCenterDetailInfoActivity.class);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "福州通达驾校".equals(text(school.getWindow().getDecorView(), R.id.school_name));
			}
		});
		evaluate(school, "报名后很快就安排了练车", 5, 4, 3);
		// Type 1 is the school evaluation: the second rating (4) is stored as siteStar and
		// teachStar stays empty.
		JsonObject saved = store.find("evaluations", "sfzhm", "35010219920202345X", "type", "1");
		assertEquals("JX002", Store.str(saved, "bpjr"));
		assertEquals("4", Store.str(saved, "siteStar"));
		assertEquals("", Store.str(saved, "teachStar"));
		AppTestSupport.click(main, R.id.drawerMyCoach);
		TraineeCoachListWithOutXMActivity coaches = AppTestSupport.follow(main, TraineeCoachListWithOutXMActivity.class);
		final ListView list = (ListView) coaches.findViewById(R.id.coach_list);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 1;
			}
		});
		list.performItemClick(null, 0, 0);
		CoachCenterDetailInfoActivity coach = AppTestSupport.follow(coaches, CoachCenterDetailInfoActivity.class);
		assertEquals("赵教练", text(coach.getWindow().getDecorView(), R.id.coach_name));
		evaluate(coach, "讲解耐心，态度很好", 5, 5, 4);
		// Type 2 is the coach evaluation, with teachStar filled and siteStar empty, and bpjr
		// holding the coach's ID number.
		saved = store.find("evaluations", "sfzhm", "35010219920202345X", "type", "2");
		assertEquals("350102198503033456", Store.str(saved, "bpjr"));
		assertEquals("5", Store.str(saved, "teachStar"));
		assertEquals("", Store.str(saved, "siteStar"));
	}

	/** Rates through the evaluation sheet and confirms the reply; the list then holds the evaluation and the add button is off. */
	private static void evaluate(final FragmentActivity screen, String content, int one, int two, int three) {
		final Button add = (Button) screen.findViewById(R.id.common_title_add_btn);
		// The list is reached through the parent of android.R.id.list, which is the
		// PullToRefreshListView.
		final ListView rows = ((PullToRefreshListView) screen.findViewById(android.R.id.list).getParent()).getRefreshableView();
		// loaded: no evaluation yet, the empty footer shows
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The last row is built fresh from the adapter so its visibility reflects the data
				// at call time.
				return rows.getAdapter().getView(rows.getCount() - 1, null, rows).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(add.isEnabled());
		add.performClick();
		// Idling lets the sheet's DialogFragment attach and create its view before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(EvaluateSheetDialog.TAG)).getView();
		((RatingBar) sheet.findViewById(R.id.evaluate_rating1_rb)).setRating(one);
		((RatingBar) sheet.findViewById(R.id.evaluate_rating2_rb)).setRating(two);
		((RatingBar) sheet.findViewById(R.id.evaluate_rating3_rb)).setRating(three);
		((EditText) sheet.findViewById(R.id.evaluate_content_et)).setText(content);
		sheet.findViewById(R.id.evaluate_submit_bt).performClick();
		waitForDialog("评价成功");
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait needs both the add button disabled and exactly five rows in the list.
				return !add.isEnabled() && rows.getCount() == 5;
			}
		});
	}

	/**
	 * Checks the located city, picks a district from the list, then finds another by pinyin,
	 * checking the saved area codes and the recommended schools after each.
	 */
	@Test
	public void chooseDistrict() {
		AppTestSupport.server();
		MainActivity main = AppTestSupport.home();
		AppTestSupport.click(main, R.id.drawerCoachArea);
		final ChooseCityActivity choose = AppTestSupport.follow(main, ChooseCityActivity.class);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "厦门市".equals(text(choose.getWindow().getDecorView(), R.id.city_locate_state));
			}
		});
		SharedPrefs prefs = new SharedPrefs(choose, SharedPrefs.PREFS_NAME);
		// dqbh holds the located city's code.
		assertEquals("350200", prefs.getString("dqbh", ""));
		// a district from the list: 湖里区 (厦门市)
		ListView districts = (ListView) choose.findViewById(R.id.public_allcity_list);
		// Starts at 1 to skip the non-data row 0; there is no break, so each row with that name is
		// clicked.
		for (int i = 1; i < districts.getCount(); i++) {
			if ("湖里区".equals(((AreaBean) districts.getItemAtPosition(i)).getName())) {
				districts.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Picking a district sets qxbh and leaves the city code in dqbh unchanged.
		assertEquals("350206", prefs.getString("qxbh", ""));
		assertEquals("350200", prefs.getString("dqbh", ""));
		main = AppTestSupport.settled(AppTestSupport.follow(choose, MainActivity.class));
		assertEquals("湖里区", text(main.getWindow().getDecorView(), R.id.drawer_left_citys_name_tv));
		// one found by its pinyin: 鼓楼区 (福州市); the recommended schools are then those of 福州市
		choose.findViewById(R.id.city_search_edittext).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		SearchCityActivity search = AppTestSupport.follow(choose, SearchCityActivity.class);
		((EditText) search.findViewById(R.id.input)).setText("gulou");
		ListView found = (ListView) search.findViewById(R.id.searchresult);
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// A pinyin result stores the district's name in dqmc and switches dqbh to its city's code.
		assertEquals("鼓楼区", prefs.getString("dqmc", ""));
		assertEquals("350100", prefs.getString("dqbh", ""));
		main = AppTestSupport.settled(AppTestSupport.follow(search, MainActivity.class));
		final ListView schools = (ListView) main.findViewById(R.id.mlv_school_info);
		((ViewPager) main.findViewById(R.id.main_tab_pager)).setCurrentItem(0);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return schools.getCount() > 0;
			}
		});
		// The new city has exactly one recommended school.
		assertEquals(1, schools.getCount());
		assertEquals("JX002", ((CJsonSchoolInfo) schools.getItemAtPosition(0)).getJxbh());
	}

	/** The detail of the nearest recommended school (厦门安顺驾校), opened from the 报名 page. */
	private static SchoolRankingInfoDetailActivity schoolDetail() {
		// Row 0 of the recommended list is the nearest school.
		MainActivity main = applyPage();
		((ListView) main.findViewById(R.id.mlv_school_info)).performItemClick(null, 0, 0);
		return AppTestSupport.follow(main, SchoolRankingInfoDetailActivity.class);
	}

	private static String dialogText() {
		// Gives null when the latest dialog has no message view; it still needs a dialog to exist.
		View message = ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_message);
		return message == null ? null : ((TextView) message).getText().toString();
	}

	/**
	 * Checks a dialog exists before reading its message, since dialogText does not.
	 */
	private static void waitForDialog(final String message) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && message.equals(dialogText());
			}
		});
	}

	/** The home screen on its 报名 page, with the recommended schools loaded. */
	private static MainActivity applyPage() {
		AppTestSupport.server();
		MainActivity main = AppTestSupport.home();
		((ViewPager) main.findViewById(R.id.main_tab_pager)).setCurrentItem(0);
		final ListView schools = (ListView) main.findViewById(R.id.mlv_school_info);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return schools.getCount() > 0;
			}
		});
		return main;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Item 1 is the first data row after the non-data row 0.
	 */
	private static void waitFor(final ListView list, final String firstJxbh) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return firstJxbh.equals(((CJsonSchoolInfo) list.getItemAtPosition(1)).getJxbh());
			}
		});
	}

	/** Waits until the pull list holds that many rows of that model (header and footer aside). */
	/** Drags the list up from its end, as a finger would, to load the next page. */
	private static void pullUp(PullToRefreshListView pull) {
		// Selecting count - 2, the last data row before the footer, scrolls the list to its end,
		// and the short idle lets that layout settle.
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		// The drag goes from y 400 to y 100 and then lifts, 300 pixels upward, which the pull view
		// takes as a pull-up to load more.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
	}

	/**
	 * Counts the two non-data rows in, e.g. 10 rows need 12 adapter items, and checks item 1's
	 * class so rows left from another list don't match.
	 */
	private static void waitForRows(final ListView list, final int rows, final Class<?> model) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows + 2 && model.isInstance(list.getItemAtPosition(1));
			}
		});
	}
}
