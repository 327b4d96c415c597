/*
 * Stand-in for the ads SDK's InterstitialAd. There is no ad server: loadAd never loads an ad, so
 * the listener's onAdLoaded never fires and show is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Does nothing, unlike the SDK, which shows a loaded ad full-screen.
	 */
	public void show() {
	}
}
