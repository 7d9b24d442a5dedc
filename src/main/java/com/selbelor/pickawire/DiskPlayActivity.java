/*
 * Hosts the disk-style game in a portrait, full-screen window that stays awake. It prepares a
 * shared toast from a custom layout and shows a progress bar, then adds a DiskGameView on the UI
 * thread and stops the bar. The first Back pauses the game and its music; a second Back while
 * paused returns to GameModeOption. The view's isPaused and isPlaying flags are the state that the
 * activity and the view share.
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
import com.selbelor.view.DiskGameView;

public class DiskPlayActivity extends Activity
{


	private DiskGameView mView;
	/**
	 * Public and static, so code outside this activity can show it; it is replaced on each
	 * onCreate.
	 */
	public static Toast mToast;
	/**
	 * GameModeOption resets this to 0 whenever its window focus changes.
	 */
	public static int mScore = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(DiskPlayActivity.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LayoutInflater li = getLayoutInflater();
		View lay = li.inflate(R.layout.custom_tost, (ViewGroup) findViewById(R.id.custom_toast_layout));

		mToast = new Toast(getApplicationContext());
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		mToast.setView(lay);
		
		final RelativeLayout layout = new RelativeLayout(DiskPlayActivity.this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);
		StartProgressBar();

		Thread t= new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The worker only posts straight back to the UI thread, so the view is built after
				// onCreate returns, and mView is null until then.
				DiskPlayActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mView = new DiskGameView(DiskPlayActivity.this);
						MmitToolsProgressBar.StopProgressBar();
						layout.addView(mView);
					}
					});

			}
		});
		t.start();
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(!mView.isPaused)
			{
				mView.isPaused = true;
				AudioPlayer.stopBackground();
				// Returning false without calling super keeps the activity open, so the first Back
				// only pauses the game.
				return false;
			}
			else
			{
				Intent i = new Intent(DiskPlayActivity.this,GameModeOption.class);
				startActivity(i);
				finish();
				mView.isPlaying = false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void StartProgressBar()
	{
		final RelativeLayout rlayout = (RelativeLayout) this.findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, DiskPlayActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// A game paused with back stays quiet until its Resume button.
		if(mView == null || !mView.isPaused)
			AudioPlayer.playBackground();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mView.destroy();
	}
}
