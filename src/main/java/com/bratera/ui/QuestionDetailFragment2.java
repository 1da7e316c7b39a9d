/*
 * Shows one multiple-choice question with options A to D, an optional picture or video, a check of
 * the ticked options against the stored answer, and up to two comments. onCreateView reads the
 * position, the question and a show-error flag from the arguments, creates helper objects, finds
 * the views, sends every click to onClick and then renders through showQuestion. Submitting builds
 * a letter string such as "AC", compares it with the decoded answer, colours each option, reports
 * to the host TrainExerciseActivity and reveals the explanation. Inner BaseAsyncTask subclasses
 * call WebServiceApi in the background and, on the UI thread, parse a JSON envelope holding a
 * "code" and a "body". The name, login code and user type chosen in showQuestion go with the
 * comment and issue requests, and the login code also goes with votes.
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.activity.QuestionEvaluationListActivity;
import com.bratera.activity.TrainExerciseActivity;
import com.bratera.api.WebServiceApi;
import com.bratera.config.AppConfig;
import com.bratera.util.ResourceInstaller;
import com.bratera.model.Question;
import com.bratera.model.QuestionComment;
import com.bratera.g.BaseAsyncTask;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.CustomToast;
import com.bratera.widget.ImageDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.MyListView;
import com.bratera.widget.VideoPlayerController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多选题题详情界面
 *
 */
public class QuestionDetailFragment2 extends BaseFragment implements
        MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Holds the video surface and play button. It is made visible only when the question's media
     * type is 2.
     */
    private FrameLayout videoPlayFrame;

    /**
     * Host activity, set in onAttach only when the host is a TrainExerciseActivity and otherwise
     * left null. Grading results, the saved option and the comment view are reported through it.
     */
    TrainExerciseActivity activity;

    //题目下标
    int index = 0;

    /**
     * Checkboxes A to D map to keys 1 to 4 in answerSelected and to the letters A to D in the
     * answer string that submitAnswer builds.
     */
    private CheckBox checkBoxA;

    private CheckBox checkBoxB;

    private CheckBox checkBoxC;

    private CheckBox checkBoxD;

    private SurfaceView surfaceView;

    private Button videoPlayButton;
    private ImageView pictureImage;
    private LinearLayout explainLayout;
    private TextView viewMoreText;
    private LinearLayout analyzeLayout;
    private TextView titleText;
    /**
     * Question being shown, read from the arguments under "MCURQUESTION". The comment load,
     * comment save and issue requests all send its id.
     */
    private Question question;
    /**
     * Its toPermissionLetters result for the stored answer is the letter string, such as "AC",
     * that the user's letters are compared against.
     */
    private ResourceInstaller answerCodec;
    /**
     * Created in showQuestion only when the media type is 2. Both the play-button branch of
     * onClick and onCompletion call it.
     */
    private VideoPlayerController videoController;
    private ImageView typeImage;
    private LinearLayout resultLayout;
    private TextView explainText;
    private TextView resultText;
    private ScrollView scrollView;
    private MyListView evaluateList;
    private CommentAdapter commentAdapter;
    /**
     * Created in initComponents, handed to VideoPlayerController, given this fragment as
     * completion listener in bindClickListeners, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Trimmed media name of a video question, passed to VideoPlayerController.
     */
    private String mediaPath = "";
    private Button analyzeButton;
    private Button errorCorrectionButton;
    /**
     * Identity sent with requests. A logged-in user sends the stored student name and login code
     * with type "1". Otherwise the user is sent as anonymous, with the device id as login code and
     * type "2".
     */
    private String userName = "";
    private String loginCode = "";
    private String userType = "";
    private Button submitButton;
    /**
     * Every comment parsed by the last successful LoadCommentsTask. The adapter shows at most two
     * of them, and the view-more screen receives this whole list.
     */
    private List<QuestionComment> comments = new ArrayList<QuestionComment>();
    /**
     * Keys 1 to 4 stand for options A to D. showQuestion resets all four to false, and
     * submitAnswer sets a key to true for each ticked box before grading.
     */
    private SparseBooleanArray answerSelected = new SparseBooleanArray();
    /**
     * When true, showQuestion marks the correct options at once and locks the boxes through
     * showSavedAnswer.
     */
    private boolean showError = false;
    private TextView lookEvaluateText;
    /**
     * Set after the first tap on the look-evaluate text. Comments are then fetched, and the host
     * told, only once per fragment instance.
     */
    private boolean evaluated = false;
    /**
     * Container in which the loading indicator appears while comments load.
     */
    FrameLayout evaluateFrame;

    /**
     * The order of steps matters here. initComponents must create the adapter before setAdapter,
     * and the MediaPlayer before bindClickListeners and showQuestion use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.frg_question_multi_detail_layout, container,
                false);

        Bundle extras;
        // Arguments from newInstance take precedence, and the saved state is only a fallback. With
        // neither, the defaults stay: index 0, no question and showError false.
        if (getArguments() != null) {
            extras = getArguments();
        } else {
            extras = savedInstanceState;
        }
        if (extras != null) {
            index = extras.getInt("MCURINDEX");
            question = extras.getParcelable("MCURQUESTION");
            showError = extras.getBoolean("MISSHOWERROR");
        }
        // Must run before setAdapter below, which would otherwise receive a null adapter. It must
        // also run before bindClickListeners registers the completion listener on mediaPlayer.
        initComponents();
        scrollView = (ScrollView) view.findViewById(R.id.question_sv);
        typeImage = (ImageView) view.findViewById(R.id.question_type_iv);
        pictureImage = (ImageView) view
                .findViewById(R.id.order_practice_imageview_tu);
        titleText = (TextView) view.findViewById(R.id.QuestionTitleTv);
        explainText = (TextView) view.findViewById(R.id.question_explain_tv);
        viewMoreText = (TextView) view.findViewById(R.id.question_view_more_tv);
        resultLayout = (LinearLayout) view
                .findViewById(R.id.answer_show_result_ll);
        resultText = (TextView) view.findViewById(R.id.answer_show_result_tv);
        lookEvaluateText = (TextView) view.findViewById(R.id.look_evaluate_tv);
        // The view-more link and the result banner stay hidden until comments or a grading result
        // exist.
        viewMoreText.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        checkBoxA = (CheckBox) view.findViewById(R.id.cb1);
        checkBoxB = (CheckBox) view.findViewById(R.id.cb2);
        checkBoxC = (CheckBox) view.findViewById(R.id.cb3);
        checkBoxD = (CheckBox) view.findViewById(R.id.cb4);
        explainLayout = (LinearLayout) view
                .findViewById(R.id.question_explain_ly);
        analyzeLayout = (LinearLayout) view
                .findViewById(R.id.question_analyze_ly);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
        videoPlayButton = (Button) view.findViewById(R.id.videoplaybt);
        analyzeButton = (Button) view.findViewById(R.id.question_analyze_bt);
        errorCorrectionButton = (Button) view
                .findViewById(R.id.question_error_correction_bt);
        submitButton = (Button) view.findViewById(R.id.question_btn_yes);
        videoPlayFrame = (FrameLayout) view.findViewById(R.id.videoplay_fl);
        evaluateFrame = (FrameLayout) view
                .findViewById(R.id.question_evaluate_fl);
        evaluateList = (MyListView) view.findViewById(R.id.question_evaluate_list);
        evaluateList.setAdapter(commentAdapter);
        bindClickListeners();
        // Runs last because it writes into every view found above.
        showQuestion();
        return view;
    }


    /**
     * Resets the answer state and picks the user identity. It then fills the title and options,
     * and shows the picture or video the question carries.
     */
    private void showQuestion() {
        //设置布局是否显示和可用
        explainLayout.setVisibility(View.GONE);
        // Explanation and analysis stay hidden until showExplain is called, after grading or for a
        // saved answer.
        analyzeLayout.setVisibility(View.GONE);
        videoPlayButton.setBackgroundDrawable(loadDrawable(
                R.drawable.video_play, getActivity()));

        // Every option starts unselected. submitAnswer only ever sets these keys to true.
        answerSelected.put(1, false);
        answerSelected.put(2, false);
        answerSelected.put(3, false);
        answerSelected.put(4, false);

        // The identity chosen here is reused by every later request this fragment sends.
        if (AppConfig.isLoggedIn) {
            SharedPrefs userSharedPrefs = new SharedPrefs(getActivity(), SharedPrefs.PREFS_NAME);
            loginCode = userSharedPrefs.getString("identifyNum", "");
            userName = userSharedPrefs.getString("stuName", "");
            userType = "1";
        } else {
            userName = "匿名";
            loginCode = NetworkUtils.getDeviceId(getActivity());
            userType = "2";
        }

        // Option texts are set only for option type 2; for any other type the checkboxes keep
        // their layout text. The title shows a 1-based number after leading spaces, so index 0
        // becomes "1:".
        if (null != question) {
            //题目类型为多选
            if (question.getOptionType() == 2) {
                typeImage.setBackgroundResource(R.drawable.qusetion_ddx);
                String optionA = question.getOptionA();
                String optionB = question.getOptionB();
                String optionC = question.getOptionC();
                String optionD = question.getOptionD();

                checkBoxA.setText(optionA);
                checkBoxB.setText(optionB);
                checkBoxC.setText(optionC);
                checkBoxD.setText(optionD);
            }
            //设置题目标题
            titleText.setText("           " + (index + 1) + ":" + question.getQuestion());
        }

        // 绑定图片和视频
        if (question.getMediaType() == 1) //为1为图片
        {
            // Media type 1 is a picture read from the assets, so the video frame is hidden.
            loadPicture(question.getMedia());
            videoPlayFrame.setVisibility(View.GONE);
        } else if (question.getMediaType() == 2) { //2为视频
            // Media type 2 is a video. The controller shares this fragment's MediaPlayer and is
            // registered as the surface holder callback.
            mediaPath = question.getMedia().trim();
            surfaceView.getHolder().setType(
                    SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            videoController = new VideoPlayerController(surfaceView,
                    getActivity(), mediaPath, mediaPlayer);
            surfaceView.getHolder().addCallback(videoController);
            videoPlayFrame.setVisibility(View.VISIBLE);

            pictureImage.setVisibility(View.GONE);
        } else {
            // Any other media type hides both the picture and the video.
            videoPlayFrame.setVisibility(View.GONE);
            pictureImage.setVisibility(View.GONE);
        }

        // In show-error mode the correct options are marked at once, without waiting for a
        // submission.
        if (showError) {
            showSavedAnswer();
        }
    }

    /**
     * 显示用户答案
     *
     * @param question
     */
    public void showUserAnswer(Question question) {

        // Reads the option from the passed question but grades it against this fragment's own
        // question. When the stored option is null or empty, nothing is changed.
        String userOption = question.getUserOption();
        if (!"".equals(userOption) && null != userOption) {
            // Boxes are locked so a shown answer can't be altered.
            checkBoxA.setClickable(false);
            checkBoxB.setClickable(false);
            checkBoxC.setClickable(false);
            checkBoxD.setClickable(false);
            String answer = answerCodec.toPermissionLetters(this.question.getAnswer());
            // Requires an exact match after trimming the stored option, so "AC" matches "AC" and
            // "CA" does not.
            if (userOption.trim().equals(answer)) {
                // On a correct answer, each chosen option is ticked, coloured green and given the
                // correct icon.
                if (userOption.contains("A")) {
                    checkBoxA.setChecked(true);
                    checkBoxA.setTextColor(getResources().getColor(R.color.green));
                    checkBoxA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
                if (userOption.contains("B")) {
                    checkBoxB.setChecked(true);
                    checkBoxB.setTextColor(getResources().getColor(R.color.green));
                    checkBoxB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
                if (userOption.contains("C")) {
                    checkBoxC.setChecked(true);
                    checkBoxC.setTextColor(getResources().getColor(R.color.green));
                    checkBoxC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
                if (userOption.contains("D")) {
                    checkBoxD.setChecked(true);
                    checkBoxD.setTextColor(getResources().getColor(R.color.green));
                    checkBoxD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setBackgroundColor(getResources().getColor(R.color.green));
                resultText.setText("恭喜你回答正确");
            } else {
                // Each option follows the same rule. Correct and chosen gets green and the correct
                // icon; correct but not chosen gets green text only; chosen but wrong gets red and
                // the error icon; anything else is left as is. For answer "AB" and option "AC": A
                // is green with the icon, B green text, C red with the error icon, D unchanged.
                if (answer.contains("A")) {
                    if (userOption.contains("A")) {
                        checkBoxA.setChecked(true);
                        checkBoxA.setTextColor(getResources().getColor(R.color.green));
                        checkBoxA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                    } else {
                        checkBoxA.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    if (userOption.contains("A")) {
                        checkBoxA.setChecked(true);
                        checkBoxA.setTextColor(getResources().getColor(R.color.red));
                        checkBoxA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                    }
                }
                if (answer.contains("B")) {
                    if (userOption.contains("B")) {
                        checkBoxB.setChecked(true);
                        checkBoxB.setTextColor(getResources().getColor(R.color.green));
                        checkBoxB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                    } else {
                        checkBoxB.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    if (userOption.contains("B")) {
                        checkBoxB.setChecked(true);
                        checkBoxB.setTextColor(getResources().getColor(R.color.red));
                        checkBoxB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                    }
                }
                if (answer.contains("C")) {
                    if (userOption.contains("C")) {
                        checkBoxC.setChecked(true);
                        checkBoxC.setTextColor(getResources().getColor(R.color.green));
                        checkBoxC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                    } else {
                        checkBoxC.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    if (userOption.contains("C")) {
                        checkBoxC.setChecked(true);
                        checkBoxC.setTextColor(getResources().getColor(R.color.red));
                        checkBoxC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                    }
                }
                if (answer.contains("D")) {
                    if (userOption.contains("D")) {
                        checkBoxD.setChecked(true);
                        checkBoxD.setTextColor(getResources().getColor(R.color.green));
                        checkBoxD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                    } else {
                        checkBoxD.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    if (userOption.contains("D")) {
                        checkBoxD.setChecked(true);
                        checkBoxD.setTextColor(getResources().getColor(R.color.red));
                        checkBoxD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                    }
                }
                // The banner turns red and names the decoded correct answer.
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setBackgroundColor(getResources().getColor(R.color.red));
                resultText.setText("抱歉回答错误, 正确答案是:" + answer);
            }

            // The explanation here comes from the passed question, not from the field.
            showExplain(question.getExplain());
            // Comments load here only when the passed question reports them as already shown. The
            // loading indicator is added only if one isn't already running.
            if (question.isShowedEvaluate()) {
                if (!helper.isLoading()) {
                    helper.showLoading(getActivity(), evaluateFrame);
                }
                new LoadCommentsTask().execute();
            }
        }
    }


    /**
     * Decodes the named asset into pictureImage and retries at lower quality if memory runs out. A
     * null or empty name leaves the image view untouched.
     */
    private void loadPicture(String mediaPicName) {
        if (mediaPicName != null && !"".equals(mediaPicName)) {
            BitmapDrawable bitmapDrawable;
            Bitmap bitmap;
            InputStream is = null;
            try {
                // Car type "C1" reads from the "image/" asset folder, and every other type reads
                // from "wsxx/".
                if ("C1".equals(question.getCarType())) {
                    is = getActivity().getAssets().open(
                            "image/" + mediaPicName.trim());
                } else {
                    is = getActivity().getAssets().open(
                            "wsxx/" + mediaPicName.trim());
                }
                // 释放内存
                bitmapDrawable = (BitmapDrawable) pictureImage.getDrawable();
                // The bitmap now shown is recycled before a new one is decoded, to free its
                // memory. The isRecycled check keeps an already recycled bitmap from being
                // recycled twice.
                if (bitmapDrawable != null
                        && !bitmapDrawable.getBitmap().isRecycled()) {
                    bitmapDrawable.getBitmap().recycle();
                }
                if (is != null) {
                    try {
                        // The first attempt decodes at full size with default settings.
                        bitmap = BitmapFactory.decodeStream(is);
                        pictureImage.setImageBitmap(bitmap);
                        pictureImage.setVisibility(View.VISIBLE);
                    } catch (OutOfMemoryError e) {
                        // Fallback after an OutOfMemoryError: RGB_565 takes 2 bytes per pixel, and
                        // inSampleSize 2 halves each side. A 1000x800 picture thus becomes 500x400
                        // at 400,000 bytes instead of 3,200,000.
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        opts.inSampleSize = 2;
                        try {
                            // The first decode consumed the stream, so it is closed and the same
                            // asset is reopened before the second decode.
                            is.close();
                            is = getActivity().getAssets().open(
                                    ("C1".equals(question.getCarType()) ? "image/" : "wsxx/")
                                            + mediaPicName.trim());
                            bitmap = BitmapFactory.decodeStream(is, null, opts);
                            bitmapDrawable = new BitmapDrawable(bitmap);
                            pictureImage.setImageDrawable(bitmapDrawable);
                            pictureImage.setVisibility(View.VISIBLE);
                        } catch (OutOfMemoryError e1) {
                            // If even the reduced decode fails, a toast is the only report.
                            CustomToast.makeText(getActivity(), "内存溢出",
                                    true).show();
                        }
                    }
                }
            } catch (IOException e) {
                // An asset that can't be opened ends here with a logged stack trace. The open
                // comes before the recycle step, so the current image is not touched.
                e.printStackTrace();
            } finally {
                // The stream is closed on every path, including the one that reopened it in the
                // fallback.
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
     * Show the question picture in an image dialog
     */
    public void openImageDialog() {
        // Passes the raw media name, not a decoded bitmap, to ImageDialog.
        Intent i = new Intent(getActivity(), ImageDialog.class);
        i.putExtra("image", question.getMedia());
        startActivity(i);
    }

    /**
     * Init Components
     */
    private void initComponents() {
        // Called from onCreateView before the adapter is attached and the listeners are bound.
        answerCodec = new ResourceInstaller();
        mediaPlayer = new MediaPlayer();
        // The adapter is built from getActivity(), so the fragment must already be attached when
        // this runs.
        commentAdapter = new CommentAdapter(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves activity null, and the null-checked reports to it are skipped.
        if (activity instanceof TrainExerciseActivity) {
            this.activity = (TrainExerciseActivity) activity;
        }
    }

    /**
     * 绑定监听事件
     */
    private void bindClickListeners() {
        // All clicks go to onClick, which dispatches on the view id.
        checkBoxA.setOnClickListener(this);
        checkBoxB.setOnClickListener(this);
        checkBoxC.setOnClickListener(this);
        checkBoxD.setOnClickListener(this);

        videoPlayButton.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        lookEvaluateText.setOnClickListener(this);
        // When playback completes, onCompletion brings the play button back.
        mediaPlayer.setOnCompletionListener(this);
        analyzeLayout.setOnClickListener(this);
        analyzeButton.setOnClickListener(this);
        viewMoreText.setOnClickListener(this);
        errorCorrectionButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 点赞
     *
     * @param commentId
     */
    final void voteComment(String commentId) {
        // The comment id must parse as an integer, because VoteTask converts it with
        // Integer.parseInt.
        new VoteTask().execute(commentId);
    }


    /**
     * 画面跳转前传参
     */
    public static QuestionDetailFragment2 newInstance(int position, Question model, boolean isShowError) {
        // The keys written here are the ones onCreateView reads back.
        QuestionDetailFragment2 f = new QuestionDetailFragment2();
        Bundle b = new Bundle();
        b.putInt("MCURINDEX", position);
        b.putParcelable("MCURQUESTION", model);
        b.putBoolean("MISSHOWERROR", isShowError);

        // Arguments set here survive the framework re-creating the fragment, unlike constructor
        // parameters.
        f.setArguments(b);

        return f;
    }


    /**
     * Single dispatcher for every view bound in bindClickListeners.
     */
    @Override
    public void onClick(View v) {
        // Reports the click to the NBS instrumentation agent before handling it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.order_practice_imageview_tu:
                openImageDialog();
                break;
            // 视频播放按钮
            case R.id.videoplaybt:
                // 判断当前视频播放器是否在播放
                if (!videoController.isPlaying()) {
                    // The button hides during playback and reappears in onCompletion. A tap while
                    // already playing does nothing.
                    videoPlayButton.setVisibility(View.GONE);
                    videoController.play();
                }
                break;
            case R.id.question_btn_yes: //提交
                submitAnswer();
                break;
            case R.id.look_evaluate_tv: //看评论
                // The evaluated flag makes this a one-time load, so repeated taps neither fetch
                // again nor report again.
                if (!evaluated) {
                    if (!helper.isLoading()) {
                        helper.showLoading(getActivity(), evaluateFrame);
                    }
                    new LoadCommentsTask().execute();
                    evaluated = true;
                    // The host is told only once, and only when it is a TrainExerciseActivity.
                    if (activity != null) activity.markEvaluated();
                }

                break;
            case R.id.question_analyze_bt:
                AnalyzeDialog.show(getFragmentManager(), new ReplyCommentSubmitHandler(this));
                break;
            case R.id.question_error_correction_bt:
                ErrorCorrectionDialog.show(getFragmentManager(), new ReplyCorrectionSubmitHandler(this));
                break;
            // Opens the full comment list, since the inline list shows at most two entries.
            case R.id.question_view_more_tv:
                Intent intent = new Intent(getActivity(), QuestionEvaluationListActivity.class);
                // The cast works because the field is an ArrayList, which is Serializable. The
                // list is sent as it stands after the last load.
                intent.putExtra("comment", (Serializable) comments);
                intent.putExtra("logincode", loginCode);
                intent.putExtra("titleName", "所有评论");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;

            default:
                break;
        }
    }

    /**
     * Grades the ticked options once. It builds the letter string, locks the boxes, colours each
     * option and shows the result banner. It then reports to the host and reveals the explanation.
     */
    private void submitAnswer() {
        // Letters are appended in the fixed order A, B, C, D, so ticking D and then A still yields
        // "AD".
        String answer = "";
        if (checkBoxA.isChecked()) {
            answer = answer + "A";
            answerSelected.put(1, true);
        }
        if (checkBoxB.isChecked()) {
            answer = answer + "B";
            answerSelected.put(2, true);
        }
        if (checkBoxC.isChecked()) {
            answer = answer + "C";
            answerSelected.put(3, true);
        }
        if (checkBoxD.isChecked()) {
            answer = answer + "D";
            answerSelected.put(4, true);
        }

        // With nothing ticked, only a toast appears and the boxes stay editable.
        if ("".equals(answer)) {
            CustomToast.makeText(getActivity(),
                    "请选择答案!", true).show();
        } else {
            // Locked after a valid submission so the graded answer can't change.
            checkBoxA.setClickable(false);
            checkBoxB.setClickable(false);
            checkBoxC.setClickable(false);
            checkBoxD.setClickable(false);

            String correctAnswer = answerCodec.toPermissionLetters(question.getAnswer());

            // Keys that were never set to true read back as false.
            boolean isA = answerSelected.get(1);
            boolean isB = answerSelected.get(2);
            boolean isC = answerSelected.get(3);
            boolean isD = answerSelected.get(4);

            // Needs an exact match. For a correct answer "ABD", ticking only A and B is graded
            // wrong, even though both are right.
            if (answer.trim().equals(correctAnswer)) {
                // The correct branch calls markUndone(false) on the host, and the wrong branch
                // calls markDone(false).
                activity.markUndone(false);
                if (isA == true) {
                    checkBoxA.setTextColor(getResources().getColor(R.color.green));
                    checkBoxA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
                if (isB == true) {
                    checkBoxB.setTextColor(getResources().getColor(R.color.green));
                    checkBoxB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
                if (isC == true) {
                    checkBoxC.setTextColor(getResources().getColor(R.color.green));
                    checkBoxC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
                if (isD == true) {
                    checkBoxD.setTextColor(getResources().getColor(R.color.green));
                    checkBoxD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setBackgroundColor(getResources().getColor(R.color.green));
                resultText.setText("恭喜你回答正确");
                // Only a correct answer schedules ReplyPositionRunnable, posted one second later
                // on the UI thread's looper.
                new Handler().postDelayed(new ReplyPositionRunnable(this), 1000);
            } else {
                activity.markDone(false);
                // Follows the same per-option rule as showUserAnswer, but leaves the checked state
                // as the user set it. With correct "AB" and ticks "BC": A green text, B green with
                // the icon, C red with the error icon, D unchanged.
                if (correctAnswer.contains("A")) {
                    if (answerSelected.get(1)) {
                        checkBoxA.setTextColor(getResources().getColor(R.color.green));
                        checkBoxA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                    } else {
                        checkBoxA.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    if (answerSelected.get(1)) {
                        checkBoxA.setTextColor(getResources().getColor(R.color.red));
                        checkBoxA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                    }
                }
                if (correctAnswer.contains("B")) {
                    if (answerSelected.get(2)) {
                        checkBoxB.setTextColor(getResources().getColor(R.color.green));
                        checkBoxB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                    } else {
                        checkBoxB.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    if (answerSelected.get(2)) {
                        checkBoxB.setTextColor(getResources().getColor(R.color.red));
                        checkBoxB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                    }
                }
                if (correctAnswer.contains("C")) {
                    if (answerSelected.get(3)) {
                        checkBoxC.setTextColor(getResources().getColor(R.color.green));
                        checkBoxC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                    } else {
                        checkBoxC.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    if (answerSelected.get(3)) {
                        checkBoxC.setTextColor(getResources().getColor(R.color.red));
                        checkBoxC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                    }
                }
                if (correctAnswer.contains("D")) {
                    if (answerSelected.get(4)) {
                        checkBoxD.setTextColor(getResources().getColor(R.color.green));
                        checkBoxD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                    } else {
                        checkBoxD.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    if (answerSelected.get(4)) {
                        checkBoxD.setTextColor(getResources().getColor(R.color.red));
                        checkBoxD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                    }
                }
                // The banner turns red and names the correct letters.
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setBackgroundColor(getResources().getColor(R.color.red));
                resultText.setText("抱歉回答错误, 正确答案是:" + correctAnswer);
            }
            // The submitted letters are saved with the host only when it is a
            // TrainExerciseActivity.
            if (activity != null) {
                activity.saveUserOption(answer);
                activity.markAnswered();
            }

            // A null explanation keeps the explanation and analysis areas hidden.
            showExplain(question.getExplain());
        }
    }

    /**
     * Locks the boxes and marks every correct option green with the correct icon. It shows neither
     * the user's choices nor a result banner.
     */
    private void showSavedAnswer() {
        checkBoxA.setClickable(false);
        checkBoxB.setClickable(false);
        checkBoxC.setClickable(false);
        checkBoxD.setClickable(false);

        String correctAnswer = answerCodec.toPermissionLetters(question.getAnswer());
        // Splitting on the empty string gives single characters; on older runtimes a leading empty
        // element comes first and matches no letter. So "AC" marks A and C.
        String sa[] = correctAnswer.split("");

        for (String answer : sa) {
            if ("A".equals(answer)) {
                checkBoxA.setTextColor(getResources().getColor(R.color.green));
                checkBoxA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            }
            if ("B".equals(answer)) {
                checkBoxB.setTextColor(getResources().getColor(R.color.green));
                checkBoxB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            }
            if ("C".equals(answer)) {
                checkBoxC.setTextColor(getResources().getColor(R.color.green));
                checkBoxC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            }
            if ("D".equals(answer)) {
                checkBoxD.setTextColor(getResources().getColor(R.color.green));
                checkBoxD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            }
        }
        showExplain(question.getExplain());
    }

    /**
     * 详解布局是否显示
     *
     * @param explain
     */
    public void showExplain(String explain) {
        // Only a non-null explanation reveals both areas. An empty string still shows them, with
        // just the prefix.
        if (explain != null) {
            explainLayout.setVisibility(View.VISIBLE);
            analyzeLayout.setVisibility(View.VISIBLE);
            explainText.setText("详解：" + explain);
        }
    }

    /**
     * Shows the play button again and tells the controller playback stopped, so the next tap can
     * start it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        videoPlayButton.setVisibility(View.VISIBLE);
        videoController.setPlaying(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and drops the reference so nothing uses it after destruction.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 加载问题评论
     */
    class LoadCommentsTask extends BaseAsyncTask<String, Void, SoapObject> {
        /**
         * Runs off the UI thread, passing the question id and the fixed arguments to WebServiceApi
         * as they stand.
         */
        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
            SoapObject ar = WebServiceApi.queryPagedById("getQuestionComments", question.getId(), "0", 2, 1);
            return ar;
        }

        /**
         * Parses the envelope. Code "1" shows the body as an error message, code "0" carries a
         * JSON array of comments, and any other code is ignored.
         */
        @Override
        protected void onPostExecute(SoapObject ar) {
            try {
                Gson gson = new Gson();
                JSONObject obj;
                String contentStr;
                String code;
                String errorMsg;

                // A result without a "return" property leaves an empty string, which JSONObject
                // rejects, ending in the catch below.
                String strJson = "";
                if (ar.getProperty("return") != null) {
                    strJson = ar.getProperty("return").toString();
                }
                obj = new JSONObject(strJson);
                code = obj.getString("code");
                if ("1".equals(code)) {
                    errorMsg = obj.getString("body");
                    MessageDialog.create(getActivity(), errorMsg,
                            true).show();
                } else if ("0".equals(code)) {
                    JSONArray jsonArray = obj.getJSONArray("body");
                    if (jsonArray.length() != 0) {
                        // The shared list is replaced on each successful load, not appended to.
                        comments.clear();
                        // More than two comments reveals the view-more link, because the adapter
                        // lists at most two. Three comments, for example, give two rows plus the
                        // link.
                        if (jsonArray.length() <= 2) {
                            viewMoreText.setVisibility(View.GONE);
                        } else {
                            viewMoreText.setVisibility(View.VISIBLE);
                        }

                        // Each array element is turned back into a JSON string and mapped by Gson
                        // onto QuestionComment.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            obj = jsonArray.getJSONObject(i);
                            contentStr = obj.toString();
                            QuestionComment c = gson.fromJson(contentStr, QuestionComment.class);
                            comments.add(c);
                        }
                        evaluateList.setFocusable(false);
                        helper.hideLoading();
                        // Hands the fragment's list to the adapter, which copies its elements into
                        // its own list.
                        commentAdapter.addComments(comments);
                    } else {
                        // An empty array shows the no-data state.
                        helper.showDefaultNoData();
                    }
                }
            } catch (Exception ex) {
                // Any parse or result error shows a toast, but only while the fragment is still
                // attached.
                if (getActivity() != null) {
                    CustomToast.makeText(getActivity(),
                            "数据错误，请稍后重试", true).show();
                }
            }
        }
    }

    /**
     * Backs the inline comment list with its own copy of the comments and never shows more than
     * two rows.
     */
    class CommentAdapter extends BaseAdapter {
        final QuestionDetailFragment2 fragment = QuestionDetailFragment2.this;

        /**
         * The adapter's own list, separate from the fragment's comments field. Only addComments
         * adds to it.
         */
        List<QuestionComment> comments = new ArrayList<QuestionComment>();

        private Context context;
        private LayoutInflater inflater;

        private CommentAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addComments(List<QuestionComment> newComments) {
            // Appends only when the new list is non-empty and holds an element not already
            // present, judged by the elements' equals. A repeated identical load adds nothing, and
            // the view is refreshed either way.
            if (!comments.containsAll(newComments) && newComments != null && newComments.size() > 0) {
                comments.addAll(newComments);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Caps the row count at two: five comments give two rows, and one comment gives one.
            if (comments.size() <= 2) {
                return comments.size();
            } else {
                return 2;
            }
        }

        @Override
        public Object getItem(int position) {
            return getComment(position);
        }

        public QuestionComment getComment(int position) {
            // Returns null on an empty list. Any other position is passed straight to List.get.
            return comments.size() > 0 ? comments.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder cvh;
            // Rows are recycled through the view holder stored as the tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                cvh = new CommentViewHolder();
                // Inflated without a parent, so the row's layout parameters come from the list.
                convertView = inflater.inflate(
                        R.layout.activity_question_evaluate_listitem, null);
                cvh.nameView = (TextView) convertView
                        .findViewById(R.id.question_evaluate_name_tv);
                cvh.contentView = (TextView) convertView
                        .findViewById(R.id.question_evaluate_content_tv);
                cvh.timeView = (TextView) convertView
                        .findViewById(R.id.question_evaluate_time_tv);
                cvh.approveView = (TextView) convertView
                        .findViewById(R.id.question_evaluate_apprive_tv);
                convertView.setTag(cvh);
            } else {
                cvh = (CommentViewHolder) convertView.getTag();
            }
            // Reads from the adapter's own list, not the fragment's.
            cvh.nameView.setText(comments.get(position).getName());
            cvh.contentView.setText(comments.get(position).getDesc());
            cvh.timeView.setText(comments.get(position).getDate());
            cvh.approveView.setText(comments.get(position).getUpNum());

            // A new listener is attached on every bind, because a recycled row may now stand for a
            // different position.
            cvh.approveView.setOnClickListener(new ReplyUpvoteClickListener(this, position));

            return convertView;
        }

        /**
         * Caches the four text views of one row.
         */
        class CommentViewHolder {
            private TextView nameView;
            private TextView contentView;
            private TextView timeView;
            private TextView approveView;
        }
    }

    /**
     * Posts a comment for the current question with the identity chosen in showQuestion. The text
     * comes as the first argument to execute.
     */
    class SaveCommentTask extends BaseAsyncTask<String, Void, SoapObject> {
        final QuestionDetailFragment2 fragment = QuestionDetailFragment2.this;
        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
            SoapObject ar = WebServiceApi.updateQuestion("saveQuestionComment",
                    question.getId(), params[0], userName, loginCode, userType);
            return ar;
        }

        @Override
        protected void onPostExecute(SoapObject ar) {
            // refreshActivity runs before the response is checked, whatever the outcome.
            refreshActivity();

            try {
                Gson gson = new Gson();
                JSONObject obj;
                String code;
                String errorMsg;

                String strJson = "";
                if (ar.getProperty("return") != null) {
                    strJson = ar.getProperty("return").toString();
                }
                obj = new JSONObject(strJson);
                code = obj.getString("code");
                // Code "1" shows the body as an error. Code "0" shows it in a dialog whose button
                // is handled by ReplySubmitClickListener.
                if ("1".equals(code)) {
                    errorMsg = obj.getString("body");
                    MessageDialog.create(getActivity(), errorMsg, true).show();
                } else if ("0".equals(code)) {
                    errorMsg = obj.getString("body");
                    new MessageDialog(getActivity(), errorMsg, new ReplySubmitClickListener(this)).show();
                }
            } catch (Exception ex) {
                // Errors while parsing, including a null result, end in a toast while the fragment
                // is still attached.
                if (getActivity() != null) {
                    CustomToast.makeText(getActivity(), "数据错误，请稍后重试", true).show();
                }
            }
        }
    }

    /**
     * Reports an issue with the current question, with the same identity and envelope handling as
     * SaveCommentTask. The difference is that both codes show the body in a plain message dialog.
     */
    class SaveIssueTask extends BaseAsyncTask<String, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
            SoapObject ar = WebServiceApi.saveQuestion("saveQuestionLssue",
                    question.getId(), params[0], userName, loginCode,
                    userType);
            return ar;
        }

        @Override
        protected void onPostExecute(SoapObject ar) {
            refreshActivity();

            try {
                Gson gson = new Gson();
                JSONObject obj;
                String code;
                String errorMsg;
                String strJson = "";
                if (ar.getProperty("return") != null) {
                    strJson = ar.getProperty("return").toString();
                }
                obj = new JSONObject(strJson);
                code = obj.getString("code");
                if ("1".equals(code)) {
                    errorMsg = obj.getString("body");
                    MessageDialog.create(getActivity(), errorMsg, true).show();
                } else if ("0".equals(code)) {
                    errorMsg = obj.getString("body");
                    MessageDialog.create(getActivity(), errorMsg, true).show();
                }
            } catch (Exception ex) {
                if (getActivity() != null) {
                    CustomToast.makeText(getActivity(), "数据错误，请稍后重试", true).show();
                }
            }
        }
    }

    /**
     * Sends an up-vote for one comment together with the login code.
     */
    private class VoteTask extends BaseAsyncTask<String, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(String... params) throws Exception {
            // A comment id that isn't numeric makes Integer.parseInt throw NumberFormatException
            // here in the background.
            SoapObject ar = WebServiceApi.queryCourseCollection("updateQuestionUpOrDwon",
                    Integer.parseInt(params[0]), "1", loginCode);
            return ar;
        }

        /**
         * Nothing is done with the response, so the shown vote count stays as loaded.
         */
        @Override
        protected void onPostExecute(SoapObject ar) {

        }
    }
}
