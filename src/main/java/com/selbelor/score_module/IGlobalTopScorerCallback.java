/*
 * Callback pair: one receives a top scorer's name, score and country as strings, the other a flag
 * bitmap.
 */
package com.selbelor.score_module;

import android.graphics.Bitmap;

public interface IGlobalTopScorerCallback 
{
	public void GlobalTopScorerNameAndScore(String aName, String aScore, String aCountry);
	public void GlobalTopScorerFlag(Bitmap aFlagBitmap);	
}
