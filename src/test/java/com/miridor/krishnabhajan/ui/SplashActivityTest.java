/*
 * Drives SplashActivity's two ways to MainActivity: with no Play Store present the fade runs and
 * the splash finishes, while the reachable updateManager, onUpdateInfoLoaded, fadeAnimator and
 * onActivityResult let tests put in a FakeAppUpdateManager and see whether an immediate update
 * flow or the fade starts.
 */
package com.miridor.krishnabhajan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.miridor.krishnabhajan.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Steps the looper 100 ms at a time, up to 100 times, until something was started; null if
	 * nothing was.
	 */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void withoutPlayStoreTheFadeEndsInTheMainScreen() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself, so back does not return to it.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void anAvailableImmediateUpdateStartsTheFlowAndWaits() {
		// create() only, so onResume's update check does not run before the fake is put in.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		FakeAppUpdateManager fake = new FakeAppUpdateManager(splash);
		// Version code 2 with update type 1, AppUpdateType.IMMEDIATE.
		fake.setUpdateAvailable(2, 1);
		splash.updateManager = fake;
		splash.onUpdateInfoLoaded(fake.getAppUpdateInfo().getResult());
		assertTrue(fake.isImmediateFlowVisible());
		// No fade yet: the splash waits for the update flow's result.
		assertNull(splash.fadeAnimator);

		// No update: straight on to the fade.
		FakeAppUpdateManager none = new FakeAppUpdateManager(splash);
		splash.updateManager = none;
		splash.onUpdateInfoLoaded(none.getAppUpdateInfo().getResult());
		assertFalse(none.isImmediateFlowVisible());
		assertNotNull(splash.fadeAnimator);
	}

	@Test
	public void onlyTheUpdateRequestsResultGoesOn() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		// 7 is not the update request code 101, so this result is ignored.
		splash.onActivityResult(7, Activity.RESULT_OK, null);
		assertNull(splash.fadeAnimator);
		// Even a cancelled update result goes on to the fade and then the main screen.
		splash.onActivityResult(101, Activity.RESULT_CANCELED, null);
		assertNotNull(splash.fadeAnimator);
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	/** Only an update in progress (3) is restarted on resume; the fake cannot show that restart apart. */
	@Test
	public void resumingWithAnUpdateOnlyAvailableStartsNoFlow() {
		// create() only, so the fake replaces updateManager before start and resume reach it.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
		FakeAppUpdateManager available = new FakeAppUpdateManager(controller.get());
		available.setUpdateAvailable(2, 1);
		controller.get().updateManager = available;
		controller.start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(available.isImmediateFlowVisible());
	}
}
