/*
 * Shows a two-column, vertically scrolling grid of 26 bundled images under a toolbar, with a
 * banner ad and a rating prompt. onCreate does all the work once: it wires the toolbar, starts the
 * rating and ad calls, loads the banner, and builds the item list in code. It then hands the list
 * to a WallpaperAdapter bound to the RecyclerView. Nothing is loaded later, so changing the images
 * means editing the list in onCreate.
 */
package com.miridor.krishnabhajan.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bhajan.core.wallpaper.WallpaperAdapter;
import com.bhajan.core.wallpaper.WallpaperItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.kobakei.ratethisapp.RateThisApp;
import com.miridor.krishnabhajan.R;

import java.util.ArrayList;

public class WallPaperActivity extends AppCompatActivity {
	public AdView bannerAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wall_paper);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it.
		// The up arrow is routed to the same Back handling as the system button.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WallPaperActivity.this.onBackPressed();
			}
		});

		// onCreate records the launch for the rating library, and the next call shows its dialog
		// only when that library's conditions are met.
		RateThisApp.onCreate(this);
		RateThisApp.showRateDialogIfNeeded(this);

		// The initialization callback is empty, so the banner request below does not wait for it
		// to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		bannerAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		bannerAdView.loadAd(adRequest);

		RecyclerView recyclerView = findViewById(R.id.lvImages);
		// This tells RecyclerView that adapter changes do not resize the list view itself.
		recyclerView.setHasFixedSize(true);
		// GridLayoutManager extends LinearLayoutManager, so the cast below succeeds. Two columns
		// with vertical orientation give rows of two that scroll down.
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
		((LinearLayoutManager) mLayoutManager)
				.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);

		// The list holds 26 entries, drawables krishnaa1 to krishnaa26 in order. The title strings
		// repeat across entries.
		ArrayList<WallpaperItem> values = new ArrayList<WallpaperItem>();
		values.add(new WallpaperItem("Title 4", R.drawable.krishnaa1));
		values.add(new WallpaperItem("Title 5", R.drawable.krishnaa2));
		values.add(new WallpaperItem("Title 7", R.drawable.krishnaa3));
		values.add(new WallpaperItem("Title 9", R.drawable.krishnaa4));

		values.add(new WallpaperItem("Title 1", R.drawable.krishnaa5));
		values.add(new WallpaperItem("Title 2", R.drawable.krishnaa6));
		values.add(new WallpaperItem("Title 3", R.drawable.krishnaa7));
		values.add(new WallpaperItem("Title 4", R.drawable.krishnaa8));
		values.add(new WallpaperItem("Title 5", R.drawable.krishnaa9));
		values.add(new WallpaperItem("Title 6", R.drawable.krishnaa10));
		values.add(new WallpaperItem("Title 7", R.drawable.krishnaa11));
		values.add(new WallpaperItem("Title 9", R.drawable.krishnaa12));

		values.add(new WallpaperItem("Title 1", R.drawable.krishnaa13));
		values.add(new WallpaperItem("Title 2", R.drawable.krishnaa14));
		values.add(new WallpaperItem("Title 3", R.drawable.krishnaa15));
		values.add(new WallpaperItem("Title 4", R.drawable.krishnaa16));
		values.add(new WallpaperItem("Title 5", R.drawable.krishnaa17));
		values.add(new WallpaperItem("Title 6", R.drawable.krishnaa18));
		values.add(new WallpaperItem("Title 7", R.drawable.krishnaa19));

		values.add(new WallpaperItem("Title 6", R.drawable.krishnaa20));
		values.add(new WallpaperItem("Title 9", R.drawable.krishnaa21));
		values.add(new WallpaperItem("Title 4", R.drawable.krishnaa22));
		values.add(new WallpaperItem("Title 5", R.drawable.krishnaa23));
		values.add(new WallpaperItem("Title 6", R.drawable.krishnaa24));
		values.add(new WallpaperItem("Title 7", R.drawable.krishnaa25));
		values.add(new WallpaperItem("Title 9", R.drawable.krishnaa26));


		// The adapter gets this activity as its context along with the complete list, which is not
		// changed afterwards.
		WallpaperAdapter adapter = new WallpaperAdapter(WallPaperActivity.this, values);
		recyclerView.setAdapter(adapter);

	}



}
