// Stand-in for the ad SDK's listener (the SDK is not served here): the members CameraActivity
// overrides. The stand-in InterstitialAd never loads, so neither is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
