/*
 * Stand-in for the ad service's full-screen ad. There is no ad network here, so every load fails:
 * the listener's onAdFailedToLoad is delivered on the main thread after loadAd returns, to the
 * listener set by then, and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	/** The ad service's code for a request that got no ad. */
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener mListener = new AdListener();
	private String mAdUnitId;

	public InterstitialAd(Context aContext) {
	}

	public void setAdUnitId(String aAdUnitId) {
		mAdUnitId = aAdUnitId;
	}

	public void setAdListener(AdListener aListener) {
		mListener = aListener;
	}

	public void loadAd(AdRequest aRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
