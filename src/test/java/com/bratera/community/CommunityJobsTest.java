package com.bratera.community;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static com.bratera.AppTestSupport.logIn;
import static com.bratera.AppTestSupport.server;
import static com.bratera.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.activity.LookUpPicDetailActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.TraineeCommunityActivity;
import com.bratera.activity.TraineeLearnCarCommunityClassifyActivity;
import com.bratera.activity.TraineeTopicDetailActivity;
import com.bratera.model.CJsonTopicComment;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.kestrel.dtmos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.Store;

/**
 * Community jobs (issue #8) against the server replacement: feed and groups, topic detail, posting,
 * live and Q&A, records and diary, favourites, message centre.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
	private static final String ZHANG = "350203199001011234";

	@Test
	public void feedAndGroupsLoadPageByPage() {
		logIn(ZHANG, "123456");
		Store store = server().getStore();
		for (int i = 0; i < 10; i++) {
			store.insert("topics", "ID", topic("许愿第" + i + "条", "1", "9", "35010219920202345X", "JX002"));
		}
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_school_tv);
		waitFor(() -> text(main, R.id.driving_exam_communicate_num_tv).contains("有" + store.table("comments").size() + "人参与讨论"));
		click(main, R.id.driving_exam_communicate);
		TraineeCommunityActivity feed = follow(main, TraineeCommunityActivity.class);
		ListView list = list(feed, R.id.plv_dlg_community_list_pulltofresh);
		waitFor(() -> topics(list) == 10);
		feed.onPullUpToRefresh(null);
		int all = store.where("topics", "TI_TYPE", "1").size();
		waitFor(() -> topics(list) == all);

		clickText(list, "厦门安顺驾校");
		TraineeLearnCarCommunityClassifyActivity school = follow(feed, TraineeLearnCarCommunityClassifyActivity.class);
		ListView schoolList = list(school, R.id.plv_dlg_live_list_pulltofresh);
		waitFor(() -> topics(schoolList) == store.where("topics", "_jxbh", "JX001").size());
		assertEquals("厦门安顺驾校", text(school, R.id.common_title_tv));
		clickText(list, "许愿");
		TraineeLearnCarCommunityClassifyActivity wish = follow(feed, TraineeLearnCarCommunityClassifyActivity.class);
		ListView wishList = list(wish, R.id.plv_dlg_live_list_pulltofresh);
		waitFor(() -> topics(wishList) == 10);
		assertEquals("许愿", ((CJsonTopicInfo) wishList.getAdapter().getItem(2)).getGROUPNAME());
	}

	@Test
	public void topicDetailLikesCommentsFavouritesAndReports() {
		logIn(ZHANG, "123456");
		Store store = server().getStore();
		for (int i = 0; i < 4; i++) {
			store.insert("comments", "ID", comment("1", "旧评论" + i));
		}
		TraineeCommunityActivity feed = Robolectric.buildActivity(TraineeCommunityActivity.class).setup().get();
		ListView feedList = list(feed, R.id.plv_dlg_community_list_pulltofresh);
		waitFor(() -> position(feedList, "今天第一次练车，好紧张") > 0);
		clickItem(feedList, position(feedList, "今天第一次练车，好紧张"));
		TraineeTopicDetailActivity detail = follow(feed, TraineeTopicDetailActivity.class);
		ListView list = list(detail, R.id.plv_dlg_comment_topic_detail_pulltofresh);
		waitFor(() -> topics(list) == 6);
		detail.onPullUpToRefresh(null);
		int comments = store.where("comments", "TOPICID", "1").size();
		waitFor(() -> topics(list) == comments + 1);
		waitFor(() -> header(list, R.id.pointinfo_tv).contains("李四觉得很赞"));

		click(detail, R.id.give_point_tv);
		waitFor(() -> header(list, R.id.pointinfo_tv).contains("张三"));
		assertNotNull(store.find("points", "TOPICID", "1", "USER", ZHANG));
		click(detail, R.id.give_point_tv);
		waitFor(() -> store.find("points", "TOPICID", "1", "USER", ZHANG) == null);

		click(detail, R.id.give_comment_tv);
		click(detail, R.id.send_comment_btn);
		assertEquals("请填写评论内容", dialogText());
		((EditText) detail.findViewById(R.id.comment_content_et)).setText("一起加油");
		click(detail, R.id.send_comment_btn);
		waitFor(() -> store.find("comments", "TOPICID", "1", "CONTENT", "一起加油") != null);
		assertEquals("评论" + (comments - 1), text(detail, R.id.give_comment_tv));
		View reply = list.getAdapter().getView(1, null, list);
		reply.findViewById(R.id.publish_comment_tv).performClick();
		((EditText) detail.findViewById(R.id.comment_content_et)).setText("谢谢");
		click(detail, R.id.send_comment_btn);
		waitFor(() -> store.find("comments", "TOPICID", "1", "CONTENT", "谢谢", "TYPE", "2", "REPLYUSER", "李四") != null);

		click(detail, R.id.common_title_option_btn);
		clickOption(detail, R.id.collect_topic_tv);
		waitFor(() -> store.find("favs", "TOPICID", "1", "USER", ZHANG) != null);
		click(detail, R.id.common_title_option_btn);
		clickOption(detail, R.id.collect_topic_tv);
		waitFor(() -> store.find("favs", "TOPICID", "1", "USER", ZHANG) == null);
		click(detail, R.id.common_title_option_btn);
		clickOption(detail, R.id.inform_topic_tv);
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
		reasons.performItemClick(null, 1, 1);
		waitFor(() -> store.find("reports", "TOPICID", "1", "USER", ZHANG, "TYPE", "2") != null);

		ViewGroup pics = (ViewGroup) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.pics_layout);
		pics.getChildAt(0).performClick();
		LookUpPicDetailActivity pic = follow(detail, LookUpPicDetailActivity.class);
		assertEquals("1/1", text(pic, R.id.common_title_tv));

		click(detail, R.id.common_title_back);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	// ---- helpers ----

	static JsonObject topic(String content, String type, String group, String user, String jxbh) {
		JsonObject t = new JsonObject();
		t.addProperty("TI_CRUSER", user);
		t.addProperty("TI_CRUSERNAME", ZHANG.equals(user) ? "张三" : "李四");
		t.addProperty("HEADIMG", "");
		t.addProperty("CONTENT", content);
		t.addProperty("PICTURES", "");
		t.addProperty("_jxbh", jxbh);
		t.addProperty("_groupId", group);
		t.addProperty("_childGroupId", "");
		t.addProperty("TI_TYPE", type);
		t.addProperty("TI_CRDATE", "2099-01-01 08:00:00");
		t.addProperty("TI_IS_FINISH", "0");
		t.addProperty("ISTOP", "0");
		return t;
	}

	static JsonObject comment(String topicId, String content) {
		JsonObject c = new JsonObject();
		c.addProperty("TOPICID", topicId);
		c.addProperty("CONTENT", content);
		c.addProperty("TYPE", "1");
		c.addProperty("CRUSER", "35010219920202345X");
		c.addProperty("STUNAME", "李四");
		c.addProperty("HEADIMG", "");
		c.addProperty("ADDTIME", "2000-01-01 08:00:00");
		return c;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_message)).getText().toString();
	}

	static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Rows of the list's adapter that hold data (topics, comments, favourites...). */
	static int topics(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) n++;
		}
		return n;
	}

	/** The list position of the topic with this content, or -1. */
	static int position(ListView list, String content) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CJsonTopicInfo && content.equals(((CJsonTopicInfo) item).getCONTENT())) return i;
		}
		return -1;
	}

	static void clickItem(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A text of the first data row (the topic header of a detail list). */
	static String header(ListView list, int id) {
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
	}

	/** Clicks the view showing this text (a menu cell of a list header). */
	static void clickText(View root, String text) {
		View view = find(root, text);
		assertNotNull("no view with text " + text, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Clicks an action of the topic option panel once it shows, then lets the panel close. */
	static void clickOption(Activity activity, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		click(activity, id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
