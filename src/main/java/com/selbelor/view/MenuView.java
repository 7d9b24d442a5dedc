/*
 * Shows the main menu as one custom-drawn view: a background, seven image buttons, and on first
 * use a sound yes/no popup over a dimmed screen. Touches go to either the popup buttons or the
 * menu buttons, and a button's id comes back through buttonPressed, which sets the sound choice or
 * starts the matching screen. A background thread posts a counter tick and a redraw to the UI
 * thread every 100 ms while isRunning is true. The constructor may also open the rate-us screen,
 * depending on the launch count and the RateUs.txt flag kept with SplashView. Clearing isRunning
 * before destroy keeps drawing from reaching the released bitmaps and nulled arrays.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickawire.About;
import com.selbelor.pickawire.GameModeOption;
import com.selbelor.pickawire.HelpActivity;
import com.selbelor.pickawire.MenuActivity;
import com.selbelor.pickawire.RateUsActivity;
import com.selbelor.pickawire.ScoreActivity;

public class MenuView extends View implements MmitButtonCallback,
        View.OnTouchListener {


    private Bitmap mBackground;
    private Rect mRectSnake;
    /**
     * Cycles through 0 to 19, advanced by the tick thread.
     */
    private int mSnakeCounter;
    /**
     * Normal images for indexes 0 to 6, which become button ids 1 to 7; index i loads
     * menu/(i+1).png.
     */
    private Bitmap[] mBitmap = new Bitmap[7];
    /**
     * Pressed images at the same indexes, loaded from menu/(i+1)p.png.
     */
    private Bitmap[] mBitmapPress = new Bitmap[7];
    private Mmit_Button[] mButtons = new Mmit_Button[7];
    Activity mActivity;
    Context mContext;
    private int mWidth = 0;
    /**
     * Starting position, in screen percentages, of the stacked buttons; each stacked button moves
     * it down 12 and right 2.
     */
    private int mButtonY = 20;
    private int mButtonX = 20;
    /**
     * Keeps the tick thread looping and gates all drawing in onDraw.
     */
    public boolean isRunning = true;
    Matrix mMatrix = new Matrix();
    private Paint mPaint;
    private Rect mRectBackground;
    private Bitmap mSoundPopup,mOk,mOkp,mNo,mNop,mBlack;
    private Rect mRectSound;
    private Mmit_Button mButtonOk,mButtonNo;
    /**
     * Static, so it is shared by every MenuView in the process: once either popup button sets it
     * true, later menus skip the popup. While it is false the popup is drawn and takes the
     * touches.
     */
    private static boolean isSoundPopupDisplayed = false;
    boolean isSoundPlayed = false;
    public MenuView(Context context) {
        super(context);
        // The context must be an Activity; the cast throws ClassCastException otherwise.
        mActivity = ((Activity) context);
        mContext = context;
        
        mBackground = MmitApp.Context().getBitmapFromAssets("menu/bg.png");
        mBlack= MmitApp.Context().getBitmapFromAssets("menu/black.png");
        mRectBackground = new Rect(0, 0,
                (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),
                (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
        
        mSoundPopup=MmitApp.Context().getBitmapFromAssets("sound/soundBg.png");
        mOk=MmitApp.Context().getBitmapFromAssets("sound/yes.png");
        mOkp=MmitApp.Context().getBitmapFromAssets("sound/yesp.png");
        mNo=MmitApp.Context().getBitmapFromAssets("sound/no.png");
        mNop=MmitApp.Context().getBitmapFromAssets("sound/nop.png");


        // Popup box spans 10% to 90% of the width and 30% to 70% of the height.
        mRectSound=new Rect((int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(10),
        (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(30),
        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(90),
        (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(70));
        
        
        // Popup "no" button, id 101, at 66% across and 55% down; both sides use width percentages,
        // so it is square in pixels.
        mButtonNo = new Mmit_Button(mNo,mNop,
        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(66),
        (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(55),
        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), 
        (MmitButtonCallback) this, mActivity, 101);
        
        // Popup "yes" button, id 100, placed at 20% across on the same row as "no".
        mButtonOk = new Mmit_Button(mOk,mOkp,
                (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
                (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(55),
		        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
		        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), 
		        (MmitButtonCallback) this, mActivity, 100);

        /*- Load images from assets*/
        for (int i = 0; i < mBitmap.length; i++) {
           
                mBitmap[i] = MmitApp.Context().getBitmapFromAssets("menu/" + (i+1) + ".png");
                mBitmapPress[i]=MmitApp.Context().getBitmapFromAssets("menu/" + (i+1) +"p" + ".png");
        
            // Indexes 0 to 4 form a stack 80% wide and 12% tall. Index 0 sits at x 20%, y 20%,
            // index 1 at 22%, 32%, and index 4 at 28%, 68%, so the stack slants right as it goes
            // down.
            if(i < mBitmap.length-2){
            mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i],
                    (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(mButtonX),
                    (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(mButtonY),
                    (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(80),
                    (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(12),
                    (MmitButtonCallback) this, mActivity, i + 1);
            mButtonY = mButtonY + 12;
            mButtonX=mButtonX+2;
            }
            else if(i==mBitmap.length-2){
                // Index 5 (id 6) is a square icon in the bottom-left corner at 5%, 90%.
                mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i],
                        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(5),
                        (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(90),
                        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
                        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
                        (MmitButtonCallback) this, mActivity, i + 1);
                }
            else
                {
                // Index 6 (id 7) is the matching square icon at 80%, 90%.
                mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i],
                        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(80),
                        (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(90),
                        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
                        (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
                        (MmitButtonCallback) this, mActivity, i + 1);
                }
        }
        
        // Every bitmap is stretched into a rect, so anti-aliasing and bitmap filtering smooth the
        // scaled edges.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        // View Settings
        setOnTouchListener(this);

        // Each pass posts the counter update and invalidate to the UI thread and then sleeps 100
        // ms, giving about ten redraws a second. The loop ends on the first check after isRunning
        // turns false.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (isRunning) {
                    // Update UI Data
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Wraps after 19: 18 becomes 19, then 19 becomes 0, so one cycle takes
                            // 20 ticks, about two seconds.
                            if (mSnakeCounter < 19) {
                                mSnakeCounter++;
                            } else {
                                mSnakeCounter = 0;
                            }

                            invalidate();
                        }
                    });

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        })
        .start();
        
        
        
        // After three or more launches the counter file and the static counter are reset to 0, so
        // the next check waits for three more launches. The rate-us screen opens only while
        // RateUs.txt holds 0; RateUsView writes 1 there when the user chooses to rate.
        // Integer.parseInt throws if the stored text is not a whole number.
        if(SplashView.mAppCounter>=3){
		  String val = SplashView.readDataFromFile("RateUs.txt", mActivity);
		  SplashView.writeDataToFile("AppCounter.txt", "0", mActivity);
		  SplashView.mAppCounter=0;
		  if(Integer.parseInt(val) == 0){
		  Intent rateUsIntent =new Intent(mActivity,RateUsActivity.class);
	      mActivity.startActivity(rateUsIntent);
		  }
	    }
    }

    /**
     * Frees the native memory of every loaded bitmap; a recycled bitmap can no longer be drawn.
     */
    public void destroy() {
        if (mBackground != null) {
            mBackground.recycle();
        }

        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                mBitmap[i].recycle();
            }
            if (mBitmapPress[i] != null) {
                mBitmapPress[i].recycle();
            }
        }
        // Nulling the arrays, mButtons included, means onDraw must not run afterwards with
        // isRunning still true.
        mBackground = null;
        mBitmap = null;
        mBitmapPress=null;
        mButtons = null;
        
        if(mSoundPopup != null){
        	mSoundPopup.recycle();
        }
        mSoundPopup = null;
        if(mOk != null){
        	mOk.recycle();
        }
        if(mOkp != null){
        	mOkp.recycle();
        }
        if(mNo != null){
        	mNo.recycle();
        }
        if(mNop != null){
        	mNop.recycle();
        }
        if(mBlack != null){
        	mBlack.recycle();
        }

        // Only a hint to the runtime to collect the dropped references.
        System.gc();
    }

    /**
     * Draw order sets the layering: background, then the seven buttons, then, while the popup is
     * pending, a full-screen black image that dims the menu, the popup box and its two buttons on
     * top.
     */
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        
        if (isRunning) {
            canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
            for (int i = 0; i < mButtons.length; i++) {
                mButtons[i].draw(canvas);
            }
            if(!isSoundPopupDisplayed){
            	//Draw Sound Popup
            	canvas.drawBitmap(mBlack, null, mRectBackground, mPaint);
            	canvas.drawBitmap(mSoundPopup, null, mRectSound, mPaint);
            	mButtonNo.draw(canvas);
            	mButtonOk.draw(canvas);
            }
            
        }
    }

    @Override
    public boolean buttonPressed(int aButtonId) {
    	
        // Ids 100 and 101 come from the popup and 1 to 7 from the menu. Both popup cases set the
        // flag true, which hides the popup and sends later touches to the menu buttons. Every case
        // returns false.
        switch (aButtonId) {
        case 100:
        	AudioPlayer.isSoundEnabled = true;
        	isSoundPopupDisplayed = true;
        	AudioPlayer.playBackground();
            invalidate();
            break;
            
        case 101:
        	AudioPlayer.isSoundEnabled = false;
        	isSoundPopupDisplayed = true;
        	AudioPlayer.stopBackground();
            invalidate();
            break;
        case 1:
        	// Play Game
        	MenuActivity.isShowAdd = false;
            Intent i = new Intent(mActivity, GameModeOption.class);

            mActivity.startActivity(i);       
            // Finishing removes the menu from the back stack, so back from the chooser does not
            // return here.
            mActivity.finish();
            break;
        case 2:
            // More Apps
        	String moreAppsUrl="market://search?q=pub:Example+Studio";
        	  Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
        	  moreAppsIntent.setData(Uri.parse(moreAppsUrl));
        	  mContext.startActivity(moreAppsIntent);
            break;
        case 3:
            // High Score
            Intent scoreIntent =new Intent(mActivity,ScoreActivity.class);
            mActivity.startActivity(scoreIntent);
            break;
        case 4:
            // About Us
        	 Intent aboutIntent =new Intent(mActivity,About.class);
             mActivity.startActivity(aboutIntent);
            break;
        case 5:
        	//Help
        	Intent helpIntent =new Intent(mActivity,HelpActivity.class);
            mActivity.startActivity(helpIntent);
           break;
        case 6:
        	// Like US 
        	String url="https://www.facebook.com/pages/Example-Studio/000000000000000";
      	  // Opens the page in whatever app handles the URL, usually a browser.
      	  Intent likeIntent = new Intent(Intent.ACTION_VIEW);
      	  likeIntent.setData(Uri.parse(url));
      	  mContext.startActivity(likeIntent);
            break;
        case 7:
        	//Rate US
        	 Intent rateUsIntent =new Intent(mActivity,RateUsActivity.class);
             mActivity.startActivity(rateUsIntent);
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean refresh() {
        // Callback from the buttons: redraws and reports true.
        invalidate();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are handled; other actions such as move or cancel return
        // false. Returning true on down is what lets this view receive the rest of the gesture,
        // including the up.
        boolean isHandled = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	//once the sound choice is made the menu buttons get the events, before that only the popup buttons do
        	if(isSoundPopupDisplayed){
        		for (int i = 0; i < mButtons.length; i++) {
                    mButtons[i].onTouch(v, event);
                    
                }
        		
        		return true;
        	}
        	else{
        		 // Before the choice only the two popup buttons see the touch, so menu buttons
        		 // under the overlay cannot be pressed.
        		 mButtonOk.onTouch(v, event);
        		 mButtonNo.onTouch(v, event);
        		
        	}
        } 
        else if (event.getAction() == MotionEvent.ACTION_UP) {
        	
        	// Up events follow the same split as down events, so the button that saw the press
        	// also sees the release.
        	if(isSoundPopupDisplayed){

		   		 for (int i = 0; i < mButtons.length; i++) {
		                 mButtons[i].onTouch(v, event);
		               
		           }
        	}
	        else{
		
				 mButtonOk.onTouch(v, event);
				 mButtonNo.onTouch(v, event);
	        }
		} 
        else {
            isHandled = false;
        }

        return isHandled;
    }
}
