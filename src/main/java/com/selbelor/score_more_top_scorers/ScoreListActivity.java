/*
 * Shows a list of top scorers fetched from a URL. onCreate shows a progress bar and starts a
 * thread that downloads the text with connect and parses it with ParseRows into static arrays. It
 * then switches to the UI thread to build the adapter and starts FlagHandler, whose callbacks fill
 * in flag bitmaps one row at a time. The per-row arrays hold up to 100 entries. A failed download
 * ends with the empty view instead of rows.
 */
package com.selbelor.score_more_top_scorers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbelor.score_module_library.R;
import com.selbelor.tools.MmitToolsProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Full-screen top-scorer list. The URL comes with the intent from StartListActivity; the parsed
 * rows are static and shared by every launch.
 */
public class ScoreListActivity extends Activity
{

	/**
	 * Fixed at 100 slots; ParseRows stops at the first name that would not fit in all three
	 * arrays.
	 */
	public static String[] mName = new String[100];
	public static ArrayList<String> mCountry = new ArrayList<String>();
	public static String[] mScore = new String[100];
	/**
	 * Filled by index from flag callbacks, at the same positions as mCountry.
	 */
	public static Bitmap[] mImage = new Bitmap[100];
	/**
	 * Count of parsed rows, each a name with its country. The arrays are overwritten, never
	 * cleared, so only slots below this count are current.
	 */
	public static int mTotalElements = 0;
	private static String mUrl = null;
	ListView list;
	ScoreListAdapter mAdapter ;
	TextView mTextView;
	boolean mIsStreamReceived = false;
	String strData = "";
	int ind=0;
	String imgUrl = "http://www.scoreserver.example/CountryFlag/Flag/";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Log.e("error", ".............................................");
		setContentView(R.layout.double_list_layout); 
		Log.e("error1", ".............................................");
		// Count and country list restart at zero, so each launch parses into slot 0 onward.
		mTotalElements = 0;
		mCountry.clear();
		Log.w("Inside", "again");
		final RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);
		// Stopped on the UI thread in both outcomes of the download below.
		MmitToolsProgressBar.showProgressBar(rlayout, this);
		Log.w("Inside", "here1");
		list=(ListView)findViewById(R.id.list);
		// The intent keeps the URL when the system recreates this screen in a new process.
		mUrl = getIntent().getStringExtra("url");
		Thread t1 = new Thread(new Runnable()
		{

			public void run() 
			{
				Log.e("Error1", mUrl);
				// Null means connect failed; when non-null, parsing has already filled the static
				// arrays.
				if(DownloadAndParseRows(mUrl)!=null)
				{
					Log.e("Error2", "__________________________");
					
					Log.w("Count", "count "+ mCountry.size());
					runOnUiThread(new Runnable()
					{
					
						public void run() 
						{
							
							// Must run before notifyDataSetChanged, because setListBox is what
							// creates mAdapter.
							setListBox();
							mAdapter.notifyDataSetChanged();
							MmitToolsProgressBar.StopProgressBar();
							// Given mCountry itself, so each callback index is the row its flag
							// belongs to.
							FlagHandler handler = new FlagHandler(mCountry,new IFlagLoadedInterface()
								{
									public void FlagLoaded(final int index,final Bitmap bitmap) 
									{
										Log.w("Flag Loaded","Loaded");
										ScoreListActivity.this.runOnUiThread(new Runnable() 
										{

											public void run() 
											{
												// Written on the UI thread, where the adapter also
												// reads the array.
												mImage[index] = bitmap;
												mAdapter.notifyDataSetChanged();
											}
										});
									}
								});
							handler.StartFlagLoading();
							
						}
					});
				}
				else
				{
					// With the count still zero, setListBox shows the "No Data" empty view.
					runOnUiThread(new Runnable()
					{
			
				public void run() 
				{
							setListBox();
							MmitToolsProgressBar.StopProgressBar();
				}
			});
				}
			}
		});
		t1.start();
	}
	
	/**
	 * Hands the URL on in the intent, which onCreate reads.
	 */
	public static void StartListActivity(String aUrl,Activity aCurrentActivity)
	{
		// Also set here, though onCreate overwrites it from the intent.
		mUrl = aUrl;
		Intent i = new Intent(aCurrentActivity,ScoreListActivity.class);
		i.putExtra("url", aUrl);
		aCurrentActivity.startActivity(i);

	}
	
	private void setListBox()
	{

			// The adapter is always built, but it is attached only when rows exist; otherwise the
			// list gets the empty view.
			mAdapter=new ScoreListAdapter(ScoreListActivity.this,mName,mScore,mCountry,mImage);
			if(mTotalElements>0)
				{
					list.setAdapter(mAdapter);
				}
			else
			{	
				mTextView=(TextView)findViewById(R.id.emptyView);	
				mTextView.setText("No Data");
				list.setEmptyView(mTextView);
			}
			
			
			// Clicking a row does nothing.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
	
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				}
				});

	}
	    
public boolean isNetworkAvailable() 
{
	     boolean haveConnectedWifi = false;
	     boolean haveConnectedMobile = false;

	 ConnectivityManager cm = (ConnectivityManager) this
	         .getSystemService(Context.CONNECTIVITY_SERVICE);
	 // Returns true if any connected network has the type name WIFI or MOBILE, compared ignoring
	 // case.
	 NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	 for (NetworkInfo ni : netInfo) 
	 {
	  if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	   if (ni.isConnected())
	    haveConnectedWifi = true;
	  if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	   if (ni.isConnected())
	    haveConnectedMobile = true;
	     }
	     return haveConnectedWifi || haveConnectedMobile;
}
	   
  private String DownloadAndParseRows(String aUrl) 
  {
		// Parses only a non-null body, and returns the raw text so the caller can detect failure
		// by null.
		String result = connect(aUrl);
		if(result != null)
		{
			ParseRows(result);
		}
		return result; 
  }

  // Parses entries of the form name#country#score<br/>; '_' in name and country becomes a space
  public void ParseRows(String data) 
  {
		// For "Ann_Lee#New_Zealand#120<br/>Bo#Chile#90<br/>" this fills mName with "Ann Lee" and
		// "Bo", mCountry with "New Zealand" and "Chile", and mScore with "120" and "90", and
		// mTotalElements becomes 2.
		if (data!=null)
		{
			char mDataArray[]=data.toCharArray();
			int j=0,k=0,l=0;
			String Ch="";
			boolean isName = true;
			boolean isCountry = false;
			char separator = '#';
			for(int i=0;i<mDataArray.length;)
			{
				if (mDataArray[i]!= separator && isName) 
				{
					if(mDataArray[i] == '_')
					{
						Ch=Ch+' ';
					}
					else
					{
						Ch=Ch+mDataArray[i];
					}
					i++;
				}
				else if((mDataArray[i] == separator) && isName) 
				{
					// Overflow guard: parsing ends before the 101st name.
					if (j >= mName.length || j >= mScore.length || j >= mImage.length)
					{
						break;
					}
					mName[j++]=Ch;
					Ch="";
					isName = false ;
					isCountry = true;
					i++;
				}
				else if (mDataArray[i]!= separator && isCountry) 
				{
					if(mDataArray[i] == '_')
					{
						Ch=Ch+' ';
					}
					else
					{
						Ch=Ch+mDataArray[i];
					}
					i++;
				}
				else if((mDataArray[i] == separator) && isCountry) 
				{
					Log.w("Country", Ch);
					// l follows the row index; with the list emptied beforehand this appends at
					// the end.
					mCountry.add(l++,Ch);
					// A row counts only once its country ends, so a trailing name without a
					// country is not counted.
					mTotalElements++;
					Ch="";
					isName = false ;
					isCountry = false;
					i++;
				}
				else if((isName == false && isCountry == false )&& (mDataArray[i]!= separator && mDataArray[i]!= '<'&& charAt(mDataArray, i+1)!= 'b'&& charAt(mDataArray, i+2)!= 'r'&& charAt(mDataArray, i+3)!= '/'&& charAt(mDataArray, i+4)!= '>'))
				{
					// The score state collects characters until the "<br/>" branch below matches;
					// a '#' here falls to the final else and is dropped.
					Ch=Ch+mDataArray[i];
					i++;
			}	
				else if((mDataArray[i] == '<'&& charAt(mDataArray, i+1) == 'b'&& charAt(mDataArray, i+2) == 'r'&& charAt(mDataArray, i+3) == '/'&& charAt(mDataArray, i+4) == '>'))
				{
					// A score beyond the last array slot is dropped, but the row state still
					// resets.
					if (k < mScore.length)
					{
						mScore[k++]=Ch;
					}
					Ch="";
					isName = true ;
					isCountry = false;
					// Skips the five characters of "<br/>"; the next row starts in the name state.
					i = i+5;
				}
				else
				{
					// Any other character, such as a '#' after a row's country, is skipped.
					i++;
				}
				
			}
		}
}

  private static char charAt(char[] aData, int aIndex)
  {
		// Lookups past the end yield '\0', so the "<br/>" checks near the end of the text match
		// nothing and never index out of bounds.
		return aIndex < aData.length ? aData[aIndex] : '\0';
  }
    public static String connect(String url)
    {
 
    	// Stays null on any exception or when the response has no entity.
    	String result = null;

		// Create Request to server and get response
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParameters = new BasicHttpParams();
		// Both timeouts are 5000 ms: one for connecting, one for waiting on data.
		int timeoutConnection = 5 * 1000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 5 * 1000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpGet httpget = new HttpGet(url);
		httpget.setParams(httpParameters);

		try
		{
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();

			if (entity != null)
			{

				InputStream instream = entity.getContent();
				result = convertStreamToString(instream);
				instream.close();
			}

		} catch (Exception e)
		{
		}
		return result;
    }
    
    private static String convertStreamToString(InputStream stream) 
    {

		// Decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators and a "\n" is appended after every line, so
				// "a\r\nb" becomes "a\nb\n".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
   
}
