/*
 * Each test clicks one row of AboutActivity and inspects the result: the intent inside a chooser
 * for mail and share, the plain view intent for rate, the latest dialog for about, and finishing
 * for back.
 */
package com.miridor.krishnabhajan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.miridor.krishnabhajan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh activity.
	 */
	private final AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

	/** The intent that a chooser started by the last click offers. */
	private Intent chosen() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real target rides inside the chooser as EXTRA_INTENT; checking ACTION_CHOOSER first
		// makes a direct start fail here rather than as a null later.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void mailGoesToTheContactThroughTheMailApp() {
		activity.findViewById(R.id.RLEmail).performClick();
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// setPackage ties the send to that one mail app.
		assertEquals("com.google.android.gm", mail.getPackage());
		assertArrayEquals(new String[] {activity.getString(R.string.email_tag)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void aboutShowsTheAboutDialog() {
		activity.findViewById(R.id.RLAboutContent).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Found by AppCompat's alertTitle id, as the dialog uses AppCompat's alert layout.
		assertEquals("About US", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
	}

	@Test
	public void shareSendsTheStoreLink() {
		activity.findViewById(R.id.RLShare).performClick();
		Intent share = chosen();
		assertEquals("text/plain", share.getType());
		// endsWith, because the shared text may carry wording before the link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.miridor.krishnabhajan"));
	}

	@Test
	public void rateOpensTheStoreOrElseItsWebPage() {
		activity.findViewById(R.id.RLrate).performClick();
		assertEquals("market://details?id=com.miridor.krishnabhajan", shadowOf(activity).getNextStartedActivity().getDataString());

		// Only a browser is installed: market:// finds no app.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.miridor.krishnabhajan")), browser);
		// With checking on, startActivity throws ActivityNotFoundException for an intent no
		// registered activity handles, as a device does.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.RLrate).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=com.miridor.krishnabhajan",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void theBackButtonFinishes() {
		activity.findViewById(R.id.imBack).performClick();
		assertTrue(activity.isFinishing());
	}
}
