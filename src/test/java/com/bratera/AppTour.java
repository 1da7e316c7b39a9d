package com.bratera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bratera.activity.GuideViewDemoActivity;
import com.bratera.activity.LauncherActivity;
import com.bratera.activity.MainActivity;
import com.kestrel.dtmos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of the start (README: "Start the app"): runs the app under Robolectric from its launcher
 * against the server replacement, follows it through the guide to the home screen and its tabs, and writes a
 * PNG of each screen it shows to target/screens/. Not part of the test suite (mvn test -Dtest=AppTour).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour {
	private final File dir = new File("target/screens");
	private int shot;

	@Test
	public void tour() throws Exception {
		AppTestSupport.server();
		dir.mkdirs();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		save(launcher, "launcher");
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		GuideViewDemoActivity guide = AppTestSupport.follow(launcher, GuideViewDemoActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			save(guide, "guide-" + (i + 1));
		}
		AppTestSupport.click(guide, R.id.start);
		MainActivity main = AppTestSupport.follow(guide, MainActivity.class);
		int[] tabs = {R.id.tab_main_tv, R.id.tab_school_tv, R.id.tab_coach_tv, R.id.tab_market_tv};
		String[] names = {"home", "community", "schools", "news"};
		for (int i = 0; i < tabs.length; i++) {
			AppTestSupport.click(main, tabs[i]);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			// the tab's SOAP calls run one after another on a real thread: wait for them until no loading view shows
			do {
				FutureTask<Void> queued = new FutureTask<Void>(new Callable<Void>() {
					@Override
					public Void call() {
						return null;
					}
				});
				AsyncTask.SERIAL_EXECUTOR.execute(queued);
				queued.get(15, TimeUnit.SECONDS);
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // hands the results on, lays them out
			} while (loading(main.getWindow().getDecorView()));
			save(main, "main-" + names[i]);
		}
		System.out.println("Screens written to " + dir.getAbsolutePath());
	}

	/** Whether a loading view shows on the screen (pages beside the current one are attached but off screen). */
	private static boolean loading(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return false;
		}
		if (view.getId() == R.id.tv_loading_title) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (loading(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	private void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
