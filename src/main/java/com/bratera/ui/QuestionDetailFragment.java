/*
 * Shows one exam question and handles the user's answer to it. The index, the question and an
 * error-review flag come from the arguments or from saved state; the option buttons are filled by
 * option type, and a picture from assets or a video surface is shown. Choosing an option locks all
 * four buttons, colours the chosen and the correct answers, reports the choice to the host
 * TrainExerciseActivity and reveals the explanation. Background SOAP tasks load comments, submit
 * comments and error reports, and send upvotes, using the identity that showQuestion sets.
 * onCreateView must run before any click or showUserAnswer call, because it creates the player,
 * adapter and views those use.
 */
package com.bratera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.QuestionEvaluationListActivity;
import com.bratera.activity.TrainExerciseActivity;
import com.bratera.api.WebServiceApi;
import com.bratera.config.AppConfig;
import com.bratera.model.Question;
import com.bratera.model.QuestionComment;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.util.ResourceInstaller;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.ImageDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.MyListView;
import com.bratera.widget.VideoPlayerController;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单个题型的详细信息
 */
public class QuestionDetailFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener {

    /**
     * Zero-based position of this question in the exercise. The title shows it as currentIndex +
     * 1, so index 0 appears as "1:".
     */
    int currentIndex = 0;
    private FrameLayout videoPlayLayout;

    /**
     * Trimmed media string of a video question (media type 2), which is handed to
     * VideoPlayerController.
     */
    private String mediaPath = "";
    private Button analyzeButton, errorCorrectionButton;

    private ScrollView scrollView;

    private ImageView typeImage;
    private ImageView pictureImage;
    private TextView titleText, explainText, viewMoreText;
    private TextView lookEvaluateText;
    private LinearLayout explainLayout, analyzeLayout;

    private SurfaceView surfaceView;
    private Button videoPlayButton;

    /**
     * Created in initComponents and shared with VideoPlayerController, so completion of the
     * controller's playback reaches onCompletion here. onDestroy releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Restored from the "MCURQUESTION" key. Most methods read it without a null check, so it must
     * be present in the arguments or saved state before the view is built.
     */
    private Question question;
    private RadioButton optionAButton, optionBButton, optionCButton, optionDButton;

    private VideoPlayerController videoController;

    /**
     * Turns the question's stored answer into the letter that the answer-display code compares
     * with "A" to "D".
     */
    private ResourceInstaller answerConverter;
    /**
     * Host activity. onAttach sets it only when the activity is a TrainExerciseActivity, so it
     * stays null under any other host.
     */
    TrainExerciseActivity exerciseActivity;

    /**
     * userName, loginCode and userType are filled in showQuestion and sent with every comment and
     * issue submission. loginCode is also used for upvotes and is passed to the full comment list.
     */
    private String userName = "";
    private String loginCode = "";
    private String userType = "";

    /**
     * Comments parsed by the latest successful CommentLoadTask. Each load clears and refills it,
     * and the whole list goes to the full comment screen; the adapter keeps its own separate list.
     */
    private List<QuestionComment> comments = new ArrayList<QuestionComment>();
    private CommentAdapter commentAdapter;
    private MyListView evaluateListView;
    FrameLayout evaluateLayout;
    /**
     * When true, showQuestion reveals the correct answer and explanation immediately, without
     * waiting for the user to pick an option.
     */
    private boolean errorShown;
    /**
     * Prevents the comment link from starting a second load. It is set when the link is clicked
     * and reset when the server returns code "1" or the response fails to parse, so the user can
     * retry.
     */
    private boolean evaluateLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question_detail_layout, container, false);
        // Arguments take precedence over the incoming saved state. A fragment built by newInstance
        // therefore reads its own bundle through the same three keys that onSaveInstanceState
        // writes.
        if (null != getArguments()) {
            savedInstanceState = getArguments();
        }
        if (null != savedInstanceState) {
            currentIndex = savedInstanceState.getInt("MCURINDEX");
            question = savedInstanceState.getParcelable("MCURQUESTION");
            errorShown = savedInstanceState.getBoolean("MISERRORSHOW");
        }
        // Must come before the adapter is attached to the list below and before setListeners
        // registers a listener on mediaPlayer; both of those objects are created here.
        initComponents();

        scrollView = (ScrollView) view.findViewById(R.id.question_sv);

        typeImage = (ImageView) view.findViewById(R.id.question_type_iv);
        pictureImage = (ImageView) view.findViewById(R.id.order_practice_imageview_tu);
        titleText = (TextView) view.findViewById(R.id.QuestionTitleTv);
        explainText = (TextView) view.findViewById(R.id.question_explain_tv);
        viewMoreText = (TextView) view.findViewById(R.id.question_view_more_tv);
        lookEvaluateText = (TextView) view.findViewById(R.id.look_evaluate_tv);
        // "View more" stays hidden until a comment load returns more than two comments.
        viewMoreText.setVisibility(View.GONE);

        optionAButton = (RadioButton) view.findViewById(R.id.rb1);
        optionBButton = (RadioButton) view.findViewById(R.id.rb2);
        optionCButton = (RadioButton) view.findViewById(R.id.rb3);
        optionDButton = (RadioButton) view.findViewById(R.id.rb4);
        explainLayout = (LinearLayout) view.findViewById(R.id.question_explain_ly);
        analyzeLayout = (LinearLayout) view.findViewById(R.id.question_analyze_ly);

        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
        videoPlayButton = (Button) view.findViewById(R.id.videoplaybt);

        analyzeButton = (Button) view.findViewById(R.id.question_analyze_bt);
        errorCorrectionButton = (Button) view.findViewById(R.id.question_error_correction_bt);
        videoPlayLayout = (FrameLayout) view.findViewById(R.id.videoplay_fl);
        evaluateLayout = (FrameLayout) view.findViewById(R.id.question_evaluate_fl);
        evaluateListView = (MyListView) view.findViewById(R.id.question_evaluate_list);
        // The adapter created in initComponents shows at most two rows here. The full list is
        // reachable through the "view more" link.
        evaluateListView.setAdapter(commentAdapter);

        // Runs after every view lookup above, because showQuestion writes to most of those views.
        initViews();

        setListeners();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys match the ones newInstance writes, so onCreateView reads either bundle the
        // same way.
        bundle.putInt("MCURINDEX", currentIndex);
        bundle.putParcelable("MCURQUESTION", question);
        bundle.putBoolean("MISERRORSHOW", errorShown);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews() {

        showQuestion();

    }

    /**
     * 显示题目
     */
    private void showQuestion() {

        // 解析框隐藏
        explainLayout.setVisibility(View.GONE);
        // Both explanation panels start hidden; showExplain reveals them once an answer is chosen
        // or shown.
        analyzeLayout.setVisibility(View.GONE);
        videoPlayButton.setBackgroundDrawable(loadDrawable(R.drawable.video_play, getActivity()));
        // A logged-in user sends the stored "identifyNum" and "stuName" with user type "1". Anyone
        // else sends a fixed name and the device id with user type "2".
        if (AppConfig.isLoggedIn) {
            SharedPrefs accountManager = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME);
            loginCode = accountManager.getString("identifyNum", "");
            userName = accountManager.getString("stuName", "");
            userType = "1";
        } else {
            userName = "匿名";
            loginCode = NetworkUtils.getDeviceId(getActivity());
            userType = "2";
        }

        // 题的设置
        if (question != null) {

            // Option types 1 and 2 fill all four buttons. Type 0 fills only A and B and hides C
            // and D. Any other type leaves the buttons as they were inflated.
            if (question.getOptionType() == 1) {

                typeImage.setBackgroundResource(R.drawable.qusetion_dx);
                String a = question.getOptionA();
                String b = question.getOptionB();
                String c = question.getOptionC();
                String d = question.getOptionD();
                optionAButton.setText(a);
                optionBButton.setText(b);
                optionCButton.setText(c);
                optionDButton.setText(d);
            } else if (question.getOptionType() == 0) {
                typeImage.setBackgroundResource(R.drawable.qusetion_pd);
                String a = question.getOptionA();
                String b = question.getOptionB();

                optionAButton.setText(a);
                optionBButton.setText(b);
                optionCButton.setVisibility(View.GONE);
                optionDButton.setVisibility(View.GONE);
            } else if (question.getOptionType() == 2) {
                typeImage.setBackgroundResource(R.drawable.qusetion_ddx);
                String a = question.getOptionA();
                String b = question.getOptionB();
                String c = question.getOptionC();
                String d = question.getOptionD();
                optionAButton.setText(a);
                optionBButton.setText(b);
                optionCButton.setText(c);
                optionDButton.setText(d);
            }

            // 标题信息
            int index = currentIndex + 1;
            titleText.setText("           " + index + ":" + question.getQuestion());
        }

        // 媒体资源图片和视频播放
        if (question.getMediaType() == 1) {
            loadMedia(question.getMedia());
            videoPlayLayout.setVisibility(View.GONE);

        } else if (question.getMediaType() == 2) {
            mediaPath = question.getMedia().trim();
            // The controller is added as the surface holder's callback, so it receives the
            // surface's create and destroy events. It plays through the shared mediaPlayer.
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            videoController = new VideoPlayerController(surfaceView, getActivity(), mediaPath, mediaPlayer);
            surfaceView.getHolder().addCallback(videoController);
            videoPlayLayout.setVisibility(View.VISIBLE);
            pictureImage.setVisibility(View.GONE);
        } else {
            videoPlayLayout.setVisibility(View.GONE);
            pictureImage.setVisibility(View.GONE);
        }

        // 错题显示模式下直接显示正确答案
        if (errorShown) {
            showAnswer();
        }
    }

    /**
     * 加载图片，如果有的话
     */
    private void loadMedia(String image) {
        // A null or empty name does nothing, which leaves pictureImage in whatever state it
        // already had.
        if (image != null && !"".equals(image)) {
            InputStream is = null;
            try {
                // Questions whose car type is "C1" read from the "image/" asset folder; every
                // other car type reads from "wsxx/". The name is trimmed in both cases.
                if ("C1".equals(question.getCarType())) {
                    is = getActivity().getAssets().open("image/" + image.trim());
                } else {
                    is = getActivity().getAssets().open("wsxx/" + image.trim());
                }
                // Frees the pixel memory of the bitmap already on the view before the new image is
                // decoded.
                BitmapDrawable bd = (BitmapDrawable) pictureImage.getDrawable();
                if (bd != null && !bd.getBitmap().isRecycled()) {
                    bd.getBitmap().recycle();
                }

                if (is != null) {
                    try {
                        // The first attempt decodes at full size with default options.
                        pictureImage.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeStream(is));
                        pictureImage.setVisibility(View.VISIBLE);
                    } catch (OutOfMemoryError e) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        opts.inSampleSize = 2;
                        is.close();
                        is = getActivity().getAssets().open(("C1".equals(question.getCarType()) ? "image/" : "wsxx/") + image.trim());
                        try {
                            BitmapDrawable drawable = new BitmapDrawable(NBSBitmapFactoryInstrumentation.decodeStream(is, null, opts));
                            pictureImage.setImageDrawable(drawable);
                            pictureImage.setVisibility(View.VISIBLE);
                        } catch (OutOfMemoryError e1) {
                            // If the reduced decode also runs out of memory, a message dialog
                            // replaces the picture.
                            MessageDialog.create(getActivity(), "内存溢出", true).show();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes whichever stream is current at that point, including the one reopened for
                // the reduced decode.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 打开图片专用的dialog
     */
    public void openImageDialog() {
        // Passes the raw, untrimmed media name and opens ImageDialog as an activity. onClick calls
        // this when the picture is tapped.
        Intent intent = new Intent(getActivity(), ImageDialog.class);
        intent.putExtra("image", question.getMedia());
        this.startActivity(intent);
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // These three objects are used by onCreateView and setListeners, so this must run first.
        answerConverter = new ResourceInstaller();
        mediaPlayer = new MediaPlayer();
        commentAdapter = new CommentAdapter(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept only if it is a TrainExerciseActivity, and then it receives answer and
        // comment-view events.
        if (activity instanceof TrainExerciseActivity) {
            exerciseActivity = ((TrainExerciseActivity) activity);
        }
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // All four options route to onOptionSelected through onClick. mediaPlayer's completion
        // listener restores the play button after a video ends.
        optionAButton.setOnClickListener(this);
        optionBButton.setOnClickListener(this);
        optionCButton.setOnClickListener(this);
        optionDButton.setOnClickListener(this);
        videoPlayButton.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        mediaPlayer.setOnCompletionListener(this);
        analyzeLayout.setOnClickListener(this);
        analyzeButton.setOnClickListener(this);
        viewMoreText.setOnClickListener(this);
        errorCorrectionButton.setOnClickListener(this);

        lookEvaluateText.setOnClickListener(this);

    }

    /**
     * 工厂方法
     */
    public static QuestionDetailFragment newInstance(int index, Question question, boolean errorShown) {
        // Stores the arguments under the same keys as onSaveInstanceState, so onCreateView does
        // not need to know which bundle it is reading.
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        Bundle args = new Bundle();
        args.putInt("MCURINDEX", index);
        args.putParcelable("MCURQUESTION", question);
        args.putBoolean("MISERRORSHOW", errorShown);
        fragment.setArguments(args);
        return fragment;

    }


    /**
     * 按钮事件 放大图片dialog
     * 视频播放
     * 答案选项卡选中
     */
    @Override
    public void onClick(View v) {
		// The click is reported to the instrumentation library before it is dispatched by view id.
		NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.order_practice_imageview_tu:

                openImageDialog();

                break;
            case R.id.videoplaybt:
                // videoController exists only for media type 2 questions, the only type whose
                // video area is visible. The button hides while playing and onCompletion shows it
                // again.
                if (!videoController.isPlaying()) {
                    videoPlayButton.setVisibility(View.GONE);
                    videoController.play();
                }
                break;
            case R.id.rb1:
                onOptionSelected(optionAButton);
                break;
            case R.id.rb2:
                onOptionSelected(optionBButton);
                break;
            case R.id.rb3:
                onOptionSelected(optionCButton);
                break;
            case R.id.rb4:
                onOptionSelected(optionDButton);
                break;
            case R.id.look_evaluate_tv:
                // Comments load only once unless a failure resets evaluateLoaded. The loading
                // indicator covers evaluateLayout unless helper already shows it, and the host is
                // told that comments were opened.
                if (!evaluateLoaded) {
                    if (!helper.isLoading()) {
                        helper.showLoading(getActivity(), evaluateLayout);
                    }
                    new CommentLoadTask().execute();
                    evaluateLoaded = true;
                    if (exerciseActivity != null) exerciseActivity.markEvaluated();
                }
                break;
            case R.id.question_analyze_bt:
                // Each dialog receives a handler that wraps this fragment, which can then act on
                // the user's input.
                AnalyzeDialog.show(getFragmentManager(), new CommentSubmitHandler(this));
                break;
            case R.id.question_error_correction_bt:
                ErrorCorrectionDialog.show(getFragmentManager(), new CorrectionSubmitHandler(this));
                break;
            case R.id.question_view_more_tv:
                Intent intent = new Intent(getActivity(), QuestionEvaluationListActivity.class);
                // Sends the fragment's full parsed list, not just the two rows the adapter shows.
                // The ArrayList is Serializable, so it can travel as an extra.
                intent.putExtra("comment", (Serializable) comments);
                intent.putExtra("logincode", loginCode);
                intent.putExtra("titleName", "所有评论");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released and cleared at destroy time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The id must be numeric text, because VoteTask parses it with Integer.parseInt before the
     * request.
     */
    final void voteComment(String id) {
        new VoteTask().execute(id);
    }

    /**
     * 显示正确答案
     */
    public void showAnswer() {
        //禁用选项按钮，显示所有的正确答案
        optionAButton.setEnabled(false);
        optionBButton.setEnabled(false);
        optionCButton.setEnabled(false);
        optionDButton.setEnabled(false);
        // For example, if the converter returns "C", only option C turns green with the correct
        // icon. A value outside "A" to "D" highlights no option, but the explanation is still
        // shown.
        String et = answerConverter.toPermissionLetters(question.getAnswer());
        if (et.equals("A")) {
            optionAButton.setTextColor(getResources().getColor(R.color.green));
            optionAButton.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.question_correct),
                    null, null, null);
        } else if (et.equals("B")) {
            optionBButton.setTextColor(getResources().getColor(R.color.green));
            optionBButton.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.question_correct),
                    null, null, null);
        } else if (et.equals("C")) {
            optionCButton.setTextColor(getResources().getColor(R.color.green));
            optionCButton.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.question_correct),
                    null, null, null);
        } else if (et.equals("D")) {
            optionDButton.setTextColor(getResources().getColor(R.color.green));
            optionDButton.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.question_correct),
                    null, null, null);
        }
        showExplain(question.getExplain());

    }

    /**
     * 选项被选中后的处理
     */
    public void onOptionSelected(View v) {
        // 点击后禁用按钮，显示解释
        optionAButton.setEnabled(false);
        optionBButton.setEnabled(false);
        optionCButton.setEnabled(false);
        optionDButton.setEnabled(false);
        // s holds the chosen letter and button the matching radio button. Both are set by the view
        // id in the switch below.
        String s = "";
        RadioButton button = null;
        switch (v.getId()) {
            case R.id.rb1:
                s = "A";
                button = optionAButton;
                break;
            case R.id.rb2:
                s = "B";
                button = optionBButton;
                break;
            case R.id.rb3:
                s = "C";
                button = optionCButton;
                break;
            case R.id.rb4:
                s = "D";
                button = optionDButton;
                break;
        }

        // The same letter is compared in showAnswer and showUserAnswer, so all three methods mark
        // the same option as correct.
        String et = answerConverter.toPermissionLetters(question.getAnswer());
        // 对错显示
        if (s.trim().equals(et)) {
            exerciseActivity.markUndone(false);
            button.setTextColor(getResources().getColor(R.color.green));
            button.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.question_correct),
                    null, null, null);

            Handler handler = new Handler();
            handler.postDelayed(new SelectPositionRunnable(this), 1000);

        } else {
            exerciseActivity.markDone(false);
            button.setTextColor(getResources().getColor(R.color.red));
            button.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.question_error),
                    null, null, null);
            if (et.equals("A")) {
                optionAButton.setTextColor(getResources().getColor(R.color.green));
                optionAButton.setCompoundDrawablesWithIntrinsicBounds(
                        getResources()
                                .getDrawable(R.drawable.question_correct),
                        null, null, null);
            } else if (et.equals("B")) {
                optionBButton.setTextColor(getResources().getColor(R.color.green));
                optionBButton.setCompoundDrawablesWithIntrinsicBounds(
                        getResources()
                                .getDrawable(R.drawable.question_correct),
                        null, null, null);
            } else if (et.equals("C")) {
                optionCButton.setTextColor(getResources().getColor(R.color.green));
                optionCButton.setCompoundDrawablesWithIntrinsicBounds(
                        getResources()
                                .getDrawable(R.drawable.question_correct),
                        null, null, null);
            } else if (et.equals("D")) {
                optionDButton.setTextColor(getResources().getColor(R.color.green));
                optionDButton.setCompoundDrawablesWithIntrinsicBounds(
                        getResources()
                                .getDrawable(R.drawable.question_correct),
                        null, null, null);
            }

        }

        // 用户的答案 发送给Activity
        if (exerciseActivity != null) {
            exerciseActivity.saveUserOption(s);
            exerciseActivity.markAnswered();
        }
        // 显示解析
       showExplain(question.getExplain());
    }

    /**
     * 如果有解析，显示解析
     */
    public void showExplain(String explain) {
        // A null explanation leaves both panels hidden. An empty string still shows them, with
        // only the prefix as text.
        if (explain != null) {
            explainLayout.setVisibility(View.VISIBLE);
            analyzeLayout.setVisibility(View.VISIBLE);
            explainText.setText("详解：" + explain);
        }
    }

     /**
     * 显示用户的答案
     */
    public void showUserAnswer(Question question) {
        // Restores a question that was already answered, using the letter saved in the given
        // question; note that this is the parameter, not the field. Option type 2 skips the
        // colouring but still shows the explanation and may reload comments.
        if (question != null) {
            if (question.getOptionType() != 2) {
                String userOption = question.getUserOption();
                RadioButton button = null;
                // Each check uses equals on the constant, so a null userOption matches nothing and
                // leaves button null.
                if ("A".equals(userOption)) {
                    button = optionAButton;
                }
                if ("B".equals(userOption)) {
                    button = optionBButton;
                }
                if ("C".equals(userOption)) {
                    button = optionCButton;
                }
                if ("D".equals(userOption)) {
                    button = optionDButton;
                }
                optionAButton.setEnabled(false);
                optionBButton.setEnabled(false);
                optionCButton.setEnabled(false);
                optionDButton.setEnabled(false);
                // Colours the options just as onOptionSelected does: the saved choice turns green
                // if it matches, otherwise red, with the correct option green.
                String et = answerConverter.toPermissionLetters(question.getAnswer());
                // 对错显示
                if (userOption.trim().equals(et)) {
                    button.setTextColor(getResources().getColor(R.color.green));
                    button.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.question_correct),
                            null, null, null);
                } else {
                    button.setTextColor(getResources().getColor(R.color.red));
                    button.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.question_error),
                            null, null, null);
                    if (et.equals("A")) {
                        optionAButton.setTextColor(getResources().getColor(R.color.green));
                        optionAButton.setCompoundDrawablesWithIntrinsicBounds(
                                getResources()
                                        .getDrawable(R.drawable.question_correct),
                                null, null, null);
                    } else if (et.equals("B")) {
                        optionBButton.setTextColor(getResources().getColor(R.color.green));
                        optionBButton.setCompoundDrawablesWithIntrinsicBounds(
                                getResources()
                                        .getDrawable(R.drawable.question_correct),
                                null, null, null);
                    } else if (et.equals("C")) {
                        optionCButton.setTextColor(getResources().getColor(R.color.green));
                        optionCButton.setCompoundDrawablesWithIntrinsicBounds(
                                getResources()
                                        .getDrawable(R.drawable.question_correct),
                                null, null, null);
                    } else if (et.equals("D")) {
                        optionDButton.setTextColor(getResources().getColor(R.color.green));
                        optionDButton.setCompoundDrawablesWithIntrinsicBounds(
                                getResources()
                                        .getDrawable(R.drawable.question_correct),
                                null, null, null);
                    }

                }
            }
            showExplain(question.getExplain());
            // 已展开过评论时重新加载评论
            if (question.isShowedEvaluate()) {
                if (!helper.isLoading()) {
                    helper.showLoading(getActivity(), evaluateLayout);
                }
                new CommentLoadTask().execute();
            }
        }

    }

    /**
     * 播放完成后，显示播放按钮图标
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the play button again and clears the controller's playing flag, so the next tap on
        // videoplaybt starts playback.
        videoPlayButton.setVisibility(View.VISIBLE);
        videoController.setPlaying(false);

    }

    /**
     * Does nothing, and setListeners does not register this fragment as the player's prepared
     * listener.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * Shows at most the first two comments of its own list as name, content, date and upvote count
     * rows.
     */
    class CommentAdapter extends BaseAdapter {
        final QuestionDetailFragment fragment = QuestionDetailFragment.this;

        private Context context;
        private LayoutInflater inflater;
        class CommentViewHolder {
            private TextView nameText,
                    contentText,
                    timeText,
                    approveText;
        }

        /**
         * Separate from the fragment's comments field. Rows are appended through addComments and
         * never cleared here.
         */
        List<QuestionComment> comments = new ArrayList<QuestionComment>();

        private CommentAdapter(Context context) {
            super();
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public void addComments(List<QuestionComment> data) {
            // Appends all of data unless every element is already present, as judged by the
            // comments' equals. Partly overlapping input is appended whole. The list is notified
            // in every case.
            if (!comments.containsAll(data)) {
                if (data != null && data.size() > 0) {
                    comments.addAll(data);
                }
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Caps the rows at two: five comments give 2 rows, and one comment gives 1.
            return comments.size() <= 2 ? comments.size() : 2;
        }

        @Override
        public Object getItem(int position) {
            return getComment(position);
        }

        public QuestionComment getComment(int position) {
            // Returns null only when the list is empty; otherwise it indexes directly, so position
            // must be within the list.
            return comments.size() > 0 ? comments.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            // A new row is inflated and its views looked up once. Recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.activity_question_evaluate_listitem, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.question_evaluate_name_tv);
                holder.contentText = (TextView) convertView.findViewById(R.id.question_evaluate_content_tv);
                holder.timeText = (TextView) convertView.findViewById(R.id.question_evaluate_time_tv);
                holder.approveText = (TextView) convertView.findViewById(R.id.question_evaluate_apprive_tv);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            final int i = position;
            holder.nameText.setText(comments.get(position).getName());
            holder.contentText.setText(comments.get(position).getDesc());
            holder.timeText.setText(comments.get(position).getDate());
            holder.approveText.setText(comments.get(position).getUpNum());
            // A fresh listener holding this adapter and the row position is set on every bind, so
            // recycled rows never keep a stale position.
            holder.approveText.setOnClickListener(new UpvoteClickListener(this, i));
            return convertView;
        }
    }

    /**
     * Fetches the comments for the current question's id from the "getQuestionComments" operation,
     * passing the fixed paging arguments unchanged.
     */
    class CommentLoadTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
            return WebServiceApi.queryPagedById("getQuestionComments", question.getId(), "0", 2, 1);
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
            try {

                com.google.gson.Gson gson = new com.google.gson.Gson();
                // A missing "return" property becomes an empty string before parsing. Any parse
                // error, and a null response, falls into the catch below.
                JSONObject o = NBSJSONObjectInstrumentation.init(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
                String code = o.getString("code");
                // Code "1" carries a server message, which is shown after the loading indicator is
                // hidden and evaluateLoaded is reset. Code "0" carries the comment array in
                // "body".
                if ("1".equals(code)) {
                    helper.hideLoading();
                    evaluateLoaded = false;
                    String body = o.getString("body");
                    new ConfirmDialog(getActivity(), body, null).show();
                } else if ("0".equals(code)) {
                    JSONArray json = o.getJSONArray("body");
                    // An empty array shows helper's default no-data state.
                    if (json.length() == 0) {
                        helper.showDefaultNoData();
                    } else {
                        // Clearing first means repeated loads replace the list instead of adding
                        // to it.
                        comments.clear();
                        // More than two comments reveal "view more", because the adapter shows
                        // only two. For example, 3 comments show two rows plus the link.
                        if (json.length() <= 2) {

                            viewMoreText.setVisibility(View.GONE);

                        } else {
                            viewMoreText.setVisibility(View.VISIBLE);

                        }
                        for (int i = 0; i < json.length(); i++) {
                            // Each element is turned back into JSON text and mapped to a
                            // QuestionComment by Gson.
                            Object jsonObject = json.getJSONObject(i);
                            String jsonString = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString();
                            QuestionComment comment = gson.fromJson(jsonString, QuestionComment.class);
                            comments.add(comment);
                        }
                        evaluateListView.setFocusable(false);
                        helper.hideLoading();
                        // The adapter appends this list to its own unless it already holds every
                        // element.
                        commentAdapter.addComments(comments);
                    }
                }


            } catch (Exception e) {
                helper.hideLoading();
                evaluateLoaded = false;
                if (getActivity() != null)
                    MessageDialog.create(QuestionDetailFragment.this.getActivity(), "数据错误，请稍后重试", true).show();
            }
        }
    }

    /**
     * Submits the comment text given as params[0] for the current question, together with the user
     * identity set in showQuestion.
     */
    class SaveCommentTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
        final QuestionDetailFragment fragment = QuestionDetailFragment.this;

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
            return WebServiceApi.updateQuestion("saveQuestionComment", question.getId(), params[0], userName, loginCode, userType);
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
            // Runs before the response is parsed, whatever the result is.
            refreshActivity();
            try {

                new com.google.gson.Gson();
                JSONObject json = NBSJSONObjectInstrumentation.init(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
                String code = json.getString("code");
                if ("1".equals(code)) {
                    String body = json.getString("body");
                    new ConfirmDialog(getActivity(), body, null).show();
                } else if ("0".equals(code)) {
                    String body = json.getString("body");
                    new ConfirmDialog(getActivity(), body, new AnswerSubmitClickListener(this)).show();
                }


            } catch (Exception e) {
                if (getActivity() != null)
                    MessageDialog.create(QuestionDetailFragment.this.getActivity(), "数据错误，请稍后重试", true).show();
            }
        }
    }

    /**
     * Submits the error-correction text given as params[0] for the current question, together with
     * the user identity.
     */
    class SaveIssueTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
            return WebServiceApi.saveQuestion("saveQuestionLssue", question.getId(), params[0], userName, loginCode, userType);
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
            refreshActivity();
            try {

                new com.google.gson.Gson();
                JSONObject json = NBSJSONObjectInstrumentation.init(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
                String code = json.getString("code");
                // Both result codes show the server's "body" in a plain confirmation dialog; other
                // codes show nothing.
                if ("1".equals(code)) {
                    String body = json.getString("body");
                    new ConfirmDialog(getActivity(), body, null).show();

                } else if ("0".equals(code)) {
                    String body = json.getString("body");
                    new ConfirmDialog(getActivity(), body, null).show();
                }

            } catch (Exception e) {
                if (getActivity() != null)
                    MessageDialog.create(QuestionDetailFragment.this.getActivity(), "数据错误，请稍后重试", true).show();
            }
        }
    }

    /**
     * Sends an upvote for the comment id in params[0] with loginCode. The response is ignored.
     */
    private class VoteTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {

        @Override
        protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
            return WebServiceApi.queryCourseCollection("updateQuestionUpOrDwon", Integer.parseInt(params[0]), "1", loginCode);
        }

        @Override
        protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
        }

    }


}
