// Stand-in for the rate-prompt library (com.kobakei.ratethisapp), which the registry does not serve, written
// from the app's calls: it counts launches and asks once to rate the app after 10 launches or 7 days.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class RateThisApp {

	public static final String PREFERENCES = "RateThisApp";
	public static final String KEY_FIRST_LAUNCH = "first_launch_time";
	public static final String KEY_LAUNCHES = "launch_count";
	public static final String KEY_DONE = "done";
	public static final int LAUNCHES = 10;
	public static final long DAYS_MS = 7L * 24 * 60 * 60 * 1000;

	public static void onCreate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (!preferences.contains(KEY_FIRST_LAUNCH)) {
			editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
		}
		editor.putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1);
		editor.apply();
	}

	/**
	 * Returns nothing in this stub, whereas the library's showRateDialogIfNeeded returns a boolean
	 * telling whether the dialog was shown.
	 */
	public static void showRateDialogIfNeeded(final Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		long firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
		boolean due = preferences.getInt(KEY_LAUNCHES, 0) > LAUNCHES
				|| System.currentTimeMillis() - firstLaunch >= DAYS_MS;
		if (!due || preferences.getBoolean(KEY_DONE, false)) {
			return;
		}
		// The dialog texts are fixed English strings in this stub, while the library takes them
		// from its string resources.
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(KEY_DONE, true).apply();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(KEY_DONE, true).apply();
					}
				})
				.show();
	}
}
