/*
 * Builds a snake sprite once. The straight image for the given id is loaded from assets, stretched
 * to 30 percent of screen width by 90 percent of height, and then rotated. Only that final bitmap
 * is kept, and it is drawn at mX, mY.
 */
package com.selbelor.wire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selbelor.mmit_tools.MmitApp;

import java.util.Random;

///////////////////////////////////////////////////////////////////////
//Snake 
//Scaled and rotated snake image
//
///////////////////////////////////////////////////////////////////////
public class Snake
{	
	public static Random rd = new Random();
	public int mX,mY,mRotation;
	public Bitmap mSnake;
	/**
	 * Field initializers run before the constructor body, so both sizes are ready when the image
	 * is scaled.
	 */
	private int mWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30);
	private int mHeight = (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(90);		
	public boolean isPressed = false;
	public boolean isWrongPress = false;
	public int mId;
	Matrix mMatrix = new Matrix();	
	String mPath;
	public static int mImageId;
		
	public Snake(int aX,int aY,int aRotation,int aId){
		mId = aId;
		mPath = "snake/Straight/";
		mX = aX;
		mY = aY;
		mRotation = aRotation;
		Bitmap original = MmitApp.Context().getBitmapFromAssets(mPath + mId+".png");
		mMatrix.setRotate(mRotation, 220,400); 		
		Bitmap resized = getResizedBitmap(original, mWidth, mHeight);
		// Filtering is on for the rotation only; the scaling before it runs unfiltered.
		mSnake = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), mMatrix, true);
		original.recycle();
		resized.recycle();
		System.gc();
	}
	
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// A 200-pixel-wide source with newWidth 150 gives 0.75; width and height scale
		// independently, so the aspect ratio is not kept.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();		
		matrix.postScale(scaleWidth, scaleHeight);				
		Bitmap resizedBitmap = Bitmap
				.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}
	
	public void draw(Canvas aCanvas){
		if(mSnake != null){
			MmitApp.DrawBitmap(aCanvas, mSnake, mX, mY);
		}			
	}	
}
