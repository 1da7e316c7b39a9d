/*
 * Drives the app's account screens under Robolectric against the server replacement: each test
 * types into fields, clicks views and then waits for the message dialog, screen or Store row that
 * the app's background calls produce. Checks the app makes before calling the server are read from
 * the latest dialog at once, while server replies are awaited through AppTestSupport.waitFor or
 * waitForDialog. Tests read and change rows in the server's Store (students, smsCodes, qrLogins,
 * devices, uploads) and compare them with what the screens show. Results between activities are
 * handed over by hand with receiveResult, and the helpers at the end find dialog fragments, read
 * the latest dialog's message and build PNG bytes and camera frames.
 */
package com.bratera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratera.AppTestSupport;
import com.bratera.activity.ForgetPwdActivity;
import com.bratera.activity.LoginActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.MipcaActivityCapture;
import com.bratera.activity.MyAdviceActivity;
import com.bratera.activity.TraineeCenterDetailInfoActivity;
import com.bratera.activity.TraineeCongressActivity;
import com.bratera.activity.TraineeDiaryActivity;
import com.bratera.activity.TraineeFavListActivity;
import com.bratera.activity.TraineeMessageCenterActivity;
import com.bratera.activity.TraineeMyResultHistroyActivity;
import com.bratera.activity.TraineeTrainInfoActivity;
import com.bratera.activity.TraineeUserInfoActivity;
import com.bratera.camera.CameraManager;
import com.bratera.config.AppConfig;
import com.bratera.widget.MyProgress;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kestrel.dtmos.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.Store;

/** Account jobs: log in, forgotten password, personal centre, QR login on the portal, push. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Wraps every test of this class; the tests below change passwords, avatars, devices and QR
	 * logins in the server's store.
	 */
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	/**
	 * Account that logs in with 123456; the centre test expects its name, school and ID number on
	 * the screens.
	 */
	private static final String ID = "350203199001011234";
	/**
	 * Second account: it logs in with 654321, its ID ends in an upper-case X, and the
	 * forgotten-password test resets its password to 777777.
	 */
	private static final String ID2 = "35010219920202345X";

	@Test
	public void logInFromTheDrawerShowsNameAndAvatar() {
		AppTestSupport.server();
		// Both statics are cleared so the drawer starts logged out and the test does not depend on
		// what an earlier test left in them.
		AppConfig.isLoggedIn = false;
		MainActivity.headImgLoaded = false;
		final MainActivity main = AppTestSupport.home();
		AppTestSupport.click(main, R.id.drawerTraineeLogin);
		LoginActivity login = AppTestSupport.follow(main, LoginActivity.class);
		// An empty ID number is refused by the app before any call, so the dialog is read at once
		// instead of awaited.
		type(login, R.id.identify_title_et, "");
		AppTestSupport.click(login, R.id.login_bt);
		assertEquals("身份证号不能为空!", dialogText());
		type(login, R.id.identify_title_et, ID);
		type(login, R.id.password_title_et, "");
		AppTestSupport.click(login, R.id.login_bt);
		assertEquals("密码不能为空!", dialogText());
		type(login, R.id.password_title_et, "wrong");
		AppTestSupport.click(login, R.id.login_bt);
		// A wrong password does reach the server, so the test waits for the reply's dialog, and
		// the login flag must stay false.
		waitForDialog("密码错误");
		assertFalse(AppConfig.isLoggedIn);
		type(login, R.id.password_title_et, "123456");
		AppTestSupport.click(login, R.id.login_bt);
		waitForDialog("登陆成功");
		// Confirming the success dialog must finish the login screen with RESULT_OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The student's name is read back from the app's shared preferences, where the login reply
		// is stored.
		assertEquals("张三", login.getSharedPreferences(prefsName(), 0).getString("stuName", null));
		// Robolectric does not route the login result back to the home screen, so it is delivered
		// here for the drawer to refresh.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		AppTestSupport.click(main, R.id.head_iv);
		assertEquals("欢迎 !\n张三", ((TextView) main.findViewById(R.id.main_drawerLeft_info_tv)).getText().toString());
		// Passes once the image loader's memory cache holds a key containing the avatar's path,
		// that is, once the avatar was fetched and decoded.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
					if (key.contains("images/avatar.png")) return true;
				}
				return false;
			}
		});
	}

	@Test
	public void anIdNumberTypedWithALowerCaseXKeepsItsSuggestions() {
		// The ID is typed with a lower-case x; the suggestions list below must still find this
		// student's rows, including the one submitted here.
		AppTestSupport.logIn(ID2.toLowerCase(), "654321");
		MainActivity main = AppTestSupport.home();
		AppTestSupport.click(main, R.id.drawerSuggestion);
		ShadowDialog.getLatestDialog().findViewById(R.id.suggest_coach_tv).performClick();
		TraineeCongressActivity form = AppTestSupport.follow(main, TraineeCongressActivity.class);
		type(form, R.id.inputTitleEt, "约车难");
		type(form, R.id.input_congress_et, "周末总是约不上车");
		AppTestSupport.click(form, R.id.chooseTeacherTv);
		// Picks the first teacher in the chooser dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppTestSupport.click(form, R.id.submit_trainee_congress_bt);
		AppTestSupport.settled(form); // the reply's own dialog shows before the drawer's
		AppTestSupport.click(main, R.id.drawerSuggestion);
		ShadowDialog.getLatestDialog().findViewById(R.id.suggest_system_tv).performClick();
		MyAdviceActivity advice = AppTestSupport.follow(main, MyAdviceActivity.class);
		// The pull-to-refresh widget wraps the ListView; its adapter exists only after the load,
		// hence the null check in the wait.
		final ListView list = ((PullToRefreshListView) advice.findViewById(R.id.plv_dlg_advice_my_pulltofresh)).getRefreshableView();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three rows are expected, and row 1 must hold the text just submitted.
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		// Builds row 1 with a null convertView, so its text can be read without laying out the
		// list.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("周末总是约不上车", ((TextView) row.findViewById(R.id.user_content_tv)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() {
		// The store is kept to read the SMS code the server sent, which the app never shows.
		Store store = AppTestSupport.server().getStore();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppTestSupport.click(login, R.id.forget_pwd_tv);
		final ForgetPwdActivity forget = AppTestSupport.follow(login, ForgetPwdActivity.class);
		type(forget, R.id.forget_pwd_et, ID2);
		AppTestSupport.click(forget, R.id.forget_next);
		// The phone field only exists once the server has answered the ID step.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return forget.findViewById(R.id.forget_pwd_phone_et) != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// The app shows the account's phone number masked.
		assertEquals("139*****002", text(forget, R.id.forget_pwd_phone_et));
		AppTestSupport.click(forget, R.id.forget_get_vetify_btn);
		// After asking for a code the button is disabled while its countdown runs.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !forget.findViewById(R.id.forget_get_vetify_btn).isEnabled();
			}
		});
		// Advancing the main looper 61 seconds runs out the countdown's posted ticks; the button
		// must then be enabled again with its retry text.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		Button again = (Button) forget.findViewById(R.id.forget_get_vetify_btn);
		assertTrue(again.isEnabled() && "重新获取".equals(again.getText().toString()));
		// The real code is looked up in the smsCodes table by the ID it was sent for.
		String code = Store.str(store.find("smsCodes", "loginCode", ID2), "code");
		// Chooses a code sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000 (a real 482913 gives 000000).
		type(forget, R.id.forget_vetify_et, "000000".equals(code) ? "111111" : "000000");
		AppTestSupport.click(forget, R.id.forget_submit);
		waitForDialog("验证码错误");
		type(forget, R.id.forget_vetify_et, code);
		AppTestSupport.click(forget, R.id.forget_submit);
		// The new-password fields appear only after the right code is accepted.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return forget.findViewById(R.id.forget_new_pwd_et) != null;
			}
		});
		type(forget, R.id.forget_new_pwd_et, "777777");
		type(forget, R.id.forget_re_new_pwd_et, "777777");
		AppTestSupport.click(forget, R.id.forget_submit_newPwd_btn);
		waitForDialog("密码修改成功");
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
		assertTrue(forget.isFinishing());
		// Cleared so the next logIn starts logged out; it must succeed with the new password
		// 777777.
		AppConfig.isLoggedIn = false;
		AppTestSupport.logIn(ID2, "777777");
	}

	@Test
	public void personalCentreShowsDetailsChangesPasswordAndAvatar() throws Exception {
		final Store store = AppTestSupport.server().getStore();
		AppConfig.isLoggedIn = false;
		AppTestSupport.logIn(ID, "123456");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), TraineeCenterDetailInfoActivity.class);
		// The centre screen is started directly with its title extra, as the app's own links would
		// start it.
		final TraineeCenterDetailInfoActivity centre = Robolectric.buildActivity(TraineeCenterDetailInfoActivity.class,
				start.putExtra("titleName", "学员详情")).setup().get();
		final MyProgress bar = (MyProgress) centre.findViewById(R.id.pro);
		// A maximum of 43200 on the progress bar shows that the centre's data has arrived.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getMax() == 43200;
			}
		});
		assertTrue(dialogText().startsWith("已训练"));
		assertEquals("张三", text(centre, R.id.trainee_name));
		assertEquals("厦门安顺驾校", text(centre, R.id.trainee_belong_school_tv));
		AppTestSupport.click(centre, R.id.modify_password_tv);
		// With no confirm value only the first field is filled: a wrong current password gives an
		// error dialog without waiting.
		confirmPassword(centre, "654321", null);
		assertEquals("密码输入不正确, 请重新输入", dialogText());
		AppTestSupport.click(centre, R.id.modify_password_tv);
		// The right current password opens the next step, where the new password is typed twice.
		confirmPassword(centre, "123456", null);
		confirmPassword(centre, "888888", "888888");
		waitForDialog("密码修改成功");
		// The store must hold the new password for this student.
		assertEquals("888888", Store.str(store.find("students", "sfzmhm", ID), "_pwd"));
		// gallery -> crop -> confirm -> upload
		AppTestSupport.click(centre, R.id.headtrainee_iv);
		// The option dialog's second button picks from the gallery, which the app asks for with
		// ACTION_OPEN_DOCUMENT.
		clickInDialog(centre, "OptionDialog", R.id.option_second_bt);
		ShadowActivity.IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
		// An 8x8 PNG in the cache dir stands for the picked picture and is returned as the
		// result's data Uri.
		File picked = new File(centre.getCacheDir(), "picked.png");
		byte[] png = pngBytes();
		write(picked, png);
		shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The app then asks to crop; the test writes the same bytes to the crop's EXTRA_OUTPUT
		// path, as a crop screen would, and returns OK.
		ShadowActivity.IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		write(new File(out.getPath()), png);
		shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, null);
		clickInDialog(centre, "ImageConfirmDialog", R.id.image_confirm_bt);
		// Waits until the store's headImg points into upload/head/1_, then checks that the
		// uploaded bytes have the PNG's length.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Store.str(store.find("students", "sfzmhm", ID), "headImg").startsWith("upload/head/1_");
			}
		});
		String path = Store.str(store.find("students", "sfzmhm", ID), "headImg");
		assertEquals(png.length, store.uploads.get(path).length);
		// The app must also record the new path in its own preferences.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return centre.getSharedPreferences(prefsName(), 0).getString("headImg", "").startsWith("upload/head/");
			}
		});
		store.find("students", "sfzmhm", ID).addProperty("headImg", "images/avatar.png");
		// links
		int[] links = {R.id.my_diary_layout, R.id.my_result_subject1_tv, R.id.my_result_subject4_tv, R.id.my_message_tv,
				R.id.my_collect_tv, R.id.trainee_personal_info, R.id.trainee_training_info};
		// Pairs with links by index: the subject-one and subject-four links both open the result
		// history screen.
		Class<?>[] screens = {TraineeDiaryActivity.class, TraineeMyResultHistroyActivity.class,
				TraineeMyResultHistroyActivity.class, TraineeMessageCenterActivity.class, TraineeFavListActivity.class,
				TraineeUserInfoActivity.class, TraineeTrainInfoActivity.class};
		for (int i = 0; i < links.length; i++) {
			AppTestSupport.click(centre, links[i]);
			// getNextStartedActivity removes the intent from the queue, so each pass checks only
			// the screen its own click started.
			Intent next = shadowOf(centre).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		// A fresh info screen shows the logged-in student's ID number.
		TraineeUserInfoActivity info = Robolectric.buildActivity(TraineeUserInfoActivity.class).setup().get();
		assertEquals(ID, text(info, R.id.identifyNum));
	}

	@Test
	public void scannedQrCodeLogsInOnThePortal() {
		final Store store = AppTestSupport.server().getStore();
		AppConfig.isLoggedIn = false;
		AppTestSupport.logIn(ID, "123456");
		// ringer off: no beep (closing its AssetFileDescriptor needs java.io opened to Robolectric on JDK 17)
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		final MainActivity main = AppTestSupport.home();
		AppTestSupport.click(main, R.id.common_title_scan_tv);
		final MipcaActivityCapture capture = AppTestSupport.follow(main, MipcaActivityCapture.class);
		// Robolectric's fake surface holder never calls its callbacks by itself; calling
		// surfaceCreated lets the capture screen open the camera.
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera the app opened is read from CameraManager's private field, to feed it a
		// preview frame.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A frame sized to the preview, with a QR code of the session text, goes to the preview
		// callback; decoding it must finish the capture screen.
		shadowOf(camera).invokePreviewCallback(frame("portal-session-42", size.width, size.height));
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return capture.isFinishing();
			}
		});
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("portal-session-42", result.getStringExtra("result"));
		// Counted before the result reaches the home screen, so exactly one qrLogins row must be
		// added for this session.
		final int before = store.where("qrLogins", "scan", "portal-session-42").size();
		shadowOf(main).receiveResult(capture.getIntent(), Activity.RESULT_OK, result);
		waitForDialog("扫描成功");
		assertEquals(before + 1, store.where("qrLogins", "scan", "portal-session-42").size());
	}

	@Test
	public void pushClientIdIsSavedAndAMessageIsShown() {
		final Store store = AppTestSupport.server().getStore();
		// Emptied so the wait below only passes on the device row this login writes.
		store.table("devices").clear();
		AppConfig.isLoggedIn = false;
		AppTestSupport.logIn(ID, "123456");
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The saved row must carry a non-empty imei.
				return !store.table("devices").isEmpty() && !"".equals(Store.str(store.table("devices").get(0), "imei"));
			}
		});
		Context app = RuntimeEnvironment.getApplication();
		// A broadcast aimed at the app's package with the extras its push receiver reads: action
		// code, payload bytes, task id and message id.
		Intent push = new Intent("com.igexin.sdk.action.dtmos").setPackage(app.getPackageName());
		push.putExtra("action", 10001);
		push.putExtra("payload", "{\"code\":\"1\",\"id\":\"7\",\"title\":\"科目一考试安排已发布\"}".getBytes());
		push.putExtra("taskid", "t1");
		push.putExtra("messageid", "m1");
		app.sendBroadcast(push);
		// Idling delivers the broadcast, and the receiver's notification is posted on the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		// The newest notification's text must be the payload's title.
		assertEquals("科目一考试安排已发布", shown.get(shown.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	// ---- helpers ----

	private static String prefsName() {
		// The preferences file the app's SharedPrefs class writes to.
		return com.bratera.network.SharedPrefs.PREFS_NAME;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns an empty string when there is no dialog or it has no message view, so polling
	 * callers never fail on null.
	 */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || dialog.findViewById(R.id.widget_dialog_message) == null ? ""
				: ((TextView) dialog.findViewById(R.id.widget_dialog_message)).getText().toString();
	}

	/**
	 * Passes only when the latest dialog both holds this message and is still showing.
	 */
	private static void waitForDialog(final String message) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(dialogText()) && ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/**
	 * Idling first lets the dialog fragment's transaction commit; idling after lets the click's
	 * posted work run.
	 */
	private static void clickInDialog(FragmentActivity activity, String tag, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		dialog.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the password dialog (one field, or two when confirm is given) and confirms. */
	private static void confirmPassword(FragmentActivity activity, String password, String confirm) {
		// Idled so the password dialog fragment is attached before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PasswordInputDialog");
		((EditText) dialog.getView().findViewById(R.id.password_first_et)).setText(password);
		if (confirm != null) {
			((EditText) dialog.getView().findViewById(R.id.password_second_et)).setText(confirm);
		}
		clickInDialog(activity, "PasswordInputDialog", R.id.password_confirm_bt);
	}

	/**
	 * An 8x8 ARGB bitmap compressed to PNG: small, real PNG bytes for the avatar upload.
	 */
	private static byte[] pngBytes() throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}

	private static void write(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	/** A landscape camera frame (luminance plane first) with a QR code of text in its centre. */
	private static byte[] frame(String text, int width, int height) {
		try {
			int side = Math.min(width, height) / 2;
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			byte[] data = new byte[width * height * 3 / 2];
			// 0xFF makes every luminance byte white, so only the code's dark modules differ.
			java.util.Arrays.fill(data, (byte) 0xFF);
			int left = (width - side) / 2, top = (height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					// Dark modules set their luminance byte to 0; the chroma part is left as
					// filled.
					if (qr.get(x, y)) data[(top + y) * width + left + x] = 0;
				}
			}
			return data;
		} catch (Exception e) {
			// QRCodeWriter's checked exception is rethrown unchecked so callers need no throws
			// clause.
			throw new IllegalStateException(e);
		}
	}
}
