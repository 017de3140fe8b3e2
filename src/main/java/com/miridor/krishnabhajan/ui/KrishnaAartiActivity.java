/*
 * Plays one bundled aarti track with play/pause, 5-second skip, drag-to-seek and repeat controls,
 * and plays three short effect sounds from the options menu. The screen also has a toolbar and a
 * tabbed pager. onCreate finds the views, creates the four MediaPlayer instances and wires every
 * control to mainPlayer. A Runnable posted on progressHandler reads mainPlayer's position every
 * 100 ms to fill two time labels and the seek bar. A drag on the bar stops that loop, seeks, and
 * restarts it, and onDestroy stops the loop before releasing the players.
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
 * The activity is registered as the seek-bar listener and the prepared listener; its own
 * onCompletion is never registered, because onCreate gives mainPlayer a lambda instead.
 */
public class KrishnaAartiActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	public ImageButton playButton, forwardButton, backwardButton, repeatButton;
	public SeekBar seekBar;
	public MediaPlayer mainPlayer;
	public MediaPlayer omPlayer;
	public MediaPlayer bellPlayer;
	public MediaPlayer sankhPlayer;
	/**
	 * Both skip sizes are in milliseconds and are read by the forward and backward click handlers,
	 * which clamp the result to the track.
	 */
	public int forwardSkipMs = 5000;  // Default skip value
	public int backwardSkipMs = 5000; // Default skip value
	public TimeUtils timeFormatter;
	/**
	 * Created with no Looper argument while the activity is constructed, so it uses the main
	 * thread's Looper and progressUpdater may touch views directly.
	 */
	public Handler progressHandler = new Handler();
	/**
	 * Only the repeat button changes this; the completion lambda reads it to decide whether to
	 * switch looping on and restart.
	 */
	public boolean isRepeating = false;  // Repeat flag
	public TextView currentTimeLabel, totalTimeLabel;


	public boolean isPaused;

	public InterstitialAd interstitialAd;


	/**
	 * Refreshes the labels and the bar every 100 ms by reposting itself. It stops only when
	 * removeCallbacks runs, as during a drag or in onDestroy.
	 */
	public Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			// Reads mainPlayer on every tick, so the callback has to be removed before the player
			// is released, which is why onDestroy removes it first.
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
		setContentView(R.layout.activity_player);
		// sectionId and sectionTitle are inherited from BaseActivity and are assigned before the
		// pager adapter is built.
		sectionId=1;
		sectionTitle=getResources().getString(R.string.aartikunjbihari);

		playButton = findViewById(R.id.play);
		forwardButton = findViewById(R.id.forward);
		backwardButton = findViewById(R.id.backward);
		repeatButton = findViewById(R.id.BtnRepaeat);
		seekBar = findViewById(R.id.seekBar);

		currentTimeLabel = findViewById(R.id.songCurrentDurationLabel);
		totalTimeLabel = findViewById(R.id.songTotalDurationLabel);
		pagerAdapter = new BaseActivity.SectionsPagerAdapter(getSupportFragmentManager());

		RateThisApp.onCreate(this);
		RateThisApp.showRateDialogIfNeeded(this);


		// MediaPlayer.create returns an already prepared player, or null if the resource cannot be
		// opened; onDestroy null-checks each one before release.
		omPlayer = MediaPlayer.create(this, R.raw.omchant);
		bellPlayer = MediaPlayer.create(this, R.raw.bell);
		sankhPlayer = MediaPlayer.create(this, R.raw.sankh);

		MobileAds.initialize (this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		interstitialAd =new InterstitialAd(KrishnaAartiActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.AdmobKunjFullAds));


		interstitialAd.loadAd(new AdRequest.Builder().build());


        interstitialAd.setAdListener(new InterstitialAdListener(interstitialAd));


		ViewPager viewPager = findViewById(R.id.mViewPager);
		TabLayout tabLayout = findViewById(R.id.tabs);
		// Initialize the Toolbar for the Activity
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);


		// Add up button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
		// Because create() returns a prepared player, the play button can call start() without any
		// separate prepare step.
		mainPlayer = MediaPlayer.create(this, R.raw.aartikunjbihari);
		try {
			seekBar.setProgress(0);   // Main Seek bar
			seekBar.setMax(100);
			// The loop starts before playback, so the labels show the starting position and the
			// total length straight away.
			startProgressUpdates();   // Initial progress start

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		seekBar.setOnSeekBarChangeListener(this); // Important
		mainPlayer.setOnPreparedListener(this); // Important
		// With repeat off, the button goes back to ic_pause and the bar to 0. With repeat on,
		// looping is enabled and start() replays the finished track from the beginning.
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
				// ic_ply is shown while playing and ic_pause while paused. Each start posts one
				// more progressUpdater callback; removeCallbacks clears every pending copy at
				// once.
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
				// Example: at 58,000 ms of a 60,000 ms track, 58,000 + 5,000 exceeds 60,000, so
				// the seek is clamped to 60,000.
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
				// Example: at 3,000 ms, 3,000 − 5,000 is negative, so the player seeks to 0
				// instead of a negative position.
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
				// Turning repeat on only sets the flag, and looping is switched on by the
				// completion lambda when the track next ends. Turning it off clears both the flag
				// and looping.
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
	 * Posts a single update 100 ms ahead; the Runnable then reposts itself, so this is only needed
	 * to start or restart the loop.
	 */
	public final void startProgressUpdates() {
		progressHandler.postDelayed(progressUpdater, 100);
	}
	// When Progress is changed
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * Stops the refresh loop for the length of the drag so the updater does not move the thumb
	 * under the user's finger.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Remove message Handler from updating progress bar
		progressHandler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Clearing again before the restart below leaves exactly one updater pending afterwards.
		progressHandler.removeCallbacks(progressUpdater);
		int totalDuration = mainPlayer.getDuration();
		// TimeUtils maps the bar's 0–100 progress back to a millisecond position using the track
		// length.
		int currentPosition = timeFormatter.progressToPosition(seekBar.getProgress(), totalDuration);

		// Seek to the current position
		mainPlayer.seekTo(currentPosition);

		// Update progress bar
		startProgressUpdates();
	}


	@Override
	public void onDestroy () {
		// The loop is removed before any release, so progressUpdater never queries a released
		// player.
		progressHandler.removeCallbacks(progressUpdater);
		// Release the track and sound effect players
		if (mainPlayer != null) {
			mainPlayer.release();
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
		super.onDestroy ();
	}

		/**
		 * Returning true makes the inflated menu show.
		 */
		@Override
		public boolean onCreateOptionsMenu (Menu menu){
			// Inflate the menu resource file.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

		/**
		 * action_om, action_bell and action_sankh each start their own MediaPlayer, separate from
		 * mainPlayer, so they can sound over the track. Other ids fall through to BaseActivity.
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

	/**
	 * Enables the play button when mainPlayer reports that it is prepared.
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		playButton.setEnabled(true);
	}

	/**
	 * Left empty. Completion of the track is handled by the lambda set in onCreate, and this
	 * method is not registered on any player.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	}
	/**
	 * finish() closes the screen without calling super.onBackPressed. stop() leaves mainPlayer
	 * stopped, and prepare() returns it to the prepared state until onDestroy releases it. An
	 * IOException from prepare is only printed.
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
	}
