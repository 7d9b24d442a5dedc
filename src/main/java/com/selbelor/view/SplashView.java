/*
 * Shows a splash picture with a five-frame animation, counts app launches in a private file, and
 * then opens the menu behind a full-screen ad. The constructor increments the launch counter,
 * loads the frames and starts a background thread that ticks every 100 ms. On each tick it updates
 * a seconds counter and posts a frame step plus invalidate to the UI thread. Once about three
 * seconds have passed, or on the first touch, StartNextActivity shows the ad, finishes this
 * activity and stops the loop. Two static helpers read and write whole text files in app storage.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.mmit_ads.MmitWallAds;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.pickawire.MenuActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SplashView extends View implements View.OnTouchListener {
    private Bitmap[] mSnakes = new Bitmap[5];

    private Bitmap mBackground;
    private Activity mActivity;
    public boolean isRunning = true;
    private Rect mRectSnake, mRectBackground;
    private int mSnakeCounter;
    private Paint mPaint;
    int mStarCount;
    long startTimeGame;
    public static int mAppCounter ;
    boolean isPressed = false;

    @SuppressWarnings("static-access")
    public SplashView(Context context) {
        super(context);
        mActivity = (Activity) context;
        // A missing or empty file reads as "0", so the first launch stores 1; if the file holds
        // "4", the counter becomes 5 and "5" is written back.
        String counter = readDataFromFile("AppCounter.txt", mActivity);
        mAppCounter = Integer.parseInt(counter);
        mAppCounter++;
        writeDataToFile("AppCounter.txt", String.valueOf(mAppCounter), mActivity);
        mBackground = MmitApp.Context().getBitmapFromAssets("splash/Splash.png");

        mRectBackground = new Rect(0, 0,
                (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),
                (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
        for (int i = 0; i < mSnakes.length; i++) {
            mSnakes[i] = MmitApp.Context().getBitmapFromAssets("splash/" + (i + 1) + ".png");
        }
        mRectSnake = new Rect((int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(5),
                (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(65),
                (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(95),
                (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(105));
        this.setOnTouchListener(this);
        mPaint = new Paint();
        // Animates the snake frames and moves on once enough seconds have passed
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    update();
                    // startTimeGame starts at 0, so the first tick already counts as a second
                    // passed: the count reaches 1 at about 0.1 s, then 2, 3 and 4 at about 1.1,
                    // 2.1 and 3.1 s, when this branch fires.
                    if (mStarCount > 3 && !isPressed) {
                        StartNextActivity();
                        break;
                    }
                    // The frame index changes on the UI thread, where onDraw reads it; it cycles 0
                    // to 4 to match the five bitmaps.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mSnakeCounter < 4) {
                                mSnakeCounter++;
                            } else {
                                mSnakeCounter = 0;
                            }
                            invalidate();
                        }
                    });

                }
            }
        });

        thread.start();
    }

    /**
     * Afterwards the frame array is null, so this may run only once and only after drawing has
     * stopped.
     */
    public void destroy() {
        mBackground.recycle();
        for (int i = 0; i < mSnakes.length; i++) {
            mSnakes[i].recycle();
        }
        mSnakes = null;
        mBackground = null;
        System.gc();
    }

    /**
     * Counts whole seconds: each time at least a second has passed since startTimeGame, mStarCount
     * goes up and the start time is reset, so spare milliseconds are dropped.
     */
    public void update() {
        long endTime = SystemClock.elapsedRealtime();
        long elapsedMilliSeconds = endTime - startTimeGame;
        double elapsedSeconds = elapsedMilliSeconds / 1000.0;
        if (elapsedSeconds >= 1) {
            startTimeGame = SystemClock.elapsedRealtime();
            mStarCount++;
        }
    }

    /**
     * isPressed and isRunning end the animation loop, and a second call (a later touch, or the
     * timer at the same moment) returns at once, so the next activity is started only once.
     */
    synchronized void StartNextActivity() {
        if (isPressed)
            return;
        MmitWallAds.SetTestMode(false);
        MmitAddAcitivity.SetTimeToWaitForFullScreenAds(8000);
        MmitWallAds.StartFullScreenAds(mActivity, MenuActivity.class);
        mActivity.finish();
        isPressed = true;
        isRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        MmitApp.DrawBitmap(canvas, mBackground, mRectBackground);
        MmitApp.DrawBitmap(canvas, mSnakes[mSnakeCounter], mRectSnake);

    }

    @Override
    public boolean onTouch(View arg0, MotionEvent aEvent) {
        // Only ACTION_DOWN skips the splash, and it consumes the event.
        if (aEvent.getAction() == MotionEvent.ACTION_DOWN) {
            StartNextActivity();
            return true;
        }
        return false;
    }

    /**
     * Joins all lines with no separator between them; a read error discards what was read, and an
     * empty result becomes "0" whatever the file name.
     */
    public static String readDataFromFile(String aFile, Activity aActivity) {
        StringBuffer datax = new StringBuffer();
        try {
            FileInputStream fIn = aActivity.openFileInput(aFile);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);

            String readString = buffreader.readLine();
            while (readString != null) {
                datax.append(readString);
                readString = buffreader.readLine();
            }
            isr.close();
        } catch (Exception e) {

            // Text read before the error is dropped too, and the empty result reads as "0".
            datax.setLength(0);
            e.printStackTrace();
        }
        if (datax.length() == 0) {
            if (aFile.contains("score"))
                datax.append("0");
            else
                datax.append("0");
        }
        return datax.toString();
    }

    public static void writeDataToFile(String aFile, String aName, Activity aActivity) {
        File f = aActivity.getFileStreamPath(aFile);
        FileWriter filewriter;
        try {
            filewriter = new FileWriter(f);

            // FileWriter truncates the file first, so a null or single-space value leaves it
            // empty, which readDataFromFile then returns as "0".
            if (aName != null && !aName.equals(" ")) {
                filewriter.write(aName);
            }
            filewriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
