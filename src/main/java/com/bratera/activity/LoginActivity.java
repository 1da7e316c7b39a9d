/*
 * Collects an identity number and password, checks them locally, then calls the stuLogin SOAP
 * operation on a background LoginTask. On success it copies the returned student profile into
 * SharedPrefs and static AppConfig fields. onClick validates the input and checks the network
 * before the task starts. doInBackground reads and normalizes the two fields, and onPostExecute
 * parses the JSON string carried in the response's return property. The saved userName and
 * passWord are read back by initData to prefill the form on the next visit.
 */
package com.bratera.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.config.AppConfig;
import com.bratera.model.CJsonStuInfo;
import com.bratera.g.BaseAsyncTask;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;

import org.json.JSONObject;

/**
 * 登录窗口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button loginButton;
	private Button cancelButton;
	private EditText identifyEdit;
	private EditText passwordEdit;
	private TextView forgetPwdText;
	private ImageView identifyClearIcon, passwordClearIcon;
	private TextView spinnerText;

	/**
	 * Default login type; each successful login overwrites it from the returned area code and
	 * stores it under logintype.
	 */
	String loginType = "1";
	TextView areaText;
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_layout);
	}

	@Override
	protected void initViews() {
		loginButton = (Button) findViewById(R.id.login_bt);
		cancelButton = (Button) findViewById(R.id.login_cancel_bt);
		identifyEdit = (EditText) findViewById(R.id.identify_title_et);
		passwordEdit = (EditText) findViewById(R.id.password_title_et);
		areaText = (TextView) findViewById(R.id.choose_area_et);
		identifyClearIcon = (ImageView) findViewById(R.id.identify_clean_iv);
		passwordClearIcon = (ImageView) findViewById(R.id.password_clean_iv);
		forgetPwdText = (TextView) findViewById(R.id.forget_pwd_tv);
		spinnerText = (TextView) findViewById(R.id.spinner_tv);
	}

	@Override
	protected void bindListeners() {
		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		identifyClearIcon.setOnClickListener(this);
		passwordClearIcon.setOnClickListener(this);
		areaText.setOnClickListener(this);
		spinnerText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Prefills from the userName and passWord keys written after an earlier successful login;
		// both default to empty, so a first visit shows blank fields.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		String userName = sharedPrefs.getString("userName", "");
		String passWord = sharedPrefs.getString("passWord", "");
		identifyEdit.setText(userName.trim());
		passwordEdit.setText(passWord.trim());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_bt:
			// Both checks compare trimmed text, so input of only spaces counts as empty; passing
			// them means LoginTask sees an id of at least one character.
			if(null!=identifyEdit.getText() && identifyEdit.getText().toString().trim().equals("")){
				new ConfirmDialog(LoginActivity.this, "身份证号不能为空!", null).show();
				return;
			}
			
			if(null!=passwordEdit.getText() && passwordEdit.getText().toString().trim().equals("")){
				new ConfirmDialog(LoginActivity.this, "密码不能为空!", null).show();
				return;
			}
			// Without a connection no task starts and only the network dialog appears; with one,
			// the progress dialog is shown first and dismissed in onPostExecute.
			if (NetworkUtils.isNetworkAvailable(this)) {
				if(getProgressDialog()!=null)
					getProgressDialog().show("正在加载数据, 请稍后…");
				// Holds the id as typed, untrimmed; a successful login later replaces it with the
				// id number the server returns.
				com.bratera.e.AppConfig.emptyText=identifyEdit.getText().toString();
				new LoginTask().execute();
			} else
				showNetworkDialog(this);
			break;
		case R.id.login_cancel_bt:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.forget_pwd_tv:
			Intent intent = new Intent(this, ForgetPwdActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// Clearing the id also clears the password, while the password icon clears only the
		// password.
		case R.id.identify_clean_iv:
			identifyEdit.setText("");
			passwordEdit.setText("");
			break;
		case R.id.password_clean_iv:
			passwordEdit.setText("");
			break;
		case R.id.choose_area_et:
			showAreaDialog();
			break;
		case R.id.spinner_tv:
			showAreaDialog();
			break;
		default:
			break;
		}

	}

	private void showAreaDialog(){
		final String[] areas = new String[] { "厦门地区", "其他地区" };
		 // 构造AlertDialog.Builder对象
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( this );
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		dialogBuilder.setTitle("请选择地区");
		// Preselects the first area, index 0; what a choice does is left to
		// LoginTypeSelectListener.
		dialogBuilder.setSingleChoiceItems(areas, 0,
				new LoginTypeSelectListener(LoginActivity.this, areas));
		dialogBuilder.create().show();
	}
	
	class LoginTask extends BaseAsyncTask<Void, Void, SoapObject> {
		final LoginActivity owner = LoginActivity.this;

		@Override
		protected SoapObject doInBackground(Void... params) throws Exception {

			String identifyNum = identifyEdit.getText().toString().trim();

			// Only the final character is touched: a trailing lowercase letter is uppercased, so
			// 12345x is sent as 12345X, and all earlier characters stay as typed.
			String last = identifyNum.substring(identifyNum.length() - 1);// 检查身份证号的大小写

			if (last.matches("[a-z]")) {
				identifyNum = identifyNum.substring(0, identifyNum.length() - 1)
						+ last.toUpperCase();
			}
			String password = passwordEdit.getText().toString().trim();

			// The method declares throws Exception, so a failed call propagates out of
			// doInBackground instead of returning a response.
			SoapObject response = WebServiceApi.login("stuLogin", new String[] {
					"identifyNum", "password" }, new String[] { identifyNum, password });
			return response;

		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if(getProgressDialog()!=null)
				getProgressDialog().dismiss();
			// A null response or one with no properties goes straight to the generic data-error
			// dialog.
			if (result != null && result.getPropertyCount()!=0) {

				try {
					String stuId;
					String outId;
					String cx;
					String rs;
					Gson gson = new Gson();

					// The return property carries a JSON string with code and body: code 1 means
					// body is an error message to show, code 0 means body is the student object,
					// and any other code shows nothing.
					String resultStr = result.getProperty("return")==null?"":result.getProperty("return").toString();
					JSONObject obj = NBSJSONObjectInstrumentation.init(resultStr);

					String errorcode = obj.getString("code");
					if ("1".equals(errorcode)) {
						new ConfirmDialog(LoginActivity.this, obj.getString("body"), null)
								.show();
					} else if ("0".equals(errorcode)) {
						if(obj.getJSONObject("body")==null){
							 MessageDialog.create(LoginActivity.this, "数据错误，请稍后重试",
									 true).show();
							 return;
						 }
						JSONObject body = obj.getJSONObject("body");
						CJsonStuInfo login = gson.fromJson(NBSJSONObjectInstrumentation.toString(body),
								CJsonStuInfo.class);
						if (login == null) {
							MessageDialog.create(LoginActivity.this,
									"数据错误，请稍后重试",
									true).show();
						} else {
							AppConfig.isLoggedIn = true;
							AppConfig.userType="1";
							AppConfig.online=true;
							// Every profile field falls back to an empty string, so the prefs
							// below never receive null.
							stuId = login.getId() == null ? "" : login.getId().toString();
							outId = login.getSfzmhm() == null ? "" : login.getSfzmhm().toString();// 身份证号
							cx = login.getUuid() == null ? "" : login.getUuid().toString();// uuid
							rs = login.getXm() == null ? "" : login.getXm().toString();// 姓名
							String telephone = login.getLxdh() == null ? "" : login.getLxdh().toString();// 联系电话
							String schoolName = login.getJxmc() == null ? "" : login.getJxmc().toString();// 驾校名称
							String schoolId = login.getJxbh() == null ? "" : login.getJxbh().toString();// 驾校ID
							String carType = login.getCx() == null ? "" : login.getCx();// 车型
							String headImg = login.getHeadImg() == null ? "" : login.getHeadImg();// 头像
							String outerId=login.getOutId() == null ? "" : login.getOutId();
							String carNoStr=login.getCarNo() == null ? "" :login.getCarNo();//车牌号
							String sfzmlx=login.getSfzmlx() == null ? "" :login.getSfzmlx();//证件类型
							String lljlbh=login.getLljlbh() == null ? "" :login.getLljlbh();//理论教练编号
							String lljlmc=login.getLljlmc() == null ? "" :login.getLljlmc();//理论教练名字
							String sjjlbh=login.getSjjlbh() == null ? "" :login.getSjjlbh();//实际教练编号
							String sjjlmc=login.getSjjlmc() == null ? "" :login.getSjjlmc();//实际教练名字
							String dqbh=login.getDqbh() == null ? "" :login.getDqbh();
							String qxbh=login.getQxbh() == null ? "" :login.getQxbh();
							String dqmc=login.getDqmc() == null ? "" :login.getDqmc();
							String userName="";
							String passWord=passwordEdit.getText().toString().trim();
							//厦门地区(3502)与其他地区使用不同的登录类型
							if ("3502".equals(login.getDqbh())) {
								// Worked example: dqbh 3502 gives type 1; any other value,
								// including a missing one, gives type 2.
								loginType = "1";
							} else {
								loginType = "2";
							}
							// The saved userName is the id number from the response rather than
							// the typed text, so the next prefill shows the server's form of it.
							userName = outId;
							com.bratera.e.AppConfig.emptyText=userName;
							
							// identifyNum below keeps the typed id, while userName keeps the
							// returned one.
							sharedPrefs.putString("userName",
									userName);// 登录用户名
							sharedPrefs.putString("stuId", stuId);
							sharedPrefs.putString("passWord",
									passWord);// 登录密码
							sharedPrefs.putString("cx", carType);
							sharedPrefs.putString("outId", outerId);
							sharedPrefs.putString("identifyNum",
									identifyEdit.getText().toString().trim());
							sharedPrefs.putString("innerNum",
									cx);// uuid
							sharedPrefs.putString("stuName",//姓名
									rs);
							sharedPrefs.putString("telephone", telephone);//联系电话
							sharedPrefs.putString("logintype",
									loginType);
							sharedPrefs.putString("schoolName",//驾校名称
									schoolName);
							sharedPrefs.putString("schoolId",//驾校ID
									schoolId);
							sharedPrefs.putString("headImg",
									headImg);

							sharedPrefs.putString("carNo",
									carNoStr);
							sharedPrefs.putString("sfzmlx",
									sfzmlx);
							sharedPrefs.putString("lljlbh",
									lljlbh);
							sharedPrefs.putString("lljlmc",
									lljlmc);
							sharedPrefs.putString("sjjlbh",
									sjjlbh);
							sharedPrefs.putString("sjjlmc",
									sjjlmc);
							sharedPrefs.putString("qxbh",
									qxbh);
							sharedPrefs.putString("dqbh",
									dqbh);
							sharedPrefs.putString("dqmc",
									dqmc);
							
							
							//推送消息
							PushManager.getInstance().initialize(getApplicationContext());

							// Collapses the licence class into four groups: C1, C2 and C3 store
							// C1; A2 and B2 store A2; A1, A3 and B1 store A1; D, E and F store D.
							// For example B2 is saved as A2, while an empty or unlisted class
							// writes nothing, so a carType from an earlier login stays.
							if (!"".equals(carType)) {
								if (carType.equals("C1")||carType.equals("C2")||carType.equals("C3")) {
									sharedPrefs.putString(
											"carType",
											"C1");
								}
								if (carType.equals("A2")||carType.equals("B2")) {
									sharedPrefs.putString(
											"carType",
											"A2");
								}
								if (carType.equals("A1")||carType.equals("A3")||carType.equals("B1")) {
									sharedPrefs.putString(
											"carType",
											"A1");
								}
								if (carType.equals("D")||carType.equals("E")||carType.equals("F")) {
									sharedPrefs.putString(
											"carType",
											"D");
								}
							}
							// userType, set to 1 above, is replaced here by loginType, so a
							// non-3502 area ends as 2.
							AppConfig.userName=userName;
							AppConfig.outId=outerId;
							AppConfig.stuId=stuId;
							AppConfig.userType=loginType;
							new ConfirmDialog(LoginActivity.this, "登陆成功",
									new LoginResultClickListener(LoginTask.this))
									.show();

						}
					}
				} catch (Exception ex) {
					// A JSON or parsing failure is only printed; the progress dialog is already
					// gone and no message is shown.
					ex.printStackTrace();
				}
			} else {
				MessageDialog.create(LoginActivity.this,
						"数据错误，请稍后重试",
						true).show();
			}
		}

	}

}
