package com.selbelor.mmit_tools;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.selbelor.pickawire.MenuActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The game's application: reached statically by every screen for assets, drawing and the screen
 * geometry the views lay themselves out with. Sizes are in the units the views draw in, pixels
 * passed through FileHandler.convertPixelsToDp.
 */
public class MmitApp extends Application
{
	private static MmitApp mApp = null;
	private static Random mRandom = new Random();
	public static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

	@Override
	public void onCreate()
	{
		super.onCreate();
		mApp = this;
		// loads every sound before any screen plays one
		MenuActivity.mPlayer = new AudioPlayer(this);
	}

	public static MmitApp Context()
	{
		return mApp;
	}

	public static MmitApp ContextMmit()
	{
		return mApp;
	}

	/**
	 * Must be called before setContentView.
	 */
	public void SetFullScreen(Activity aActivity)
	{
		aActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Returns null when the asset is missing or cannot be read.
	 */
	public Bitmap getBitmapFromAssets(String aPath)
	{
		try
		{
			InputStream in = getAssets().open(aPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static void DrawBitmap(Canvas aCanvas, Bitmap aBitmap, Rect aRect)
	{
		aCanvas.drawBitmap(aBitmap, null, aRect, mPaint);
	}

	public static void DrawBitmap(Canvas aCanvas, Bitmap aBitmap, int aX, int aY)
	{
		aCanvas.drawBitmap(aBitmap, aX, aY, mPaint);
	}

	public Point GetScreenResolution()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public float convertPixelsToDp(float aPixels)
	{
		return FileHandler.convertPixelsToDp(aPixels, this);
	}

	public float GetWidthInDp()
	{
		return convertPixelsToDp(GetScreenResolution().x);
	}

	public float GetWidthFromPixelPercentageIntoDP(float aPercentage)
	{
		return convertPixelsToDp(GetScreenResolution().x * aPercentage / 100);
	}

	public float GetHeightFromPixelPercentageIntoDP(float aPercentage)
	{
		return convertPixelsToDp(GetScreenResolution().y * aPercentage / 100);
	}

	public float GetWidthInDpFromPercentage(float aPercentage)
	{
		return GetWidthFromPixelPercentageIntoDP(aPercentage);
	}

	public float GetHeightInDpFromPercentage(float aPercentage)
	{
		return GetHeightFromPixelPercentageIntoDP(aPercentage);
	}

	/**
	 * 75 seconds gives "00:01:15".
	 */
	public String GetTimeToString(int aSeconds)
	{
		return String.format("%02d:%02d:%02d", aSeconds / 3600, aSeconds / 60 % 60, aSeconds % 60);
	}

	/**
	 * A random int from 0 to aRange - 1.
	 */
	public int GetRandom(int aRange)
	{
		return mRandom.nextInt(aRange);
	}
}
