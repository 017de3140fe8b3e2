// Stand-in for the AdMob SDK's AdListener (see MobileAds in stubs/).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
