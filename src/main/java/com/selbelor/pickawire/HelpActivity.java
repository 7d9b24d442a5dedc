/*
 * Builds a full-screen, portrait-locked screen around one RelativeLayout, then starts a worker
 * thread whose only job is to post the real setup back to the UI thread. That posted step creates
 * the HelpView, attaches the top banner to the layout found by its id, stops the progress
 * indicator started before the thread, and adds the view. Background audio is stopped in onPause
 * and started again in onResume.
 */
package com.selbelor.pickawire;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.HelpView;

/*-------------------------------------------------------------------------*
 * File    : HelpActivity.java
 * Desc    : Display Help Screen
 *-------------------------------------------------------------------------*/

public class HelpActivity extends Activity{

	/**
	 * Assigned only inside the posted UI step, so it stays null until that step has run.
	 */
	HelpView mView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);	
		setContentView(layout);
		
		// Must come after setContentView, because StartProgressBar finds the layout by id and
		// findViewById would return null before the content is set.
		StartProgressBar();
		
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						mView = new HelpView(HelpActivity.this);
						RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative_layout);
						
						MmitBannerAds.MmitBannerApiInitialize(relative, HelpActivity.this,MmitBannerAds.EPosition.ETop);
						MmitToolsProgressBar.StopProgressBar();					
						layout.addView(mView);
					}
				});
			}});
		t.start();
	}
	
	public void StartProgressBar(){
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);
		
		MmitToolsProgressBar.showProgressBar(rlayout,HelpActivity.this);		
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
		// Depends on the posted step having set mView; the view's drawing cache is released before
		// its own destroy runs.
		mView.destroyDrawingCache();
		mView.destroy();
			
	}
	
}
