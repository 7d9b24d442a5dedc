/*
 * Gathers score features behind one object. Local saving and reading go through SubmitScoreDlg's
 * static helpers. The submit and edit dialogs are built with callbacks that close them. The full
 * list opens ScoreListActivity with a URL built on mBaseURL. The global top scorer is fetched on a
 * worker thread, which writes mDetails and mFlagBitmap; later requests answer from these once a
 * score is stored. mDialog holds the last dialog launched, and CancelDialog needs one to have been
 * launched first, because the field starts null.
 */
package com.selbelor.score_module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.selbelor.score_http_connection.ScoreHttpHandler;
import com.selbelor.score_more_top_scorers.ScoreListActivity;

import java.io.IOException;

public class ScoreModuleHandler 
{
	private GlobalTopScorerDetails mGlobalTopScorerDetails = null;
	/**
	 * Replaced on every getLocalPlayerDetails call; the caller receives the same object that is
	 * stored here.
	 */
	private LocalTopScorerDetails mLocalTopScorerDetails = null;
	/**
	 * Written both by callers and by the download thread, hence volatile; a non-null object whose
	 * score is null counts as not cached.
	 */
	private volatile GlobalTopScorerDetails mDetails = null;
	/**
	 * Last flag fetched, handed out with a cached result; stays null until a flag download
	 * succeeds.
	 */
	private volatile Bitmap mFlagBitmap = null;
	/**
	 * Query parameters are appended straight after it, so it ends in '?'.
	 */
	final String mBaseURL = "http://www.scoreserver.example/score/TopTenScore.aspx?";
	/**
	 * Latest dialog launched; the anonymous callbacks read this field when they fire, so a later
	 * launch changes which dialog they close.
	 */
	SubmitScoreDlg mDialog = null;
	
	public static enum EOrder
	{
		EAsc,
		EDesc
	};

	public class LocalTopScorerDetails
	{
		public String mTopScorerName;
		public String mTopScorerScore;
	}
	
	public class GlobalTopScorerDetails
	{
		public String mTopScorerName;
		public String mTopScorerScore;
		public String mTopScorerCountryName;
	}
	
	/*  *This Function stores Players Name and Score into Local Device 
	 	*****aFileName_______File Name
	 	*****aPlayerName_____Player Name
	 	*****aScore__________Score generated in the game ..
	 	*****aActivity Current Activity 
	 	*****Order EOrder
	 	*****showAlert _____Alert Scores are better than incoming score .
	 */
	public void savePlayerLocalScore(String aFileName,String aPlayerName, String aScore,Activity aActivity,EOrder Order,boolean showAlert)
	{
		SubmitScoreDlg.SaveLocalPlayerScore( aPlayerName, aScore, showAlert,aFileName,aActivity,Order);
	}
	
	/*	Reads the player name and score stored on the local device 
	*/
	public LocalTopScorerDetails getLocalPlayerDetails(String aFileName,Activity aActivity)
	{
		mLocalTopScorerDetails = new LocalTopScorerDetails();
		// Name and score live in two files: for aFileName "p1" the score is read from "scorep1".
		mLocalTopScorerDetails.mTopScorerName = SubmitScoreDlg.readDataFromFile(aFileName,aActivity);
		Log.w("Name of player",mLocalTopScorerDetails.mTopScorerName);
		mLocalTopScorerDetails.mTopScorerScore = SubmitScoreDlg.readDataFromFile("score"+aFileName,aActivity);
		return mLocalTopScorerDetails;
				
	}
	
	//*********Function launches the SubmitScore Dialog ...
	public void LaunchSubmitScoreDlg(final String aGameCode, final String aScore, final String aFileName, 
			     final EOrder aOrder,final boolean aIsMultiplePlayer, final Activity aActivity)
	{	
		mDialog = new SubmitScoreDlg(aGameCode, aScore, aFileName, aOrder,
				aIsMultiplePlayer, aActivity, new ISubmitScoreDlg()
					{
						@Override
						public void submit(String aPlayerName,String aGameResult, String aCountryName, String aGamecode,
								String alocal) 
						{
							// Closed before ShowMessage runs, so a failure there leaves the dialog
							// dismissed and only the toast shown.
							mDialog.cancel();
							try
							{
								mDialog.ShowMessage(aPlayerName, aGameResult, aCountryName, aGamecode, alocal, aFileName, aOrder);
							}
							catch (Exception e) 
							{
								// Any exception from ShowMessage becomes a toast instead of
								// propagating.
								Toast.makeText(aActivity, "Unable to submit score. Please try again..", 100).show();
							}
							
							
						}

						@Override
						public void cancelled() 
						{
							mDialog.cancel();
						}
					});
		
				mDialog.show();
	}

	//*********Launches only the dialog for editing the local player details
	public void LaunchEditLocalPlayerDetails(final String aPlayerName, final Activity aActivity)
	{
		// Submit is left empty here, so only cancel closes this dialog.
		mDialog = new SubmitScoreDlg(aPlayerName, aActivity, new ISubmitScoreDlg()
										{
												@Override
												public void submit(String aPlayerName,String aGameResult, String aCountryName, String aGamecode,
														String alocal) 
												{
													
												}
												
												@Override
												public void cancelled() 
												{
													mDialog.cancel();
												}
											});
		
									mDialog.show();

	}
	
	public void CancelDialog() 
	{
			// Throws NullPointerException if no dialog has been launched yet.
			mDialog.cancel();
	}
	
	public void LaunchMorePlayers(Activity aCurrentActivity, String aGameCode, EOrder aOrder)
	{
		// For EDesc and game code "G1" this yields mBaseURL +
		// "mode=1&ecount=10&order=desc&Gamecode=G1".
		String url = mBaseURL + "mode=1&ecount=10&order=";
		switch (aOrder) {
		case EAsc:
			url = url +"asc&Gamecode=" + aGameCode;			
			break;
		case EDesc:
			url = url + "desc&Gamecode=" + aGameCode;
			break;
		// Not reached with the two constants; a null order throws at the switch instead.
		default:
			break;
		}
		ScoreListActivity.StartListActivity(url,aCurrentActivity);		
	}
	
	protected void clearDetails()
	{
		// Makes the next RequestGlobalTopScorerDetails call download again instead of answering
		// from the cache.
		mDetails = null;
	}
	
	/**
	 * With details already downloaded, both callbacks run at once on the caller's thread.
	 * Otherwise the download runs on a background thread and results are posted to the UI thread.
	 */
	public void RequestGlobalTopScorerDetails(String aGameCode, EOrder aOrder, final IGlobalTopScorerCallback aCallback, final Activity aActivity) throws IOException 
	{
		// Cached answer: both callbacks run synchronously, and the flag is null if its download
		// never succeeded.
		if(mDetails != null && mDetails.mTopScorerScore != null)
		{
			aCallback.GlobalTopScorerNameAndScore(mDetails.mTopScorerName,mDetails.mTopScorerScore,mDetails.mTopScorerCountryName);
			aCallback.GlobalTopScorerFlag(mFlagBitmap);
		}
		else 
		{
			mDetails = null;
			// Later calls take the cached branch only once the score has arrived; while this
			// download runs, or after it failed, they download again.
			mDetails = new GlobalTopScorerDetails();
			mDetails.mTopScorerName = null;
			mDetails.mTopScorerCountryName = null;
			mDetails.mTopScorerScore = null;
			
			Thread t = new Thread(new Runnable()
			{
				public void run ()
				{
					// Same query as LaunchMorePlayers except for mode=0.
					String url = mBaseURL + "mode=0&ecount=10&order=";
					switch (aOrder) 
					{
							case EAsc:
							url = url + "asc&Gamecode=" + aGameCode;
							break;
							
							case EDesc:
							url = url + "desc&Gamecode=" + aGameCode;
							break;
						
						default:
							break;
					}
					Log.w("Url",url);
					
					// Runs on this worker thread, so the blocking download stays off the caller's
					// thread.
					final String strData = ScoreHttpHandler.downloadDataFromServer(url);
					Log.w("Url 1","in 1");
					try
					{
					// Fresh object with all fields null, so the '#' handling below fills the name
					// first, then the country.
					mDetails = new GlobalTopScorerDetails();
					String temp = "";
					// Fields are separated by '#'; the trailing "<br/>" is skipped
					for(int ind = 0;ind<strData.length()-5;ind++)
					{
							// For "Ann#Spain#120<br/>" (18 chars) the loop stops before index 13,
							// giving name "Ann" and country "Spain", and leaving "120" in temp as
							// the score.
							if (strData.charAt(ind) != '#') 
							{
								temp = temp + strData.charAt(ind);								
							}
							if(strData.charAt(ind) == '#')
							{
								if(mDetails.mTopScorerName == null)
								{
									mDetails.mTopScorerName = temp;
									temp = "";
								}
								else if(mDetails.mTopScorerCountryName == null)
								{
									mDetails.mTopScorerCountryName = temp;
									temp = "";
								}
								
							}
					}
					Log.w("Url 1","exit");
					// Always true for the fresh object; storing the score is what lets later calls
					// use the cache.
					if(mDetails.mTopScorerScore == null)
					{
						mDetails.mTopScorerScore = temp;
						
						// The callback reads mDetails when it runs on the UI thread, not when it
						// is posted.
						aActivity.runOnUiThread(new Runnable()
						{
							
							public void run() 
							{
								aCallback.GlobalTopScorerNameAndScore(mDetails.mTopScorerName,mDetails.mTopScorerScore,mDetails.mTopScorerCountryName);
							}
						});
					}
					}
					catch (Exception e) 
					{
					}
					
					try
					{
						// A country such as "New Zealand" maps to New_Zealand.png; a null country
						// throws here, the catch swallows it, and no flag callback follows.
						mFlagBitmap = ScoreHttpHandler.DownloadImage("http://www.scoreserver.example/CountryFlag/Flag/"+mDetails.mTopScorerCountryName.replace(' ', '_')+".png");
						aActivity.runOnUiThread(new Runnable()
						{
							
							public void run() 
							{
								aCallback.GlobalTopScorerFlag(mFlagBitmap);
								
							}
						});
					}
						
					catch (Exception e) 
					{
					}
				}
			});		
			t.start();
		}
	}
}
