package com.selbelor.mmit_ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selbelor.tools.IMmitToolsTimeInterface;
import com.selbelor.tools.MmitToolsTimeHandler;

/**
 * Full-screen preloader shown while an interstitial is fetched. It moves on to the activity set by
 * SetNextActivity when the ad closes, fails to load, or the wait time runs out.
 */
public class MmitAddAcitivity extends Activity 
{	
	/**
	 * Static so MmitWallAds can reach nextActivity from its ad listeners. It holds the instance
	 * from the most recent onCreate.
	 */
	protected static MmitAddAcitivity mMmitActivity = null;
	
	protected static boolean mIsModuleUsed = false;
	
	private static Class mNextActivity = null;
	private ProgressBar mProgressBar;
	private boolean isAddGetOnTime = true;
	
	private static int mDelayTimeInMS = 6000;						// By default we have set 6sec as a time to wait for showing google fs ads.
	private boolean isWaitForAdsSince6Secs =true;
	
	private boolean mIsAdsOpened = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		final   RelativeLayout relParent;		
		
		// Creating outer RelativeLayout for mother layout
		relParent = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlparent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relParent.setLayoutParams(rlparent);
		
		mProgressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams pbLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pbLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		mProgressBar.setLayoutParams(pbLayout);
		
		// set as indeterminate for circular progress bar 
		mProgressBar.setIndeterminate(true);
		relParent.addView(mProgressBar);
		setContentView(relParent);
		
		mMmitActivity = this;
		
		// When mDelayTimeInMS passes with no ad loaded or opened, the screen moves on. It also
		// clears isAddGetOnTime, so an ad that loads later is not shown.
		MmitToolsTimeHandler.TimeNotificationHandler(mDelayTimeInMS, new IMmitToolsTimeInterface() 
		{	
			@Override
			public void TimerCallBack() 
			{
				if(!mIsAdsOpened)
				{	
					if(isWaitForAdsSince6Secs)	// ads were not delivered in time, so the ad must not be shown any more
					{
						isAddGetOnTime = false;		
					
						nextActivity();
					}
					else
					{
						nextActivity();
					}
				}
			}
		});
		
		MmitWallAds.ShowOrFetchAdvertisement(this, new MmitWallAds.IMMITAdsListener() {
			
			@Override
			public void onAdOpened() {
				mIsAdsOpened = true;
			}
			
			@Override
			public void onAdLoaded() 
			{
				mIsAdsOpened = true;
				hideProgress();
				
				// Show the ad only if it loaded before the timer fired.
				if(isAddGetOnTime)
				{	
					MmitWallAds.mShowNextActivity = true;
					MmitWallAds.ShowOrFetchAdvertisement(MmitAddAcitivity.this);
				}
			}
			
			@Override
			public void onAdFailedToLoad() {
				
				nextActivity();
			}
			
			@Override
			public void onAdFailed() {
				
				nextActivity();
			}
			
			@Override
			public void onAdClosed() {
				
				nextActivity();
			}
		});
	}
	
	/**
	 * With this method, developer can set the next activity to be called after ads 
	 * has been displayed completely.
	 * 
	 * @param aNextActivity : Class object of the next activity to be called.
	 * 
	 */
    public static void SetNextActivity(Class aNextActivity)
	{
		mNextActivity = aNextActivity;		
	}

    /**
     * Changes the time to wait on the preloader screen for the full screen advertisement.
     * This API takes time in millisecond as parameter.
     * By default, its value is 6000 (which means 6sec).
     * @param aSleepTimeInMS
     */
    public static void SetTimeToWaitForFullScreenAds(int aSleepTimeInMS)
    {
    	// No range check is done. The value is read at the next onCreate of the preloader.
    	mDelayTimeInMS = aSleepTimeInMS;
    }
	/**
	 * This function is used to provide next activity after ads got completed.
	 */
	protected void nextActivity()
	{
		// Posted to the UI thread, so the timer and ad listeners can call this from any thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() 
			{
				// mNextActivity is cleared after it starts. Later calls from the timer, close or
				// failure paths then do nothing, so the next activity starts only once.
				if(mNextActivity != null)
				{
					isWaitForAdsSince6Secs =false;
					Intent i = new Intent(MmitAddAcitivity.this,mNextActivity);
					startActivity(i);
					mNextActivity = null;
					finish();
				}
			}
		});
	}
	
		public void showToast(String aData)
		{
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(MmitAddAcitivity.this, aData, duration);
			toast.show();
		}
		
		public void ShowProgress()
		{
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		public void hideProgress()
		{
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
}
