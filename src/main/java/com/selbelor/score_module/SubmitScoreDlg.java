package com.selbelor.score_module;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelor.score_http_connection.ScoreHttpHandler;
import com.selbelor.score_module.ScoreModuleHandler.EOrder;
import com.selbelor.view.SplashView;

import java.util.Locale;

/**
 * The submit dialog shown at game over (score, name, country), and the editor of the name kept
 * with a mode's local best. The local best of a mode is kept in two files: the player's name in
 * aFileName and the score in "score" + aFileName.
 */
public class SubmitScoreDlg extends Dialog
{
	final String mBaseURL = "http://www.scoreserver.example/score/TopTenScore.aspx?";
	private Activity mActivity;
	private EditText mName;
	private EditText mCountry;

	/**
	 * The submit dialog. Submit hands the entered details to aCallback.submit, Cancel calls
	 * aCallback.cancelled; an empty name is not submitted.
	 */
	public SubmitScoreDlg(final String aGameCode, final String aScore, String aFileName, EOrder aOrder,
			boolean aIsMultiplePlayer, Activity aActivity, final ISubmitScoreDlg aCallback)
	{
		super(aActivity);
		mActivity = aActivity;
		LinearLayout layout = createLayout("Submit Score", "Score: " + aScore, aFileName);
		mCountry = new EditText(aActivity);
		mCountry.setHint("Country");
		layout.addView(mCountry);
		addButtons(layout, "Submit", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isNameEntered())
					aCallback.submit(enteredName(), aScore,
							mCountry.getText().toString().trim(), aGameCode, Locale.getDefault().toString());
			}
		}, aCallback);
	}

	/**
	 * The name editor: Save keeps the new name in aFileName and closes through
	 * aCallback.cancelled.
	 */
	public SubmitScoreDlg(final String aFileName, Activity aActivity, final ISubmitScoreDlg aCallback)
	{
		super(aActivity);
		mActivity = aActivity;
		LinearLayout layout = createLayout("Edit Name", "Your name", aFileName);
		addButtons(layout, "Save", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isNameEntered())
				{
					SplashView.writeDataToFile(aFileName, enteredName(), mActivity);
					aCallback.cancelled();
				}
			}
		}, aCallback);
	}

	private LinearLayout createLayout(String aTitle, String aMessage, String aFileName)
	{
		setTitle(aTitle);
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(mActivity);
		message.setText(aMessage);
		layout.addView(message);
		mName = new EditText(mActivity);
		mName.setHint("Name");
		// the kept name is offered again; "0" means none is kept
		String keptName = readDataFromFile(aFileName, mActivity);
		if (!keptName.equals("0"))
			mName.setText(keptName);
		layout.addView(mName);
		setContentView(layout);
		return layout;
	}

	private void addButtons(LinearLayout aLayout, String aAction, View.OnClickListener aListener,
			final ISubmitScoreDlg aCallback)
	{
		Button action = new Button(mActivity);
		action.setText(aAction);
		action.setOnClickListener(aListener);
		aLayout.addView(action);
		Button cancel = new Button(mActivity);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				aCallback.cancelled();
			}
		});
		aLayout.addView(cancel);
	}

	private String enteredName()
	{
		return mName.getText().toString().trim();
	}

	private boolean isNameEntered()
	{
		if (enteredName().length() > 0)
			return true;
		mName.setError("Please enter your name");
		return false;
	}

	/**
	 * Keeps aScore with aPlayerName when it beats the kept best: higher for EDesc, lower for EAsc,
	 * where a kept "0" means no best yet. Otherwise, with aShowAlert, tells the player the kept
	 * best is better.
	 */
	public static void SaveLocalPlayerScore(String aPlayerName, String aScore, boolean aShowAlert,
			String aFileName, Activity aActivity, EOrder aOrder)
	{
		int best = Integer.parseInt(readDataFromFile("score" + aFileName, aActivity));
		int score = Integer.parseInt(aScore);
		boolean isBetter = aOrder == EOrder.EDesc ? score > best : (best == 0 || score < best);
		if (isBetter)
		{
			SplashView.writeDataToFile(aFileName, aPlayerName, aActivity);
			SplashView.writeDataToFile("score" + aFileName, aScore, aActivity);
		}
		else if (aShowAlert)
		{
			Toast.makeText(aActivity, "Your best score " + best + " is better.", Toast.LENGTH_LONG).show();
		}
	}

	public static String readDataFromFile(String aFileName, Activity aActivity)
	{
		return SplashView.readDataFromFile(aFileName, aActivity);
	}

	/**
	 * Keeps the local best under the entered name, sends the score to the score server off the UI
	 * thread, then tells the player whether it was sent.
	 */
	public void ShowMessage(String aPlayerName, String aGameResult, String aCountryName, String aGamecode,
			String alocal, String aFileName, EOrder aOrder)
	{
		SaveLocalPlayerScore(aPlayerName, aGameResult, false, aFileName, mActivity, aOrder);
		final String url = mBaseURL + "mode=2&Gamecode=" + Uri.encode(aGamecode) + "&name=" + Uri.encode(aPlayerName)
				+ "&country=" + Uri.encode(aCountryName) + "&score=" + Uri.encode(aGameResult);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final boolean isSent = ScoreHttpHandler.downloadDataFromServer(url) != null;
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(mActivity, isSent ? "Score submitted."
								: "Unable to submit score. Please try again..", Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}
}
