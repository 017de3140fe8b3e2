/*
 * Robolectric advances the main looper in steps until the splash has started something, feeds that
 * exact intent to a fresh MainActivity, and draws its decor view into a bitmap written as PNG.
 */
package com.miridor.krishnabhajan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.miridor.krishnabhajan.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: Robolectric is this phone app's host here. It launches SplashActivity as a device
 * would, lets the Play update check answer and the fade end, starts the MainActivity it sends, and saves a
 * picture of the main screen. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The host's media: every bundled sound plays for three minutes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// At most 100 steps of 100 ms, about ten simulated seconds; the real 10 ms sleep lets work
		// off the main looper post its results back.
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next == null) {
			throw new IllegalStateException("SplashActivity started nothing");
		}
		// Building from the splash's own intent gives MainActivity what a device would deliver.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Drains work posted during setup so the picture shows the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = main.getWindow().getDecorView();
		// The qualifiers give a 360 x 640 dp screen at xhdpi, 720 x 1280 pixels; NATIVE graphics
		// mode lets draw() produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, so the file lands under target in the directory the run starts from.
		File picture = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + next.getComponent().getClassName() + "; main screen: " + picture.getAbsolutePath());
	}
}
