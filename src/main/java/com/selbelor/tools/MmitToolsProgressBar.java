/*
 * Covers a RelativeLayout with a full-size black ImageView and a large spinner centred above it,
 * then hides both later. The views and the activity are kept in static fields, so only the most
 * recent overlay can be hidden; a second show replaces the references and leaves the earlier views
 * in their layout. showProgressBar must be called on the UI thread first, because StopProgressBar
 * posts to the activity stored there and does nothing before then.
 */
package com.selbelor.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MmitToolsProgressBar {

    private static ProgressBar mProgressBar = null;
    private static ImageView mImageView = null;
    static Activity mActivity;

    public static void showProgressBar(RelativeLayout aLayout, Activity aActivity) {
        mProgressBar = new ProgressBar(aActivity, null,
                android.R.attr.progressBarStyleLarge);
        mImageView  = new ImageView(aActivity);
        mActivity = aActivity;
        mProgressBar.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
                android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
        mImageView.setLayoutParams(params);
        mImageView.setBackgroundColor(Color.BLACK);
		
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mProgressBar.setLayoutParams(progressParams);
        // These rules are added to the params object the bar already holds, so they still apply
        // when it is laid out.
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
        // The cover is added first and the spinner second, so the spinner draws above it. The
        // bringToFront calls below keep that order above any views already in the layout.
        aLayout.addView(mImageView);
        aLayout.addView(mProgressBar);

        mImageView.bringToFront();
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.bringToFront();
    }

    public static boolean IsVisible()
    {
            // Returns false before any show, and also while the bar is hidden or not attached to a
            // visible window.
            return mProgressBar!=null && mProgressBar.isShown();       
    }

    public static void StopProgressBar()
    {
        if (mImageView != null) {

            // The hide is posted to the UI thread so this can be called from worker threads such
            // as timer callbacks. Both views stay in the layout and are only made invisible.
            mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mProgressBar.setVisibility(View.INVISIBLE);
	                mImageView.setVisibility(View.INVISIBLE); 
				}
			});
        }
    }
        
}
