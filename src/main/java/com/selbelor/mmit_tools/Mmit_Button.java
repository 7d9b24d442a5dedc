package com.selbelor.mmit_tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.view.GameView;
import com.selbelor.view.SnakeGameView;

/**
 * Image button drawn on a Canvas. It shows the pressed bitmap on touch down inside mButtonRect,
 * and reports the click 150 ms after release inside the rect.
 */
public class Mmit_Button 
{
	
	/**
	 * 		Pressed state of the button. 
	 */
	public boolean isPressed = false;
	
	/**
	 * 		Normal state bitmap of button.
	 */
	public Bitmap mNormalBitmap = null;	
	/**
	 * 		Bitmap used for button when it is pressed. 
	 */
	public Bitmap mPressedBitmap = null;							
	private Bitmap mCurrentButtonBitmap = null;					 
	
	private int mXPos = 0;				
	private int mYPos  = 0;	
	
	public int mButtonId = 0;			
	public int mXPosition = 0;			
	public int mYPosition = 0;
	public int mButtonWidth = 0;		
	public int mButtonHeight = 0;
	
	private Rect mButtonRect  = null;
	private Paint mPaint = null;
	
	MmitButtonCallback mCallback = null;
	private Activity mActivity = null;
	private Canvas mCanvas = null;
	
	
	
	/**
	 * With this constructor we are able to create Image Button.
	 * All Image lists need to be with proportional value as per screen height and width.
	 * And also you set button ID which will provide you as the parameter when your button is called.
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
	public Mmit_Button(Bitmap aNormalBitmap, Bitmap aPressedBitmap, int aXPosition,int aYPosition ,int aWidth ,int aHeight, MmitButtonCallback aCallback,Activity aActivity ,int aButtonID)
	{
		mNormalBitmap = aNormalBitmap;		
		mPressedBitmap = aPressedBitmap;	
			
		mCurrentButtonBitmap = mNormalBitmap;
		mXPos = aXPosition;
		mYPos = aYPosition;
		
		// Rect takes right and bottom edges, not sizes: position 10,20 with size 100x50 gives
		// 10,20,110,70.
		mButtonRect = new Rect(mXPos,mYPos,mXPos + aWidth,mYPos + aHeight);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		
		mCallback = aCallback;
		mActivity = aActivity;
		mButtonId = aButtonID;
		
		mXPosition = mXPos;
		mYPosition = mYPos;
		// These hold the right and bottom edges, not the size: 10 + 100 gives 110.
		mButtonWidth = mXPos + aWidth;
		mButtonHeight = mYPos + aHeight;
	}
	
	public void draw(Canvas aCanvas)
	{
		mCanvas = aCanvas;
		aCanvas.drawBitmap(mCurrentButtonBitmap,null,mButtonRect,mPaint);
	}

	/****************************************************************************************************
	 * 
	 * ChangeButton is used to change normal image of button.
	 * *************************************************************************************************
	 */
	void ChangeButton()
	{
		
		// Sleeps 150 ms off the UI thread so the pressed bitmap stays visible. It then switches to
		// the UI thread to restore the normal bitmap and notify. refresh is called whatever
		// buttonPressed returns.
		Thread t = new Thread(new Runnable() 
		{	
			@Override
			public void run() 
			{
				
				try 
				{
					Thread.sleep(150);
				}
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				
				mActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						mCurrentButtonBitmap = mNormalBitmap;
						mCallback.buttonPressed(mButtonId);
						mCallback.refresh();
					}
				});
			}
		});
		
		t.start();
	}
	
	/**
	 * Handles touch events for the button.
	 * @param v :
	 * @param event : Event
	 */
public boolean onTouch(View v, MotionEvent event)
{	
    switch (event.getAction()) 
    {
        case MotionEvent.ACTION_DOWN: 
        {
       	 	// A touch down outside the rect leaves the button state unchanged.
       	 	if (mButtonRect.contains((int)event.getX(),(int)event.getY()) != true)
       	 		return false;

       	 	isPressed = true;
       	 	// Sets the static flags on both game views on every press, whichever view owns the
       	 	// button.
       	 	GameView.isRefreshing = true;
       	 	SnakeGameView.isRefreshing = true;
       	 	mActivity.runOnUiThread(new Runnable() 
       	 	{
				
				@Override
				public void run() 
				{
					mCurrentButtonBitmap = mPressedBitmap;
					mCallback.refresh();
				}
			});
       	 	break;
        }
	    case MotionEvent.ACTION_UP: 
	    {
        	 // A release inside the rect counts as a click even if the press started outside it.
        	 if (mButtonRect.contains((int)event.getX(),(int)event.getY()) == true)
        	 {
        		 ChangeButton();
        	 }
        	 else if (isPressed)
        	 {
        		 isPressed = false;
        		 mCurrentButtonBitmap = mNormalBitmap;
        		 mCallback.refresh();
        	 }
        	 
         break;
	    }
	}
    // Always returns false, whether or not the touch hit the button.
    return false;
}

}
