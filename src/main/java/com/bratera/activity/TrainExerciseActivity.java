/*
 * Runs a driving-test question drill. initData reads the subject, type, chapter and car type from
 * the launching intent, builds a SQL filter and posts a load task that fills questions, while a
 * banner pager cycles ads every five seconds. The question pager shows one fragment per question,
 * and onPageSelected keeps currentIndex, the "n/total" label and the favourite button in step with
 * the page. Favourite, exclude and done actions write to the local database and, when online,
 * start background SOAP tasks; some of them also drop the current question and rebuild the pager
 * adapter. Progress is the current index, stored under a key made from subject, car type, chapter
 * and type.
 */
package com.bratera.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kestrel.dtmos.R;
import com.bratera.adapter.AdPagerAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.e.AppConfig;
import com.bratera.database.DatabaseHelper;
import com.bratera.model.CJsonAd;
import com.bratera.model.Question;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.ui.BaseFragment;
import com.bratera.ui.QuestionDetailFragment;
import com.bratera.ui.QuestionDetailFragment2;
import com.bratera.ui.QuestionIndexDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.compat.DepthPageTransformer;
import com.bratera.widget.compat.ViewPagerCompat;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class TrainExerciseActivity extends com.bratera.activity.BaseActivity implements
		View.OnClickListener, ViewPagerCompat.OnPageChangeListener {
	/**
	 * Created on first use by showIndexDialog and reused after that, so each tap toggles the same
	 * dialog.
	 */
	private QuestionIndexDialog indexDialog;

	ViewPagerCompat questionPager;
	private DatabaseHelper questionDao;

	private TextView preTv;
	TextView indexTv;
	private TextView excludeTv;
	private TextView nextTv;
	private TextView favoriteTv;

	private ViewPager bannerPager;
	private ImageView closeBannerView;
	private AdPagerAdapter adapter;
	/**
	 * Position of the banner page on screen; autoScrollBanner advances it and wraps it to 0 after
	 * the last ad.
	 */
	private int bannerIndex = 0;
	/**
	 * Created only when showAds gets at least one ad, so it stays null otherwise; onDestroy checks
	 * for that.
	 */
	AutoScrollHandler autoScrollHandler;

	/**
	 * Read from the "type" extra; the value 5 marks the favourites list, where removing a
	 * favourite also drops the question.
	 */
	Integer questionType = 0;
	Integer chapterId = 0;
	/**
	 * Null until the load task fills it; it may be empty after an empty load or after the last
	 * question is removed.
	 */
	List<Question> questions = null;
	/**
	 * The subject id
	 */
	Integer subjectId = null;
	/**
	 * Those flags that indicate the current position
	 */
	int savedPosition = 0, currentIndex = 0, lastIndex = 0;
	// 用户对象保存
	SharedPrefs prefs;
	private SharedPrefs userPrefs;

	/**
	 * Replaced with a new instance whenever a question is removed from the list; its fragments are
	 * cached per question.
	 */
	QuestionPagerAdapter pagerAdapter;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_exercise_layout);
	}

	@Override
	protected void initViews() {
		questionPager = (ViewPagerCompat) findViewById(R.id.trainee_exercise_vp);

		bannerPager = (ViewPager) findViewById(R.id.subject1_viewpager);

		preTv = (TextView) findViewById(R.id.question_pre_tv);
		indexTv = (TextView) findViewById(R.id.question_index_tv);
		excludeTv = (TextView) findViewById(R.id.question_exclude_tv);
		nextTv = (TextView) findViewById(R.id.question_next_tv);
		favoriteTv = (TextView) findViewById(R.id.question_favorite_tv);

		closeBannerView = (ImageView) findViewById(R.id.close_banner_iv);
	}

	@Override
	protected void bindListeners() {
		questionPager.setOnPageChangeListener(this);
		// 设置滚动动画
		questionPager.setPageTransformer(true, new DepthPageTransformer());

		preTv.setOnClickListener(this);
		indexTv.setOnClickListener(this);
		excludeTv.setOnClickListener(this);
		nextTv.setOnClickListener(this);
		favoriteTv.setOnClickListener(this);

		closeBannerView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		// Holds saved progress positions; readSavedPosition and saveProgress both use this store.
		sharedPrefs = new SharedPrefs(this, "plan");
		prefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		userPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);

		questionDao = new DatabaseHelper(this);

		// Missing extras fall back to subject 1, type 0 and chapter 0.
		subjectId = getIntent().getIntExtra("subjectId", 1);
		questionType = getIntent().getIntExtra("type", 0);

		// 获取章节id
		chapterId = getIntent().getIntExtra("chapterId", 0);

		adapter = new AdPagerAdapter(this);
		bannerPager.setAdapter(adapter);

		// 加载广告栏
		loadAds("12");
		// Runs last, after the views and the banner adapter exist.
		queryQuestions();
	}

	/**
	 * 广告
	 */
	@Override
	public void showAds(ArrayList<CJsonAd> ads) {
		// An empty ad list leaves the banner unfilled and starts no scroll loop.
		if (ads.size() == 0) {
			return;
		}
		adapter.setAds(ads);
		adapter.notifyDataSetChanged();
		// 启动轮询
		autoScrollHandler = new AutoScrollHandler();
		Message msg = new Message();
		msg.what = 0;
		autoScrollHandler.sendMessageDelayed(msg, 5000);
	}

	/**
	 * The index wraps after the last ad, e.g. 0, 1, 2, 0, 1 with three ads.
	 */
	void autoScrollBanner() {
		// With one ad, getCount() - 1 is 0, so the index stays at 0 on every tick.
		if (bannerIndex >= adapter.getCount() - 1) {
			bannerIndex = 0;
		} else {
			bannerIndex++;
		}
		bannerPager.setCurrentItem(bannerIndex);
		Message msg = new Message();
		msg.what = 0;
		// Re-arms the loop; it keeps running until onDestroy clears the handler's messages.
		autoScrollHandler.sendMessageDelayed(msg, 5000);
	}

	/**
	 * 考试项目int，车型String，顺序String，限时int
	 */
	private void queryQuestions() {
		// Example: subjectId 1, car type "C1" and isexclude 0 give " subject =1 and car_type =
		// 'C1' and isexclude = 0", and subjectId 0 drops the subject test. A missing car type
		// becomes the text "null", and a value such as O'K becomes O''K inside the quotes.
		StringBuffer where = new StringBuffer();
		// 车型值中的单引号转义后再拼入sql
		String carType = String.valueOf(getIntent().getStringExtra("carType")).replace("'", "''");
		// 选择科目1
		if (subjectId != 0) {
			where.append(" subject" + " =" + subjectId);
			where.append(" and " + "car_type" + " = '"
					+ carType + "'");
		} else {// 选择科目4
			where.append(" car_type"
					+ " = '" + carType + "'");
		}
		where.append(" and " + "isexclude" + " = "
				+ getIntent().getIntExtra("isexclude", 0));

		// The load task is posted to this thread's queue, so it runs after initData returns, not
		// inline.
		Handler handler = new Handler();
		// The task is handed both this activity and the filter.
		handler.post(new TrainExerciseLoadTask(TrainExerciseActivity.this,
				where));
	}

	/**
	 * 恢复进度
	 */
	final void restoreProgress() {
		// A saved 0 cannot be told apart from no saved progress, so a drill stopped on the first
		// question never prompts. The two button listeners are given this activity to act on the
		// choice.
		savedPosition = readSavedPosition();
		if (savedPosition > 0) {
			// Show a dialog to ask user whether to restore
			// the previous progress or not
			new AlertDialog.Builder(this)
					.setTitle("提示框")
					.setMessage("是否继续上次练习？")
					.setPositiveButton("是",
							new ExercisePositiveClickListener(this))
					.setNegativeButton("否", new ExerciseResetClickListener(this))
					.create().show();
		}
	}

	/**
	 * 根据状态刷新view
	 */
	final void refreshStateView() {
		// Reads questions at currentIndex, so it may only be called while the list holds that
		// index.
		if (questions.get(currentIndex).getState() == 1) {
			onMarkedDone();
		} else {
			onMarkedUndone();
		}
	}

	/**
	 * 根据收藏状态刷新页面view
	 */
	final void refreshFavoriteView() {
		// Like refreshStateView, this needs a loaded list that holds currentIndex.
		if (questions.get(currentIndex).getIscollect() == 1) {
			showFavorited();
		} else {
			showUnfavorited();
		}
	}

	/**
	 * 根据sql语句加载数据
	 */
	final List<Question> loadQuestions(String where) {
		// The where text is used exactly as queryQuestions built it.
		return questionDao.queryQuestions(where);
	}

	/**
	 * 点击下一题
	 */
	public void nextQuestion(int position) {
		// The bound comes from the pager's current item, while the target is position + 1; onClick
		// passes currentIndex, which onPageSelected keeps equal to the shown page. Example: with
		// 10 questions, page 8 moves to 9, but on page 9 the count 10 is not greater than 10, so
		// the last-question dialog shows.
		if (pagerAdapter.getCount() > questionPager.getCurrentItem() + 1) {
			// 选择下一题
			questionPager.setCurrentItem(position + 1);
		} else {
			MessageDialog.create(TrainExerciseActivity.this, "当前已是最后一题",
					true).show();
		}
	}

	/**
	 * 页面跳转
	 */
	public void goToQuestion(int position) {
		questionPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		// The click goes to the tracing agent and to the base class before this activity's own
		// cases run.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.question_pre_tv:// 详解按钮
			// Skips the action while no questions are loaded, or after every question has been
			// removed.
			if (questions == null || questions.isEmpty()) {
				break;
			}
			// Subject 1 shows explanations only for questions whose option type is not 2. Those
			// pages are QuestionDetailFragment instances, so the cast matches getFragment's
			// choice.
			if (subjectId == 1
					&& questions.get(currentIndex).getOptionType() != 2) {// 科目1单选题-显示详解
				((QuestionDetailFragment) pagerAdapter
						.getFragment(currentIndex)).showExplain(questions.get(
						currentIndex).getExplain());
			}
			if (subjectId == 4) {// 科目4-显示详解
				// 重置标题
				indexTv.setText(String.valueOf(currentIndex + 1) + "/"
						+ String.valueOf(questions.size()));

				// Option type 2 pages are QuestionDetailFragment2 and all others are
				// QuestionDetailFragment, so each cast must follow the same test.
				if (questions.get(currentIndex).getOptionType() != 2) {
					((QuestionDetailFragment) pagerAdapter
							.getFragment(currentIndex)).showExplain(questions
							.get(currentIndex).getExplain());
				}
				if (questions.get(currentIndex).getOptionType() == 2) {
					((QuestionDetailFragment2) pagerAdapter
							.getFragment(currentIndex)).showExplain(questions
							.get(currentIndex).getExplain());
				}
			}
			break;
		case R.id.question_favorite_tv:// 收藏按钮
			if (questions == null || questions.isEmpty()) {
				break;
			}
			// An iscollect value of 0 means not collected; any other value takes the remove path.
			if (questions.get(currentIndex).getIscollect() == 0) {// 未收藏-添加收藏
				addFavorite();
			} else {
				removeFavorite();
			}
			break;
		case R.id.question_index_tv:
			showIndexDialog();
			break;
		case R.id.question_exclude_tv:// 排除按钮
			if (questions != null && questions.size() > 0) {
				// The isexclude extra tells which list is shown: 0 is the normal list, so the
				// button excludes; any other value is the excluded list, so it restores. Both
				// paths remove the question from the current list.
				if (getIntent().getIntExtra("isexclude", 0) == 0) {// 排除-移除排除
					excludeQuestion(true);
				} else {// 移除排除-排除
					restoreQuestion(true);
				}

			}
			break;
		case R.id.question_next_tv:// 下一页
			nextQuestion(currentIndex);
			break;
		case R.id.common_title_back:
			// 保存进度数据
			saveProgress();
			break;
		case R.id.close_banner_iv:
			findViewById(R.id.banner_rl).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 添加收藏-本地+服务器
	 */
	private void addFavorite() {
		// The memory object, the button and the server call all change only when the database
		// update reports success.
		if (questionDao.updateIsCollect(questions.get(currentIndex).getId(), 1)) {
			Toast.makeText(this, "添加收藏成功", Toast.LENGTH_SHORT).show();
			questions.get(currentIndex).setIscollect(1);// 更新内存对象
			favoriteTv.setText("取消收藏");
			favoriteTv.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.favoritestar_checked_icon, 0, 0);
			// 执行网络请求
			if (com.bratera.config.AppConfig.online) {
				// Mark "1" is the favourite action; uploadFavorite chooses the subject value to
				// send.
				uploadFavorite("1");
			}
		}
	}

	/**
	 * 保存单选用户答案
	 * 
	 * @param option
	 *            用户选择的答案
	 */
	public void saveUserOption(String option) {
		questions.get(currentIndex).setUserOption(option);
		questions.get(currentIndex).setUserIsDone(true);
	}

	/**
	 * 答题状态
	 */
	public void markAnswered() {
		questionDao.updateIsDone(questions.get(currentIndex).getId(), 1);
	}

	/**
	 * 显示完成
	 */
	public void markEvaluated() {
		questions.get(currentIndex).setShowedEvaluate(true);
	}

	/**
	 * 移除收藏-从收藏列表+考试中移除本地+服务器
	 */
	private void removeFavorite() {
		// 服务器操作
		if (com.bratera.config.AppConfig.online) {
			// The delete task is built before the list changes, so it captures the id of the
			// question being removed. Unlike addFavorite, it is sent whether or not the local
			// update succeeds.
			removeFavoriteRemote("1");
		}
		// Only the favourites list (type 5) drops the question from the pager.
		if (questionDao.updateIsCollect(questions.get(currentIndex).getId(), 0)) {
			questions.get(currentIndex).setIscollect(0);
			// 移除该item
			if (questionType == 5) {
				// Removing shifts later items down, so currentIndex now points at the question
				// that followed. Example: with five questions, removing index 2 leaves four, and
				// index 2 then holds the old fourth question. A fresh adapter is set because the
				// old one cached fragments by position.
				questions.remove(currentIndex);
				pagerAdapter = new QuestionPagerAdapter(
						getSupportFragmentManager());
				questionPager.setAdapter(pagerAdapter);
				pagerAdapter.setQuestions(questions);
				// 当前不是最后一题-显示下一题
				if (pagerAdapter.getCount() > questionPager.getCurrentItem() + 1) {
					// 选择下一题
					questionPager.setCurrentItem(currentIndex);
					indexTv.setText(String.valueOf(currentIndex + 1) + "/"
							+ String.valueOf(questions.size()));
				} else {// 当前是最后一题-显示上一题
					// On the last page, indexes 0 and 1 leave the pager where it is; otherwise it
					// steps back one. currentIndex is then read back from the pager.
					if (currentIndex == 0 || currentIndex == 1) {
						indexTv.setText(String.valueOf(currentIndex) + "/"
								+ String.valueOf(questions.size()));
					} else {
						questionPager.setCurrentItem(currentIndex - 1);
						indexTv.setText(String.valueOf(currentIndex - 1) + "/"
								+ String.valueOf(questions.size()));
					}
					currentIndex = questionPager.getCurrentItem();
				}
			}
			// 收藏状态
			Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
			favoriteTv.setText("收藏");
			favoriteTv.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.favoritestar_icon, 0, 0);
		}
	}

	/**
	 * 显示所有题目列表页面dialog
	 */
	private void showIndexDialog() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (indexDialog == null) {
			indexDialog = new QuestionIndexDialog();
			ft.add(indexDialog, QuestionIndexDialog.TAG);
		}

		// Visibility drives the toggle: a shown dialog is dismissed; otherwise it gets the current
		// question count as ARG_TOTAL and is shown.
		if (!indexDialog.isVisible()) {
			Bundle data = new Bundle();
			data.putInt(QuestionIndexDialog.ARG_TOTAL, questions.size());
			indexDialog.setArguments(data);

			indexDialog.show(getSupportFragmentManager(),
					QuestionIndexDialog.TAG);
		} else {
			indexDialog.dismiss();
		}
	}

	/**
	 * Empty hooks that refreshStateView calls for state 1 and for every other state.
	 */
	public void onMarkedDone() {

	}

	public void onMarkedUndone() {

	}

	/**
	 * Sets the same text and icon that addFavorite sets after a successful update.
	 */
	public void showFavorited() {

		favoriteTv.setText("取消收藏");
		favoriteTv.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.favoritestar_checked_icon, 0, 0);

	}

	public void showUnfavorited() {

		favoriteTv.setText("收藏");
		favoriteTv.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.favoritestar_icon, 0, 0);

	}

	/**
	 * 标记为已完成-本地完成，调用服务器，添加错题
	 * 
	 * @param showtoast
	 *            未使用
	 */
	public void markDone(boolean showtoast) {
		// The in-memory state and the upload go ahead whatever the database update returns.
		if (questionDao.updateState(questions.get(currentIndex).getId(), 1)) {
		}
		questions.get(currentIndex).setState(1);// 更新内存对象
		// 执行网络请求
		if (com.bratera.config.AppConfig.online) {
			// Mark "2" is the done action; markUndone sends the same mark to the delete task.
			uploadFavorite("2");
		}

	}

	/**
	 * 排除本题
	 * 
	 * @param showtoast
	 *            是否提示
	 */
	public void excludeQuestion(boolean showtoast) {
		// Only the toast depends on the database result; the question is removed from the list
		// below in every case.
		if (questionDao
				.updateIsExclude(questions.get(currentIndex).getId(), 1)) {
			if (showtoast) {
				Toast.makeText(this, "本题移除成功", Toast.LENGTH_SHORT).show();
			}
		}
		// 服务器操作
		if (com.bratera.config.AppConfig.online) {

			// Must run before questions.remove, because SaveFavoriteTask reads the question id
			// when it is constructed.
			uploadFavorite("3");

		}
		// 移除该item
		questions.remove(currentIndex);
		pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
		questionPager.setAdapter(pagerAdapter);
		pagerAdapter.setQuestions(questions);
		// 当前不是最后一题-显示下一题
		if (pagerAdapter.getCount() > questionPager.getCurrentItem() + 1) {
			// 选择下一题
			questionPager.setCurrentItem(currentIndex);
			indexTv.setText(String.valueOf(currentIndex + 1) + "/"
					+ String.valueOf(questions.size()));
		} else {// 当前是最后一题-显示上一题
			// On the last page the pager is sent to the previous item, and currentIndex is then
			// read back from the pager.
			questionPager.setCurrentItem(currentIndex - 1);
			if (currentIndex == 0) {
				indexTv.setText(String.valueOf(currentIndex) + "/"
						+ String.valueOf(questions.size()));
			} else {
				indexTv.setText(String.valueOf(currentIndex - 1) + "/"
						+ String.valueOf(questions.size()));
			}
			currentIndex = questionPager.getCurrentItem();

		}
	}

	/**
	 * 撤销标记完成-本地取消完成，调用服务器移除并点击撤销错题
	 * 
	 * @param showtoast
	 *            是否提示
	 */
	public void markUndone(boolean showtoast) {
		// The memory state is reset to 0 whatever the database returns; only the toast depends on
		// the result.
		if (questionDao.updateState(questions.get(currentIndex).getId(), 0)) {
			if (showtoast) {
				Toast.makeText(this, "取消错题成功", Toast.LENGTH_SHORT).show();
			}
		}
		questions.get(currentIndex).setState(0);
		// 执行网络请求
		if (com.bratera.config.AppConfig.online) {
			removeFavoriteRemote("2");
		}
	}

	/**
	 * 恢复本题
	 * 
	 * @param showtoast
	 *            是否提示
	 */
	public void restoreQuestion(boolean showtoast) {
		if (questionDao
				.updateIsExclude(questions.get(currentIndex).getId(), 0)) {
			if (showtoast) {
				Toast.makeText(this, "本题恢复成功", Toast.LENGTH_SHORT).show();
			}
		}
		// 服务器网络请求
		if (com.bratera.config.AppConfig.online) {
			// Also created before the list changes, since DeleteFavoriteTask captures the id on
			// construction.
			removeFavoriteRemote("3");
		}
		// 移除该item
		questions.remove(currentIndex);
		pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
		questionPager.setAdapter(pagerAdapter);
		pagerAdapter.setQuestions(questions);
		// 当前不是最后一题-显示下一题
		if (pagerAdapter.getCount() > questionPager.getCurrentItem() + 1) {
			// 选择下一题
			questionPager.setCurrentItem(currentIndex);
			indexTv.setText(String.valueOf(currentIndex + 1) + "/"
					+ String.valueOf(questions.size()));
		} else {// 当前是最后一题-显示上一题
			if (currentIndex == 0 || currentIndex == 1) {
				indexTv.setText(String.valueOf(currentIndex) + "/"
						+ String.valueOf(questions.size()));
			} else {
				questionPager.setCurrentItem(currentIndex - 1);
				indexTv.setText(String.valueOf(currentIndex - 1) + "/"
						+ String.valueOf(questions.size()));
			}
			currentIndex = questionPager.getCurrentItem();
		}
	}

	/**
	 * 网络请求-添加收藏，添加本题
	 */
	class SaveFavoriteTask extends
			BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		/**
		 * Initialised when the task object is constructed, from the question shown at that moment.
		 */
		private final Integer questionId = questions.get(currentIndex).getId();

		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params)
				throws Exception {
			// The question id is taken when the task is made, before the list changes. params are
			// mark and subject value, in that order.
			return WebServiceApi.submitQuestionReply("saveFavQuestion",
					questionId,
					userPrefs.getString("userName", ""), params[0], "2", params[1]);
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject r) {

		}
	}

	class DeleteFavoriteTask extends
			BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		/**
		 * Follows the same capture-on-construction rule as SaveFavoriteTask; params[0] is the
		 * mark.
		 */
		private final Integer questionId = questions.get(currentIndex).getId();

		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params)
				throws Exception {
			return WebServiceApi.queryByIdAndLoginCode("deleteFav", questionId, userPrefs.getString("userName", ""),
					params[0]);
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject r) {

		}
	}

	/**
	 * 服务器同步-添加收藏，添加错题，添加本题
	 */
	private void uploadFavorite(String mark) {
		// isDriving defaults to true. When it is false, the subject value sent is "1" whatever
		// subjectId holds.
		if (prefs.getBoolean("isDriving", true)) {
			new SaveFavoriteTask().execute(mark,
					String.valueOf(subjectId));
		} else {
			new SaveFavoriteTask().execute(mark, "1");
		}
	}

	private void removeFavoriteRemote(String mark) {
		new DeleteFavoriteTask().execute(mark);
	}

	/**
	 * 读取进度
	 */
	private int readSavedPosition() {
		// The key must match saveProgress exactly. Example: subject 1, car type C1, chapter 3 and
		// type 0 give "subject1cartpyeC1chapter3type0", and a missing car type appends "null". The
		// default 0 means nothing was saved.
		StringBuilder sb = new StringBuilder();
		sb.append("subject").append(subjectId);// SUBJECT
		sb.append("cartpye").append(getIntent().getStringExtra("carType"));// 车型
		sb.append("chapter").append(chapterId);// 顺序练习chapterId
		sb.append("type").append(questionType);
		String key = sb.toString();
		return sharedPrefs.getInt(key, 0);
	}

	/**
	 * 保存进度
	 */
	private void saveProgress() {
		// Builds the same key as readSavedPosition; changing only one of the two loses saved
		// positions.
		StringBuilder sb = new StringBuilder();
		sb.append("subject").append(subjectId);// SUBJECT
		sb.append("cartpye").append(getIntent().getStringExtra("carType"));// 车型
		sb.append("chapter").append(chapterId);// 顺序练习chapterId
		sb.append("type").append(questionType);
		String key = sb.toString();
		sharedPrefs.putInt(key, currentIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all messages ends the banner loop, which would otherwise keep posting to this
		// activity's views after it is destroyed.
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home store currentIndex before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// 保存进度数据
			saveProgress();
			super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 广告栏轮播
	 */
	public class AutoScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TrainExerciseActivity.this.autoScrollBanner();
				break;
			default:
				break;
			}
		}
	}

	class QuestionPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * One wrapper per question, each holding that question's lazily created fragment.
		 */
		private List<QuestionItem> questionItems = new ArrayList<QuestionItem>();
		private FragmentManager fm;

		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public void setQuestions(List<Question> data) {
			// Clearing drops the cached fragments, so every page is rebuilt from the new list.
			questionItems.clear();
			for (Question item : data) {
				QuestionItem qi = new QuestionItem(item);
				questionItems.add(qi);
			}
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and recreate every page on
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

		/**
		 * The first call for a position creates a QuestionDetailFragment2 when the option type is
		 * 2, or a QuestionDetailFragment otherwise, passing the list index as its position. Later
		 * calls return that cached instance, so onClick and onPageSelected reach the same fragment
		 * the pager received from getItem.
		 */
		public BaseFragment getFragment(int position) {
			BaseFragment bf = null;
			if (questionItems.get(position).question.getOptionType() != 2
					&& questionItems.get(position).choiceFragment == null) {
				questionItems.get(position).choiceFragment = QuestionDetailFragment
						.newInstance(position,
								questionItems.get(position).question, false);
				bf = questionItems.get(position).choiceFragment;
			} else if (questionItems.get(position).question.getOptionType() == 2
					&& questionItems.get(position).complexFragment == null) {
				questionItems.get(position).complexFragment = QuestionDetailFragment2
						.newInstance(position,
								questionItems.get(position).question, false);
				bf = questionItems.get(position).complexFragment;
			} else if (questionItems.get(position).choiceFragment == null) {
				bf = questionItems.get(position).complexFragment;
			} else {
				bf = questionItems.get(position).choiceFragment;
			}
			return bf;
		}

		@Override
		public Fragment getItem(int position) {
			// Delegates to getFragment so the pager and the activity's direct calls share the
			// cached fragments.
			return getFragment(position);
		}

		@Override
		public int getCount() {
			return questionItems.size();
		}

		final class QuestionItem {
			private QuestionDetailFragment choiceFragment;
			private QuestionDetailFragment2 complexFragment;
			private Question question;

			public QuestionItem(Question question) {
				this.question = question;
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Set first, so the label and the favourite refresh below use the new page.
		currentIndex = position;

		// Subject 1 re-shows saved answers only for questions whose option type is not 2. Subjects
		// other than 1 and 4 skip the label update but still refresh the favourite button.
		if (subjectId == 1) {
			// 重载用户答案
			if (questions.get(position).isUserIsDone()
					&& questions.get(position).getOptionType() != 2) {// 用户已做答
				((QuestionDetailFragment) pagerAdapter
						.getFragment(position)).showUserAnswer(questions
						.get(position));
			}
			// 重置标题
			indexTv.setText(String.valueOf(currentIndex + 1) + "/"
					+ String.valueOf(questions.size()));
		}

		if (subjectId == 4) {
			// 重置标题
			indexTv.setText(String.valueOf(currentIndex + 1) + "/"
					+ String.valueOf(questions.size()));

			// 切换页面判断已做答情况-显示用户答案
			if (questions.get(position).isUserIsDone()) {
				if (questions.get(position).getOptionType() != 2) {
					((QuestionDetailFragment) pagerAdapter
							.getFragment(position)).showUserAnswer(questions
							.get(position));
				}
				if (questions.get(position).getOptionType() == 2) {
					((QuestionDetailFragment2) pagerAdapter
							.getFragment(position)).showUserAnswer(questions
							.get(position));
				}
			}
		}

		refreshFavoriteView();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
