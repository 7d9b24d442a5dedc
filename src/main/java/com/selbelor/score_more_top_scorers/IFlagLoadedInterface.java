/*
 * Receives a loaded bitmap together with the list position it belongs to.
 */
package com.selbelor.score_more_top_scorers;

import android.graphics.Bitmap;

public interface IFlagLoadedInterface 
{
	public void FlagLoaded(int aPosition, Bitmap mb);
	
}
