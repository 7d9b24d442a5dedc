/*
 * Shows a full-screen rate-us prompt: a background, a star that switches between two images about
 * once a second, and two buttons. "Like" (id 1) opens the app's store page and writes 1 to
 * RateUs.txt, which stops MenuView from opening this screen again. "Don't like" (id 2) stores a
 * value under "Rateus" and opens an email chooser for feedback. A background thread flips the star
 * frame on the UI thread while isShowing is true, and update offers a clock-based way to do the
 * same flip.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickawire.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RateUsView extends View implements View.OnTouchListener,
        MmitButtonCallback {

    /**
     * Store choices for ClickLike; only TARGET_GOOGLE is selected there.
     */
    private static final int TARGET_SAMSUNG = 101;
    private static final int TARGET_GOOGLE = 102;

    /**
     * The two star frames, loaded from rateus/1.png and rateus/2.png.
     */
    private Bitmap[] mStar = new Bitmap[2];
    /**
     * Top-left corner of the star rect in screen percentages. The rect spans x to x+75 across (12%
     * to 87%) and y to y+10 down (35% to 45%).
     */
    private int x = 12;
    private int y = 35;
    public boolean isShowing = true;
    /**
     * Index into mStar; the flip keeps it at 0 or 1.
     */
    int mStarCount;
    /**
     * Start of the current one-second period for update; it stays 0 until update first resets it.
     */
    long startTimeGame;
    private Context mContext;
    private Activity mActivity;
    private Bitmap mBackground,mLike,mLikep,mDont,mDontp;
    private Rect mRectStar,mRectBackground;
    private Mmit_Button mButtonLike,mButtonDont;
    private Paint mPaint;

    public RateUsView(Context context) {
        super(context);
        mContext = context;
        mActivity = ((Activity) context);
        mBackground = MmitApp.Context().getBitmapFromAssets("rateus/bg.png");

        for (int i = 0; i < mStar.length; i++) {
            mStar[i] = MmitApp.Context().getBitmapFromAssets("rateus/" + (i+1) + ".png");
        }
        
        mLike = MmitApp.Context().getBitmapFromAssets("rateus/like.png");
        mLikep = MmitApp.Context().getBitmapFromAssets("rateus/likep.png");
        mDont = MmitApp.Context().getBitmapFromAssets("rateus/dontlike.png");
        mDontp = MmitApp.Context().getBitmapFromAssets("rateus/dontlikep.png");
        
mRectStar= new Rect((int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(x),
                (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(y),
                (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(x+75),
                (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(y+10));

        mRectBackground = new Rect(0, 0,
                (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),
                (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
        
        // "Like" button, id 1: 50% wide and 7% tall, at 25% across and 70% down. "Don't like", id
        // 2, uses the same size at 80% down.
        mButtonLike= new Mmit_Button(mLike,mLikep,
                (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(25),
                (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(70),
                (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(50),
                (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(7),
                (MmitButtonCallback)this, (Activity)context,1);
        
        mButtonDont= new Mmit_Button(mDont,mDontp,
                (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(25),
                (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(80),
                (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(50),
                (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(7),
                (MmitButtonCallback)this, (Activity)context,2);
        
        
        // Default paint, with no bitmap filtering set.
        mPaint = new Paint();
        setOnTouchListener(this);

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // Sleeps before each flip, so the first frame change comes about a second after
                // creation. Clearing isShowing stops the loop after the current sleep.
                while (isShowing) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Alternates 0, 1, 0, 1; any value above 1 wraps to 0.
                            mStarCount++;
                            if (mStarCount > 1) {
                                mStarCount = 0;
                            }

                            invalidate();
                        }
                    });

                }
            }
        });
        t.start();

    }

    public void destroy() {
        // Every bitmap is recycled only when the background is non-null; the other bitmaps are
        // assumed to have loaded along with it.
        if (mBackground != null) {
            mBackground.recycle();
            
            mLike.recycle();
            mDont.recycle();
            mLikep.recycle();
            mDontp.recycle();

            for (int i = 0; i < mStar.length; i++) {
                mStar[i].recycle();
                
            }
        }
        
    }

    /**
     * Flips the star once at least a second has passed since startTimeGame. For example, 1500 ms
     * elapsed gives 1.5 s, which is at least 1.0, so the start time is reset and the frame
     * toggles. At 900 ms nothing changes.
     */
    public void update() {

        long endTime = SystemClock.elapsedRealtime();
        long elapsedMilliSeconds = endTime - startTimeGame;
        double elapsedSeconds = elapsedMilliSeconds / 1000.0;
        if (elapsedSeconds >= 1.0) {
            // set the new start time
            startTimeGame = SystemClock.elapsedRealtime();
            mStarCount++;
            if (mStarCount > 1) {
                mStarCount = 0;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same rule as the menu: only down and up are handled, and true on down keeps the gesture
        // coming to this view.
        boolean isHandled = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        	mButtonLike.onTouch(v, event);
        	mButtonDont.onTouch(v, event);
        } 
        else if (event.getAction() == MotionEvent.ACTION_UP) {


        	mButtonLike.onTouch(v, event);
        	mButtonDont.onTouch(v, event);
        } 
        else {
            isHandled = false;
        }
        return isHandled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
      
        // Keeps the array index within the two frames.
        if(mStarCount <= 1)
        {
        canvas.drawBitmap(mStar[mStarCount], null, mRectStar, mPaint);
        }
        mButtonLike.draw(canvas);
        mButtonDont.draw(canvas);
        
        
    }

    @Override
    public boolean buttonPressed(int aButtonId) {
        // Ids other than 1 and 2 are ignored; the method always returns false.
        switch (aButtonId) {
        case 1:
        	ClickLike();
        	break;
        case 2:
        	ClickSuggestion();
        	break;
        }
        return false;
    }

    @Override
    public boolean refresh() {
        invalidate();
        return false;
    }

    public void ClickLike() {
        String rate = "";
        
        // Fixed to TARGET_GOOGLE, so the market branch is the one taken.
        int SELECTED_APP = TARGET_GOOGLE;
        switch (SELECTED_APP) {
        
        case TARGET_GOOGLE:
        	 rate = "market://details?id=" + mContext.getApplicationContext().getPackageName();
        	// Written before the store opens, so the flag is set even if no store app handles the
        	// link.
        	SplashView.writeDataToFile("RateUs.txt", "1", mActivity);
            break;
        case TARGET_SAMSUNG:
        	// Builds a store link for the other target but does not write RateUs.txt.
        	rate="samsungapps://ProductDetail/" + mContext.getApplicationContext().getPackageName();
            break;
        }
        
        Intent rateI = new Intent(Intent.ACTION_VIEW);
        rateI.setData(Uri.parse(rate));
        try {
            mContext.startActivity(rateI);
        } catch (ActivityNotFoundException e) {
            // As for the mail below: with no store app a toast is shown instead of an exception.
            Toast.makeText(mContext, "No app store installed.", Toast.LENGTH_LONG).show();
        }
    }

    public void ClickSuggestion() {
    	// Stores the value 100 under the key "Rateus" before the email is composed.
    	FileHandler.Write("Rateus", 100, mContext);
        String aSubject = getResources().getString(R.string.app_name) + "(A)";
        Log.w("Subject", aSubject);
        String[] recipients = { "support@studio.example" };
        Intent email = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        // The message/rfc822 type narrows the chooser to apps that handle email.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, recipients);
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + aSubject);

        try {
            // createChooser makes the user pick an email app each time instead of using a
            // remembered default.
            mContext.startActivity(Intent.createChooser(email,
                    "Choose an email client from..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "No email client installed.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads an asset text file line by line and keeps only the last line. It returns an empty
     * string when the file is empty, cannot be opened, or a read fails.
     */
    private String getStreamTextByLine(String fileName) {
        String strLine;
        String strOut = "";
        AssetManager assetManager = mContext.getAssets();

        try {
            InputStream in = assetManager.open(fileName);
            if (in != null) {
                InputStreamReader input = new InputStreamReader(in);
                BufferedReader buffreader = new BufferedReader(input);

                // Each line overwrites the last, so earlier lines are dropped.
                while ((strLine = buffreader.readLine()) != null) {
                    strOut = strLine;
                }
                in.close();
                return strOut;
            } else {
                Log.e("Input Stream Problem",
                        "Input stream of text file is null");
            }
        } catch (Exception e) {
            Log.e("0003:Error in get stream", e.getMessage());
        }
        return strOut;
    }
    
}
