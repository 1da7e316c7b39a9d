/*
 * Shows one question of a simulated exam and judges the answer tapped for it. The index and
 * Question come from the arguments set by newInstance, or from saved state. showQuestion lays out
 * two or four options and either loads an image from assets or wires a VideoPlayerController to
 * the fragment's MediaPlayer. A tap on an option locks all four buttons, reports the letter to the
 * hosting TraineeSimulateExamActivity, marks it right or wrong, and one second later asks the
 * activity to move on. showUserAnswer repeats the marking for an answer that is already stored,
 * without reporting to the activity.
 */
package com.bratera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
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

public class SimulateQuestionFragment extends BaseFragment
    implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, android.view.View.OnClickListener
{

    /**
     * Zero-based position of this question in the exam. It is shown as index + 1 in the title, and
     * DelayedCallback reads it to ask the activity for the next question.
     */
    int questionIndex = 0;
    private ImageView mediaImage;
    private RadioButton optionA;
    private RadioButton optionB;
    private RadioButton optionC;
    private RadioButton optionD;
    private Question question;
    private TextView questionTitle;
    private ImageView questionTypeIcon;
    /**
     * Used only to convert the stored answer before it is compared with the letters A to D.
     */
    private ResourceInstaller answerFormatter;
    /**
     * Set in onAttach only when the host is a TraineeSimulateExamActivity. Otherwise it stays
     * null, and every call on it is guarded, so answers are still marked but not recorded.
     */
    TraineeSimulateExamActivity examActivity;

    private FrameLayout videoContainer;
    /**
     * Created in initComponents and handed to VideoPlayerController when the question has a video.
     * It is released and set to null in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private String mediaPath;
    /**
     * Exists only after showQuestion has handled a question whose media type is 2. The play click
     * and onCompletion both go through it.
     */
    private VideoPlayerController videoController;
    private SurfaceView videoSurface;
    private Button playButton;

    public SimulateQuestionFragment()
    {
        mediaPath = "";
    }

    /**
     * Builds the view in a fixed order: read the state, create the player, look up the views, fill
     * them, and only then attach the listeners. showQuestion and bindListeners both need the views
     * and the player to exist first.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.frg_question_simutalte_detaillayout, container, false);
        if(getArguments() != null)
        {
            // Arguments replace the incoming saved state. So when the fragment was built by
            // newInstance, the index and question always come from the arguments, even after the
            // fragment is recreated; saved state is used only when there are no arguments.
            savedInstanceState = getArguments();
        }
        if(savedInstanceState != null)
        {
            questionIndex = savedInstanceState.getInt("MCURINDEX");
            question = (Question)savedInstanceState.getParcelable("MCURQUESTION");
        }
        // Must run before refreshContent and bindListeners, because both use the MediaPlayer
        // created here: the first passes it to the video controller and the second registers the
        // completion listener on it.
        initComponents();
        questionTypeIcon = (ImageView)rootView.findViewById(R.id.question_type_iv);
        mediaImage = (ImageView)rootView.findViewById(R.id.order_practice_imageview_tu);
        questionTitle = (TextView)rootView.findViewById(R.id.QuestionTitleTv);
        optionA = (RadioButton)rootView.findViewById(R.id.rb1);
        optionB = (RadioButton)rootView.findViewById(R.id.rb2);
        optionC = (RadioButton)rootView.findViewById(R.id.rb3);
        optionD = (RadioButton)rootView.findViewById(R.id.rb4);
        videoSurface = (SurfaceView)rootView.findViewById(R.id.surfaceview);
        playButton = (Button)rootView.findViewById(R.id.videoplaybt);
        videoContainer = (FrameLayout)rootView.findViewById(R.id.videoplay_fl);
        refreshContent();
        bindListeners();
        return rootView;
    }

    /**
     * Uses the same keys that onCreateView reads and newInstance writes, so any of the three
     * sources restores the same fields.
     */
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("MCURINDEX", questionIndex);
        outState.putParcelable("MCURQUESTION", question);
    }

    private void refreshContent()
    {
        showQuestion();
    }
   

    /**
     * The option type picks the layout. Type 1 fills all four buttons. Type 0 fills A and B and
     * hides C and D with GONE, so they take no space. Any other type leaves the buttons as the
     * layout defines them. The media type then picks an image (1), a video (2), or neither.
     */
    @SuppressWarnings("deprecation")
	private void showQuestion()
    {
        String sA = "";
        String sB = "";
        String sC = "";
        String sD = "";
        // The play button's background is reset every time the question is shown, so it always
        // starts in the play state.
        playButton.setBackgroundDrawable(loadDrawable(R.drawable.video_play, getActivity()));
        if(question != null)
        {
            int i = question.getOptionType().intValue();
            if(i == 1)
            {
                questionTypeIcon.setBackgroundResource(R.drawable.qusetion_dx);
                sA = question.getOptionA();
                sB = question.getOptionB();
                sC = question.getOptionC();
                sD = question.getOptionD();
                optionA.setText(sA);
                optionB.setText(sB);
                optionC.setText(sC);
                optionD.setText(sD);
            } else
            if(i == 0)
            {
                questionTypeIcon.setBackgroundResource(R.drawable.qusetion_pd);
                sA = question.getOptionA();
                sB = question.getOptionB();
                optionA.setText(sA);
                optionB.setText(sB);
                optionC.setVisibility(View.GONE);
                optionD.setVisibility(View.GONE);
            }

            // The title shows a run of spaces, then the one-based number, a colon and the text.
            // For example, questionIndex 4 with the text "Q" gives the spaces followed by "5:Q".
            int q = questionIndex + 1;
            questionTitle.setText((new StringBuilder(String.valueOf("           "))).append(q).append(":").append(question.getQuestion()).toString());
        }
        if(question.getMediaType().intValue() == 1)
        {
            loadImage(question.getMedia());
            videoContainer.setVisibility(View.GONE);
        } else
        if(question.getMediaType().intValue() == 2)
        {
            // The media name is trimmed here for the video path. openImageDialog instead passes
            // the raw value.
            mediaPath = question.getMedia().trim();
            videoSurface.getHolder().setType(3);
            // The controller gets the surface, the activity, the path and the shared player. It is
            // registered as the surface holder's callback, so it follows the surface's lifecycle,
            // and the video area is shown in place of the image.
            videoController = new VideoPlayerController(videoSurface, getActivity(), mediaPath, mediaPlayer);
            videoSurface.getHolder().addCallback(videoController);
            videoContainer.setVisibility(View.VISIBLE);
            mediaImage.setVisibility(View.GONE);
        } else
        {
            videoContainer.setVisibility(View.GONE);
            mediaImage.setVisibility(View.GONE);
        }
    }

    /**
     * Replays an answer the user already gave. Type 2 questions return at once with nothing
     * changed. For other types, the button matching the stored letter is chosen and all four
     * buttons are locked. If the trimmed letter equals the converted answer, that button turns
     * green with the correct icon. Otherwise it turns red with the error icon, and the button of
     * the right letter turns green.
     */
    @SuppressWarnings("deprecation")
	public void showUserAnswer(Question qObj)
    {
        if(qObj != null)
        {
            if(qObj.getOptionType().intValue() == 2)
            {
                return;
            }
            String optionStr = qObj.getUserOption();
            RadioButton rb = null;
            if("A".equals(optionStr))
            {
                rb = optionA;
            }
            if("B".equals(optionStr))
            {
                rb = optionB;
            }
            if("C".equals(optionStr))
            {
                rb = optionC;
            }
            if("D".equals(optionStr))
            {
                rb = optionD;
            }
            optionA.setEnabled(false);
            optionB.setEnabled(false);
            optionC.setEnabled(false);
            optionD.setEnabled(false);
            // The stored answer is converted with toPermissionLetters so it can be compared with the
            // letters A to D used by the buttons.
            String s1 = answerFormatter.toPermissionLetters(qObj.getAnswer());
            
            if(optionStr.trim().equals(s1))
            {
                rb.setTextColor(getResources().getColor(R.color.green));
                rb.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            } else
            {
                rb.setTextColor(getResources().getColor(R.color.red));
                rb.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
                // The chain marks at most one button. If the converted answer is not exactly one
                // of A to D, no correct button is highlighted.
                if(s1.equals("A"))
                {
                    optionA.setTextColor(getResources().getColor(R.color.green));
                    optionA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                } else
                if(s1.equals("B"))
                {
                    optionB.setTextColor(getResources().getColor(R.color.green));
                    optionB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                } else
                if(s1.equals("C"))
                {
                    optionC.setTextColor(getResources().getColor(R.color.green));
                    optionC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                } else
                if(s1.equals("D"))
                {
                    optionD.setTextColor(getResources().getColor(R.color.green));
                    optionD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
                }
            }
        }
    }

    /**
     * A null or empty name does nothing. The asset folder depends on the car type: "C1" reads from
     * image/ and any other type reads from wsxx/. For example, " 12.jpg " with C1 opens
     * "image/12.jpg". An IOException is printed and the image view is left as it was.
     */
    @SuppressWarnings("deprecation")
	private void loadImage(String imageName)
    {
        if(imageName != null && !"".equals(imageName))
        {
            
			try
			{
				InputStream is;
			    if("C1".equals(question.getCarType()))
			    {
			    	is = getActivity().getAssets().open((new StringBuilder("image/")).append(imageName.trim()).toString());
			    	
			    } else
			    {
			    	is = getActivity().getAssets().open((new StringBuilder("wsxx/")).append(imageName.trim()).toString());
			    }
			    // The bitmap already in the view is recycled before the new one is decoded, which
			    // frees its memory first. The isRecycled check avoids recycling the same bitmap
			    // twice when this method runs again.
			    BitmapDrawable bd = (BitmapDrawable)mediaImage.getDrawable();
			    if(bd != null && !bd.getBitmap().isRecycled())
			    {
			        bd.getBitmap().recycle();
			    }
			    if(is != null)
			    {
			        try
			        {
			        	mediaImage.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeStream(is));
			            mediaImage.setVisibility(View.VISIBLE);
			        }
			        catch(OutOfMemoryError e)
			        {
			        	// retry with a smaller, lower-quality bitmap
			        	android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
			            // The fallback quarters the pixel count with inSampleSize 2 and halves the
			            // bytes per pixel with RGB_565. An 800x600 image therefore drops from
			            // 1,920,000 bytes to 400x300x2 = 240,000 bytes, one eighth.
			            options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
			            options.inPurgeable = true;
			            options.inInputShareable = true;
			            options.inSampleSize = 2;
			            // The failed decode has already read from the stream, so it is closed and
			            // the same asset is opened again, choosing the folder by the same car-type
			            // rule.
			            is.close();
			            is = getActivity().getAssets().open((new StringBuilder("C1".equals(question.getCarType()) ? "image/" : "wsxx/")).append(imageName.trim()).toString());
			            try
			            {
			                BitmapDrawable bdl = new BitmapDrawable(NBSBitmapFactoryInstrumentation.decodeStream(is, null, options));
			                mediaImage.setImageDrawable(bdl);
			                mediaImage.setVisibility(View.VISIBLE);
			            }
			            catch(OutOfMemoryError e1)
			            {
			            	MessageDialog.create(getActivity(), "内存溢出", true).show();
			            }
			        }
			        is.close();
			    }
			}
			catch (IOException e)
			{		
				e.printStackTrace();
			}     
        }
    }

    /**
     * Opens ImageDialog as a separate activity and passes the question's media name under the
     * "image" extra.
     */
    public void openImageDialog()
    {
    	
    	Intent imageView = new Intent(getActivity(), ImageDialog.class);
    	imageView.putExtra("image", question.getMedia());
        startActivity(imageView);
    }

    /**
     * Any player left from an earlier call is released before it is replaced, so rebuilding the
     * view does not leave the old native player alive.
     */
    private void initComponents()
    {
        answerFormatter = new ResourceInstaller();
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Keeps a reference to the host only when it is the exam activity; any other host leaves
     * examActivity null.
     */
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if(activity instanceof TraineeSimulateExamActivity)
        {
            examActivity = (TraineeSimulateExamActivity)activity;
        }
    }

    /**
     * The fragment itself handles every click and dispatches on the view id in onClick. The
     * completion listener puts the play button back when a video ends.
     */
    private void bindListeners()
    {
        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        optionD.setOnClickListener(this);
        playButton.setOnClickListener(this);
        mediaImage.setOnClickListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Creates the fragment with its index and question stored as arguments. onCreateView prefers
     * these over saved state.
     */
    public static SimulateQuestionFragment newInstance(int index, Question question)
    {
        SimulateQuestionFragment f = new SimulateQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("MCURINDEX", index);
        args.putParcelable("MCURQUESTION", question);
        f.setArguments(args);
        return f;
    }

    /**
     * Image taps open the full image, the play button starts the video, and the four option
     * buttons go to onOptionClicked with their own button.
     */
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        switch(v.getId())
        {
		case R.id.order_practice_imageview_tu:
			openImageDialog();
			break;
		
		case R.id.videoplaybt:
			// Play is ignored while the controller reports that it is already playing. The button
			// is hidden until onCompletion shows it again.
			if(!videoController.isPlaying())
			{
			playButton.setVisibility(View.GONE);
			videoController.play();
			}
			break;
			
		case R.id.rb1:
			onOptionClicked(optionA);
			break;
			
		case R.id.rb2:
			onOptionClicked(optionB);
			break;
			
		case R.id.rb3:
			onOptionClicked(optionC);
			break;
			
		case R.id.rb4:
			onOptionClicked(optionD);
			break;
			
		
		default:
			break;
				
		}        
    }

    /**
     * Runs when the video finishes: it shows the play button again and clears the controller's
     * playing flag, so the next tap can restart the video.
     */
    public void onCompletion(MediaPlayer arg0)
    {
        playButton.setVisibility(View.VISIBLE);
        videoController.setPlaying(false);
    }

    /**
     * Releases the player and sets it to null. initComponents will then skip its own release if
     * the fragment is ever set up again.
     */
    public void onDestroy()
    {
        super.onDestroy();
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Locks all four buttons first, so only one answer is recorded. The tapped id becomes a
     * letter, which is reported with recordUserOption before it is judged. A right answer calls
     * onAnswerCorrect; a wrong one calls onAnswerWrong and incrementWrongCount and also highlights
     * the correct button. Finally, a DelayedCallback is posted for 1000 ms to move on. For
     * example, tapping rb3 when the answer converts to "A" turns C red, turns A green, counts one
     * more wrong answer and advances after a second.
     */
    public void onOptionClicked(View view)
    {
        optionA.setEnabled(false);
        optionB.setEnabled(false);
        optionC.setEnabled(false);
        optionD.setEnabled(false);
        String option = "";
        RadioButton rb = null;
        switch(view.getId())
        {
		case R.id.rb1:
			option = "A";
			rb = optionA;
			break;
			
		case R.id.rb2:
			option = "B";
			rb = optionB;
			break;
			
		case R.id.rb3:
			option = "C";
			rb = optionC;
			break;
			
		case R.id.rb4:
			option = "D";
			rb = optionD;
			break;
			
		default:
			break;
        }
        if(examActivity != null)
        {
          
        	examActivity.recordUserOption(option);
        }
        
        String s1 = answerFormatter.toPermissionLetters(question.getAnswer());
        
        // If the view id matches none of the four buttons, the option stays "" and rb stays null.
        if(option.trim().equals(s1))
        {
            rb.setTextColor(getResources().getColor(R.color.green));
            rb.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            if(examActivity != null)
            {
            	examActivity.onAnswerCorrect();
            }
        } else
        {
            rb.setTextColor(getResources().getColor(R.color.red));
            rb.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_error), null, null, null);
            if(s1.equals("A"))
            {
                optionA.setTextColor(getResources().getColor(R.color.green));
                optionA.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            } else
            if(s1.equals("B"))
            {
                optionB.setTextColor(getResources().getColor(R.color.green));
                optionB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            } else
            if(s1.equals("C"))
            {
                optionC.setTextColor(getResources().getColor(R.color.green));
                optionC.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            } else
            if(s1.equals("D"))
            {
                optionD.setTextColor(getResources().getColor(R.color.green));
                optionD.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.question_correct), null, null, null);
            }
            if(examActivity != null)
            {
            	examActivity.onAnswerWrong();
            	examActivity.incrementWrongCount();
            }
        }
        (new Handler()).postDelayed(new DelayedCallback(this), 1000L);
    }

    public void onPrepared(MediaPlayer mediaplayer)
    {
    }



}
