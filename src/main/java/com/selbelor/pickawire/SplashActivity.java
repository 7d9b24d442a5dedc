/*
 * Opens the game with a full-screen portrait splash: it starts background audio, shows the
 * progress indicator, and a worker thread posts a UI step that creates the SplashView, sets up the
 * top banner, stops the indicator and adds the view. Unlike the other screens it has no onPause or
 * onResume handlers, so it never stops or restarts the background audio itself; onDestroy destroys
 * the view.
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
import com.selbelor.view.SplashView;

/*-------------------------------------------------------------------------*
 * File    : SplashActivity.java
 * Desc    : This screen will be used to display the Splash Screen of the game
 *-------------------------------------------------------------------------*/

public class SplashActivity extends Activity {

	private SplashView mView;
	/**
	 * A public constant-like string that other classes can read; nothing in this class uses it.
	 */
	public static String mGameCode = "PickAWire_A";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MmitApp.Context().SetFullScreen(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);

		AudioPlayer.playBackground();

		StartProgressBar();

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// mView is set only in this posted step, which onDestroy relies on when it
						// calls destroy.
						mView = new SplashView(SplashActivity.this);
						RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative_layout);
						MmitBannerAds.MmitBannerApiInitialize(relative, SplashActivity.this,
								MmitBannerAds.EPosition.ETop);
						MmitToolsProgressBar.StopProgressBar();

						// The view is added last, after the banner setup and after the indicator
						// is stopped.
						layout.addView(mView);

					}
				});
			}
		});
		t.start();
	}

	public void StartProgressBar() {
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);

		MmitToolsProgressBar.showProgressBar(rlayout, SplashActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mView.destroy();

	}

}
