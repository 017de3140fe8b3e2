// Stand-in for the AdMob SDK's AdRequest (see MobileAds in stubs/): a request with no options.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
