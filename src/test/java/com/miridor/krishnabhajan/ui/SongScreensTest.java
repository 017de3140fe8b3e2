/*
 * Each test runs once per song screen: the Parameters rows give the activity class, the name of
 * its public MediaPlayer field and its title string, and open() reads that player by reflection,
 * so one body of tests covers all four. Every screen must share the view ids used here, and the
 * media info provider makes every track 180000 ms long so positions and labels are fixed numbers.
 */
package com.miridor.krishnabhajan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.miridor.krishnabhajan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

/** The four song screens, each with its own names for the same player. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SongScreensTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		// Rows of screen class, player field name and title string resource; {0} puts the class in
		// each run's name.
		return Arrays.asList(new Object[][] {
				{KrishnaAartiActivity.class, "mainPlayer", R.string.aartikunjbihari},
				{OmJaiJagdishActivity.class, "mainPlayer", R.string.OmJaiJagdishHare},
				{ShreekrishnaActivity.class, "songPlayer", R.string.shreekrishnagovindhare},
				{AchyutamKeshavamActivity.class, "mediaPlayer", R.string.achyutamkeshavam}});
	}

	private final Class<? extends Activity> screen;
	private final String playerField;
	private final int title;
	private ActivityController<? extends Activity> controller;
	private Activity activity;
	private MediaPlayer player;
	private SeekBar seekBar;

	public SongScreensTest(Class<? extends Activity> screen, String playerField, int title) {
		this.screen = screen;
		this.playerField = playerField;
		this.title = title;
	}

	@Before
	public void open() throws Exception {
		// Every source reports 180000 ms and no preparation delay, so positions below are exact.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		controller = Robolectric.buildActivity(screen).setup();
		activity = controller.get();
		// getField finds public fields only, so each screen's player must stay public under this
		// name.
		player = (MediaPlayer) screen.getField(playerField).get(activity);
		seekBar = activity.findViewById(R.id.seekBar);
	}

	private int playIcon() {
		// Reads the resource the button's current drawable was created from, so icons are compared
		// by id.
		return shadowOf(((ImageButton) activity.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
	}

	private MediaPlayer effect(String name) throws Exception {
		return (MediaPlayer) screen.getField(name).get(activity);
	}

	@Test
	public void playStartsAndPausesWithTheStateIcon() {
		activity.findViewById(R.id.play).performClick();
		assertTrue(player.isPlaying());
		// While playing the button shows ic_ply; paused, it shows ic_pause.
		assertEquals(R.drawable.ic_ply, playIcon());
		activity.findViewById(R.id.play).performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.ic_pause, playIcon());
	}

	/** Seeks land once the main looper has run them. */
	private int positionAfter(Runnable step) {
		step.run();
		shadowOf(Looper.getMainLooper()).idle();
		return player.getCurrentPosition();
	}

	@Test
	public void skipsFiveSecondsAndClampsAtBothEnds() {
		positionAfter(() -> player.seekTo(10000));
		// 10000 + 5000 = 15000, then back by 5000 to 10000.
		assertEquals(15000, positionAfter(() -> activity.findViewById(R.id.forward).performClick()));
		assertEquals(10000, positionAfter(() -> activity.findViewById(R.id.backward).performClick()));
		positionAfter(() -> player.seekTo(177000));
		// 177000 + 5000 would pass the 180000 ms end, so it stops at 180000.
		assertEquals(180000, positionAfter(() -> activity.findViewById(R.id.forward).performClick()));
		positionAfter(() -> player.seekTo(3000));
		// 3000 - 5000 would go below zero, so it stops at 0.
		assertEquals(0, positionAfter(() -> activity.findViewById(R.id.backward).performClick()));
	}

	@Test
	public void aDragEndsWithASeekToItsPercent() {
		// The activity itself is the seek bar's listener.
		SeekBar.OnSeekBarChangeListener listener = (SeekBar.OnSeekBarChangeListener) activity;
		listener.onStartTrackingTouch(seekBar);
		seekBar.setProgress(25);
		// 25 percent of 180000 ms is 45000 ms, applied only when the drag stops.
		assertEquals(45000, positionAfter(() -> listener.onStopTrackingTouch(seekBar)));
	}

	@Test
	public void repeatLoopsFromTheNextCompletionUntilSwitchedOff() {
		activity.findViewById(R.id.BtnRepaeat).performClick();
		activity.findViewById(R.id.play).performClick();
		// 180500 ms runs the 180000 ms track to its end, plus half a second for the completion
		// callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180500));
		// Looping is on after that completion, so the track keeps playing and the icon stays on
		// ic_ply.
		assertTrue(player.isLooping());
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.ic_ply, playIcon());
		// Switching repeat off clears looping at once.
		activity.findViewById(R.id.BtnRepaeat).performClick();
		assertFalse(player.isLooping());
	}

	@Test
	public void withoutRepeatTheSongEndsStopped() {
		activity.findViewById(R.id.play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180500));
		assertFalse(player.isLooping());
		assertFalse(player.isPlaying());
		// Without repeat, completion leaves the player stopped and the icon back on ic_pause.
		assertEquals(R.drawable.ic_pause, playIcon());
	}

	@Test
	public void labelsAndBarFollowThePlayer() {
		positionAfter(() -> player.seekTo(60000));
		// One 100 ms tick lets the screen's periodic update refresh the labels and the bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("3:00", ((TextView) activity.findViewById(R.id.songTotalDurationLabel)).getText().toString());
		assertEquals("1:00", ((TextView) activity.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
		// 60000 * 100 / 180000 truncates to 33.
		assertEquals(33, seekBar.getProgress());
	}

	@Test
	public void menuItemsStartTheirSounds() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.action_om);
		assertTrue(effect("omPlayer").isPlaying());
		shadowOf(activity).clickMenuItem(R.id.action_bell);
		assertTrue(effect("bellPlayer").isPlaying());
		shadowOf(activity).clickMenuItem(R.id.action_sankh);
		assertTrue(effect("sankhPlayer").isPlaying());
		// Each effect has its own player; the song's player stays stopped.
		assertFalse(player.isPlaying());
	}

	@Test
	public void backStopsPreparesAgainAndFinishes() {
		activity.findViewById(R.id.play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		activity.onBackPressed();
		assertFalse(player.isPlaying());
		// Back stops the song and prepares it again, so it is PREPARED and the bar is at 0 before
		// finishing.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
		assertEquals(0, seekBar.getProgress());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingReleasesThePlayerAndStopsTheUpdates() {
		activity.findViewById(R.id.play).performClick();
		activity.onBackPressed();
		controller.pause().stop().destroy();
		// END is the MediaPlayer state after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Duration.ZERO means nothing is left scheduled on the main looper, so the periodic update
		// was removed.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void theTabIsTitledWithTheSong() {
		TabLayout tabs = activity.findViewById(R.id.tabs);
		assertEquals(1, tabs.getTabCount());
		// One tab, titled with the song's string, as the one-page adapter gives.
		assertEquals(activity.getString(title), tabs.getTabAt(0).getText().toString());
	}
}
