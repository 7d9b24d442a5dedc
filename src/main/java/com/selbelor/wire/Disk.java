/*
 * Converts a position laid out for 480x800 into screen pixels, then loads a disk bitmap picked by
 * id and a crack bitmap from one asset folder. On every draw it rebuilds a square rect from mX and
 * mY, draws the disk into it, and paints the crack over it while isWrongPress is set.
 */
package com.selbelor.wire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.selbelor.mmit_tools.MmitApp;

///////////////////////////////////////////////////////////////////////
// Disk 
// Create new disk
//
///////////////////////////////////////////////////////////////////////

public class Disk
{
	public int mX,mY;
	public Bitmap mDisk;
	public Bitmap mCrack;
	private int mDiskWidth;
	public boolean isPressed = false;
	public boolean isWrongPress = false;
	public Rect mRect;
	Paint mPaint;
	public int mId;
	Matrix mMatrix = new Matrix();
	String mPath;
	
	public Disk(String aPath,int aX,int aY,Paint aPaint,int aId){
		// Positions are given for a 480x800 layout and scaled to the screen
		int temp_aX = aX * 100 / 480;
		int temp_aY = aY * 100 / 800;
		
		// With aX = 240, 240*100/480 = 50 percent, so a 1080-pixel-wide screen gives 540; integer
		// division drops fractions, so aX = 100 gives 20 percent rather than 20.8.
		aX = MmitApp.Context().GetScreenResolution().x * temp_aX / 100 ;
		aY = MmitApp.Context().GetScreenResolution().y * temp_aY / 100 ;
		
		mX = aX;
		mY = aY;
		mPath = aPath;
		mDiskWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30);
		mDisk = MmitApp.Context().getBitmapFromAssets(aPath + aId+".png");
		// The crack overlay is always file 8 in the folder, whatever the id.
		mCrack = MmitApp.Context().getBitmapFromAssets(aPath + 8 +".png");	
		mRect = new Rect((int)MmitApp.Context().convertPixelsToDp(aX), (int)MmitApp.Context().convertPixelsToDp(aY), (int)MmitApp.Context().convertPixelsToDp(aX) + mDiskWidth,
				(int)MmitApp.Context().convertPixelsToDp(mDiskWidth + aY));		
		mPaint = aPaint;
		mId = aId;
	}

	public void draw(Canvas aCanvas){						
		mRect = new Rect((int)MmitApp.Context().convertPixelsToDp(mX), (int)MmitApp.Context().convertPixelsToDp(mY), (int)MmitApp.Context().convertPixelsToDp(mX) + mDiskWidth,
				(int)MmitApp.Context().convertPixelsToDp(mY) + mDiskWidth);  
		aCanvas.drawBitmap(mDisk, null, mRect, mPaint);	
			
		// Drawn after the disk so the crack sits on top of it.
		if(isWrongPress){
			aCanvas.drawBitmap(mCrack, null, mRect, mPaint);
		}
		
	}
	
	public void changeBitmap(int aId){
		mDisk = MmitApp.Context().getBitmapFromAssets(mPath + aId+".png");
	}	
}
