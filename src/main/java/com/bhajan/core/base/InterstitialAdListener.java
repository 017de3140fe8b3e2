/*
 * Set as an interstitial's listener before loadAd, it calls show() on that same ad as soon as
 * loading finishes, so the caller needs no further call.
 */
package com.bhajan.core.base;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a screen's interstitial as soon as it has loaded.
 */
public class InterstitialAdListener extends AdListener {

	public InterstitialAd interstitialAd;

	public InterstitialAdListener(InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdLoaded() {
		interstitialAd.show();
	}
}
