/*
 * onCreate wires six buttons of activity_main, each to start one screen through openOnClick;
 * nothing else is kept, and each id must exist in the layout or findViewById returns null.
 */
package com.miridor.krishnabhajan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.miridor.krishnabhajan.ui.AboutActivity;
import com.miridor.krishnabhajan.ui.AchyutamKeshavamActivity;
import com.miridor.krishnabhajan.ui.KrishnaAartiActivity;
import com.miridor.krishnabhajan.ui.OmJaiJagdishActivity;
import com.miridor.krishnabhajan.ui.ShreekrishnaActivity;
import com.miridor.krishnabhajan.ui.WallPaperActivity;

/**
 * The main screen, opened by SplashActivity: one button for each screen of the app.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Listeners can only be set after setContentView, which creates the buttons.
		openOnClick(R.id.btnKrishnaAarti, KrishnaAartiActivity.class);
		openOnClick(R.id.btnOmJaiJagdish, OmJaiJagdishActivity.class);
		openOnClick(R.id.btnShreekrishna, ShreekrishnaActivity.class);
		openOnClick(R.id.btnAchyutamKeshavam, AchyutamKeshavamActivity.class);
		openOnClick(R.id.btnWallpapers, WallPaperActivity.class);
		openOnClick(R.id.btnAbout, AboutActivity.class);
	}

	/**
	 * The class is captured final by the anonymous listener, so each button keeps its own target.
	 */
	public void openOnClick(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MainActivity.this, because plain this here is the listener, not a Context.
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
