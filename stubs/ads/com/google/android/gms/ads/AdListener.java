/*
 * Stand-in for the ad service's AdListener: the events the game overrides, each empty here.
 */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int aErrorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
