/*
 * Shows the game-over screen in a full-screen portrait RelativeLayout. It shows a progress bar,
 * then posts to the UI thread to add a GameOverView, start the full-screen ad, place a banner at
 * the top and stop the bar. Back returns to GameModeOption, music follows pause and resume, and
 * the view is unloaded when the activity is destroyed.
 */
package com.selbelor.pickawire;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_ads.MmitWallAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.GameOverView;

public class GameOverActivity extends Activity {
	GameOverView mOver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(GameOverActivity.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final RelativeLayout layout = new RelativeLayout(GameOverActivity.this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);


		// start progress bar
		StartProgressBar();


		// The worker does nothing itself and only posts back, so the view is created right after
		// onCreate returns, with no delay.
		Thread	t = new Thread(new Runnable() {

			@Override
			public void run() {
				GameOverActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mOver = new GameOverView(GameOverActivity.this);
						layout.addView(mOver);
						RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative_layout);
						MmitWallAds.StartFullScreenAds(GameOverActivity.this);
						MmitBannerAds.MmitBannerApiInitialize(relative, GameOverActivity.this, MmitBannerAds.EPosition.ETop);
						MmitToolsProgressBar.StopProgressBar();

					}});

			}
		});

		t.start();


	}


	public void StartProgressBar()
	{
		// Looks up the layout by id, so it must run after setContentView.
		final RelativeLayout rlayout = (RelativeLayout) this.findViewById(R.id.relative_layout);

		MmitToolsProgressBar.showProgressBar(rlayout, GameOverActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			Intent i = new Intent(GameOverActivity.this,GameModeOption.class);
			startActivity(i);
			finish();
			// Returning true consumes Back, so the default Back handling does not run after this
			// screen has already finished.
			return true;
		}
		// Back is handled above; every other key, volume among them, reaches super.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		mOver.unload();
		
	}
}
