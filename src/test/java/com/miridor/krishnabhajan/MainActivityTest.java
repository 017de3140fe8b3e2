/*
 * Clicks each of MainActivity's six buttons in turn and checks the class of the activity each
 * click asked to start; the two arrays must stay in matching order.
 */
package com.miridor.krishnabhajan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.miridor.krishnabhajan.ui.AboutActivity;
import com.miridor.krishnabhajan.ui.AchyutamKeshavamActivity;
import com.miridor.krishnabhajan.ui.KrishnaAartiActivity;
import com.miridor.krishnabhajan.ui.OmJaiJagdishActivity;
import com.miridor.krishnabhajan.ui.ShreekrishnaActivity;
import com.miridor.krishnabhajan.ui.WallPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonStartsItsScreen() {
		// setup() runs create, start and resume, so the layout and listeners exist before any
		// click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = {R.id.btnKrishnaAarti, R.id.btnOmJaiJagdish, R.id.btnShreekrishna,
				R.id.btnAchyutamKeshavam, R.id.btnWallpapers, R.id.btnAbout};
		Class<?>[] screens = {KrishnaAartiActivity.class, OmJaiJagdishActivity.class, ShreekrishnaActivity.class,
				AchyutamKeshavamActivity.class, WallPaperActivity.class, AboutActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// click's start.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
