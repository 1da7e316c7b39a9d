package com.bratera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bratera.activity.LoginActivity;
import com.bratera.activity.MainActivity;
import com.bratera.config.AppConfig;
import com.google.gson.JsonObject;
import com.kestrel.dtmos.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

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

	/**
	 * A rule that puts the server replacement's data back as it was before each test: all test classes share the
	 * one server, and none may find what another test left in it.
	 */
	public static TestRule serverDataPutBack() {
		return new ExternalResource() {
			private final Map<String, List<JsonObject>> before = new HashMap<String, List<JsonObject>>();

			@Override
			protected void before() {
				for (Map.Entry<String, List<JsonObject>> table : tables().entrySet()) {
					before.put(table.getKey(), copy(table.getValue()));
				}
			}

			@Override
			protected void after() {
				settled(null); // the requests that the test's screens still have under way
				synchronized (server().getStore()) {
					Map<String, List<JsonObject>> tables = tables();
					tables.keySet().retainAll(before.keySet());
					for (Map.Entry<String, List<JsonObject>> table : before.entrySet()) {
						tables.get(table.getKey()).clear();
						tables.get(table.getKey()).addAll(table.getValue());
					}
				}
			}

			private Map<String, List<JsonObject>> tables() {
				return ReflectionHelpers.getField(server().getStore(), "tables");
			}

			private List<JsonObject> copy(List<JsonObject> rows) {
				List<JsonObject> copy = new ArrayList<JsonObject>();
				for (JsonObject row : rows) {
					copy.add(row.deepCopy());
				}
				return copy;
			}
		};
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

	/**
	 * Starts the home screen and waits for the tasks it starts: its question-bank updates (two when a user is
	 * logged in) show "更新成功" at a moment of real time, which would otherwise stand in for the dialog a test means.
	 */
	public static MainActivity home() {
		return settled(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/** Waits until the background tasks started so far (they run one after another) have handed their results to the screen. */
	public static <T> T settled(T screen) {
		final FutureTask<Void> queued = new FutureTask<Void>(new Callable<Void>() {
			@Override
			public Void call() {
				return null;
			}
		});
		AsyncTask.SERIAL_EXECUTOR.execute(queued);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return queued.isDone();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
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
