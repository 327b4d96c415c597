/*
 * Stand-in for the ads SDK's AdListener: the real SDK is not served here and no ad service is
 * rebuilt. Only the member that myApplication calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
