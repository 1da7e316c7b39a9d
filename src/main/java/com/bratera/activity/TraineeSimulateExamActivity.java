/*
 * Runs a timed mock exam. initData builds a SQL filter from the intent extras and queues
 * SimulateExamLoadRunnable. Meanwhile an ad banner rotates every five seconds through
 * BannerHandler and advanceBanner. Questions are paged by QuestionPagerAdapter, which builds one
 * fragment per question, chosen by the question's option type. onPageSelected keeps currentIndex
 * in step with the pager, and every answer, favorite and wrong-count method reads or writes
 * questions.get(currentIndex). A java.util.Timer runs SimulateExamCountdownTask once
 * startCountdown is called, and onDestroy cancels it and clears both handlers.
 */
package com.bratera.activity;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kestrel.dtmos.R;
import com.bratera.adapter.AdPagerAdapter;
import com.bratera.e.AppConfig;
import com.bratera.database.DatabaseHelper;
import com.bratera.ui.AnswerCardDialog;
import com.bratera.ui.BaseFragment;
import com.bratera.ui.MultiChoiceFragment;
import com.bratera.ui.SimulateQuestionFragment;
import com.bratera.model.CJsonAd;
import com.bratera.model.Question;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.compat.DepthPageTransformer;
import com.bratera.widget.compat.ViewPagerCompat;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模拟考试
 */
public class TraineeSimulateExamActivity extends BaseActivity implements
		View.OnClickListener, ViewPagerCompat.OnPageChangeListener {

	/**
	 * Pager for the exam questions; its page-change callbacks come back to this activity and set
	 * currentIndex.
	 */
	ViewPagerCompat examPager;
	private TextView questionFavoriteView;
	TextView questionIndexView;
	TextView errorCountView;
	TextView countdownTextView;
	List<Question> questions = null;
	/**
	 * Position of the page on screen and the index into questions used by every per-question
	 * method, so it has to match examPager's current item.
	 */
	private int currentIndex = 0;
	private TextView submitExamView;
	private DatabaseHelper questionRepository;
	/**
	 * Subject filter for the query: 0 leaves the subject out of the WHERE clause, while 1 and 4
	 * select the question caps used by the adapter, the answer card and the index label.
	 */
	Integer subjectId = null;
	private AnswerCardDialog answerCardDialog;
	private ImageView bannerCloseView;

	// 考试计时：
	private TimerTask examTimerTask;
	/**
	 * Shared countdown timer; onDestroy cancels it and sets it to null, so nothing can be
	 * scheduled on it after that.
	 */
	Timer examTimer = new Timer();
	/**
	 * Seconds left. startCountdown overwrites it with minutes times 60, and it is saved and
	 * restored across recreation under "curTime".
	 */
	int remainingSeconds = 45;
	private ViewPager subjectViewPager;
	private AdPagerAdapter adPagerAdapter;
	BannerHandler bannerHandler;
	QuestionPagerAdapter questionAdapter;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_simulate_exam_layout);
	}

	@Override
	protected void initViews() {
		examPager = (ViewPagerCompat) findViewById(R.id.trainee_simulate_exam_vp);
		errorCountView = (TextView) this.findViewById(R.id.question_error_tv);
		countdownTextView = (TextView) this.findViewById(R.id.exam_countdown_tv);
		questionIndexView = (TextView) this
				.findViewById(R.id.question_index_tv);
		submitExamView = (TextView) this
				.findViewById(R.id.question_submit_exam_tv);
		questionFavoriteView = (TextView) this
				.findViewById(R.id.question_favorate_tv);
		bannerCloseView = (ImageView) this.findViewById(R.id.close_banner_iv);
		subjectViewPager = (ViewPager) this.findViewById(R.id.subject1_viewpager);
	}

	@Override
	protected void bindListeners() {
		examPager.setOnPageChangeListener(this);
		examPager.setPageTransformer(true, new DepthPageTransformer());
		questionIndexView.setOnClickListener(this);
		errorCountView.setOnClickListener(this);
		submitExamView.setOnClickListener(this);
		questionFavoriteView.setOnClickListener(this);
		bannerCloseView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The views are looked up and wired here, before the adapters and the query below use
		// them.
		initViews();
		bindListeners();
		adPagerAdapter = new AdPagerAdapter(this);
		subjectViewPager.setAdapter(adPagerAdapter);
		//获取广告
		loadAds("12");
		questionRepository = new DatabaseHelper(this);
		subjectId = getIntent().getIntExtra("subjectId", 1);
		//考试类型
		examType = getIntent().getIntExtra("stype", 1);
		//是否正式考试
		isRealExam =  getIntent().getBooleanExtra("isreal", false);
		// Builds the WHERE clause for the question query; with subjectId 1, carType C1 and no
		// isexclude extra it reads " subject =1 and car_type = 'C1' and isexclude = 0".
		StringBuffer where = new StringBuffer();
		// sqlEscapeString wraps the value in single quotes and doubles any quote inside it; a
		// missing extra becomes the text 'null' through String.valueOf.
		String carTypeLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(getIntent().getStringExtra("carType")));
		if (subjectId != 0) 
		{
			where.append(" subject =" + subjectId);
			where.append(" and car_type = " + carTypeLiteral);
		}else
		{
			where.append(" car_type = " + carTypeLiteral);
		}
		where.append(" and isexclude = " + getIntent().getIntExtra("isexclude", 0));
		// The handler binds to the calling thread's looper, so the load runs after initData
		// returns rather than inside it.
		Handler mHandler = new Handler();
		mHandler.post(new SimulateExamLoadRunnable(this, where));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (examTimer != null)
		{
			// Cancelling stops further countdown ticks, and the purge drops messages already
			// queued on uiHandler so none reach a destroyed activity.
			examTimer.cancel();
			examTimer = null;
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (bannerHandler != null)
		{
			// Removes the pending rotation message, which would otherwise keep reposting itself
			// every five seconds.
			bannerHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		//保持当前剩余时间
		savedInstanceState.putInt("curTime", remainingSeconds);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		//恢复当前时间
		remainingSeconds = savedInstanceState.getInt("curTime", 45);
	}
	
	void startCountdown(int minutes) {
		// Converts minutes to seconds, so 30 minutes gives remainingSeconds 1800.
		remainingSeconds = minutes * 60;
		examTimerTask = new SimulateExamCountdownTask(this);
		// The first tick runs after 500 ms, then one every 1000 ms on the timer's own thread.
		examTimer.schedule(examTimerTask, 500, 1000);
	}
	
	/**
	 * 当考题分错为错题时，调用
	 */
	public void onAnswerWrong() {
		// Marks the current question as wrong. realWrongCount only grows in a real exam, so in
		// practice mode the limit below is never reached.
		questions.get(currentIndex).setIsflag(true);
		//统计错题次数只针对正式考试有用
		if (isRealExam)
		{
			realWrongCount++;
		}
		// The sixth wrong answer (6 > 5) shows the notice and posts SimulateExamFinishRunnable one
		// second later; each later wrong answer does the same again.
		if (realWrongCount > 5) {
			//错误超过5，直接终止考试
			new ConfirmDialog(this, "您的错误次数已超过五题, 答题停止", new SimulateExamNoopClickListener(this), false).show();
			Handler mHandler = new Handler();
			mHandler.postDelayed(new SimulateExamFinishRunnable(this), 1 * 1000);
		}
	}

	/**
	 * 当考题分错为对时，调用
	 */
	public void onAnswerCorrect() {
		questions.get(currentIndex).setNotWrong(true);
	}

	/**
	 * 记录用户的选择，用于答题卡和浏览答案时使用
	 * 
	 * @param option
	 *            用户的选择
	 */
	public void recordUserOption(String option) {
		// Stores the choice on the shared Question object, which the answer card receives and
		// onPageSelected replays when the page is revisited.
		questions.get(currentIndex).setUserOption(option);
		questions.get(currentIndex).setUserIsDone(true);
	}

	/**
	 * 跳转到指定的考题
	 * 
	 * @param index
	 */
	public void jumpToQuestion(int index) {
		examPager.setCurrentItem(index);
	}


	/**
	 * 跳到下一题，已是最后一题时给出提示
	 */
	public void goToNextQuestion(int index) {
		// The bound is checked against the pager's current item, not index. With 100 pages and
		// current item 99, 100 > 100 fails and the last-question message appears.
		if (questionAdapter.getCount() > examPager.getCurrentItem() + 1) {
			examPager.setCurrentItem(index + 1);
		} else {
			MessageDialog.create(this, "当前已是最后一题", true).show();
		}
	}

	/**
	 * 递增错题数,并刷新在界面上
	 */
	public void incrementWrongCount() {
		wrongCount++;
		errorCountView.setText("已错" + String.valueOf(wrongCount) + "题");
	}

	/**
	 * 更新考题的收藏状态
	 */
	final void updateFavoriteState() {
		// An iscollect of 1 means favorited; any other value shows the plain state.
		if (questions.get(currentIndex).getIscollect() == 1) {
			showCollected();
		} else {
			showUncollected();
		}
	}

	/**
	 * 显示收藏状态
	 */
	public void showCollected() {
		questionFavoriteView.setText("取消收藏");
		questionFavoriteView.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.favoritestar_checked_icon, 0, 0);
	}

	/**
	 * 显示没有收藏时的状态
	 */
	public void showUncollected() {
		questionFavoriteView.setText("收藏");
		questionFavoriteView.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.favoritestar_icon, 0, 0);
	}

	private void addToFavorites() {
		// The in-memory flag and the label change only when updateIsCollect reports success, so a
		// failed write leaves the view matching the database.
		if (questionRepository.updateIsCollect(questions.get(currentIndex)
				.getId(), 1)) {
			Toast.makeText(TraineeSimulateExamActivity.this, "添加收藏成功",
					Toast.LENGTH_SHORT).show();
			questions.get(currentIndex).setIscollect(1);
			questionFavoriteView.setText("取消收藏");
			questionFavoriteView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.favoritestar_checked_icon, 0, 0);
		}
	}

	private void removeFromFavorites() {
		if (questionRepository.updateIsCollect(questions.get(currentIndex)
				.getId(), 0)) {
			Toast.makeText(TraineeSimulateExamActivity.this, "取消收藏成功",
					Toast.LENGTH_SHORT).show();
			questions.get(currentIndex).setIscollect(0);
			questionFavoriteView.setText("收藏");
			questionFavoriteView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.favoritestar_icon, 0, 0);
		}
	}

	private void showAnswerCard() {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		// The dialog instance is created once and reused; later calls only refresh its arguments.
		if (answerCardDialog == null) {
			answerCardDialog = new AnswerCardDialog();
			transaction.add(answerCardDialog, AnswerCardDialog.TAG);
		}
		// Works as a toggle: a visible card is dismissed, otherwise the card is shown with the
		// current question list.
		if (!answerCardDialog.isVisible()) {
			Bundle bundle = new Bundle();
			// The question count is added only for subjects 1 and 4; any other subject passes just
			// the list.
			if(subjectId == 1){
				bundle.putInt(AnswerCardDialog.KEY_QUESTION_COUNT, AppConfig.maxCount);
			}
			if(subjectId == 4){
				bundle.putInt(AnswerCardDialog.KEY_QUESTION_COUNT, AppConfig.defaultLimit);
			}
			
			bundle.putSerializable(AnswerCardDialog.KEY_QUESTIONS,
					(Serializable) questions);
			answerCardDialog.setArguments(bundle);
			answerCardDialog.show(this.getSupportFragmentManager(),
					AnswerCardDialog.TAG);
		} else {
			answerCardDialog.dismiss();
		}
	}

	/**
	 * 查询考题
	 */
	final List<Question> queryQuestions(String arg) {
		return questionRepository.queryQuestions(arg);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// Both the index label and the error-count label open the same answer card.
		switch (v.getId()) {
		// 答题卡
		case R.id.question_index_tv:
			// 显示答题卡
			this.showAnswerCard();
			break;
		// 错题
		case R.id.question_error_tv:
			// 显示答题卡
			this.showAnswerCard();
			break;
		// 收藏
		case R.id.question_favorate_tv:
			// Toggles on the in-memory flag: 0 adds the question to favorites, any other value
			// removes it.
			if (questions.get(currentIndex).getIscollect() == 0) {
				addToFavorites();
			} else {
				removeFromFavorites();
			}
			break;
		// 提交考试
		case R.id.question_submit_exam_tv:

			this.showSubmitConfirm();
			break;
		case R.id.close_banner_iv:
			// Hides only the banner container; the rotation messages keep being posted.
			findViewById(R.id.banner_rl).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void showAds(ArrayList<CJsonAd> ads) {
		// An empty list returns before bannerHandler is created, so no rotation starts and
		// onDestroy finds the handler null.
		if (ads.size() == 0) {
			return;
		}
		adPagerAdapter.setAds(ads);
		adPagerAdapter.notifyDataSetChanged();
		// Each non-empty call creates a new handler that starts its own five-second loop.
		bannerHandler = new BannerHandler();
		Message msg = new Message();
		msg.what = 0;
		bannerHandler.sendMessageDelayed(msg, 5000L);
	}

	/**
	 * Handles only messages whose what is 0, each of which advances the banner; other codes are
	 * ignored.
	 */
	public class BannerHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				advanceBanner();
				break;
			default:
				break;
			}
		}
	}
	
	private int bannerIndex = 0;
	
	// 轮播广告，最后一张之后回到第一张
	void advanceBanner() {
		// Wraps after the last ad, so with 3 ads the index goes 0, 1, 2, 0. Reposting after each
		// move keeps the 5000 ms cycle going until onDestroy clears it.
		if (bannerIndex >= adPagerAdapter.getCount() - 1) {
			bannerIndex = 0;
		}else {
			bannerIndex++;
		}
		subjectViewPager.setCurrentItem(bannerIndex);
		Message msg = new Message();
		msg.what = 0;
		bannerHandler.sendMessageDelayed(msg, 5000L);
	}

	/**
	 * 是否提交
	 */
	public void showSubmitConfirm() {
		// 弹出提示
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("是否提交！")
				.setPositiveButton("是", new SimulateExamSubmitListener(this))
				.setNegativeButton("否", new SimulateExamExitListener(this))
				.show();
	}

	// 重写返回和home键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == 3) {
			super.onKeyDown(keyCode, event);
		}

		// The key event is always passed on to the base class, and its result is returned.
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Keeps one QuestionHolder per question. Each holder caches the fragment built for it, so
	 * getFragmentAt returns the same instance the pager displays.
	 */
	class QuestionPagerAdapter extends FragmentStatePagerAdapter {

		private List<QuestionHolder> holders = new ArrayList<>();

		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setQuestions(List<Question> questions)
		{
			// Replaces all holders, dropping any cached fragments, then tells the pager the data
			// changed.
			holders.clear();
			for (Question question: questions)
			{
				QuestionHolder holder = new QuestionHolder(question);
				holders.add(holder);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			return obj;
		}

		/**
		 * At most one of the two fragment fields gets set, chosen by the question's option type.
		 */
		final class QuestionHolder {
			private SimulateQuestionFragment choiceFragment;
			private MultiChoiceFragment judgmentFragment;
			private Question question;
			
			public QuestionHolder(Question question)
			{
				this.question = question;
			}
		}
		
		@Override
		public Fragment getItem(int position) {
			return getFragmentAt(position);
		}
		
		public BaseFragment getFragmentAt(int position)
		{
			BaseFragment curFragment = null;
			// Option type 2 builds a MultiChoiceFragment and any other type a
			// SimulateQuestionFragment, each from the position and the question. Once a fragment
			// is cached, the final branch returns whichever field is non-null.
			if (holders.get(position).question.getOptionType() != 2
					&& holders.get(position).choiceFragment == null) {
				holders.get(position).choiceFragment = SimulateQuestionFragment.newInstance(position,
						holders.get(position).question);
				curFragment = holders.get(position).choiceFragment;
			} else {
				if (holders.get(position).question.getOptionType() == 2
						&& holders.get(position).judgmentFragment == null) {
					holders.get(position).judgmentFragment = MultiChoiceFragment
							.newInstance(position, holders.get(position).question);
					curFragment = holders.get(position).judgmentFragment;
				} else {
					if (holders.get(position).choiceFragment == null) {
						curFragment = holders.get(position).judgmentFragment;
					} else {
						curFragment = holders.get(position).choiceFragment;
					}
				}
			}
			return curFragment;
		}

		@Override
		public int getCount() {
			// Caps the page count at AppConfig.maxCount for subject 1 and AppConfig.defaultLimit
			// for subject 4 when more questions were loaded; otherwise every holder gets a page.
			if(subjectId==1 && holders.size() >= AppConfig.maxCount)
			{
				return AppConfig.maxCount;
			}else if(subjectId == 4 && holders.size() >= AppConfig.defaultLimit)
			{
				return AppConfig.defaultLimit;
			}else
			{
				return holders.size();
			}
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Has to run first, since every step below and every per-question action reads
		// currentIndex.
		currentIndex = arg0;
		if (subjectId == 1) {
			SimulateQuestionFragment answerOneQuestionFragment = null;
			// For subject 1, only answered questions whose type is not 2 get their answer redrawn.
			// The cast relies on getFragmentAt having built a SimulateQuestionFragment for that
			// type.
			if(questions.get(currentIndex).isUserIsDone() && questions.get(currentIndex).getOptionType() != 2)
			{
				answerOneQuestionFragment = (SimulateQuestionFragment)(questionAdapter.getFragmentAt(currentIndex));
				answerOneQuestionFragment.showUserAnswer(questions.get(currentIndex));
			}
			// The total shown is the configured cap, not the number loaded; the third page reads
			// "3/" followed by maxCount.
			questionIndexView
					.setText(new StringBuilder().append(String.valueOf(currentIndex + 1)).append("/").append(String.valueOf(AppConfig.maxCount)).toString());
		}
		if (subjectId == 4) {
			MultiChoiceFragment judgeFragment = null;
			questionIndexView
					.setText(new StringBuilder().append(String.valueOf(currentIndex + 1)).append("/").append(String.valueOf(AppConfig.defaultLimit)).toString());
			// For subject 4 either fragment type replays the stored answer, with the cast
			// following the same option-type rule as getFragmentAt.
			if(questions.get(currentIndex).isUserIsDone()) {
				SimulateQuestionFragment answerOneQuestionFragment;
				if(questions.get(currentIndex).getOptionType() != 2)
				{
					answerOneQuestionFragment = (SimulateQuestionFragment)(questionAdapter.getFragmentAt(currentIndex));
					answerOneQuestionFragment.showUserAnswer(questions.get(currentIndex));
				}
				if(questions.get(currentIndex).getOptionType() == 2)
				{
					judgeFragment=(MultiChoiceFragment)(questionAdapter.getFragmentAt(currentIndex));
					judgeFragment.showUserAnswer(questions.get(currentIndex));
				}
			}
		}
		// Refreshes the favorite label for the question now on screen.
		updateFavoriteState();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	
	String examStartTime = "";
	String examEndTime = "";
	String examTime = "";
	/**
	 * Displayed wrong count, raised by incrementWrongCount in any exam mode; realWrongCount is
	 * tracked separately and drives the early stop.
	 */
	int wrongCount = 0; // 错题数
	private boolean isRealExam = false; //是否正式考试
	int examType = 1;
	private int realWrongCount = 0;
	
	/**
	 * Built during field initialization with this activity; onDestroy purges it together with the
	 * timer.
	 */
	Handler uiHandler = new SimulateExamTimerHandler(this);
}
