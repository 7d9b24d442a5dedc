/*
 * Holds one static bitmap list shared by every user in the process; it starts empty and nothing
 * here fills it.
 */
package com.selbelor.wire;

import android.graphics.Bitmap;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////
//Image 
//Shared list of bitmaps
//
///////////////////////////////////////////////////////////////////////

public class Image
{	
		public static ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
}
