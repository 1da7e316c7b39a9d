/*
 * Robolectric tests walk the app's start flow from the launcher through the guide to the home
 * screen, then through its tabs, drawer entries, logout and exit. Each test builds or reaches a
 * screen, clicks a view, and takes the activity that click started by calling follow or reading
 * the next started intent. The looper is idled where the app posts work, so the checks see its
 * effects. Static login state is reset before each test, and the rule wraps each test with
 * AppTestSupport's server data handling.
 */
package com.bratera.start;

import static com.bratera.AppTestSupport.click;
import static com.bratera.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bratera.AppTestSupport;
import com.bratera.activity.AboutActivity;
import com.bratera.activity.GuideViewDemoActivity;
import com.bratera.activity.HelpActivity;
import com.bratera.activity.LauncherActivity;
import com.bratera.activity.LoginActivity;
import com.bratera.activity.MainActivity;
import com.bratera.activity.TraineeMyReserveActivity;
import com.bratera.application.SysApplication;
import com.bratera.config.AppConfig;
import com.bratera.network.SharedPrefs;
import com.kestrel.dtmos.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start: launch, guide, home tabs and drawer, exit and logout (issue 2). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	@Rule
	public final TestRule serverData = AppTestSupport.serverDataPutBack();

	@Before
	public void setUp() {
		AppTestSupport.server();
		// AppConfig.isLoggedIn is static, so a login made by one test would otherwise carry into
		// the next.
		AppConfig.isLoggedIn = false;
	}

	private LauncherActivity launch() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// This runs the main-looper tasks posted within the next two seconds. The tests rely on
		// the launcher's handoff to the next screen being due within that time; otherwise no
		// activity has been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		return launcher;
	}

	private static String nextStarted(MainActivity main) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call reads
		// the next start. If nothing was started it returns null and this line throws.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageOpensHome() {
		LauncherActivity launcher = launch();
		GuideViewDemoActivity guide = follow(launcher, GuideViewDemoActivity.class);
		assertTrue(launcher.isFinishing());
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.guidePages)).getAdapter().getCount());
		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3, false);
		click(guide, R.id.start);
		follow(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterLaunchesGoStraightHome() {
		// This first launch only marks the guide as seen, so the launch that follows counts as a
		// later one.
		follow(launch(), GuideViewDemoActivity.class);
		LauncherActivity second = launch();
		MainActivity main = follow(second, MainActivity.class);
		assertNotNull(main.findViewById(R.id.content_vp));
	}

	@Test
	public void tabsSwitchPagesAndDrawerEntriesAskForLoginUntilLoggedIn() {
		MainActivity main = AppTestSupport.home();
		ViewPager pager = (ViewPager) main.findViewById(R.id.content_vp);
		click(main, R.id.tab_coach_tv);
		// The coach tab selects page 2, and the main tab goes back to page 0.
		assertEquals(2, pager.getCurrentItem());
		click(main, R.id.tab_main_tv);
		assertEquals(0, pager.getCurrentItem());

		click(main, R.id.drawerCoachAbout);
		follow(main, AboutActivity.class);
		click(main, R.id.drawerCoachHelp);
		HelpActivity help = follow(main, HelpActivity.class);
		assertNotNull(help.findViewById(R.id.help_wv));

		click(main, R.id.drawerMyReserve);
		// Before login, the reserve entry opens the login screen instead of the reservation list.
		assertEquals(LoginActivity.class.getName(), nextStarted(main));

		AppTestSupport.logIn("350203199001011234", "123456");
		// The same activity instance is reused after logIn, so the click's target depends on the
		// login state when it is clicked, not on how the screen was created.
		click(main, R.id.drawerMyReserve);
		assertEquals(TraineeMyReserveActivity.class.getName(), nextStarted(main));
	}

	@Test
	public void logoutClearsTheSavedUserAndExitAsksFirst() {
		AppTestSupport.logIn("350203199001011234", "123456");
		MainActivity main = AppTestSupport.home();
		SharedPrefs prefs = new SharedPrefs(main, SharedPrefs.PREFS_NAME);
		assertEquals("350203199001011234", prefs.getString("identifyNum", ""));

		click(main, R.id.drawerLoginOff);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This runs the main-looper work queued by the confirm click before the saved ID and login
		// flag are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", prefs.getString("identifyNum", ""));
		assertFalse(AppConfig.isLoggedIn);

		click(main, R.id.drawerCoachExit);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// The negative button cancels the exit, so the home screen must stay open.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		// a closed screen leaves the list of screens that exit finishes
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup().destroy();
		// The list is a private field read by name. Renaming it makes ReflectionHelpers throw
		// rather than fail the assertion.
		assertFalse(((List<?>) ReflectionHelpers.getField(SysApplication.getInstance(), "activities")).contains(about.get()));
	}
}
