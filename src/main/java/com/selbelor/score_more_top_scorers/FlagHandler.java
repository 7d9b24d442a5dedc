/*
 * Fetches one flag image per country name on a single background thread, in list order. Each
 * bitmap is reported with its list index through the callback, on that thread. The index comes
 * from mFlagCounter, which advances only after each download returns, so it matches the image just
 * fetched. A failed download still reports, with a null bitmap.
 */
package com.selbelor.score_more_top_scorers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class FlagHandler 
{
	ArrayList<String> mFlaglist = new ArrayList<String>();
	int mFlagCounter = 0;
	private String mFlagBaseUrl = "http://www.scoreserver.example/CountryFlag/Flag/";
	IFlagLoadedInterface mCallback;
	
	FlagHandler(ArrayList<String> aFlagArray, IFlagLoadedInterface aCallback)
	{
		// Keeps the caller's list object itself, so changes the caller makes to it affect the
		// loop.
		mFlaglist = aFlagArray;
		mCallback = aCallback;
	}
	
	void StartFlagLoading()
	{
		Thread t = new Thread(new Runnable()
		{
				public void run ()
				{
					mFlagCounter = 0;
					while (mFlagCounter < mFlaglist.size()) 
					{
						// For example, "United Kingdom" becomes United_Kingdom.png.
						DownloadImage(mFlagBaseUrl+mFlaglist.get(mFlagCounter).replace(' ', '_')+".png");					
						mFlagCounter++; 
					}
				}
	});
		
	t.start();
	}
	
	private void DownloadImage(String imageUrl) 
	{
		Bitmap mb = null;
		InputStream in = null;
		try
		{				
			URL url = new URL(imageUrl);
			
			in = url.openStream();

			BufferedInputStream bis = new BufferedInputStream(in, 8190);

			ByteArrayBuffer baf = new ByteArrayBuffer(50);

			int current = 0;
			while((current = bis.read()) != -1)
			{
				baf.append((byte) current);
			}
			byte[] imageData=baf.toByteArray();
			System.out.println("imageData= "+imageData);
			// decodeByteArray returns null for data it cannot decode, and the callback then
			// receives that null.
			mb = BitmapFactory.decodeByteArray(imageData, 0,imageData.length);
			in.close();
			bis.close();
			baf.clear();
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		finally
		{
			// A read error still closes the connection's stream.
			try
			{
				if(in != null)
					in.close();
			}
			catch (IOException e2)
			{
			}
		}
		
		mCallback.FlagLoaded(mFlagCounter,mb);
	}
	
}
