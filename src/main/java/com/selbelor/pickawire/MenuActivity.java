/*
 * Shows the menu screen in full-screen portrait, starts background audio, and builds the MenuView
 * and top banner in a UI-thread step posted from a short-lived worker thread. It also exposes
 * itself and some shared state through static fields that other classes can read or assign. In
 * onDestroy the isShowAdd flag decides whether a full-screen ad is scheduled, after which the view
 * is stopped and destroyed before the framework teardown.
 */
package com.selbelor.pickawire;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_ads.MmitWallAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.MenuView;

/*-------------------------------------------------------------------------*
 * File    : MenuActivity.java
 * Desc    : This screen will be used to display the Menu Screen
 *-------------------------------------------------------------------------*/

public class MenuActivity extends Activity
{
	private MenuView mView;	
	/**
	 * Read only in onDestroy; it stays false unless another class assigns it, and when true an ad
	 * wait of 8000 is set and full-screen ads are started.
	 */
	public static boolean isShowAdd = false;	
	/**
	 * Overwritten with the newest instance on every onCreate, so it refers to the most recently
	 * created menu.
	 */
	public static Context mMenuActivity;	
	public static Canvas mCanvas ;
	public static AudioPlayer mPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mMenuActivity = this;
		MmitApp.Context().SetFullScreen(this);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);	
		setContentView(layout);
				
		// onResume also runs after onCreate, so playBackground is called twice when the menu first
		// opens.
		AudioPlayer.playBackground();
		
		StartProgressBar();
		
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
							
						mView = new MenuView(MenuActivity.this);
						RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative_layout);											
						MmitBannerAds.MmitBannerApiInitialize(relative, MenuActivity.this, MmitBannerAds.EPosition.ETop);							
						MmitToolsProgressBar.StopProgressBar();										
						layout.addView(mView);			
					}
				});
			}});
		t.start();
	}
	
	public void StartProgressBar(){
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);			
		MmitToolsProgressBar.showProgressBar(rlayout,MenuActivity.this);
	}	
	
	@Override
	protected void onDestroy() 
	{
		if(isShowAdd)
		{
			// The wait is set before StartFullScreenAds so the start call picks up the new value.
			MmitAddAcitivity.SetTimeToWaitForFullScreenAds(8000);
			MmitWallAds.StartFullScreenAds(MenuActivity.this);
		}
		
		// Cleared before destroy so anything in the view that polls isRunning sees it as stopped
		// before its resources go.
		mView.isRunning = false;
		mView.destroy();
		// Here the framework teardown runs last, after the ad and view cleanup.
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Adds nothing to the default key handling.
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
}
