/*
 * Shows one multiple-choice exam question with four check-box options and an optional picture or
 * video, and grades the learner's choice when they submit. The question and its page index arrive
 * in the arguments Bundle written by newInstance. onCreateView reads them, creates the MediaPlayer
 * and ResourceInstaller, finds the views, wires the listeners and then calls bindQuestion to fill
 * in text and media. Submitting turns the checked boxes into a letter string, compares it with the
 * converted stored answer, colours each option and reports the outcome to the hosting
 * TraineeSimulateExamActivity when there is one. A NextQuestionTask then asks that activity to
 * move on. showUserAnswer repaints an answer that was already recorded in the same way, without
 * reporting it.
 */
package com.bratera.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.TraineeSimulateExamActivity;
import com.bratera.model.Question;
import com.bratera.util.ResourceInstaller;
import com.bratera.widget.ImageDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.VideoPlayerController;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.IOException;
import java.io.InputStream;

/**
 * 多选题页面
 */
public class MultiChoiceFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, View.OnClickListener{
	
	private ImageView type;
	private TextView title;
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private ImageView imageView;
	private Button mediaButton;
	private Button submitButton;
	/**
	 * Turns the stored answer into the letter form that the user's letter string is compared
	 * against, in both submitAnswer and showUserAnswer.
	 */
	private ResourceInstaller converter;
	/**
	 * Created in initPlayers, shared with VideoPlayerController for video questions, and released
	 * and nulled in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	
	private FrameLayout mediaplayerFl;
	private SurfaceView surfaceView;
	private VideoPlayerController videoViewController;
	
	private Question question;
	/**
	 * Zero-based position of the question in the exam; it is package-private because
	 * NextQuestionTask reads it to tell the activity which question to advance from.
	 */
	int questionIndex = 0;
	/**
	 * Stays empty unless the question's media type is 2 (video), in which case it holds the
	 * trimmed media name handed to the video controller.
	 */
	private String mediaPath = "";
	private LinearLayout resultLayout;
	private TextView resultText;
	/**
	 * Keyed 1 to 4 for options A to D; submitAnswer sets a key to true for each checked box and
	 * then reads all four keys back to decide colours.
	 */
	private SparseBooleanArray selectedOptions = new SparseBooleanArray();
	
	/**
	 * Set only in onAttach, and only when the host is a TraineeSimulateExamActivity; every use
	 * checks it for null, so the fragment still grades answers under any other host.
	 */
	TraineeSimulateExamActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View contentView = inflater.inflate(R.layout.frg_question_multi_simulate_detail_layout, container, false);
		
		// Arguments from newInstance take precedence over the saved-state bundle passed in, so the
		// index and question always come from the factory when it was used.
		if (getArguments() != null) {
			bundle = getArguments();
		}
		if (bundle!=null) {
			questionIndex = bundle.getInt("MCURINDEX");
			question = bundle.getParcelable("MCURQUESTION");
		}
		// Must run before setListeners, which registers this fragment as the completion listener
		// on the MediaPlayer created here.
		initPlayers();
		
		type = (ImageView) contentView.findViewById(R.id.question_type_iv);
		imageView = (ImageView) contentView.findViewById(R.id.order_practice_imageview_tu);
		title = (TextView) contentView.findViewById(R.id.QuestionTitleTv);
		checkBox1 = (CheckBox) contentView.findViewById(R.id.cb1);
		checkBox2 = (CheckBox) contentView.findViewById(R.id.cb2);
		checkBox3 = (CheckBox) contentView.findViewById(R.id.cb3);
		checkBox4 = (CheckBox) contentView.findViewById(R.id.cb4);

		surfaceView = (SurfaceView) contentView.findViewById(R.id.surfaceview);
		mediaButton = (Button) contentView.findViewById(R.id.videoplaybt);
		submitButton = (Button) contentView.findViewById(R.id.question_btn_yes);
		
		mediaplayerFl = (FrameLayout) contentView.findViewById(R.id.videoplay_fl);
		resultLayout = (LinearLayout) contentView.findViewById(R.id.answer_show_result_ll);
		resultText = (TextView) contentView.findViewById(R.id.answer_show_result_tv);
		// The result banner stays hidden until an answer is graded, either by submitAnswer or by
		// showUserAnswer.
		resultLayout.setVisibility(View.GONE);
		setListeners();
		// Runs last because it fills views and reads the question, both of which were set up
		// above.
		bindQuestion();
		
		return contentView;
	}
	/**
	 * Fills the question title, the option texts and the media area from the question read in
	 * onCreateView, and resets all four selection keys to false.
	 */
	private void bindQuestion() {
		
			//设置视频播放按钮背景
			mediaButton.setBackgroundDrawable(loadDrawable(R.drawable.video_play, getActivity()));
			selectedOptions.put(1, false);
			selectedOptions.put(2, false);
			selectedOptions.put(3, false);
			selectedOptions.put(4, false);
			if (question != null) {
			    // Option texts and the type icon are set only for option type 2; for other types
			    // the boxes keep their layout text.
			    if (question.getOptionType() == 2) {
			    	type.setBackgroundResource(R.drawable.qusetion_ddx);
			    	String optionA = question.getOptionA();
			    	String optionB = question.getOptionB();
			    	String optionC = question.getOptionC();
			    	String optionD = question.getOptionD();
			    	checkBox1.setText(optionA);
			    	checkBox2.setText(optionB);
			    	checkBox3.setText(optionC);
			    	checkBox4.setText(optionD);
			    }
			    // The leading spaces leave room in the title for the type icon, and the number
			    // shown is one-based, so index 0 displays as "1:".
			    title.setText("           " + (questionIndex + 1) + ":"+question.getQuestion());
			}
			
			// Media type 1 shows a picture from assets, type 2 shows video on the SurfaceView, and
			// any other value hides both the picture and the video area.
			if (question.getMediaType() == 1) {
				loadImage(question.getMedia());
				mediaplayerFl.setVisibility(View.GONE);
			} else if (question.getMediaType() == 2) {
				mediaPath = question.getMedia().trim();
				surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				// The controller gets the same MediaPlayer this fragment created, so onCompletion
				// here fires when its playback ends.
				videoViewController = new VideoPlayerController(surfaceView, getActivity(), mediaPath, mediaPlayer);
			    // Registered as a SurfaceHolder callback so the controller learns when the surface
			    // it draws video onto is created or destroyed.
			    surfaceView.getHolder().addCallback(videoViewController);
			    mediaplayerFl.setVisibility(View.VISIBLE);
			    imageView.setVisibility(View.GONE);
			} else {
				mediaplayerFl.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
			}
	}
	
	/**
	 * 显示用户的做题结果
	 */
	public void showUserAnswer (Question question) {

        // An empty or null user option means the question has not been answered yet, so the screen
        // stays editable.
        String userOption = question.getUserOption();
   	    if ("".equals(userOption) || userOption == null) {
   	    	return;
   	    }
   	    // Locking the submit button and all four boxes stops a recorded answer from being changed
   	    // or submitted again.
   	    submitButton.setEnabled(false);
   	    checkBox1.setClickable(false);
        checkBox2.setClickable(false);
        checkBox3.setClickable(false);
        checkBox4.setClickable(false);
        
		String correctAnswer = converter.toPermissionLetters(this.question.getAnswer());
		// When the answer is right, only the chosen boxes get a green tick; the else branch
		// handles all four letters one by one.
		if (userOption.trim().equals(correctAnswer)) {

			if (userOption.contains("A")) {
				checkBox1.setChecked(true);
				checkBox1.setTextColor(getResources().getColor(R.color.green));
				checkBox1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
			}
			if (userOption.contains("B")) {
				checkBox2.setChecked(true);
				checkBox2.setTextColor(getResources().getColor(R.color.green));
				checkBox2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
			}
			if (userOption.contains("C")) {
				checkBox3.setChecked(true);
				checkBox3.setTextColor(getResources().getColor(R.color.green));
				checkBox3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
			}
			if (userOption.contains("D")) {
				checkBox4.setChecked(true);
				checkBox4.setTextColor(getResources().getColor(R.color.green));
				checkBox4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
			}
			resultLayout.setVisibility(View.VISIBLE);
    		resultLayout.setBackgroundColor(getResources().getColor(R.color.green));
			resultText.setText("恭喜你回答正确"); 
		} else {
			// 高亮显示标准答案
			if (correctAnswer.contains("A")) {
				if (userOption.contains("A")) {
					checkBox1.setChecked(true);
					checkBox1.setTextColor(getResources().getColor(R.color.green));
					checkBox1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
				} else {
					checkBox1.setTextColor(getResources().getColor(R.color.green));
				}
			} else {
				if (userOption.contains("A")) {
					checkBox1.setChecked(true);
					checkBox1.setTextColor(getResources().getColor(R.color.red));
					checkBox1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
				}
			}
			if (correctAnswer.contains("B")) {
				if (userOption.contains("B")) {
					checkBox2.setChecked(true);
					checkBox2.setTextColor(getResources().getColor(R.color.green));
					checkBox2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
				} else {
					checkBox2.setTextColor(getResources().getColor(R.color.green));
				}
			} else {
				if (userOption.contains("B")) {
					checkBox2.setChecked(true);
					checkBox2.setTextColor(getResources().getColor(R.color.red));
					checkBox2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
				}
			}
			if (correctAnswer.contains("C")) {
				if (userOption.contains("C")) {
					checkBox3.setChecked(true);
					checkBox3.setTextColor(getResources().getColor(R.color.green));
					checkBox3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
				} else {
					checkBox3.setTextColor(getResources().getColor(R.color.green));
				}
			} else {
				if (userOption.contains("C")) {
					checkBox3.setChecked(true);
					checkBox3.setTextColor(getResources().getColor(R.color.red));
					checkBox3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
				}
			}
			if (correctAnswer.contains("D")) {
				if (userOption.contains("D")) {
					checkBox4.setChecked(true);
					checkBox4.setTextColor(getResources().getColor(R.color.green));
					checkBox4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
				} else {
					checkBox4.setTextColor(getResources().getColor(R.color.green));
				}
			} else {
				if (userOption.contains("D")) {
					checkBox4.setChecked(true);
					checkBox4.setTextColor(getResources().getColor(R.color.red));
					checkBox4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
				}
			}
			resultLayout.setVisibility(View.VISIBLE);
    		resultLayout.setBackgroundColor(getResources().getColor(R.color.red));
			resultText.setText("抱歉回答错误, 正确答案是:" + correctAnswer);
		}
	}
	/**
	 * Loads the question picture from the assets folder that matches the car type, frees the
	 * previous bitmap, and falls back to a cheaper decode when memory runs out.
	 */
	private void loadImage(String questionImage) {

		// A null or empty image name leaves the image view as it was.
		if (questionImage != null && !"".equals(questionImage)) {

			InputStream in = null;
			try {
				
				// Car type "C1" reads from the "image/" folder; every other car type, including
				// null, reads from "wsxx/".
				if("C1".equals(question.getCarType())){
					AssetManager assets = getActivity().getAssets(); 
					in = assets.open("image/"+questionImage.trim());
				}else{
					AssetManager assets = getActivity().getAssets(); 
					in = assets.open("wsxx/"+questionImage.trim());
				}

				// The bitmap already shown is recycled before a new one is decoded, which frees
				// its memory first when a fragment's image is reloaded.
				BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
			    	if(bd!=null&&!bd.getBitmap().isRecycled()){
			    		bd.getBitmap().recycle();
			    	}
			    if (in != null) {
			    	try {
			    		
			    		// Decodes at full size with the default ARGB_8888 config, which takes 4
			    		// bytes per pixel.
			    		imageView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeStream(in));
			    		imageView.setVisibility(View.VISIBLE);  
					} catch (OutOfMemoryError e) {
						// 内存不足时降低图片质量重新解码
						in.close();
						in = getActivity().getAssets().open(("C1".equals(question.getCarType()) ? "image/" : "wsxx/") + questionImage.trim());
						BitmapFactory.Options options = new BitmapFactory.Options();
			    		options.inPreferredConfig = Bitmap.Config.RGB_565;
			    		options.inPurgeable = true;  
			    		options.inInputShareable = true;  
			    		// With RGB_565 at 2 bytes per pixel and a sample size of 2, an 800x600
			    		// picture decodes to 400x300, which is 240,000 bytes instead of 1,920,000.
			    		options.inSampleSize = 2;
						try {
							BitmapDrawable drawable = new BitmapDrawable(NBSBitmapFactoryInstrumentation.decodeStream(in,null,options));
			    		imageView.setImageDrawable(drawable);  
			    		imageView.setVisibility(View.VISIBLE);
		
						} catch (OutOfMemoryError e2) {
							// When even the reduced decode fails, the user sees a dialog and the
							// image view keeps whatever it showed before.
							MessageDialog.create(getActivity(), "内存溢出", true).show();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes whichever stream is still open, including the reopened one from the
				// fallback path.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 打开图片放大显示对话框
	 */
	public void openImageDialog() {
		
		Intent intent = new Intent(getActivity(), ImageDialog.class);
		// Passes only the media name under "image"; ImageDialog is left to resolve and show it.
		intent.putExtra("image", question.getMedia());
		startActivity(intent);
	}
	
	/**
	 * 初始化播发器, 初始化ResourceInstaller
	 */
	private void initPlayers () {
		converter = new ResourceInstaller();
		mediaPlayer = new MediaPlayer();
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Runs before onCreateView, so the activity reference is ready when an answer is
		// submitted.
		super.onAttach(activity);
		if (activity instanceof TraineeSimulateExamActivity) {
			this.activity = (TraineeSimulateExamActivity) activity;
		}
	}

	/**
	 * 设置事件监听器
	 */
	private void setListeners() {
		// The check boxes have no case in onClick; they still toggle their checked state on their
		// own, and submitAnswer reads that state later.
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		checkBox3.setOnClickListener(this);
		checkBox4.setOnClickListener(this);
		mediaButton.setOnClickListener(this);
		imageView.setOnClickListener(this);
		mediaPlayer.setOnCompletionListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Packs the page index and question under the keys that onCreateView reads back, so a
	 * recreated fragment restores the same question.
	 */
	public static MultiChoiceFragment newInstance(int pageIndex, Question question) {
		
		MultiChoiceFragment f = new MultiChoiceFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("MCURINDEX", pageIndex);
		bundle.putParcelable("MCURQUESTION", question);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.order_practice_imageview_tu:
			openImageDialog();
			break;
		case R.id.videoplaybt:
			// Plays only when the controller is not already playing, and hides the play button so
			// it cannot be pressed again until onCompletion shows it.
			if (!videoViewController.isPlaying()) {
				mediaButton.setVisibility(View.GONE);
				videoViewController.play();
			}
			break;
		case R.id.question_btn_yes:
			submitAnswer();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is released here when the fragment is destroyed.
		if(mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Builds the answer string in fixed A, B, C, D order, so checking boxes 1 and 3 always gives
	 * "AC", whatever order they were ticked in. That order matters because the grade is an exact
	 * string match against the converted answer.
	 */
	private void submitAnswer() {
		String selectedOption = "";
		if (checkBox1.isChecked()) {
			selectedOption += "A";
			selectedOptions.put(1, true);
		}
		if (checkBox2.isChecked()) {
			selectedOption += "B";
			selectedOptions.put(2, true);
		}
		if (checkBox3.isChecked()) {
			selectedOption += "C";
			selectedOptions.put(3, true);
		}
		if (checkBox4.isChecked()) {
			selectedOption += "D";
			selectedOptions.put(4, true);
		}
		
		// An empty selection only shows a prompt; nothing is locked, recorded or reported, so the
		// user can pick and submit again.
		if ("".equals(selectedOption)) {
			
			MessageDialog.create(getActivity(), "请选择答案!", true).show();
		} else {
			// After a non-empty submit the button and all boxes are locked, so each question is
			// graded at most once per view.
			submitButton.setEnabled(false);
			checkBox1.setClickable(false);
	        checkBox2.setClickable(false);
	        checkBox3.setClickable(false);
	        checkBox4.setClickable(false);
			String correctAnswer = converter.toPermissionLetters(question.getAnswer());
			boolean option1 = selectedOptions.get(1);
			boolean option2 = selectedOptions.get(2);
			boolean option3 = selectedOptions.get(3);
			boolean option4 = selectedOptions.get(4);

			if(activity!=null){
				// The answer is recorded with the activity before grading, for both right and
				// wrong answers.
				activity.recordUserOption(selectedOption);
			}
       			// A right answer decorates only the chosen boxes; a wrong one walks through all
       			// four letters in the else branch.
       			if (selectedOption.trim().equals(correctAnswer)) {
	    			if(option1){
	        			checkBox1.setTextColor(getResources().getColor(R.color.green));
	    				checkBox1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
	    			}
	    			if(option2){
	    				checkBox2.setTextColor(getResources().getColor(R.color.green));
	 				checkBox2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
	    			}
	    			if(option3){
	    				checkBox3.setTextColor(getResources().getColor(R.color.green));
	 				checkBox3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
	    			}
	    			if(option4){
	    				checkBox4.setTextColor(getResources().getColor(R.color.green));
	 				checkBox4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
	    			}
	    				resultLayout.setVisibility(View.VISIBLE);
	            		resultLayout.setBackgroundColor(getResources().getColor(R.color.green));
		    			resultText.setText("恭喜你回答正确");
		    			if(activity!=null){
		    				// Reports the right answer to the host; it is not called when the
		    				// fragment is attached to another activity.
		    				activity.onAnswerCorrect();
		    			}
	    		} else {
	    			
	    			// 高亮显示标准答案
	    			if (correctAnswer.contains("A")) {
	    				if (selectedOptions.get(1)) {
	    					checkBox1.setTextColor(getResources().getColor(R.color.green));
	    					checkBox1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
	    				} else {
	    					checkBox1.setTextColor(getResources().getColor(R.color.green));
	    				}
	    			} else {
	    				if (selectedOptions.get(1)) {
	    					checkBox1.setTextColor(getResources().getColor(R.color.red));
	    					checkBox1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
	    				}
	    			}
	    			if (correctAnswer.contains("B")) {
	    				if (selectedOptions.get(2)) {
	    					checkBox2.setTextColor(getResources().getColor(R.color.green));
	    					checkBox2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
	    				} else {
	    					checkBox2.setTextColor(getResources().getColor(R.color.green));
	    				}
	    			} else {
	    				if (selectedOptions.get(2)) {
	    					checkBox2.setTextColor(getResources().getColor(R.color.red));
	    					checkBox2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
	    				}
	    			}
	    			if (correctAnswer.contains("C")) {
	    				if (selectedOptions.get(3)) {
	    					checkBox3.setTextColor(getResources().getColor(R.color.green));
	    					checkBox3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
	    				} else {
	    					checkBox3.setTextColor(getResources().getColor(R.color.green));
	    				}
	    			} else {
	    				if (selectedOptions.get(3)) {
	    					checkBox3.setTextColor(getResources().getColor(R.color.red));
	    					checkBox3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
	    				}
	    			}
	    			if (correctAnswer.contains("D")) {
	    				if (selectedOptions.get(4)) {
	    					checkBox4.setTextColor(getResources().getColor(R.color.green));
	    					checkBox4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
	    				} else {
	    					checkBox4.setTextColor(getResources().getColor(R.color.green));
	    				}
	    			} else {
	    				if (selectedOptions.get(4)) {
	    					checkBox4.setTextColor(getResources().getColor(R.color.red));
	    					checkBox4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
	    				}
	    			}
	    			resultLayout.setVisibility(View.VISIBLE);
	    			resultLayout.setBackgroundColor(getResources().getColor(R.color.red));
	    			resultText.setText("抱歉回答错误, 正确答案是:" + correctAnswer);
	    			if(activity!=null){
	    				// A wrong answer both notifies the host and increments its wrong-answer
	    				// count.
	    				activity.onAnswerWrong();
		    			activity.incrementWrongCount();
	    			}
	    		}
       			// 1秒后跳转到下一题
       			new Handler().postDelayed(new NextQuestionTask(this), 1000); 
		}
	}

	/**
	 * Called by the shared MediaPlayer when the video ends; it brings the play button back and
	 * clears the controller's playing flag so the next click starts playback again.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		this.mediaButton.setVisibility(View.VISIBLE);
		videoViewController.setPlaying(false);
	}
}
