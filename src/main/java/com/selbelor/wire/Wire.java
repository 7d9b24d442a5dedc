/*
 * Builds a wire sprite whose asset folder and width depend on the game mode read at construction.
 * The image for the id is loaded, stretched to that width and 90 percent of screen height, and
 * rotated, and only the final bitmap is kept and drawn at mX, mY. The mode is read once, so
 * changing it later does not alter wires already built.
 */
package com.selbelor.wire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.pickawire.GameModeOption;

import java.util.Random;

///////////////////////////////////////////////////////////////////////
//Wire 
//Scaled and rotated wire image for the current game mode
//
///////////////////////////////////////////////////////////////////////
public class Wire
{	
	public static Random rd = new Random();
	public int mX,mY,mRotation;
	public Bitmap mWire;
	private int mWidth;
	private int mHeight = (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(90);		
	public boolean isPressed = false;
	public boolean isWrongPress = false;
	public int mId;
	Matrix mMatrix = new Matrix();	
	String mPath;
	private static int Angle =0;
	public static int mImageId;
			
	
	public Wire(int aX,int aY,int aRotation,int aId){	
		mId = aId;
		// Modes 1 to 4 each set a folder and width; any other value leaves mPath null and mWidth
		// 0.
		if(GameModeOption.mGameMode == 1 ){			
			mWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(8);
			mPath = "Straight/";				
		}else if (GameModeOption.mGameMode == 2){
			mWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(40);
			mPath = "curved/";
		}else if (GameModeOption.mGameMode == 3){
			mWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12);
			mPath = "rounded/";
		}else if (GameModeOption.mGameMode == 4){
			mWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12);
			mPath = "pencil/";
		}
		
		mX = aX;
		mY = aY;
		mRotation = aRotation;
		Bitmap original = MmitApp.Context().getBitmapFromAssets(mPath + mId+".png");
		// The rotation pivot is a fixed point, not derived from the bitmap size.
		mMatrix.setRotate(mRotation, 220,400); 		
		Bitmap resized = getResizedBitmap(original, mWidth, mHeight);
		mWire = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), mMatrix, true);
		// Recycled only after mWire has been built from them.
		original.recycle();
		resized.recycle();
		System.gc();
	}
	
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Each axis gets its own factor, e.g. a 50-pixel source with newWidth 100 gives 2.0.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();		
		matrix.postScale(scaleWidth, scaleHeight);				
		Bitmap resizedBitmap = Bitmap
				.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}
	
	public void draw(Canvas aCanvas){
		// Guards drawing in case mWire was never set.
		if(mWire != null){
			MmitApp.DrawBitmap(aCanvas, mWire, mX, mY);
		}		
	}		
}
