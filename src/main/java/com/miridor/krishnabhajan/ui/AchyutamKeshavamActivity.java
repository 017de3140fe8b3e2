/*
 * Plays one bundled audio track on a tabbed screen, with play/pause, five-second skips, repeat and
 * a seek bar. The options menu plays three short sound effects, and an interstitial ad is loaded.
 * A main-thread Handler reposts progressRunnable every 100 ms to copy the player's position into
 * the labels and seek bar. The seek-bar callbacks remove that chain while the user drags and
 * restart it after seeking. The listeners set up in onCreate share the track player, the repeat
 * flag and the handler, and onDestroy removes the chain before releasing the players.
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

public class AchyutamKeshavamActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener {

    /**
     * Loaded once in onCreate; its listener object is given this same ad instance.
     */
    public InterstitialAd interstitialAd;

    // Media Player
    public MediaPlayer mediaPlayer, bellPlayer, omPlayer, sankhPlayer;
    /**
     * Used for the duration label text and for converting between seek-bar progress and player
     * position.
     */
    public TimeUtils timeHelper;
    public boolean isPaused = false;

    // Player Controller
    public ImageButton playButton, forwardButton, backwardButton, repeatButton;
    public SeekBar seekBar;
    public TextView currentDurationLabel, totalDurationLabel;
    // Forward & Backward time in Milli Seconds
    public int forwardTime = 5000, // 5000 milliseconds
            backwardTime = 5000; // 5000 milliseconds


    /**
     * When true, the completion listener restarts the track with looping turned on; switching
     * repeat off also turns looping off.
     */
    public boolean isRepeat = false;


    /**
     * Created while the activity is constructed on the main thread, so the runnable it posts runs
     * there and may touch views directly.
     */
    public Handler handler = new Handler();

    /**
     * Reposts itself every 100 ms, so once started it runs until removeCallbacks. The seek-bar
     * touch handlers and onDestroy remove it. Each scheduleProgressUpdate call without a prior removal
     * starts another chain running alongside.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the track player on every tick, so the player must not be released while the
            // chain is posted; onDestroy removes the chain before releasing.
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            // Displaying Total Duration time
            totalDurationLabel.setText("" + timeHelper.formatTime(totalDuration));
            // Displaying time completed playing
            currentDurationLabel.setText("" + timeHelper.formatTime(currentDuration));

            // Updating progress bar
            int progress = timeHelper.getProgressPercentage(currentDuration, totalDuration);
            seekBar.setProgress(progress);
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onBackPressed() {
        // After stop() the player needs prepare() before it can start or seek again. An
        // IOException from preparing is only logged, and the activity finishes anyway.
        mediaPlayer.stop();
        seekBar.invalidate();
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        seekBar.setProgress(0); //set progress to 0
        this.finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achyutamkeshavam);
        sectionId = 5;
        sectionTitle = getResources().getString(R.string.achyutamkeshavam);


        // Inflating all buttons
        playButton = findViewById(R.id.play);
        forwardButton = findViewById(R.id.forward);
        backwardButton = findViewById(R.id.backward);
        repeatButton = findViewById(R.id.BtnRepaeat);
        seekBar = findViewById(R.id.seekBar);

        // Displaying all song details
        currentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = findViewById(R.id.songTotalDurationLabel);

        pagerAdapter = new BaseActivity.SectionsPagerAdapter(getSupportFragmentManager());

        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        // Each effect player comes from create(), which returns an already prepared player or
        // null; onDestroy checks each for null before releasing it.
        omPlayer = MediaPlayer.create(this, R.raw.omchant);
        bellPlayer = MediaPlayer.create(this, R.raw.bell);
        sankhPlayer = MediaPlayer.create(this, R.raw.sankh);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdmobAchyutamAds));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new InterstitialAdListener(interstitialAd));

        //--------------- Tab ---------------
        final ViewPager mViewPager = findViewById(R.id.mViewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);


        mediaPlayer = new MediaPlayer();
        timeHelper = new TimeUtils();
        // The player built with new above is released and replaced here. create() returns a player
        // that is already prepared, so start() works without calling prepare().
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, R.raw.achyutamkeshavam);


        // A max of 100 is the scale that the runnable's progress values and onStopTrackingTouch's
        // conversion work in. The first tick runs 100 ms later, after onCreate has returned.
        try {
            seekBar.setProgress(0);
            seekBar.setMax(100);
            scheduleProgressUpdate();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        seekBar.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnPreparedListener(this);
        // ic_pause is the icon shown while the track is not playing and ic_ply while it is,
        // matching the play button handler. With repeat on, looping is enabled and the track
        // starts again from the beginning. Later passes then loop inside the player without
        // reaching this listener.
        mediaPlayer.setOnCompletionListener(mp -> {
            playButton.setImageResource(R.drawable.ic_pause);
            seekBar.setProgress(0);
            if (isRepeat)
            {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_ply);
            }
        });

        // Play button click event
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for already playing
                if (mediaPlayer.isPlaying()) {
                    // Pausing leaves the progress chain running, so the labels keep showing the
                    // paused position.
                    isPaused = true;
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.ic_pause);
                } else {
                    // Resume song
                    mediaPlayer.start();
                    scheduleProgressUpdate();
                    playButton.setImageResource(R.drawable.ic_ply);
                }

            }

        });


        // Forward button click event
        // Forwards song specified seconds
        forwardButton.setOnClickListener(new View.OnClickListener() {
            // Example: at 58000 ms of a 60000 ms track, 58000 + 5000 exceeds the duration, so the
            // seek goes to 60000; at 10000 ms it goes to 15000.
            @Override
            public void onClick(View v) {
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if (currentPosition + forwardTime <= mediaPlayer.getDuration()) {
                    // forward song
                    mediaPlayer.seekTo(currentPosition + forwardTime);
                } else {
                    // forward to end position
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        });

        // Backward button click event
        // Backward song to specified seconds
        backwardButton.setOnClickListener(new View.OnClickListener() {
            // Example: at 3000 ms, 3000 - 5000 is below zero, so the seek goes to 0; at 12000 ms
            // it goes to 7000.
            @Override
            public void onClick(View v) {
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();
                // check if seekBackward time is greater than 0 sec
                if (currentPosition - backwardTime >= 0) {
                    mediaPlayer.seekTo(currentPosition - backwardTime);
                } else {
                    // backward to starting position
                    mediaPlayer.seekTo(0);
                }
            }
        });

        // Repaeat button click event
        repeatButton.setOnClickListener(new View.OnClickListener() {
            // Turning repeat on only sets the flag; looping is switched on at the next completion.
            // Turning it off clears looping at once, so a loop already running stops at the end of
            // the current pass.
            @Override
            public void onClick(View v) {
                //enable/disable repeat
                if (isRepeat) {
                    isRepeat = false;
                    mediaPlayer.setLooping(false); //repeat is off
                    Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();

                } else {
                    isRepeat = true;
                    Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
                }
            }


        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        // Stops the progress updates and releases the track and effect players. Each player is
        // null-checked because create() may have returned null.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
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
        // Maps the three effect menu ids to their players and passes any other id to the
        // superclass. start() on a player that has finished plays it again from the beginning; on
        // one already playing it has no effect.
        int itemId = item.getItemId();
        MediaPlayer player;
        if (itemId == R.id.action_om) {
            player = omPlayer;
        } else if (itemId == R.id.action_bell) {
            player = bellPlayer;
        } else {
            if (itemId != R.id.action_sankh) {
                return super.onOptionsItemSelected(item);
            }
            player = sankhPlayer;
        }
        player.start();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Removing the chain stops the runnable from moving the thumb while the user drags it.
        handler.removeCallbacks(progressRunnable);
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed before rescheduling so that only one chain is left running after the seek.
        handler.removeCallbacks(progressRunnable);
        int totalDuration = mediaPlayer.getDuration();
        int currentTimePosition = timeHelper.progressToPosition(seekBar.getProgress(), totalDuration);
        mediaPlayer.seekTo(currentTimePosition);

        scheduleProgressUpdate();
    }

    public void onPrepared(MediaPlayer player) {
        playButton.setEnabled(true);

    }

    /**
     * Only posts with a delay and does not remove an earlier posting first; onStopTrackingTouch
     * does that removal itself.
     */
    public final void scheduleProgressUpdate() {
        handler.postDelayed(progressRunnable, 100);
    }
}
