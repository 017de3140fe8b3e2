/*
 * Builds the About screen: a banner ad, a back button, and four tappable rows that send mail, show
 * an about dialog, share a store link and open the store listing. Everything is wired in onCreate,
 * where each row's click listener builds and starts its own intent. The rows share no state beyond
 * the view fields looked up there.
 */
package com.miridor.krishnabhajan.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.kobakei.ratethisapp.RateThisApp;
import com.miridor.krishnabhajan.R;

public class AboutActivity extends AppCompatActivity {

    public ImageView backButton;
    public AdView adView;
    public RelativeLayout emailLayout, aboutContentLayout, shareLayout, rateLayout;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The rate library's onCreate runs before showRateDialogIfNeeded, which may then put its
        // prompt over this screen.
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        emailLayout = findViewById(R.id.RLEmail);
        aboutContentLayout = findViewById(R.id.RLAboutContent);
        shareLayout = findViewById(R.id.RLShare);
        rateLayout = findViewById(R.id.RLrate);
        backButton = findViewById(R.id.imBack);

        // The initialization listener is empty, and the banner request below is sent right away
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // EXTRA_EMAIL takes an array of addresses; here it holds only the one from the
                // email_tag string. setPackage limits the send intent to a single mail app
                // package, so the chooser offers only that app.
                Intent send = new Intent(Intent.ACTION_SEND);
                String email = getResources().getString(R.string.email_tag);
                String[] to = {email};
                send.putExtra(Intent.EXTRA_EMAIL, to);
                send.setType("text/html");
                send.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(send, "Send mail"));

            }
        });


        aboutContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAboutDialog(AboutActivity.this, "Powered by Sample Apps. \n\nMail @contact@sampleapps.example");

            }
        });


        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The store link is built from this app's own package name. It starts with a
                // newline so it sits on its own line after the text placed before it in
                // EXTRA_TEXT.
                String app_url = "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                i.putExtra(android.content.Intent.EXTRA_TEXT, "2131820717" + app_url);
                i.setType("text/plain");
                startActivity(Intent.createChooser(i, "Share"));

            }
        });


        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // The market scheme opens the store app. When no activity handles it,
                // ActivityNotFoundException is thrown and the same listing is opened through its
                // web address instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

    }

    public final void showAboutDialog() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the dialog supplies its own container once setView
        // attaches the layout.
        View alertLayout = inflater.inflate(R.layout.alert_dialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("About US");
        // this is set the view from XML inside AlertDialog
        alert.setView(alertLayout);
        alert.create().show();
    }

    /**
     * Static entry used by the about row's click listener; it delegates to showAboutDialog on the
     * given activity.
     */
    public static void openAboutDialog(AboutActivity activity, String string) {
        activity.showAboutDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
