/*
 * Plays one bundled bhajan track with play/pause, 5-second skips, a seek bar and a repeat toggle,
 * beside a tabbed pager, an interstitial ad, a rating prompt and three short menu sounds. onCreate
 * builds the views, the four MediaPlayer instances and every listener, and it starts the progress
 * loop. The loop is the progressUpdater Runnable: it is posted to handler every 100 ms and copies
 * the track's position and duration into the two labels and the seek bar. The seek-bar touch
 * callbacks remove that loop while the user drags, seek, and then post it again. onDestroy removes
 * the loop before it releases the four players.
 */
package com.miridor.krishnabhajan.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bhajan.common.TimeUtils;
import com.bhajan.common.ui.BaseActivity;
import com.bhajan.core.base.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.kobakei.ratethisapp.RateThisApp;
import com.miridor.krishnabhajan.R;

import java.io.IOException;

public class ShreekrishnaActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener {

	/**
	 * The main track. Every control and progressUpdater read it, and it stays non-null from
	 * onCreate until onDestroy releases it.
	 */
	public MediaPlayer songPlayer;
	public ImageButton playButton;
	public ImageButton forwardButton;
	public ImageButton backwardButton;
	public ImageButton repeatButton;
	public SeekBar seekBar;
	public TextView currentTimeLabel;
	public TextView totalTimeLabel;
	public boolean pausedByUser;
	/**
	 * Skip sizes in milliseconds for the forward and backward buttons.
	 */
	public int forwardSkipMs = 5000;
	public int backwardSkipMs = 5000;
	/**
	 * One-shot effect players started from the options menu. Each is created once in onCreate and
	 * released in onDestroy.
	 */
	public MediaPlayer omPlayer;
	public MediaPlayer bellPlayer;
	public MediaPlayer sankhPlayer;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, which is the main
	 * thread here, so progressUpdater runs where it may touch views.
	 */
	public Handler handler = new Handler();
	public InterstitialAd interstitialAd;
	public boolean repeatEnabled = false;

	public TimeUtils progressHelper;

	@Override
	public void onBackPressed() {
		// stop() puts the player in the stopped state, and prepare() returns it to prepared before
		// the seek bar is reset and the activity finishes.
		songPlayer.stop();
		seekBar.invalidate();
		try {
			songPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		seekBar.setProgress(0);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shreekrishnagovind);
		// These fields are inherited, so BaseActivity's own code decides what they are used for.
		sectionId = 3;
		sectionTitle = getResources().getString(R.string.shreekrishnagovindhare);
		playButton = findViewById(R.id.play);
		forwardButton = findViewById(R.id.forward);
		backwardButton = findViewById(R.id.backward);
		repeatButton = findViewById(R.id.BtnRepaeat);
		seekBar = findViewById(R.id.seekBar);
		currentTimeLabel = findViewById(R.id.songCurrentDurationLabel);
		totalTimeLabel = findViewById(R.id.songTotalDurationLabel);
		omPlayer = MediaPlayer.create(ShreekrishnaActivity.this, R.raw.omchant);
		bellPlayer = MediaPlayer.create(ShreekrishnaActivity.this, R.raw.bell);
		sankhPlayer = MediaPlayer.create(ShreekrishnaActivity.this, R.raw.sankh);
		pagerAdapter = new BaseActivity.SectionsPagerAdapter(getSupportFragmentManager());
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.AdmobShreeKrishnahAds));
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
		// The listener takes the ad instance so it can act on the ad's load events.
		interstitialAd.setAdListener(new InterstitialAdListener(interstitialAd));
		RateThisApp.onCreate(this);
		RateThisApp.showRateDialogIfNeeded(this);
		ViewPager mViewPager = findViewById(R.id.mViewPager);
		TabLayout tabLayout = findViewById(R.id.tabs);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShreekrishnaActivity.this.onBackPressed();
			}
		});
		mViewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(mViewPager);
		// This throwaway player is released at once and replaced by MediaPlayer.create, which
		// returns a player that is already prepared, so start() works with no prepare() call.
		songPlayer = new MediaPlayer();
		progressHelper = new TimeUtils();
		songPlayer.release();

		songPlayer = MediaPlayer.create(ShreekrishnaActivity.this,
				R.raw.shreekrishnagovind);
		try {
			// The loop starts before playback, so the total-time label fills in right away and the
			// current label shows the start position.
			seekBar.setProgress(0);
			seekBar.setMax(100);
			scheduleProgressUpdate();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
		seekBar.setOnSeekBarChangeListener(this);
		songPlayer.setOnPreparedListener(this);

		songPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// At the end of the track the bar goes back to 0. With repeat on, looping is
				// switched on and playback restarts, so later ends loop inside the player.
				playButton.setImageResource(R.drawable.ic_pause);
				seekBar.setProgress(0);
				if (repeatEnabled){
					songPlayer.setLooping(true);
					songPlayer.start();
					playButton.setImageResource(R.drawable.ic_ply);
				}
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each press flips between start and pause and swaps the button image to match.
				// Each start also posts progressUpdater again.
				if (!songPlayer.isPlaying()) {
					songPlayer.start();
					scheduleProgressUpdate();
					playButton.setImageResource(R.drawable.ic_ply);
				} else {
					pausedByUser = true;
					songPlayer.pause();
					playButton.setImageResource(R.drawable.ic_pause);
				}
			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The jump is clamped to the track end. At 3000 ms in a 6000 ms track, 3000 + 5000
				// = 8000 is past the end, so the seek goes to 6000.
				int currentPosition = songPlayer.getCurrentPosition();
				if (currentPosition + forwardSkipMs <= songPlayer.getDuration()) {
					songPlayer.seekTo(currentPosition + forwardSkipMs);
				} else {
					songPlayer.seekTo(songPlayer.getDuration());
				}
			}
		});

		backwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int currentPosition = songPlayer.getCurrentPosition();
				// The jump is clamped to the start. At 3000 ms, 3000 - 5000 = -2000 is below 0, so
				// the seek goes to 0.
				if (currentPosition - backwardSkipMs >= 0) {
					songPlayer.seekTo(currentPosition - backwardSkipMs);
				} else {
					songPlayer.seekTo(0);
				}
			}
		});

		repeatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Turning repeat off clears looping at once. Turning it on only sets the flag, and
				// onCompletion applies looping when the track next ends.
				if (repeatEnabled){
					repeatEnabled = false;
					songPlayer.setLooping(false);

					Toast.makeText(getApplicationContext(), "Repeat is OFF",
							Toast.LENGTH_SHORT).show();
				}
				else{
					repeatEnabled = true;

					Toast.makeText(getApplicationContext(), "Repeat is ON",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// The loop is removed before release so that run() never queries a released player.
		handler.removeCallbacks(progressUpdater);
		if (songPlayer != null) {
			songPlayer.release();
		}
		if (bellPlayer != null) {
			bellPlayer.release();
		}
		if (omPlayer != null) {
			omPlayer.release();
		}
		if (sankhPlayer != null) {
			sankhPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu action replays one effect player without touching the main track. Unknown
		// items go to the superclass.
		switch (item.getItemId()) {
		case R.id.action_bell:
			bellPlayer.start();
			return true;
		case R.id.action_om:
			omPlayer.start();
			return true;
		case R.id.action_sankh:
			sankhPlayer.start();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Enables the play button once the player reports that it is prepared.
	 */
	public void onPrepared(MediaPlayer player) {
		playButton.setEnabled(true);
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	/**
	 * Stopping updates during a drag keeps the loop from pulling the thumb back to the playback
	 * position.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(progressUpdater);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(progressUpdater);
		// TimeUtils maps the bar's 0 to 100 progress onto the track duration in milliseconds.
		// After the seek, the loop is posted again.
		int totalDuration = songPlayer.getDuration();
		int currentPosition = progressHelper.progressToPosition(seekBar.getProgress(),
				totalDuration);

		songPlayer.seekTo(currentPosition);

		scheduleProgressUpdate();
	}

	public final void scheduleProgressUpdate() {
		// Each call adds one more pending post of the same Runnable after 100 ms.
		handler.postDelayed(progressUpdater, 100);
	}

	/**
	 * The Runnable reads the duration and position, formats both into the labels, sets the bar,
	 * and then posts itself again, so only removeCallbacks ends the chain.
	 */
	public Runnable progressUpdater = new Runnable() {
		public void run() {

			long totalDuration = songPlayer.getDuration();
			long currentDuration = songPlayer.getCurrentPosition();

			String totalDurationString = progressHelper.formatTime(totalDuration);
			String currentDurationString = progressHelper
					.formatTime(currentDuration);

			totalTimeLabel.setText(totalDurationString);
			currentTimeLabel.setText(currentDurationString);

			// The bar's max is 100 (set in onCreate), so the value from TimeUtils is placed on
			// that scale.
			int progress = progressHelper.getProgressPercentage(currentDuration,
					totalDuration);
			seekBar.setProgress(progress);

			handler.postDelayed(this, 100);
		}
	};

}
