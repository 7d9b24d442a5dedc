package com.selbelor.mmit_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * 
 * In this class we are implementing google admob 
 * banner ads on certain position by providing position 
 * and relative layout on which you want to display.
 * 
 */
public class MmitBannerAds 
{
	
	private static AdRequest mAdRequest = new AdRequest.Builder().build();	// for ADS Request
	private static AdView mAdView = null;
	protected static boolean mIsTestMode = false;
	
    /**
     * 
     * To set the position for banner ads
     *
     */
	public enum EPosition
	{
		/**
		 * To set the banner ads on Top position.
		 */
		ETop,
		/**
		 * To set the banner ads on Bottom position.
		 */
		EBottom
	}

	/**
	 * With this API we are initializing the google admob banner ads on the provided 
	 * position. As parameter this function takes RelativeLayout, Activity and Banner ads position.
	 * @param aLayout
	 * @param aActivity
	 * @param aPos
	 */

	public static void MmitBannerApiInitialize(RelativeLayout aLayout, Activity aActivity , EPosition aPos)
	{
		// Each call creates a new AdView and replaces the static one. setVisibility then affects
		// only the latest banner.
		mAdView = new AdView(aActivity);
		// Test mode is read once, here. Changing it later does not affect a banner already
		// created.
		mIsTestMode = MmitWallAds.GetTestMode();

		mAdView.setAdSize(AdSize.SMART_BANNER);
		if(mIsTestMode)
			mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
		else
			mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Any value other than ETop, including null, places the banner at the bottom.
		if(aPos == EPosition.ETop)
			lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else
			lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mAdRequest = new AdRequest.Builder().build();

			aLayout.addView(mAdView, lay);
		mAdView.loadAd(mAdRequest);
		// Keeps the banner above views added to aLayout before it.
		mAdView.bringToFront();

	}
	
	/**
	 * With this function app developer can change the visibility of banner by hiding or 
	 * showing banner as per his own requirement.
	 * @param aVisibility
	 */
	public static void setVisibility(int aVisibility)
	{
		// Calls made before MmitBannerApiInitialize are ignored.
		if(mAdView != null)
			mAdView.setVisibility(aVisibility);
	}

}
