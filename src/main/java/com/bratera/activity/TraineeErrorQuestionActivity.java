/*
 * Shows the question list held in AppConfig.questions as swipeable pages, one fragment per
 * question, with previous and next labels and a "current/total" counter. initData attaches the
 * pager adapter and gives it the list. Each page change records the position in currentIndex and
 * rewrites the counter. The previous and next clicks move the pager one step from currentIndex, or
 * show a dialog at either end. The adapter wraps each Question in a QuestionItem, which caches the
 * fragment built for it; the fragment class depends on the question's option type.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.database.DatabaseHelper;
import com.bratera.e.AppConfig;
import com.bratera.model.Question;
import com.bratera.network.SharedPrefs;
import com.bratera.ui.BaseFragment;
import com.bratera.ui.QuestionDetailFragment;
import com.bratera.ui.QuestionDetailFragment2;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.compat.DepthPageTransformer;
import com.bratera.widget.compat.ViewPagerCompat;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class TraineeErrorQuestionActivity extends BaseActivity implements View.OnClickListener,ViewPagerCompat.OnPageChangeListener{
	private ViewPagerCompat viewPager;
	private QuestionPagerAdapter pagerAdapter;
	private TextView prevText, indexText, nextText;
	private List<Question> questions = null;
	private DatabaseHelper questionLoader;
	private Integer subjectId = null;
	private SharedPrefs cachePrefs,userPrefs;
	/**
	 * Set only by onPageSelected, so it follows the pager's selected page; the previous and next
	 * clicks step from this value.
	 */
	private int currentIndex = 0;
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_error_exercise_layout);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPagerCompat) findViewById(R.id.trainee_exercise_vp);
		prevText = (TextView) findViewById(R.id.question_pre_tv);
		indexText = (TextView) findViewById(R.id.question_index_tv);
		nextText = (TextView) findViewById(R.id.question_next_tv);
		
	}

	@Override
	protected void bindListeners() {
		viewPager.setOnPageChangeListener(this);
		viewPager.setPageTransformer(true, new DepthPageTransformer());
		prevText.setOnClickListener(this);
		indexText.setOnClickListener(this);
		nextText.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		initTitleBar();
		// Keeps up to five pages on each side of the current one alive, so nearby question
		// fragments are not rebuilt while swiping.
		viewPager.setOffscreenPageLimit(5);
		cachePrefs = new SharedPrefs(this, SharedPrefs.CACHE_FILE);
		userPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		questionLoader = new DatabaseHelper(this);

		// Falls back to 1 when the intent carries no subjectId extra.
		subjectId = getIntent().getIntExtra("subjectId", 1);
		StringBuffer title = new StringBuffer().append(getIntent().getStringExtra("titleName"));
		
		pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		questions = AppConfig.questions;
		// With a null or empty list the adapter stays empty, and the counter and title keep
		// whatever the layout and title bar already show.
		if (questions != null && questions.size() != 0) {
			pagerAdapter.setQuestions(questions);
			// The pager opens on the first page, so the counter starts at "1/N", for example
			// "1/20" for 20 questions.
			indexText.setText("1/" + questions.size());
			this.setTitleText(title.toString());
		}
	}

	public void showNext(int pos) {
		// The bound uses the pager's live position: with 20 pages, moving forward is allowed only
		// while the current item is 18 or less.
		if (pagerAdapter.getCount() > viewPager.getCurrentItem() + 1) {
			viewPager.setCurrentItem(pos + 1);
		} else {
			MessageDialog.create(this, "当前已是最后一题", true).show();
		}
	}

	public void showPrevious(int pos) {
		if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(pos - 1);
		} else {
			MessageDialog.create(this, "当前已是第一题", true).show();
		}
	}

	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);	
		super.onClick(v);
		// The counter label is also registered as a click target but matches no case here, so only
		// the superclass handler sees those clicks.
		switch (v.getId()) {
		case R.id.question_pre_tv:
			showPrevious(currentIndex);
			break;
		case R.id.question_next_tv:
			showNext(currentIndex);
			break;

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		// Positions are zero-based, so position 4 of 20 questions displays "5/20".
		indexText.setText(String.valueOf(currentIndex + 1) + "/" + questions.size());
	}
	
	
	/**
	 * State pager over QuestionItem wrappers; fragments are created on demand by createFragment
	 * and kept on their item for reuse.
	 */
	private class QuestionPagerAdapter extends FragmentStatePagerAdapter {

		private List<QuestionItem> items = new ArrayList<QuestionItem>();
		
		@Override
	    public Object instantiateItem(View container, int position) {
	      
	        return super.instantiateItem(container, position);
	    }

	    /**
	     * Returning POSITION_NONE makes the pager treat every page as changed, so after
	     * setQuestions calls notifyDataSetChanged, the pages it holds are rebuilt from the new
	     * items.
	     */
	    @Override
	    public int getItemPosition(Object object) {
	        
	        return POSITION_NONE;
	    }

	
	
		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		/**
		 * Replaces the current items rather than appending, one wrapper per question in list
		 * order, then tells the pager to refresh.
		 */
		public void setQuestions(List<Question> questions) {
			items.clear();
			for (Question question : questions) {
				QuestionItem item = new QuestionItem(question);
				items.add(item);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int index) {
			return createFragment(index);
		}

		/**
		 * Option type 2 gets a QuestionDetailFragment2 and any other type a
		 * QuestionDetailFragment, built once with the index, the question and true, then stored on
		 * the item; a second call for the same index skips both creation branches and returns the
		 * stored one.
		 */
		public BaseFragment createFragment(int index) {
			BaseFragment fragment;
			if (items.get(index).question.getOptionType() != 2 && items.get(index).choiceFragment == null) {
				items.get(index).choiceFragment = QuestionDetailFragment.newInstance(index, items.get(index).question, true);
					 
				fragment = items.get(index).choiceFragment;
			} else if (items.get(index).question.getOptionType() == 2 && items.get(index).multiFragment == null) {
				items.get(index).multiFragment = QuestionDetailFragment2.newInstance(index, items.get(index).question, true);
				fragment = items.get(index).multiFragment;
			} else {
				// Reached only when the item already holds its fragment; whichever of the two
				// fields is set is returned.
				fragment = items.get(index).choiceFragment == null ? items.get(index).multiFragment : items.get(index).choiceFragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Per-question holder in which createFragment sets one fragment field, chosen by the
		 * option type.
		 */
		final class QuestionItem {
			private Question question;// 题目基本数据

			private QuestionDetailFragment choiceFragment;// 选项类型不为2时使用

			private QuestionDetailFragment2 multiFragment;// 选项类型为2时使用
			public QuestionItem(Question question) {
				this.question = question;
			}
		}
	}
	
}
