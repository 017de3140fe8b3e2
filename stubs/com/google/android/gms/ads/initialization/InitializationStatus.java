// Stand-in for the AdMob SDK's InitializationStatus (see MobileAds in stubs/).
package com.google.android.gms.ads.initialization;

/**
 * Empty in this stub, unlike the AdMob SDK's interface, which offers getAdapterStatusMap().
 */
public interface InitializationStatus {
}
