/*
 * Lets a trainee write a topic post with text, up to nine picked pictures, an optional score and
 * an optional group, then publishes it through a web service. initData reads the launching intent
 * to decide which controls show. When a drawable id and a file name arrive, it also pre-fills a
 * mood picture and text, then hands picPaths to the grid adapter. The title-bar button checks the
 * text, uploads each picture in turn and joins the responses with commas. UploadTopicTask then
 * sends the post using the shared content, score, groupId, moodType and childGroupId fields, while
 * the picker result replaces picPaths and rebinds the grid.
 */
package com.bratera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.config.AppConfig;
import com.bratera.picker.activity.PickerBuilder;
import com.bratera.picker.model.PickerConfig;
import com.bratera.g.BaseAsyncTask;
import com.bratera.network.FileUtils;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.api.WebServiceApi;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONObject;

public class TraineeSendNewTopicActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText contentEditText;
	/**
	 * Local file paths of the attached pictures, shown by the grid and uploaded in list order; a
	 * picker result replaces the whole list instead of appending to it.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();
	private ImageView addPicView;
	private GridView gridView;
	private TopicPicAdapter adapter;
	private LinearLayout examLayout;
	private ImageView scoreSubView;
	private ImageView scorePlusView;
	private TextView scoreTv;
	private DisplayImageOptions displayOptions = SysApplication.getInstance().getDisplayOptions();
	TextView selectTv;
	/**
	 * initData sets this when the intent carries a non-empty group name; a type "1" post is
	 * refused while it is false.
	 */
	boolean hasGroup = false;// 判断是否选择了班级
	private boolean isExam = false;
	/**
	 * Comes from the intent and falls back to 10 when the extra is absent; it is sent to the
	 * server boxed as a Long.
	 */
	int groupId = 0;// 分组类型
	private int childGroupId = 0;// 子分组类型
	/**
	 * Stays empty unless the intent's resource id matches one of the six mood drawables, which set
	 * it to "1" through "6".
	 */
	private String moodType = "";

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_new_topic_layout);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleText("编辑");
		initTitleBar();
		contentEditText = (EditText) findViewById(R.id.topic_content_et);
		addPicView = (ImageView) findViewById(R.id.add_topic_pic);
		selectTv = (TextView) findViewById(R.id.add_topic_select);
		gridView = (GridView) findViewById(R.id.gridViewContent);
		examLayout = (LinearLayout) findViewById(R.id.topic_exam_ll);
		scoreTv = (TextView) findViewById(R.id.score_tv);
		scoreSubView = (ImageView) findViewById(R.id.score_sub);
		scorePlusView = (ImageView) findViewById(R.id.score_plus);

	}

	@Override
	protected void bindListeners() {
		addPicView.setOnClickListener(this);
		findViewById(R.id.common_title_add_pic_btn).setOnClickListener(this);
		selectTv.setOnClickListener(this);
		scoreSubView.setOnClickListener(this);
		scorePlusView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		// Type "1" shows the group selector; a supplied group name fills it and disables it, so
		// the group cannot be changed on this screen.
		if ("1".equals(this.getIntent().getStringExtra("type"))) {
			selectTv.setVisibility(View.VISIBLE);
			String groupName = this.getIntent().getStringExtra("groupname");
			if (!"".equals(groupName) && groupName != null) {
				hasGroup = true;
				selectTv.setText(groupName);
				selectTv.setEnabled(false);
			}
		} else {
			selectTv.setVisibility(View.GONE);
		}
		childGroupId = this.getIntent().getIntExtra("childgroupId", 0);
		groupId = this.getIntent().getIntExtra("groupId", 10);
		isExam = this.getIntent().getBooleanExtra("isexam", false);
		contentEditText.requestFocus();
		// Exam mode shows the score controls and pre-fills the text from the "content" extra; a
		// matching mood id further down overwrites that text because it runs later.
		if (isExam) {
			examLayout.setVisibility(View.VISIBLE);
			String examInfo = this.getIntent().getStringExtra("content");
			contentEditText.setText(examInfo);
		} else {
			examLayout.setVisibility(View.GONE);
		}

		String filename = this.getIntent().getStringExtra("name");
		int respurceId = this.getIntent().getIntExtra("id", 0);
		if (!"".equals(filename) && respurceId != 0) {
			// Status 2 attaches nothing. Any other status adds the copied file under
			// AppConfig.dataDir as the first picture.
			int status = FileUtils.copyRawResource(respurceId, this, filename);
			switch (status) {
			case 2:
				break;
			default:
				picPaths.add(AppConfig.dataDir + filename);
				break;
			}

			// Entries 0 to 5 of this array pair with mood01 to mood06, so the array needs at least
			// six items.
			String[] moodContent = getResources().getStringArray(
					R.array.moods_items);
			// A resource id that matches no mood drawable still keeps its picture, but moodType
			// stays empty and the text is left unchanged.
			switch (respurceId) {
			case R.drawable.mood01:
				moodType = "1";
				contentEditText.setText(moodContent[0]);
				break;
			case R.drawable.mood02:
				moodType = "2";
				contentEditText.setText(moodContent[1]);
				break;
			case R.drawable.mood03:
				moodType = "3";
				contentEditText.setText(moodContent[2]);
				break;
			case R.drawable.mood04:
				moodType = "4";
				contentEditText.setText(moodContent[3]);
				break;
			case R.drawable.mood05:
				moodType = "5";
				contentEditText.setText(moodContent[4]);
				break;
			case R.drawable.mood06:
				moodType = "6";
				contentEditText.setText(moodContent[5]);

				break;
			default:
				break;
			}
		}
		// The adapter is created after the optional mood picture has been added, so the grid shows
		// that picture from the start.
		adapter = new TopicPicAdapter(this);
		adapter.setPaths(picPaths);
		gridView.setAdapter(adapter);

	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.common_title_add_pic_btn:
			// Checks run in this order: empty text, then text shorter than 3 characters ("ab"
			// fails, "abc" passes), then the group requirement for type "1".
			if ("".equals(contentEditText.getText().toString())) {
				MessageDialog.create(TraineeSendNewTopicActivity.this,
						"发表内容不能为空", true).show();
				return;
			}
			if (contentEditText.getText().toString().length() < 3) {
				MessageDialog.create(TraineeSendNewTopicActivity.this,
						"发表内容不能少于3个字符", true).show();
				return;
			}

			String type = this.getIntent().getStringExtra("type");
			if ("1".equals(type) && !hasGroup) {
				MessageDialog.create(TraineeSendNewTopicActivity.this,
						"请选择分组话题类型", true).show();
			} else {
				getProgressDialog().show("正在上传话题");

				// Drops the trailing unit from the score label, so "85分" gives score "85", and
				// appends it to the text as " 分数:85分"; outside exam mode the content is sent
				// without a score.
				if (isExam) {
					String scoreText = scoreTv.getText().toString();
					score = scoreText.substring(0, scoreText.length() - 1);
					content = contentEditText.getText().toString() + " 分数:"
							+ score + "分";
				} else {
					content = contentEditText.getText().toString();
				}
				// Pictures are uploaded one at a time in this handler, and an empty response
				// aborts the whole post and closes the progress dialog. Otherwise the responses
				// are joined as "a,b," and the last comma is removed, giving "a,b". With no
				// pictures the task receives an empty string.
				StringBuffer uploadResponsebuffer = new StringBuffer();
				if (picPaths.size() > 0) {
					for (int i = 0; i < picPaths.size(); i++) {
						String uploadResponse = uploadPicture(picPaths.get(i));
						if ("".equals(uploadResponse)) {
							MessageDialog.create(TraineeSendNewTopicActivity.this,
									"图片传输有误", true).show();
							getProgressDialog().dismiss();
							return;
						}
						uploadResponsebuffer.append(uploadResponse).append(",");
					}
					uploadResponsebuffer.deleteCharAt(uploadResponsebuffer
							.length() - 1);
				}
				UploadTopicTask uploadTopicTask = new UploadTopicTask();
				uploadTopicTask.execute(uploadResponsebuffer.toString());
			}
			break;
		case R.id.score_sub:
			// the score text ends with a one-character unit
			String scoreText = scoreTv.getText().toString();
			String sub = scoreText.substring(0, scoreText.length() - 1);
			// Decrements stop at zero: "5分" becomes "4分" and "0分" stays unchanged.
			if (!sub.equals("0")) {
				score = String
						.valueOf(Integer.valueOf(Integer.valueOf(Integer
								.parseInt(sub))-1));
				scoreTv.setText(score+"分");
			}

			break;
		case R.id.score_plus:
			String scoreText1 = scoreTv.getText().toString();
			String sub1 = scoreText1.substring(0, scoreText1.length() - 1);
			// Increments stop at 100, so the score stays within 0 to 100 as long as the label
			// starts in that range.
			if (!sub1.equals("100")) {
				score = String
						.valueOf(Integer.valueOf(Integer.valueOf(Integer
								.parseInt(sub1))+1));
				scoreTv.setText(score+"分");
			}
			break;
		case R.id.add_topic_pic:
			// Opens the picker with the current pictures pre-selected and a limit of nine;
			// onActivityResult reads its result under request code 27.
			PickerBuilder.from(TraineeSendNewTopicActivity.this)
					.setMaxCount(9)
					.setColors(Color.parseColor("#3F51B5"),
							Color.parseColor("#303F9F"))
					.setSelected(picPaths).start();
			break;
		case R.id.add_topic_select:
			showSelectDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * Holds the digits without the unit and is shared by the plus and minus buttons, the exam
	 * content and UploadTopicTask.
	 */
	String score="";
	private String content="";
	/**
	 * Item choices come from AppConfig.menuItems and are handled by
	 * SendTopicTypeDialogListener.
	 */
	public void showSelectDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setItems(com.bratera.e.AppConfig.menuItems,
						new SendTopicTypeDialogListener(this)).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a RESULT_OK result replaces the list; a cancelled pick keeps the earlier selection
		// and the grid as it was.
		case 27:
			if (resultCode == Activity.RESULT_OK) {
				picPaths = data
						.getStringArrayListExtra(PickerConfig.EXTRA_RESULT);
				adapter.setPaths(picPaths);
			}
			break;
		default:
			break;
		}
	}

	class UploadTopicTask extends
			BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// params[0] is the comma-joined picture upload responses; the intent's "type" is
			// passed through unchanged, and childGroupId is sent as a string.
			return WebServiceApi.publishPost("uploadTopicInfo", sharedPrefs.getString(
					"userName", ""), content, params[0], new Long(groupId), score,TraineeSendNewTopicActivity.this.getIntent().getStringExtra("type"),moodType,String.valueOf(childGroupId));
		}

		@Override
		protected void onPostExecute(SoapObject response) {
		if (getProgressDialog() != null) {
			getProgressDialog().dismiss();
		}
		try {

			new Gson();

				// A missing "return" property is treated as empty text. A null response throws
				// here, and the catch below shows the generic error and finishes with result 1.
				String json = (response.getProperty("return") == null ? "" : response.getProperty("return").toString());
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
				String code = jsonObject.getString("code");
				// Code "1" and any exception finish with result 1, and code "0" finishes with
				// RESULT_OK, which makes the calling list reload. Any other code leaves the screen open.
				if ("1".equals(code)) {
					// Both branches show the same generic error message before closing the screen.
					if (jsonObject.getString("body") == null) {
						MessageDialog.create(TraineeSendNewTopicActivity.this, "数据错误，请稍后重试", true).show();
					} else {
						MessageDialog.create(TraineeSendNewTopicActivity.this, "数据错误，请稍后重试", true).show();
					}
					setResult(1);
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				} else if ("0".equals(code)) {
					// With a body, the server's body text is shown as the message, and the screen
					// closes with RESULT_OK and the slide animation.
					if (jsonObject.getString("body") == null) {
						MessageDialog.create(TraineeSendNewTopicActivity.this, "数据错误，请稍后重试", true).show();
						setResult(RESULT_OK);
						finish();
					} else {
						MessageDialog.create(TraineeSendNewTopicActivity.this,
								jsonObject.getString("body"), true).show();
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				MessageDialog.create(TraineeSendNewTopicActivity.this, "数据错误，请稍后重试", true).show();
				setResult(1);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		}
	}

	/**
	 * Shows each attached path as a square, centre-cropped thumbnail loaded through ImageLoader.
	 * setPaths stores the caller's list itself, so the grid reflects that same list object.
	 */
	private class TopicPicAdapter extends BaseAdapter {
		private ArrayList<String> paths = new ArrayList<String>();
		private Context context;

		public TopicPicAdapter(Context context) {
			this.context = context;
		}

		public void setPaths(ArrayList<String> paths) {
			this.paths = paths;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder;
			// A new cell is inflated only when there is no view to recycle; the ImageHolder tag
			// lets a recycled cell skip the findViewById lookup and the sizing.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_send_topic_pic,
						null);
				holder = new ImageHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_send);
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imageView.setLayoutParams(thumbLayoutParams());
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}

			ImageLoader.getInstance().displayImage("file://" + paths.get(position),
					holder.imageView, displayOptions);
			return convertView;
		}

		private android.widget.LinearLayout.LayoutParams thumbLayoutParams() {
			int screenWidth = NetworkUtils.getScreenWidth(context);
			int lineCount = 4;
			// Subtracts 64dp of margin (8 × 8 × density) from the screen width and divides by four
			// columns; for example, a 1080px width at density 3 gives (1080 − 192) / 4 = 222px per
			// side.
			int thumbSize = (screenWidth - (int) (NetworkUtils.getDensity(context)
					* 8 * 8.0F))
					/ lineCount;
			return new android.widget.LinearLayout.LayoutParams(thumbSize,
					thumbSize);
		}

		class ImageHolder {
			public ImageView imageView;
		}
	}
}
