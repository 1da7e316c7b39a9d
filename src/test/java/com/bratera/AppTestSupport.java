package com.bratera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bratera.activity.LoginActivity;
import com.bratera.config.AppConfig;
import com.kestrel.dtmos.R;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import server.DtmosServer;

/**
 * Test support: the server replacement, started once for the test JVM on a free port, with the app's
 * URLs pointed at it (setting dtmos.server), and the waits that the app's background tasks need.
 */
public final class AppTestSupport {
	private static DtmosServer server;

	private AppTestSupport() {
	}

	public static synchronized DtmosServer server() {
		if (server == null) {
			try {
				server = DtmosServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("dtmos.server", "http://localhost:" + server.getPort());
		}
		return server;
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not reached in time");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity that the given one started last, as Android would. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Logs in through the login screen, as a user would (seeded: 350203199001011234 / 123456). */
	public static void logIn(String identifyNum, String password) {
		server();
		AppConfig.isLoggedIn = false; // left true by an earlier test's login, it would end the wait below at once
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.identify_title_et)).setText(identifyNum);
		((EditText) login.findViewById(R.id.password_title_et)).setText(password);
		click(login, R.id.login_bt);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppConfig.isLoggedIn;
			}
		});
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
