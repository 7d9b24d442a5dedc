package com.selbelor.mmit_tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * Mmit_Tab is use to create tabs.
 * It works on alike that as button so if you want only one image just create
 * two bitmap of same object for normal and pressed state.
 * 
 *
 */
public class Mmit_Tab 
{
	
	private Bitmap mNormalTabBitmap = null;								
	private Bitmap mPressedTabBitmap = null;							
	private int mXPos = 0;				
	private int mYPos  = 0;	
	
	public int mTabId = 0;			
	private int mXPosition = 0;			
	private int mYPosition = 0;
	private int mButtonWidth = 0;		
	private int mButtonHeight = 0;
	
	private Rect mButtonRect  = null;
	private Paint mPaint = null;
	
	MmitTabCallBack mCallback = null;
	private Activity mActivity = null;
	private Canvas mCanvas = null;
	/**
	 * Static, so all tabs share one active tab. Selecting one deselects every other Mmit_Tab.
	 */
	private static int mActiveTabId = 0;
	
	
	
	/**
	 * With this constructor we are able to create Image Tabs.
	 * All Image lists need to be with proportional value as per screen height and width.
	 * And also you set button ID which will provide you as the parameter when your tab is called.
	 * 
	 * @param aNormalBitmap : Bitmap which will display as normal button.
	 * @param aPressedBitmap :  Bitmap which will display as pressed button.
	 * @param aXPosition : X position from the top left point
	 * @param aYPosition : Y position from the top left point
	 * @param aWidth : Max width of button
	 * @param aHeight : Max height of the button.
	 * @param aCallback : for callback
	 * @param aButtonID : To provide the ID of button.
	 */
	public Mmit_Tab(Bitmap aNormalBitmap, Bitmap aPressedBitmap, int aXPosition,int aYPosition ,int aWidth ,int aHeight, MmitTabCallBack aCallback,Activity aActivity ,int aButtonID)
	{
		mNormalTabBitmap = aNormalBitmap;		
		mPressedTabBitmap = aPressedBitmap;	
			
		mXPos = aXPosition;
		mYPos = aYPosition;
		
		// Same layout as Mmit_Button: 10,20 with size 100x50 gives the rect 10,20,110,70.
		mButtonRect = new Rect(mXPos,mYPos,mXPos + aWidth,mYPos + aHeight);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		
		mCallback = aCallback;
		mActivity = aActivity;
		mTabId = aButtonID;
		
		mXPosition = mXPos;
		mYPosition = mYPos;
		mButtonWidth = mXPos + aWidth;
		mButtonHeight = mYPos + aHeight;
	}
	
	/**
	 * This function is used to set currently selected tab permanently.
	 */
	public void SetEnabledTab()
	{
		mActiveTabId = mTabId;		
	}
	
	public void draw(Canvas aCanvas)
	{
		mCanvas = aCanvas;
		
		// The active tab draws its normal bitmap and the others draw the pressed one, the reverse
		// of Mmit_Button.
		if(mActiveTabId == mTabId)
			aCanvas.drawBitmap(mNormalTabBitmap,null,mButtonRect,mPaint);
		else
			aCanvas.drawBitmap(mPressedTabBitmap,null,mButtonRect,mPaint);
	}

	void ChangeButton()
	{
		
	}
	
	/**
	 * Handles touch events for the tab.
	 * @param v :
	 * @param event : Event
	 */
public boolean onTouch(View v, MotionEvent event)
{	
    switch (event.getAction()) 
    {
        case MotionEvent.ACTION_DOWN: 
        {
       	 	// Only ACTION_DOWN is handled, so a tab is selected on touch down without waiting for
       	 	// release.
       	 	if (mButtonRect.contains((int)event.getX(),(int)event.getY()) != true)
       	 		return false;
       	 	
       	 	// Set before the callback is posted, so a redraw in refreshTab already shows the new
       	 	// selection.
       	 	mActiveTabId = mTabId;
       	 	mActivity.runOnUiThread(new Runnable() 
       	 	{
				
				@Override
				public void run() 
				{
					mCallback.tabPressed(mTabId);
					mCallback.refreshTab();
				}
			});
       	 	break;
        }
	    	
	}
    // Always returns false, whether or not a tab was hit.
    return false;
}

}
