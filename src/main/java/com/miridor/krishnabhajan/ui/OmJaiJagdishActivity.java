/*
 * Plays the bundled Om Jai Jagdish track with play/pause, 5-second skip, seek-bar dragging and
 * repeat, and plays three effect sounds from the options menu. The screen also has a toolbar and
 * tabbed pager. onCreate builds the views and players and attaches every control to mainPlayer.
 * progressUpdater, reposted on progressHandler every 100 ms, copies mainPlayer's position and
 * length into two labels and the seek bar. Drags pause that loop around a seek, and onDestroy
 * removes it before releasing the players.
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

/**
 * Only the seek-bar and prepared listener interfaces are implemented; track completion is handled
 * by a lambda set on mainPlayer in onCreate.
 */
public class OmJaiJagdishActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener{
	public InterstitialAd interstitialAd;
	public boolean isPaused;
	public ImageButton playButton, forwardButton, backwardButton,repeatButton;
	public SeekBar seekBar;
	/**
	 * mainPlayer plays the track; the other three are the short effect sounds started from the
	 * options menu.
	 */
	public MediaPlayer mainPlayer,omPlayer, bellPlayer, sankhPlayer;
	/**
	 * Skip sizes in milliseconds used by the forward and backward handlers, each clamped to the
	 * track's bounds.
	 */
	public int forwardSkipMs = 5000;  // Default skip value
	public int backwardSkipMs = 5000; // Default skip value
	public TimeUtils timeFormatter;
	/**
	 * Bound to the main thread's Looper because the activity is built there, so the updater can
	 * set label text and bar progress directly.
	 */
	public Handler progressHandler = new Handler();
	/**
	 * Set only by the repeat button and read by the completion lambda.
	 */
	public boolean isRepeating = false;  // Repeat flag
	public TextView currentTimeLabel, totalTimeLabel;

	/**
	 * Reposts itself every 100 ms to refresh the time labels and bar. It stops only when
	 * removeCallbacks runs during a seek-bar drag or in onDestroy.
	 */
	public Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			// Queries mainPlayer on every tick, so this callback must be removed before the player
			// is released, as onDestroy does.
			long totalDuration = mainPlayer.getDuration();
			long currentPosition = mainPlayer.getCurrentPosition();

			// Update time labels
			String totalTimeText = timeFormatter.formatTime(totalDuration);
			String currentTimeText = timeFormatter.formatTime(currentPosition);
			totalTimeLabel.setText(totalTimeText);
			currentTimeLabel.setText(currentTimeText);

			// Update SeekBar progress
			int progress = timeFormatter.getProgressPercentage(currentPosition, totalDuration);
			seekBar.setProgress(progress);

			// Continue updating
			progressHandler.postDelayed(this, 100); // Update every 100ms
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omjaijagdish);
		// sectionId and sectionTitle are BaseActivity fields, filled here before the pager adapter
		// is created.
		sectionId=4;
		sectionTitle=getResources().getString(R.string.OmJaiJagdishHare);

		playButton = findViewById(R.id.play);
		forwardButton = findViewById(R.id.forward);
		backwardButton = findViewById(R.id.backward);
		repeatButton = findViewById(R.id.BtnRepaeat);
		seekBar = findViewById(R.id.seekBar);

		currentTimeLabel = findViewById(R.id.songCurrentDurationLabel);
		totalTimeLabel = findViewById(R.id.songTotalDurationLabel);

		// create() hands back an already prepared player, or null when the resource cannot be
		// opened, hence the null checks in onDestroy.
		omPlayer = MediaPlayer.create(this, R.raw.omchant);
		bellPlayer = MediaPlayer.create(this, R.raw.bell);
		sankhPlayer = MediaPlayer.create(this, R.raw.sankh);

		pagerAdapter = new BaseActivity.SectionsPagerAdapter(getSupportFragmentManager());
		MobileAds.initialize (this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		interstitialAd =new InterstitialAd(OmJaiJagdishActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.AdmobOmJaiJagdishAds));

		// Load ads into Interstitial Ads
		interstitialAd.loadAd(new AdRequest.Builder().build());

		//Prepare the Interstitial Ad Listener
	    interstitialAd.setAdListener(new InterstitialAdListener(interstitialAd));

		RateThisApp.onCreate(this);
		RateThisApp.showRateDialogIfNeeded(this);


		ViewPager viewPager = findViewById(R.id.mViewPager);
		TabLayout tabLayout = findViewById(R.id.tabs);
		// Initialize the Toolbar for the Activity
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);


		// Add up button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The toolbar's up arrow goes through onBackPressed, so the track is stopped and
		// re-prepared the same way as with the back key.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		mainPlayer = new MediaPlayer();
		timeFormatter = new TimeUtils();
		mainPlayer.release();
		// This player comes from create() and is already prepared, so the first tap on play can
		// call start() directly.
		mainPlayer = MediaPlayer.create(this, R.raw.omjaijagdishhareanuradha);
		try {
			seekBar.setProgress(0);   // Main Seek bar
			seekBar.setMax(100);
			// Starting the loop before playback fills the labels with the starting position and
			// total length at once.
			startProgressUpdates();   // Initial progress start

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		seekBar.setOnSeekBarChangeListener(this); // Important
		mainPlayer.setOnPreparedListener(this); // Important
		// When the track ends, the button returns to ic_pause and the bar to 0. If repeat is on,
		// looping is set and start() replays the track from the beginning.
		mainPlayer.setOnCompletionListener((MediaPlayer mediaPlayer) -> {
			playButton.setImageResource(R.drawable.ic_pause);
			seekBar.setProgress(0); // Clear the progress bar
			if (isRepeating) {

				mainPlayer.setLooping(true);
				mainPlayer.start();
				playButton.setImageResource(R.drawable.ic_ply);

			}
		});
		//------------------------------------------------ Play Button---------------------------------//
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While playing the button shows ic_ply, and while paused it shows ic_pause. Every
				// start posts another progressUpdater; removeCallbacks drops all pending copies
				// together.
				if (!mainPlayer.isPlaying()) {
					mainPlayer.start();
					startProgressUpdates();
					playButton.setImageResource(R.drawable.ic_ply);
				} else {
					isPaused = true;
					mainPlayer.pause();
					playButton.setImageResource(R.drawable.ic_pause);
				}
			}
		});
		//---------------------------------------forward button -----------------------------------------//
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentPosition = mainPlayer.getCurrentPosition();
				// Example: at 57,000 ms of a 60,000 ms track, 57,000 + 5,000 = 62,000 exceeds
				// 60,000, so the seek lands on 60,000.
				if (currentPosition + forwardSkipMs <= mainPlayer.getDuration()) {
					mainPlayer.seekTo(currentPosition + forwardSkipMs);
				} else {
					// Skip to end of track
					mainPlayer.seekTo(mainPlayer.getDuration());
				}
			}
		});
		//------------------------------------backward button ----------------------------------------//
		backwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentPosition = mainPlayer.getCurrentPosition();
				// Example: at 2,000 ms, 2,000 − 5,000 is below 0, so playback jumps to the start
				// instead.
				if (currentPosition - backwardSkipMs >= 0) {
					mainPlayer.seekTo(currentPosition - backwardSkipMs);
				} else {
					// Back to the beginning of the track
					mainPlayer.seekTo(0);
				}
			}
		});
		//--------------------------------------Repeat button -----------------------------------------//
		repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching repeat on just sets the flag for the completion lambda to act on.
				// Switching it off also cancels any looping that is already set.
				if (isRepeating) {
					isRepeating = false;
					mainPlayer.setLooping(false);
					Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
				} else {
					isRepeating = true;
					Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Schedules one update 100 ms ahead; after that the Runnable keeps itself going, so this is
	 * only called to start or restart the loop.
	 */
	public final void startProgressUpdates() {
		progressHandler.postDelayed(progressUpdater, 100);
	}
	// When Progress is changed
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * Halts the refresh loop while the thumb is being dragged so it is not pulled back to the
	 * playing position.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Remove message Handler from updating progress bar
		progressHandler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Clearing first means the startProgressUpdates call below leaves exactly one pending
		// updater.
		progressHandler.removeCallbacks(progressUpdater);
		int totalDuration = mainPlayer.getDuration();
		// TimeUtils converts the 0–100 bar value into milliseconds within the track's total
		// duration.
		int currentPosition = timeFormatter.progressToPosition(seekBar.getProgress(), totalDuration);

		// Seek to the current position
		mainPlayer.seekTo(currentPosition);

		// Update progress bar
		startProgressUpdates();
	}

	/**
	 * Turns the play button on once mainPlayer reports that it is prepared.
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		playButton.setEnabled(true);
	}

	/**
	 * Closes the screen with finish() and does not call super.onBackPressed. stop() moves
	 * mainPlayer to the stopped state, and prepare() makes it playable again until onDestroy
	 * releases it. IOException is only printed.
	 */
	@Override
	public void onBackPressed() {
		// Stop the audio playback
		mainPlayer.stop();

		// Reset the MediaPlayer and the SeekBar
		seekBar.invalidate();
		try {
			mainPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		seekBar.setProgress(0);

		// Proceed to finish the activity (go back)
		finish ();
	}
	/**
	 * MediaPlayer.create can return null, so each player is checked before release.
	 */
	@Override
	public void onDestroy () {
		// Removing the loop first keeps progressUpdater from reading a released mainPlayer.
		progressHandler.removeCallbacks(progressUpdater);
		if (mainPlayer != null) {
			mainPlayer.release();
		}
		// Release the sound effect players
		if (bellPlayer != null) {
			bellPlayer.release();
		}
		if (omPlayer != null) {
			omPlayer.release();
		}
		if (sankhPlayer != null) {
			sankhPlayer.release();
		}
		super.onDestroy ();
	}

	/**
	 * Returning true lets the inflated menu display.
	 */
	@Override
	public boolean onCreateOptionsMenu (Menu menu){
		// Inflate the menu resource file.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * action_om, action_bell and action_sankh each start a separate effect player that can play
	 * over the main track. Any other item is passed to BaseActivity.
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		// Handle all menu item clicks here.
		switch (item.getItemId()) {
			case R.id.action_om:
				omPlayer.start();
				return true;
			case R.id.action_bell:
				bellPlayer.start();
				return true;
			case R.id.action_sankh:
				sankhPlayer.start();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
