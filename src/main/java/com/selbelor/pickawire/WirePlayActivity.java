/*
 * Runs the wire game screen, following the same pattern as the snake screen: it keeps the display
 * on, prepares a shared custom toast, creates the GameView on the UI thread, and has a worker
 * thread run LoadContent then loadWires. A posted UI step then stops the progress indicator, adds
 * the view and calls StartFunctioning. Static mode, score, time-attack and toast fields are
 * separate from the snake screen's. Key handling waits for isLoaded and no GameView refresh, and
 * pause and resume switch isTimerRunning and the background audio.
 */
package com.selbelor.pickawire;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.GameView;

/*-------------------------------------------------------------------------*
 * File    : WirePlayActivity.java
 * Desc    : initialize wire for the game.
 *-------------------------------------------------------------------------*/

public class WirePlayActivity extends Activity{
 
	private GameView mView;
	/**
	 * Uses the custom_tost layout, LENGTH_LONG and vertical centering, and is rebuilt on each
	 * onCreate for other classes to show.
	 */
	public static Toast mToast;
	
	public static int mGameMode = 1;
	public static int mScore;
	public static boolean isTimeAttack = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		MmitApp.Context().SetFullScreen(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		LayoutInflater li = getLayoutInflater();
		// Because the content is not yet set, the parent lookup returns null and the inflated
		// toast view stays unattached.
		View lay = li.inflate(R.layout.custom_tost, (ViewGroup)findViewById(R.id.custom_toast_layout));
		mToast = new Toast(getApplicationContext());
		mToast.setDuration(Toast.LENGTH_LONG);
		
		mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		mToast.setView(lay);		
	
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);	
		setContentView(layout);	
		StartProgressBar();
		
		
		// Built before the worker thread so every lifecycle and key callback finds a non-null view
		// while loading runs.
		mView = new GameView(WirePlayActivity.this);
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Content loads first, then the wires, both off the UI thread; the view joins the
				// layout only after both finish.
				mView.LoadContent();
				mView.loadWires();
				
				runOnUiThread(new Runnable() {							
					@Override
					public void run() {
						MmitToolsProgressBar.StopProgressBar();
						layout.addView(mView);
						mView.StartFunctioning();
					}
				});
			}});
		t.start();
	}
	
	public void StartProgressBar(){
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);			
		MmitToolsProgressBar.showProgressBar(rlayout,WirePlayActivity.this);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false discards all keys until loading completes and while a refresh is
		// running.
		if (!mView.isLoaded || GameView.isRefreshing){
			return false;
		}
		
		// first back press pauses the game, the next one leaves to the mode selection
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			// The pause screen is loaded and audio stopped; returning false stops the default
			// handler from closing the screen.
			if (!mView.isPaused) {
				mView.loadPauseScreen();
				mView.isPaused = true;

				AudioPlayer.stopBackground();
				return false;
			} else {
				// Stops the view and unloads it before switching to GameModeOption and finishing;
				// the default handler still runs afterwards.
				mView.isRunning = false;
				mView.unload();

				Intent i = new Intent(WirePlayActivity.this, GameModeOption.class);
				startActivity(i);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// When leaving through the back path, unload has already run once for this view.
		mView.unload();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
				
		// Cleared on pause and set again in onResume, so the view's timer flag is true only while
		// the activity is in the foreground.
		if(mView != null)
			mView.isTimerRunning = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A game paused with back stays quiet until its Resume button.
		if(mView == null || !mView.isPaused)
			AudioPlayer.playBackground();
		
		if(mView != null)
			mView.isTimerRunning = true;
	}	
}
