package com.selbelor.mmit_ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * In this class we have created Wrap around the google ADS API to provide callback mechanism 
 * used inside our activity to get notified of the ads events.
 * Using this mechanism we can show next activity 
 * if google ADS fail to get provided.
 * At the end developer will get notification of ADS Closed.
 *
 */
public class MmitWallAds
{

	/**
	 * EAdsRequested means an interstitial was created and loaded, and has not yet failed, opened
	 * or closed. The next show call acts on it instead of requesting again.
	 */
	private enum AdsStatus
	{
		EAdsNotRequested,
		EAdsRequested;
	}
	
 
	private static AdRequest mAdRequestFS = new AdRequest.Builder().build();	
	private static InterstitialAd mInterstitial = null;

	private static AdsStatus mCurrentStatus = AdsStatus.EAdsNotRequested;		
	/**
	 * Defaults to true. Set it before the first request, because the unit ID is chosen when an
	 * InterstitialAd is created.
	 */
	protected static boolean mIsTestMode = true;
	private static boolean mIsCodeExecuted = false;		
	public static boolean mShowNextActivity = false;
	
		
	/**
	 * To set the test mode true or false.
	 * by default it is true always for testing purpose otherwise you have to explicitly 
	 * set the it true or false.
	 * @param aIsEnable
	 */
	public static void SetTestMode(boolean aIsEnable)
	{
		mIsTestMode = aIsEnable;	
	}

	/**
	 * Returns the state of test mode.
	 * @return
	 */
	public static boolean GetTestMode()
	{
		return mIsTestMode;
	}
	/**
	 * This function will also show the advertisement and also request 
	 * new advertisement to fill the cache for further show request.
	 * 
	 * Remarks : It has not callback because this function is called by the ADD 
	 * 				activity which is used to show the black screen before displaying the
	 * 				add.
	 * 
	 * @param aContext : Activity context object
	 */
	protected static void ShowOrFetchAdvertisement(final Activity aContext)
	{		
		// The first call only requests an ad. A later call shows it once it has loaded. Failure,
		// open or close resets the status, so the following call starts a fresh request.
		if(mCurrentStatus == AdsStatus.EAdsNotRequested)
		{
			mCurrentStatus = AdsStatus.EAdsRequested;
			mInterstitial = new InterstitialAd(aContext);			
			
			if(mIsTestMode)
				mInterstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
			else
				mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

			mInterstitial.loadAd(mAdRequestFS);
			mInterstitial.setAdListener(new AdListener() 
			{   
				@Override
				public void onAdLoaded() 
				{					
			    }
				
				@Override
				public void onAdFailedToLoad( int errorCount ) 
				{					
			    	mCurrentStatus = AdsStatus.EAdsNotRequested;			    	
			    }
				
				@Override
				public void onAdOpened()
				{							
					mCurrentStatus = AdsStatus.EAdsNotRequested;
				}
				
				@Override
				public void onAdClosed()
				{
					mCurrentStatus = AdsStatus.EAdsNotRequested;
					
					// mMmitActivity is null until the preloader's first onCreate; an ad shown
					// without it has no next activity to open.
					if(MmitAddAcitivity.mMmitActivity != null)
						MmitAddAcitivity.mMmitActivity.nextActivity();
					
					// Requests the next ad right after closing, so one is cached for the next show
					// call.
					ShowOrFetchAdvertisement(aContext);
				}
			});  
		}
		else if(mInterstitial.isLoaded())
		{
			// Reset before showing, so the call after this one requests a new ad.
			mCurrentStatus = AdsStatus.EAdsNotRequested;
			// Replaces the listener set at request time; from here on only onAdClosed does
			// anything.
			mInterstitial.setAdListener(new AdListener(){

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					if(MmitAddAcitivity.mMmitActivity != null)
						MmitAddAcitivity.mMmitActivity.nextActivity();
					
					ShowOrFetchAdvertisement(aContext);
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
				
			});
			mInterstitial.show();
		}
	}
	
	
	/**
	 * With this method App developer will 
	 * get callback of ADS has been drawn or not along with 
	 * ADS event notification.
	 * 
	 * @param aActivity
	 * @param aListener
	 */
	protected static void ShowOrFetchAdvertisement(final Activity aActivity,final IMMITAdsListener aListener)
	{		
		// Same request/show cycle as the one-argument overload, but events go to aListener.
		// onAdLoaded does not show the ad; the listener decides whether to.
		if(mCurrentStatus == AdsStatus.EAdsNotRequested)
		{			
			mInterstitial = new InterstitialAd(aActivity);
			
			if(mIsTestMode)
				mInterstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
			else
				mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

			mInterstitial.loadAd(mAdRequestFS);
			mCurrentStatus = AdsStatus.EAdsRequested;
			
			mInterstitial.setAdListener(new AdListener() 
			{
			    @Override
			      public void onAdLoaded() 
				  {
			        aListener.onAdLoaded();
			      }
			    
			    @Override
			    public void onAdFailedToLoad( int errorCount )
				{	
			    	mCurrentStatus = AdsStatus.EAdsNotRequested;
			    	aListener.onAdFailed();
			    }
			    
				@Override
				public void onAdOpened()
				{
					mCurrentStatus = AdsStatus.EAdsNotRequested;
					aListener.onAdOpened();
				}
				
				@Override
				public void onAdClosed()
				{
					mCurrentStatus = AdsStatus.EAdsNotRequested;
					// Starts the next fetch before the listener moves on to the next activity.
					ShowOrFetchAdvertisement(aActivity);					
					aListener.onAdClosed();
				}
			});
		}
		else
		{			
			// While a request is still pending and not loaded, the call does nothing.
			if(mInterstitial != null && mInterstitial.isLoaded())
			{
				mInterstitial.show();
			}
		}
	}
	
	
	/**
	 * This function is used to provide the Activity to be provided to 
	 * our MmitAddAcitivity so it can have control over the next activity calling.
	 * So whenever there is time out our MmitAddAcitivity will call next activity.
	 *
	 * Remarks : We have to explicitly call this API.
	 * 
	 * @param aCurrentActivity : Current activity.
	 * @param aNextActivity : Activity which is to be called after checking ADS failed or not.
	 * 
	 */
	public static void StartFullScreenAds(Activity aCurrentActivity , Class aNextActivity)
	{
		mIsCodeExecuted = true;
		// Must be set before the preloader starts, because its nextActivity reads it.
		MmitAddAcitivity.SetNextActivity(aNextActivity);
		Intent i = new Intent(aCurrentActivity,MmitAddAcitivity.class);
		aCurrentActivity.startActivity(i);
	}
	
	/**
	 *  With this method the full screen advertisement is shown or fetched directly,
	 *  without the preloader activity started by StartFullScreenAds(Activity, Class).
	 *  
	 *  Remarks : This method is used to start Google AdMob services only.
	 *  
	 * @param aCurrentActivity : current activity of your application.
	 */
	public static void StartFullScreenAds(Activity aCurrentActivity)
	{
		ShowOrFetchAdvertisement(aCurrentActivity);
	}
	
	/**
	 * Defined for ads status
	 */
	protected enum EADS_TYPE
	{
		EAdsNotAllowed,
		EAdsByGoogle,
		EAdsByMMIt;
	}
	
	
	/**
	 * Load failures from this class arrive through onAdFailed. onAdFailedToLoad is never called
	 * here.
	 */
	protected interface IMMITAdsListener
	{
		void onAdLoaded();
		void onAdFailedToLoad();
		void onAdFailed();
		void onAdOpened();
		void onAdClosed();

	}
	/**
	 * Whenever request has been finish fetching
	 * the type of ads provider or if not allowed 
	 * for that particular action
	 * then callback will be notified by this Interface.
	 */
	protected interface ISDKTypeAdListener
	{
		void adTypeCallback(EADS_TYPE aAdType);
	}

}
