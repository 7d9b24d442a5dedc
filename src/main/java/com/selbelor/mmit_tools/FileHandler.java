/*
 * Keeps one value as text in a file in the app's private storage and converts pixel sizes to dp.
 * Write stores an int as its decimal text, and Read returns that file's first line or the caller's
 * default. Both methods save the context they are given in the shared static field before opening
 * the file.
 */
package com.selbelor.mmit_tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileHandler 
{
	public static Context mContext = null;

	public static String Read(String fileName,String value, Context aContext) 
	{
		mContext = aContext;
		String username = value;
		File myFile = new File(fileName);
		
		if (myFile.exists()) 
		{
			try 
			{
				myFile.createNewFile();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		BufferedReader bufreader;
		try 
		{
			// read from the app's private files, where Write() stores the data
			bufreader = new BufferedReader(new InputStreamReader(mContext.openFileInput(fileName)));
			
			// Only the first line is read, which is enough for the single number Write stores.
			String strLine = bufreader.readLine();

			if (strLine != null)
			{
				username = strLine;
			}
			bufreader.close();
		} 
		catch (Exception e) 
		{

		}
		
		// An empty file, or any exception such as a missing file, leaves the caller's default
		// here.
		return username;

	}
	
	public static float convertPixelsToDp(float px, Context context)
	{
	    Resources resources = context.getResources();

	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float baseDpi = 160;
	    if(metrics.density == 0.75)
	    	baseDpi = 120;
	    else if(metrics.density == 1.33)
	    	baseDpi = 213;
	    else if(metrics.density == 1.5)
	    	baseDpi = 240;
	    else if(metrics.density == 2.0)
	    	baseDpi = 320;
	    else if(metrics.density == 3.0)
	    	baseDpi = 480;
	    else if(metrics.density == 4.0)
	    	baseDpi = 640;
	    
	    // With density 1.5 and densityDpi 240, baseDpi is 240, so 90px gives 90 / (240 / 240) =
	    // 90.
	    float dp = px / (metrics.densityDpi / baseDpi); 

	    return dp;
	}

	public static void Write(String fileName, int data, Context aContext) 
	{
		mContext = aContext;
		File myFile = new File(fileName);
		
		if (!myFile.exists())
		{
			try 
			{
				myFile.createNewFile();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		try 
		{

			// MODE_PRIVATE replaces the earlier contents, so writing 42 makes Read return "42".
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					mContext.openFileOutput(fileName, Context.MODE_PRIVATE));
			Log.w("LEVEL", "LEVELWRITE=" + data);
			outputStreamWriter.write("" + data);
			outputStreamWriter.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch(Exception ex) 
		{
			
		}
	}

}
