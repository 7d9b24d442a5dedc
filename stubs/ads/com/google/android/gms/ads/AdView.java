/*
 * Stand-in for the ad service's banner view. There is no ad network here: it is an empty view
 * that takes its settings and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize mAdSize;
	private String mAdUnitId;

	public AdView(Context aContext) {
		super(aContext);
	}

	public void setAdSize(AdSize aAdSize) {
		mAdSize = aAdSize;
	}

	public void setAdUnitId(String aAdUnitId) {
		mAdUnitId = aAdUnitId;
	}

	public void loadAd(AdRequest aRequest) {
	}
}
