/*
 * Walks the community screens under Robolectric against the server replacement: the test logs in,
 * seeds or clears rows in the server's Store, opens screens by clicking and then waits until
 * lists, dialogs or Store rows show the app's result. Lists are read through their adapters,
 * counting only rows whose item is non-null, and list positions are found by a topic's content.
 * Results between activities are handed over by hand with callOnActivityResult, using the request
 * code peeked before the started intent is taken. The MediaImages provider stands in for the
 * device's pictures when posting with photos, and the helpers at the end find rows, menu cells and
 * dialogs.
 */
package com.bratera.community;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static com.bratera.AppTestSupport.home;
import static com.bratera.AppTestSupport.logIn;
import static com.bratera.AppTestSupport.server;
import static com.bratera.AppTestSupport.settled;
import static com.bratera.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.bratera.activity.LookUpPicDetailActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.TraineeCommunityActivity;
import com.bratera.activity.TraineeAskQuestionDetailActivity;
import com.bratera.activity.TraineeCenterDetailInfoActivity;
import com.bratera.activity.TraineeDiaryActivity;
import com.bratera.activity.TraineeFavListActivity;
import com.bratera.activity.TraineeLearCarRecordActivity;
import com.bratera.activity.TraineeLearnCarAskActivity;
import com.bratera.activity.TraineeLearnCarDetailActivity;
import com.bratera.activity.TraineeLearnCarCommunityClassifyActivity;
import com.bratera.activity.TraineeLearnCarLiveActivity;
import com.bratera.activity.TraineeMessageCenterActivity;
import com.bratera.activity.TraineeSendNewTopicActivity;
import com.bratera.activity.TraineeTopicDetailActivity;
import com.bratera.api.WebServiceApi;
import com.bratera.picker.activity.PickerActivity;
import com.bratera.ui.TraineeMessageFragment;
import com.bratera.ui.TraineeMessageFragment2;
import com.bratera.model.CJsonFav;
import com.bratera.model.CJsonTopicComment;
import com.bratera.model.CJsonTopicInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/**
 * Community jobs (issue #8) against the server replacement: feed and groups, topic detail, posting,
 * live and Q&A, records and diary, favourites, message centre.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
	/**
	 * Wraps every test; the tests insert and delete topics, comments, favourites, likes and
	 * reports.
	 */
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	/**
	 * The account logged in by every test, password 123456.
	 */
	private static final String ZHANG = "350203199001011234";

	@Test
	public void feedAndGroupsLoadPageByPage() {
		logIn(ZHANG, "123456");
		Store store = server().getStore();
		// Ten extra type-1 topics of another school in group 9 make the feed longer than one page.
		for (int i = 0; i < 10; i++) {
			store.insert("topics", "ID", topic("许愿第" + i + "条", "1", "9", "35010219920202345X", "JX002"));
		}
		final MainActivity main = home();
		click(main, R.id.tab_school_tv);
		// The participation line must count every row of the comments table.
		waitFor(() -> text(main, R.id.driving_exam_communicate_num_tv).contains("有" + store.table("comments").size() + "人参与讨论"));
		click(main, R.id.driving_exam_communicate);
		TraineeCommunityActivity feed = follow(main, TraineeCommunityActivity.class);
		ListView list = list(feed, R.id.plv_dlg_community_list_pulltofresh);
		// The first page holds 10 topics; the pull-up, called the way the widget would call it,
		// must bring the count to every type-1 topic.
		waitFor(() -> topics(list) == 10);
		feed.onPullUpToRefresh(null);
		int all = store.where("topics", "TI_TYPE", "1").size();
		waitFor(() -> topics(list) == all);

		// The school cell in the list header's menu opens that school's topics, which must equal
		// the store's JX001 rows.
		clickText(list, "厦门安顺驾校");
		TraineeLearnCarCommunityClassifyActivity school = follow(feed, TraineeLearnCarCommunityClassifyActivity.class);
		ListView schoolList = list(school, R.id.plv_dlg_live_list_pulltofresh);
		waitFor(() -> topics(schoolList) == store.where("topics", "_jxbh", "JX001").size());
		assertEquals("厦门安顺驾校", text(school, R.id.common_title_tv));
		((ViewPager) list.findViewById(R.id.top_menu_viewpager)).setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The wish group's list must show the ten topics inserted above.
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
		// Four more comments on topic 1 push its comments past the first page.
		for (int i = 0; i < 4; i++) {
			store.insert("comments", "ID", comment("1", "旧评论" + i));
		}
		// This user's favourite and like on topic 1 are removed so both toggles start from off.
		store.delete("favs", "TOPICID", "1", "USER", ZHANG);
		store.delete("points", "TOPICID", "1", "USER", ZHANG);
		TraineeCommunityActivity feed = Robolectric.buildActivity(TraineeCommunityActivity.class).setup().get();
		ListView feedList = list(feed, R.id.plv_dlg_community_list_pulltofresh);
		// position returns -1 when missing; the first position never holds this topic.
		waitFor(() -> position(feedList, "今天第一次练车，好紧张") > 0);
		clickItem(feedList, position(feedList, "今天第一次练车，好紧张"));
		TraineeTopicDetailActivity detail = follow(feed, TraineeTopicDetailActivity.class);
		ListView list = list(detail, R.id.plv_dlg_comment_topic_detail_pulltofresh);
		// Six rows before the pull-up: the topic row and the first page of comments; after it, the
		// topic row plus every comment of topic 1.
		waitFor(() -> topics(list) == 6);
		detail.onPullUpToRefresh(null);
		int comments = store.where("comments", "TOPICID", "1").size();
		waitFor(() -> topics(list) == comments + 1);
		waitFor(() -> header(list, R.id.pointinfo_tv).contains("李四觉得很赞"));

		// The first click adds this user's like; the second removes the row again.
		click(detail, R.id.give_point_tv);
		waitFor(() -> header(list, R.id.pointinfo_tv).contains("张三"));
		assertNotNull(store.find("points", "TOPICID", "1", "USER", ZHANG));
		click(detail, R.id.give_point_tv);
		waitFor(() -> store.find("points", "TOPICID", "1", "USER", ZHANG) == null);

		click(detail, R.id.give_comment_tv);
		// An empty comment is refused by the app before any call, so the dialog is read at once.
		click(detail, R.id.send_comment_btn);
		assertEquals("请填写评论内容", dialogText());
		((EditText) detail.findViewById(R.id.comment_content_et)).setText("一起加油");
		click(detail, R.id.send_comment_btn);
		// The comment button's label carries the count: with 9 comments stored before, it must
		// read the label with 10.
		waitFor(() -> ("评论" + (comments + 1)).equals(text(detail, R.id.give_comment_tv)));
		assertNotNull(store.find("comments", "TOPICID", "1", "CONTENT", "一起加油", "CRUSER", ZHANG));
		// The row after the topic is the first comment; its reply action turns the next send into
		// a reply, stored with TYPE 2 and the comment author's name.
		View reply = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		reply.findViewById(R.id.publish_comment_tv).performClick();
		((EditText) detail.findViewById(R.id.comment_content_et)).setText("谢谢");
		click(detail, R.id.send_comment_btn);
		waitFor(() -> store.find("comments", "TOPICID", "1", "CONTENT", "谢谢", "TYPE", "2", "REPLYUSER", "李四") != null);

		click(detail, R.id.common_title_option_btn);
		clickOption(detail, R.id.collect_topic_tv);
		// shown() searches every shown dialog, so a later dialog cannot hide the confirmation.
		waitFor(() -> store.find("favs", "TOPICID", "1", "USER", ZHANG) != null && shown("收藏成功"));
		click(detail, R.id.common_title_option_btn);
		clickOption(detail, R.id.collect_topic_tv);
		waitFor(() -> store.find("favs", "TOPICID", "1", "USER", ZHANG) == null && shown("取消收藏成功"));
		click(detail, R.id.common_title_option_btn);
		clickOption(detail, R.id.inform_topic_tv);
		// Clicking the second reason must store a report with TYPE 2 for this user and topic.
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
		reasons.performItemClick(null, 1, 1);
		waitFor(() -> store.find("reports", "TOPICID", "1", "USER", ZHANG, "TYPE", "2") != null);

		// The topic row's first picture opens the picture viewer, whose title counts one picture
		// of one.
		ViewGroup pics = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.pics_layout);
		pics.getChildAt(0).performClick();
		LookUpPicDetailActivity pic = follow(detail, LookUpPicDetailActivity.class);
		assertEquals("1/1", text(pic, R.id.common_title_tv));

		// Leaving the detail screen returns RESULT_OK to whoever opened it.
		click(detail, R.id.common_title_back);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void postTopicWithPicturesFromTheDevice() throws Exception {
		logIn(ZHANG, "123456");
		Store store = server().getStore();
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// Three small files starting with PNG's signature bytes; the last byte, i, keeps each
		// file's content distinct.
		for (int i = 0; i < 3; i++) {
			File f = new File(dir, "photo" + i + ".png");
			Files.write(f.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', (byte) i });
			MediaImages.paths.add(f.getAbsolutePath());
		}
		// Registered under the "media" authority, so the app's MediaStore queries reach
		// MediaImages.
		Robolectric.setupContentProvider(MediaImages.class, "media");
		TraineeCommunityActivity feed = Robolectric.buildActivity(TraineeCommunityActivity.class).setup().get();
		click(feed, R.id.add_new_topic_ib);
		// Peeked rather than taken, so follow can still open the screen and the result can be
		// returned with this code later.
		int post = shadowOf(feed).peekNextStartedActivityForResult().requestCode;
		TraineeSendNewTopicActivity send = follow(feed, TraineeSendNewTopicActivity.class);
		EditText content = (EditText) send.findViewById(R.id.topic_content_et);
		content.setText("上路");
		click(send, R.id.common_title_add_pic_btn);
		// Content under the app's minimum length is refused before the group check.
		assertEquals("发表内容不能少于3个字符", dialogText());
		content.setText("第一次上路，晒晒照片");
		click(send, R.id.common_title_add_pic_btn);
		assertEquals("请选择分组话题类型", dialogText());
		click(send, R.id.add_topic_select);
		// The group chooser's second item must set the shown group name.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("晒图", text(send, R.id.add_topic_select));

		click(send, R.id.add_topic_pic);
		int pick = shadowOf(send).peekNextStartedActivityForResult().requestCode;
		PickerActivity albums = follow(send, PickerActivity.class);
		RecyclerView albumList = (RecyclerView) albums.findViewById(R.id.picker_list);
		// MediaImages gives every picture the same album name, so one album row is expected once
		// the RecyclerView lays out.
		waitFor(() -> albumList.getChildCount() == 1);
		albumList.getChildAt(0).findViewById(R.id.area_album).performClick();
		int open = shadowOf(albums).peekNextStartedActivityForResult().requestCode;
		PickerActivity album = follow(albums, PickerActivity.class);
		RecyclerView thumbs = (RecyclerView) album.findViewById(R.id.picker_list);
		waitFor(() -> thumbs.getChildCount() == 3);
		thumbs.getChildAt(0).findViewById(R.id.img_thum).performClick();
		thumbs.getChildAt(2).findViewById(R.id.img_thum).performClick();
		// Thumbnails 0 and 2 are picked; the done button counts 2 of at most 9.
		assertEquals("完成(2/9)", text(album, R.id.picker_done));
		click(album, R.id.picker_done);
		// Results are chained back by hand: album to album list, album list to the post screen.
		shadowOf(albums).callOnActivityResult(open, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		shadowOf(send).callOnActivityResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
		assertEquals(2, ((GridView) send.findViewById(R.id.gridViewContent)).getAdapter().getCount());

		// The title button that checked the content before now publishes the post.
		click(send, R.id.common_title_add_pic_btn);
		waitFor(() -> send.isFinishing());
		JsonObject posted = store.find("topics", "CONTENT", "第一次上路，晒晒照片");
		// The group chosen in the dialog is stored as group 2.
		assertEquals("2", Store.str(posted, "_groupId"));
		String[] pictures = Store.str(posted, "PICTURES").split(",");
		assertEquals(2, pictures.length);
		// PICTURES lists the uploads in pick order, so the second upload must equal the third
		// file's bytes.
		assertArrayEquals(Files.readAllBytes(new File(MediaImages.paths.get(2)).toPath()), store.uploads.get(pictures[1]));
		// Returning the result makes the feed reload, and the new topic must appear.
		shadowOf(feed).callOnActivityResult(post, shadowOf(send).getResultCode(), null);
		ListView list = list(feed, R.id.plv_dlg_community_list_pulltofresh);
		waitFor(() -> position(list, "第一次上路，晒晒照片") > 0);
	}

	@Test
	public void liveWithMoodAndOwnQuestionAnswers() {
		logIn(ZHANG, "123456");
		Store store = server().getStore();
		final MainActivity main = home();
		click(main, R.id.tab_school_tv);
		click(main, R.id.driving_exam_live);
		TraineeLearnCarLiveActivity live = follow(main, TraineeLearnCarLiveActivity.class);
		ListView liveList = list(live, R.id.plv_dlg_live_list_pulltofresh);
		// The live list's first page holds at most 10 of the type-3 topics.
		waitFor(() -> topics(liveList) == Math.min(10, store.where("topics", "TI_TYPE", "3").size()));
		click(live, R.id.add_learn_live_tv);
		DialogFragment moods = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("OptionDialog2");
		((ViewGroup) moods.getView().findViewById(R.id.mood_container_ll)).getChildAt(2).performClick();
		int post = shadowOf(live).peekNextStartedActivityForResult().requestCode;
		TraineeSendNewTopicActivity send = follow(live, TraineeSendNewTopicActivity.class);
		assertEquals("紧张", ((EditText) send.findViewById(R.id.topic_content_et)).getText().toString());
		((EditText) send.findViewById(R.id.topic_content_et)).setText("紧张，科目三现场直播");
		click(send, R.id.common_title_add_pic_btn);
		waitFor(() -> send.isFinishing());
		// The post must be stored as a type-3 topic with mood 3, and its PICTURES must name an
		// upload in the store.
		JsonObject posted = store.find("topics", "CONTENT", "紧张，科目三现场直播", "TI_TYPE", "3", "_moodId", "3");
		assertNotNull(posted);
		assertTrue(store.uploads.containsKey(Store.str(posted, "PICTURES")));
		shadowOf(live).callOnActivityResult(post, shadowOf(send).getResultCode(), null);
		waitFor(() -> position(liveList, "紧张，科目三现场直播") > 0);

		click(main, R.id.driving_exam_answer);
		TraineeLearnCarAskActivity ask = follow(main, TraineeLearnCarAskActivity.class);
		ListView askList = list(ask, R.id.plv_dlg_ask_list_pulltofresh);
		waitFor(() -> position(askList, "侧方停车总是压线怎么办？") > 0);
		clickItem(askList, 1); // the header strip opens nothing
		assertNull(shadowOf(ask).getNextStartedActivity());
		clickItem(askList, position(askList, "侧方停车总是压线怎么办？"));
		TraineeAskQuestionDetailActivity question = follow(ask, TraineeAskQuestionDetailActivity.class);
		ListView answers = list(question, R.id.plv_dlg_comment_topic_detail_pulltofresh);
		// The question's rows are the question itself plus every comment stored for topic 5.
		waitFor(() -> topics(answers) == 1 + store.where("comments", "TOPICID", "5").size());
		assertTrue(header(answers, R.id.topic_content).endsWith("侧方停车总是压线怎么办？"));
		// Replying to the first answer stores a TYPE 2 comment naming its author.
		answers.getAdapter().getView(answers.getHeaderViewsCount() + 1, null, answers).findViewById(R.id.publish_comment_tv).performClick();
		((EditText) question.findViewById(R.id.comment_content_et)).setText("谢谢，学到了");
		click(question, R.id.send_comment_btn);
		waitFor(() -> store.find("comments", "TOPICID", "5", "CONTENT", "谢谢，学到了", "TYPE", "2", "REPLYUSER", "李四") != null);
		waitFor(() -> topics(answers) == 1 + store.where("comments", "TOPICID", "5").size());
	}

	@Test
	public void recordsByStageAndDiaryWithDelete() {
		logIn(ZHANG, "123456");
		Store store = server().getStore();
		// A type-1 topic by this user, to show in the diary and then be deleted.
		store.insert("topics", "ID", topic("这篇日记要删掉", "1", "1", ZHANG, "JX001"));
		final MainActivity main = home();
		click(main, R.id.tab_school_tv);
		click(main, R.id.driving_exam_record);
		Activity records = follow(main, TraineeLearCarRecordActivity.class);
		click(records, R.id.record_subject2_stu);
		TraineeLearnCarDetailActivity stage = follow(records, TraineeLearnCarDetailActivity.class);
		ListView stageList = list(stage, R.id.plv_dlg_record_list_pulltofresh);
		// The second-stage list must match the type-2 topics of child group 2.
		waitFor(() -> topics(stageList) == store.where("topics", "TI_TYPE", "2", "_childGroupId", "2").size());
		assertTrue(position(stageList, "科目二学习：倒车入库终于过了") > 0);
		assertEquals("科二学员", text(stage, R.id.common_title_tv));
		// a pull-down whose request fails still ends the pull
		PullToRefreshListView stagePull = (PullToRefreshListView) stage.findViewById(R.id.plv_dlg_record_list_pulltofresh);
		String service = WebServiceApi.wsdlUrl;
		// Pointing the service at a path the server does not serve makes the refresh's request
		// fail; the finally block puts the address back.
		WebServiceApi.wsdlUrl = server().getAddress() + "/nowhere";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the load's own end of refresh has run
		try {
			// A drag from y 100 to y 400 pulls the list far enough to start a refresh, so its
			// refreshing field turns true.
			stagePull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
			stagePull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
			stagePull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
			assertTrue((Boolean) ReflectionHelpers.getField(stagePull, "refreshing"));
			// Waits for the failing request's background work.
			settled(null);
		} finally {
			WebServiceApi.wsdlUrl = service;
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse((Boolean) ReflectionHelpers.getField(stagePull, "refreshing"));

		click(main, R.id.driving_journal_tv);
		TraineeDiaryActivity diary = follow(main, TraineeDiaryActivity.class);
		ListView diaryList = list(diary, R.id.plv_dlg_diary_list_pulltofresh);
		waitFor(() -> position(diaryList, "这篇日记要删掉") > 0);
		// Every data row of the diary must belong to the logged-in user; null items are header or
		// footer positions.
		for (int i = 0; i < diaryList.getAdapter().getCount(); i++) {
			Object item = diaryList.getAdapter().getItem(i);
			assertTrue(item == null || ZHANG.equals(((CJsonTopicInfo) item).getTI_CRUSER()));
		}
		clickItem(diaryList, position(diaryList, "这篇日记要删掉"));
		int open = shadowOf(diary).peekNextStartedActivityForResult().requestCode;
		TraineeTopicDetailActivity detail = follow(diary, TraineeTopicDetailActivity.class);
		// The delete button shows on the user's own topic.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.common_title_del_btn).getVisibility());
		click(detail, R.id.common_title_del_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
		waitFor(() -> detail.isFinishing());
		assertNull(store.find("topics", "CONTENT", "这篇日记要删掉"));
		shadowOf(diary).callOnActivityResult(open, shadowOf(detail).getResultCode(), null);
		// After the result the diary reloads without the deleted topic but not empty.
		waitFor(() -> position(diaryList, "这篇日记要删掉") < 0 && topics(diaryList) > 0);
	}

	@Test
	public void favouritesOpenTheirTopicAndDropWhatIsUnfavoured() {
		logIn(ZHANG, "123456");
		Store store = server().getStore();
		for (String topicId : new String[] { "1", "2" }) {
			// Adds the favourite rows for topics 1 and 2 only when missing, so none is doubled.
			if (store.find("favs", "TOPICID", topicId, "USER", ZHANG) == null) {
				store.table("favs").add(fav(topicId));
			}
		}
		Activity center = Robolectric.buildActivity(TraineeCenterDetailInfoActivity.class).setup().get();
		click(center, R.id.my_collect_tv);
		// Built from the intent the centre started, through a controller so the screen can be
		// paused and resumed below.
		ActivityController<TraineeFavListActivity> favs = Robolectric.buildActivity(TraineeFavListActivity.class, shadowOf(center).getNextStartedActivity()).setup();
		ListView list = list(favs.get(), R.id.plv_dlg_trainee_fav_pulltofresh);
		waitFor(() -> topics(list) == store.where("favs", "USER", ZHANG).size());
		// favPosition looks among CJsonFav items, not topics.
		int row = favPosition(list, "科目一考了98分，分享一下经验");
		View item = list.getAdapter().getView(row, null, list);
		assertEquals("科目一", ((TextView) item.findViewById(R.id.fav_type_tv)).getText().toString());
		clickItem(list, row);
		TraineeTopicDetailActivity detail = follow(favs.get(), TraineeTopicDetailActivity.class);
		ListView topic = list(detail, R.id.plv_dlg_comment_topic_detail_pulltofresh);
		waitFor(() -> topic.getAdapter() != null && topics(topic) > 0 && header(topic, R.id.topic_content).endsWith("科目一考了98分，分享一下经验"));
		assertEquals("李四", header(topic, R.id.topic_name_tv));
		click(detail, R.id.common_title_option_btn);
		// Idling lets the option panel show; its label reads as favourited because this topic is
		// among the favourites.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("已收藏", text(detail, R.id.collect_topic_name_tv));
		clickOption(detail, R.id.collect_topic_tv);
		// Unfavouriting must delete the row for topic 2, the topic opened from the list.
		waitFor(() -> store.find("favs", "TOPICID", "2", "USER", ZHANG) == null);
		click(detail, R.id.common_title_back);
		// Pausing and resuming the list screen makes it load again, without the dropped favourite.
		favs.pause().resume();
		waitFor(() -> favPosition(list, "科目一考了98分，分享一下经验") < 0 && topics(list) == store.where("favs", "USER", ZHANG).size());
		// turned with the action panel open, the screen restores the panel
		ActivityController<TraineeTopicDetailActivity> turned = Robolectric.buildActivity(TraineeTopicDetailActivity.class, detail.getIntent()).setup();
		click(turned.get(), R.id.common_title_option_btn);
		// Recreated with the option panel open, the screen must have the panel's fragment again.
		turned.recreate();
		assertNotNull(turned.get().getSupportFragmentManager().findFragmentByTag("ShowTopicOperateFragment"));
	}

	@Test
	public void messageCentreListsCommentsLikesAndSystemMessages() {
		logIn(ZHANG, "123456");
		Store store = server().getStore();
		Activity center = Robolectric.buildActivity(TraineeCenterDetailInfoActivity.class).setup().get();
		click(center, R.id.my_message_tv);
		TraineeMessageCenterActivity messages = follow(center, TraineeMessageCenterActivity.class);
		ListView mine = messageList(messages, TraineeMessageFragment.class);
		waitFor(() -> topics(mine) > 0);
		int likes = 0;
		for (int i = 0; i < mine.getAdapter().getCount(); i++) {
			if (mine.getAdapter().getItem(i) == null) continue;
			String name = ((TextView) mine.getAdapter().getView(i, null, mine).findViewById(R.id.topic_name_tv)).getText().toString();
			// Each data row is either a comment or a like notification on one of this user's
			// topics.
			assertTrue(name, name.equals("李四评论了你的话题") || name.equals("李四对你的话题点赞"));
			if (name.endsWith("点赞")) likes++;
		}
		assertTrue(likes > 0);
		int row = mine.getHeaderViewsCount();
		// Topic id of the first data row, checked against the detail screen it opens.
		String topicId = ((CJsonTopicComment) mine.getAdapter().getItem(row)).getTOPICID();
		clickItem(mine, row);
		TraineeTopicDetailActivity detail = follow(messages, TraineeTopicDetailActivity.class);
		ListView topic = list(detail, R.id.plv_dlg_comment_topic_detail_pulltofresh);
		waitFor(() -> topic.getAdapter() != null && topics(topic) > 0); // the adapter comes with the topic's reply
		assertTrue(header(topic, R.id.topic_content).endsWith(Store.str(store.find("topics", "ID", topicId), "CONTENT")));

		click(messages, R.id.trainee_system_tv);
		ListView system = messageList(messages, TraineeMessageFragment2.class);
		// The system page must list every message row stored for this user.
		waitFor(() -> topics(system) == store.where("messages", "_user", ZHANG).size());
		View first = system.getAdapter().getView(system.getHeaderViewsCount(), null, system);
		assertEquals("本周六训练场开放夜间练车", ((TextView) first.findViewById(R.id.topic_content)).getText().toString());
		assertEquals("厦门安顺驾校", ((TextView) first.findViewById(R.id.topic_name_tv)).getText().toString());
	}

	// ---- helpers ----

	/** The device's pictures (MediaStore images), all in one album. */
	public static class MediaImages extends ContentProvider {
		/**
		 * Filled by the posting test before the provider is set up; query reads it on each call.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Giving the same name to all other columns puts every picture in a single
					// album.
					row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path : "Camera";
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Nothing to prepare; the other methods ignore writes.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Builds a topic row as the store holds it; the creator's name follows from whether user is
	 * this test's account, and the row carries no ID before store.insert.
	 */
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
		t.addProperty("TI_CRDATE", "2000-01-01 08:00:00");
		t.addProperty("TI_IS_FINISH", "0");
		t.addProperty("ISTOP", "0");
		return t;
	}

	/**
	 * A favourite row of this test's account on the given topic.
	 */
	static JsonObject fav(String topicId) {
		JsonObject f = new JsonObject();
		f.addProperty("TOPICID", topicId);
		f.addProperty("USER", ZHANG);
		f.addProperty("CRDATE", "2000-01-01 08:00:00");
		return f;
	}

	/**
	 * A plain comment (TYPE 1, replies are TYPE 2) by the second account.
	 */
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
		// Expects the latest dialog to exist and hold a message view.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_message)).getText().toString();
	}

	/** Whether a message dialog with this text has shown (the app's reply to a task, not only the server's change). */
	static boolean shown(String message) {
		// Searches all dialogs shown so far, so the message still counts when a later dialog is
		// the latest.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) dialog.findViewById(R.id.widget_dialog_message);
			if (text != null && message.equals(text.getText().toString())) return true;
		}
		return false;
	}

	static ListView list(Activity activity, int id) {
		// The ListView inside the pull-to-refresh widget, whose adapter the helpers read.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Rows of the list's adapter that hold data (topics, comments, favourites...). */
	static int topics(ListView list) {
		// Positions whose item is null (header and footer rows) are skipped: a topic row plus 5
		// comments counts 6.
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) n++;
		}
		return n;
	}

	/** The list position of the topic with this content, or -1. */
	static int position(ListView list, String content) {
		// Only CJsonTopicInfo items are compared, so header rows never match.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CJsonTopicInfo && content.equals(((CJsonTopicInfo) item).getCONTENT())) return i;
		}
		return -1;
	}

	/** The list position of the favourite with this content, or -1. */
	static int favPosition(ListView list, String content) {
		// Same search over CJsonFav items, for the favourites list.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CJsonFav && content.equals(((CJsonFav) item).getCONTENT())) return i;
		}
		return -1;
	}

	/** The list of the message centre's page held by a fragment of this class, once the pager shows it. */
	static ListView messageList(TraineeMessageCenterActivity activity, Class<?> page) {
		// One-element array so the lambda can hand the fragment out; the last matching fragment
		// with a view wins.
		final Fragment[] found = new Fragment[1];
		waitFor(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (page.isInstance(f) && f.getView() != null) found[0] = f;
			}
			return found[0] != null;
		});
		return ((PullToRefreshListView) found[0].getView().findViewById(R.id.plv_dlg_trainee_mymessage_pulltofresh)).getRefreshableView();
	}

	static void clickItem(ListView list, int position) {
		// The row view is built fresh for the click; idling runs the work the click posts.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A text of the first data row (the topic header of a detail list). */
	static String header(ListView list, int id) {
		// The first position after the list's header views holds the topic in a detail list.
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
	}

	/** Clicks the menu cell showing this text. */
	static void clickText(View root, String text) {
		// Fails the test with the text if no menu cell shows it.
		View view = find(root, text);
		assertNotNull("no view with text " + text, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		// Depth-first: the first view with the menu cell id and this text is returned.
		if (view.getId() == R.id.c_menu_item && text.equals(((TextView) view).getText().toString())) return view;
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
		// 300 ms before lets the panel show, 300 ms after lets it close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		click(activity, id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
