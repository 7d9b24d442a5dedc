/*
 * Shows the about screen in a full-screen portrait RelativeLayout. A progress bar appears first;
 * then a worker thread waits half a second and posts back to the UI thread, which adds an
 * AboutView and a top banner and stops the bar. Music stops in onPause and restarts in onResume.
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
import com.selbelor.view.AboutView;

public class About extends Activity {

	AboutView mAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(About.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final RelativeLayout layout = new RelativeLayout(About.this);
		// The id lets findViewById find this same layout again, both in StartProgressBar and in
		// the posted runnable.
		layout.setId(R.id.relative_layout);

		setContentView(layout);

		// start progress bar
		StartProgressBar();

		Thread	t = new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Views may only be touched on the UI thread, so the view and the banner are built
				// in a runnable posted back from the worker.
				About.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						mAbout = new AboutView(About.this);

						layout.addView(mAbout);

						RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative_layout);

						MmitBannerAds.MmitBannerApiInitialize(relative, About.this, MmitBannerAds.EPosition.ETop);

						MmitToolsProgressBar.StopProgressBar();

					}});

			}
		});

		t.start();


	}

	public void StartProgressBar()
	{
		final RelativeLayout rlayout = (RelativeLayout) this.findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, About.this);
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
		// mAbout is set only by the delayed runnable, so it is still null if the activity is
		// destroyed within the first half second.
		if(mAbout != null)
			mAbout.destroy();

	}
}
