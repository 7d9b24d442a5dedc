/*
 * Shows the rate-us screen in full-screen portrait. A worker thread sleeps 500 ms and then posts a
 * UI step that creates the RateUsView, adds it to the layout, attaches the top banner and stops
 * the progress indicator begun in onCreate. Background audio stops in onPause and restarts in
 * onResume.
 */
package com.selbelor.pickawire;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.RateUsView;

public class RateUsActivity extends Activity{
	
	RateUsView mRateUs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);	
		setContentView(layout);
		
		StartProgressBar();
		
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Holds the progress indicator on screen for at least half a second; an
					// interrupt only prints the stack trace and the view is still built right
					// away.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
							
						// The view is added before the banner is set up, so the banner is attached
						// to a layout that already holds the view.
						mRateUs = new RateUsView(RateUsActivity.this);			
						layout.addView(mRateUs);			
						
						RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative_layout);
						
						MmitBannerAds.MmitBannerApiInitialize(relative, RateUsActivity.this, MmitBannerAds.EPosition.ETop);
						MmitToolsProgressBar.StopProgressBar();	
					}
				});
			}});
		t.start();
	}
	
	public void StartProgressBar(){
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);			
		MmitToolsProgressBar.showProgressBar(rlayout,RateUsActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only defers to the default key handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the view is created after a delay and may not exist yet
		if(mRateUs != null)
			mRateUs.destroy();
	}
}
