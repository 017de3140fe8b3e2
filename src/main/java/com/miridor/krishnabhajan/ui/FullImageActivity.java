/*
 * Shows one image, given as a resource id in the intent, full screen. The user can save it as a
 * PNG under the public Pictures folder or set it as the device wallpaper. onCreate loads the image
 * with Glide, asks for storage write access under request code 101, loads an interstitial ad and
 * wires the two buttons. saveImage and setAsWallpaper both read the bitmap back out of the image
 * view, so both depend on the image having loaded. onRequestPermissionsResult handles a refusal
 * either by asking again or by sending the user to the app settings.
 */
package com.miridor.krishnabhajan.ui;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bhajan.core.base.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.kobakei.ratethisapp.RateThisApp;
import com.miridor.krishnabhajan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FullImageActivity extends AppCompatActivity {

    /**
     * These wallpaper fields and the screen size below are filled in only when setAsWallpaper
     * runs, not in onCreate.
     */
    public WallpaperManager wallpaperManager;
    public DisplayMetrics displayMetrics;
    public int screenWidth, screenHeight;
    public ImageView wallpaperImageView;
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageButton downloadButton = findViewById(R.id.DownloadImage);
        ImageButton setWallpaperButton = findViewById(R.id.SetWallpaper);
        wallpaperImageView = findViewById(R.id.imageView1);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMobFullImageAds));
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new InterstitialAdListener(interstitialAd));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        // Asked for as soon as the screen opens because saveImage writes to shared external
        // storage. 101 is the request code that onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final int picture;
            // getInt returns 0 when the key is absent; the value is passed to Glide as a drawable
            // resource id.
            picture = extras.getInt("picture");
            Glide.with(this).load(picture).into(wallpaperImageView);
        }

        // add button click event

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wallpaperImageView.getDrawingCache();
                saveImage();
            }
        });

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsWallpaper(FullImageActivity.this);
            }
        });

    }
    /**
     * Static helper that reads the screen's pixel size into the activity's fields and hands the
     * image view's current bitmap to the wallpaper manager. It then suggests that screen size as
     * the wallpaper's desired dimensions. Only an IOException from setting the bitmap is caught,
     * and it is reported with a toast.
     */
    public static void setAsWallpaper(FullImageActivity activity) {
        activity.displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(activity.displayMetrics);
        activity.screenWidth = activity.displayMetrics.widthPixels;
        activity.screenHeight = activity.displayMetrics.heightPixels;
        activity.wallpaperManager = WallpaperManager.getInstance(activity);
        try {
            // The cast expects the drawable that Glide placed in the image view to be a
            // BitmapDrawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.wallpaperImageView.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            activity.wallpaperManager.setBitmap(bitmap);
            activity.wallpaperManager.suggestDesiredDimensions(activity.screenWidth, activity.screenHeight);
            Toast.makeText(activity, "Wallpaper set Successfully!", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something Wrong!", Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on a refusal of request 101, including the empty result array of a cancelled
        // request.
        if (requestCode == 101 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // While the system will still show its prompt, the permission is requested again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
            boolean shouldShowRequestPermissionRationale;
            // The platform rationale check exists only from API 23; earlier versions take false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                shouldShowRequestPermissionRationale = false;
            }
            // False after the user has chosen not to be asked again, so this dialog points to the
            // app's settings page instead. setCancelable(false) means it closes only through one
            // of its buttons.
            if (!shouldShowRequestPermissionRationale) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setMessage("Please allow storage permission in your app settings.");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", FullImageActivity.this.getPackageName(), null));
                        FullImageActivity.this.startActivity(intent);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // Cancel sends the user to the home screen, finishes this activity and
                        // ends the process with System.exit.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        FullImageActivity.this.startActivity(intent);
                        FullImageActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.create().show();
            }
        }
    }

    public void saveImage() {
        boolean success = true;

        try {
            // The folder is named after the app inside the public Pictures directory. mkdirs is
            // tried only when the folder is missing, and a failure is only logged, so the write
            // below then throws and lands in the catch.
            File filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dir = new File(filepath, getString(R.string.app_name));

            if (!dir.exists()) {
                success = dir.mkdirs();
            }
            if (!success) {
                Log.i("TAG", "Can't create directory to save the image");
            }
            // The file name is the current time in milliseconds plus .png, so saves made in
            // different milliseconds get different files.
            String path = dir.getPath() + File.separator + System.currentTimeMillis() + ".png";
            File file = new File(path);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) wallpaperImageView.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();

            file.createNewFile();
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // The quality value has no effect for PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            // The scan broadcast asks the media scanner to index the new file so gallery apps can
            // list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            // The toast text ends with the saved file's path.
            Toast.makeText(this, "2131820647" + path, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any exception, including a failed cast or write, ends here and shows the save error
            // message instead of the path.
            e.printStackTrace();
            Toast.makeText(this, R.string.image_save_error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
