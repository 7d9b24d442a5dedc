/*
 * Shows the score screen in full-screen portrait with no banner. After StartProgressBar, a worker
 * thread sleeps 500 ms, then posts a UI step that creates the ScoreView, adds it to the layout and
 * stops the progress indicator. Background audio stops in onPause and restarts in onResume.
 */
package com.selbelor.pickawire;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.ScoreView;

/*-------------------------------------------------------------------------*
 * File    : ScoreActivity.java
 * Desc    : Display players score 
 *-------------------------------------------------------------------------*/

public class ScoreActivity extends Activity{
	
	/**
	 * Written and read only on the UI thread, both in the posted step and in onDestroy.
	 */
	private ScoreView mView;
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
					// The delay keeps the progress indicator visible for at least 500 ms; an
					// interrupt just logs and continues.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						mView = new ScoreView(ScoreActivity.this);						
						layout.addView(mView);						
						// Stopped only once the view is already in the layout.
						MmitToolsProgressBar.StopProgressBar();						
					}
				});
			}});
		t.start();
	}
	
	public void StartProgressBar(){
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);		
		MmitToolsProgressBar.showProgressBar(rlayout,ScoreActivity.this);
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
		if(mView != null)
			mView.destroy();
	}
}
