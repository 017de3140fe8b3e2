/*
 * Opens FullImageActivity as the wallpaper grid does and spins the main looper until the view
 * holds a BitmapDrawable, since download and set-wallpaper both work from that bitmap; tests built
 * without the extra cover the no-picture path, and the permission test feeds a denial back by
 * hand.
 */
package com.miridor.krishnabhajan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.miridor.krishnabhajan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {

	/** Opens the screen as the wallpaper grid does, and waits for Glide to show the picture. */
	private static FullImageActivity openWithPicture() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
				.putExtra("picture", R.drawable.krishnaa4);
		FullImageActivity activity = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
		ImageView image = activity.findViewById(R.id.imageView1);
		// Up to 500 rounds of idle plus a real 10 ms sleep, about five seconds, because Glide
		// decodes off the main thread and posts the result back.
		for (int i = 0; i < 500 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return activity;
	}

	@Test
	public void downloadSavesThePictureAsPng() throws Exception {
		FullImageActivity activity = openWithPicture();
		// Fails here, not later, if the picture never loaded.
		assertTrue(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable);
		activity.findViewById(R.id.DownloadImage).performClick();

		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bhajan");
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		byte[] header = new byte[4];
		try (FileInputStream in = new FileInputStream(saved[0])) {
			assertEquals(4, in.read(header));
		}
		// Bytes 1 to 3 of the PNG signature are the ASCII letters PNG; byte 0 is not text.
		assertEquals("PNG", new String(header, 1, 3, "US-ASCII"));
		assertEquals("2131820647" + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadWithoutAPictureSaysItCannotSave() {
		// No picture extra, so there is nothing to save.
		FullImageActivity activity = Robolectric.buildActivity(FullImageActivity.class).setup().get();
		activity.findViewById(R.id.DownloadImage).performClick();
		assertEquals(activity.getString(R.string.image_save_error_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperSetsTheBitmap() throws Exception {
		FullImageActivity activity = openWithPicture();
		activity.findViewById(R.id.SetWallpaper).performClick();
		// Non-null only once a system wallpaper has been set.
		assertNotNull(WallpaperManager.getInstance(activity).getWallpaperFile(WallpaperManager.FLAG_SYSTEM));
		assertEquals("Wallpaper set Successfully!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeniedStoragePermissionLeadsToTheAppSettings() {
		FullImageActivity activity = Robolectric.buildActivity(FullImageActivity.class).setup().get();
		// onCreate asked for storage with request code 101, which the answer below must echo.
		assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
		// -1 is PackageManager.PERMISSION_DENIED, delivered by hand because Robolectric does not
		// answer permission requests itself.
		activity.onRequestPermissionsResult(101, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {-1});

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog runs button listeners through a posted message, so the looper must run
		// before the start is visible.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		// The settings page is addressed by this app's package: URI.
		assertEquals("package:com.miridor.krishnabhajan", settings.getDataString());
	}
}
