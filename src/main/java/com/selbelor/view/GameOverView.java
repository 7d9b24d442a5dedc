/*
 * Draws the game-over screen on a canvas: a background, three image buttons, this run's score, the
 * saved best for the current mode, and the global top scorer with a flag. The constructor loads
 * the assets, lays out the buttons, asks ScoreModuleHandler for the global top scorer with this
 * view as the callback, and reads the local best for GameModeOption.mGameMode. Touches go to the
 * buttons, which report back through buttonPressed with a 1-based id. The top scorer fields and
 * the local best are static, so values from an earlier screen stay on show until the new callback
 * or lookup replaces them.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickawire.DiskPlayActivity;
import com.selbelor.pickawire.GameModeOption;
import com.selbelor.pickawire.RateUsActivity;
import com.selbelor.pickawire.SnakePlayActivity;
import com.selbelor.pickawire.SplashActivity;
import com.selbelor.pickawire.WirePlayActivity;
import com.selbelor.score_module.IGlobalTopScorerCallback;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.score_module.ScoreModuleHandler.EOrder;
import com.selbelor.score_module.ScoreModuleHandler.LocalTopScorerDetails;
import com.selbelor.wire.Image;

import java.util.ArrayList;

public class GameOverView extends View implements MmitButtonCallback,
		OnTouchListener, IGlobalTopScorerCallback {
	private Bitmap mBackground;
	private Rect mRectBackground;
	private Paint mPaint;
	/**
	 * These three arrays are indexed alike: button i uses normal bitmap i, pressed bitmap i, and
	 * id i + 1.
	 */
	private Bitmap[] mBitmap = new Bitmap[3];
	private Bitmap[] mBitmapPress = new Bitmap[3];
	private Mmit_Button[] mButtons = new Mmit_Button[3];
	private Activity mActivity;
	
	/**
	 * These are static, so they are shared across instances and outlive a single game-over screen.
	 */
	private static String mTopScorerName, mTopScorerScore, mTopScorerCountry;

    private Rect mRectFlag;
	private Bitmap mBlack;
	private ScoreModuleHandler mScore;
	private Bitmap mFlag;

	/**
	 * Each game mode from 1 to 8 has its own local score file; mode n uses mLocalScoreN.
	 */
	public static String mLocalScore1 = "LocalScore_1.txt";
	public static String mLocalScore2 = "LocalScore_2.txt";
	public static String mLocalScore3 = "LocalScore_3.txt";
	public static String mLocalScore4 = "LocalScore_4.txt";
	public static String mLocalScore5 = "LocalScore_5.txt";
	public static String mLocalScore6 = "LocalScore_6.txt";
	public static String mLocalScore7 = "LocalScore_7.txt";
	public static String mLocalScore8 = "LocalScore_8.txt";
	public static String mFileCoins = "MyCoins.txt";

	private LocalTopScorerDetails mLocalDetails;
	private static String mLocalHighScore = "Not Found";
	private String mPlayerFile;
	private String mScoreFile;

	/**
	 * Screen-percentage position of the next button, advanced on each pass of the constructor
	 * loop.
	 */
	int x = 20;
	int y = 20;

	boolean isLoadedFlag = false;
	Matrix mMatrix = new Matrix();

	public GameOverView(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws. The Activity is used by the
		// buttons, by the score dialogs and to start the next screens.
		mActivity = (Activity) context;

		mBackground = MmitApp.Context().getBitmapFromAssets(
				"failed/bg.png");
		mRectBackground = new Rect(
				0,
				0,
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(100),
				(int) MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(100));

		// Loads failed/1.png with failed/1p.png, and so on. The buttons are placed at (20%, 20%),
		// (22%, 32%) and (24%, 44%), each 80% wide and 12% tall.
		for (int i = 0; i < mBitmap.length; i++) {
			mBitmap[i] = MmitApp.Context().getBitmapFromAssets(
					"failed/" + (i + 1) + ".png");
			mBitmapPress[i] = MmitApp.Context().getBitmapFromAssets(
					"failed/" + (i + 1) + "p.png");

			mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i],
					(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(
							x),
					(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(y),
					(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(
							80),
					(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(12), this,
					mActivity, i + 1);

			x += 2;
			y += 12;
			
		}

	

        // The flag area spans 73% to 93% of the width and 65% to 75% of the height.
        mRectFlag = new Rect(
                (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(73),
                (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(62 + 3), 
                (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(93),
                (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(72 + 3));

		mPaint = new Paint();

		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);

		this.setOnTouchListener(this);

		mScore = new ScoreModuleHandler();

		// Any exception here is swallowed. The screen then shows the "Not Found" placeholders, or
		// whatever static values are left from before.
		try {
			mScore.RequestGlobalTopScorerDetails(
					SplashActivity.mGameCode, EOrder.EDesc, this,
					mActivity);
		} catch (Exception e) {
		}

		// This needs mScore, so it must come after the handler is created.
		getLocalPlayerDetails();
	}

	/**
	 * Recycles the background and every button bitmap, then drops the arrays. None of them can be
	 * drawn after this.
	 */
	public void unload(){
		if(mBackground!=null){
			mBackground.recycle();
		}
		mBackground = null;
		for (int i = 0; i < mBitmap.length; i++) {
			if(mBitmap[i]!=null){
				mBitmap[i].recycle();
			}
																	
			if (mBitmapPress[i]!=null) {
				mBitmapPress[i].recycle();
			}
		}
		
		mBitmap = null;
		mBitmapPress = null;
		System.gc();
	}
	
	public void getLocalPlayerDetails() {

		// Only modes 1 to 8 load details; for example, mode 3 reads LocalScore_3.txt.
		if (GameModeOption.mGameMode == 1) {
			mLocalDetails = mScore.getLocalPlayerDetails(
					mLocalScore1, mActivity);
		} else if (GameModeOption.mGameMode == 2) {
			mLocalDetails = mScore.getLocalPlayerDetails(
					mLocalScore2, mActivity);
		} else if (GameModeOption.mGameMode == 3) {
			mLocalDetails = mScore.getLocalPlayerDetails(
					mLocalScore3, mActivity);
		} else if (GameModeOption.mGameMode == 4) {
			mLocalDetails = mScore.getLocalPlayerDetails(
					mLocalScore4, mActivity);
		} else if (GameModeOption.mGameMode == 5) {
			mLocalDetails = mScore.getLocalPlayerDetails(
					mLocalScore5, mActivity);
		} else if (GameModeOption.mGameMode == 6) {
			mLocalDetails = mScore.getLocalPlayerDetails(
					mLocalScore6, mActivity);
		} else if (GameModeOption.mGameMode == 7) {
			mLocalDetails = mScore.getLocalPlayerDetails(
					mLocalScore7, mActivity);
		} else if (GameModeOption.mGameMode == 8) {
			mLocalDetails = mScore.getLocalPlayerDetails(
					mLocalScore8, mActivity);
		}

		// The stored top score becomes the static "Best" line drawn in onDraw.
		mLocalHighScore = mLocalDetails.mTopScorerScore;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);

		for (int i = 0; i < mButtons.length; i++) {
			mButtons[i].draw(canvas);
		}

		mPaint.setColor(Color.WHITE);
		Typeface tf = Typeface.create("Helvetica",Typeface.BOLD);
		mPaint.setTypeface(tf);

		// The formatted GameView.mTimer is only measured, never drawn. It sets a text size that
		// makes it span 19% of the width, and every line below is drawn at that size.
		String timeinstring = MmitApp.Context().GetTimeToString(
				GameView.mTimer);
               
		// Pass width on dp for the text
		setTextSizeForWidth(mPaint, MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(19), timeinstring);
		
        // All text sits at 20% of the width: the top scorer rows at 70%, 74% and 78% of the
        // height, and this run's score and the best at 90% and 94%.
        canvas.drawText("New: " + WirePlayActivity.mScore,
                MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
                MmitApp.Context().GetHeightFromPixelPercentageIntoDP(90),
                mPaint);
        
        canvas.drawText("Best: " + mLocalHighScore,
                MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
                MmitApp.Context().GetHeightFromPixelPercentageIntoDP(94),
                mPaint);

		// A null field is drawn as "Not Found", so each line appears even before the callback
		// arrives.
		if (mTopScorerName != null) {
			canvas.drawText("Name: " + mTopScorerName,
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(70),
					mPaint);

		} else {
			canvas.drawText("Name: Not Found",
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(70),
					mPaint);
		}

		if (mTopScorerScore != null) {
			canvas.drawText("Score: " + mTopScorerScore,
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(74),
					mPaint);

		} else {
			canvas.drawText("Score: Not Found",
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(74),
					mPaint);
		}

		if (mTopScorerCountry!= null) {
			canvas.drawText("Country: " + mTopScorerCountry,
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(78),
					mPaint);
		} else {
			canvas.drawText("Country: Not Found",
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(78),
					mPaint);
		}

		// The flag is drawn only after GlobalTopScorerFlag has delivered one.
		if(mFlag != null) {
			canvas.drawBitmap(mFlag, null,mRectFlag, mPaint);
		}
	}

	/**
	 * Text width grows in step with text size, so the text is measured once at 48 and the size is
	 * scaled. For example, text 240 px wide at size 48 with a desired width of 120 gets size 24.
	 * Returns the bounds at the new size.
	 */
	public static Rect setTextSizeForWidth(Paint paint, float desiredWidth,
			String text) {
		Rect result = new Rect();
		// Measure at a fixed test size, then scale to the desired width
		final float testTextSize = 48f;
		paint.setTextSize(testTextSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The text must have a nonzero measured width for this ratio to give a usable size.
		float desiredTextSize = testTextSize * desiredWidth / bounds.width();
		paint.setTextSize(desiredTextSize);
		paint.getTextBounds(text, 0, text.length(), result);
		return result;
	}

	@Override
	public boolean buttonPressed(int aButtonId) {
		// Button 1 opens the score submission dialog, 2 starts a new run, and 3 opens the rate-us
		// screen.
		switch (aButtonId) {
		case 1:

			// Every branch sends WirePlayActivity.mScore as text, in descending order, together
			// with the current mode's local score file.
			if (GameModeOption.mGameMode == 1) {
				mScore.LaunchSubmitScoreDlg(
						SplashActivity.mGameCode, WirePlayActivity.mScore
								+ "", mLocalScore1, EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 2) {
				mScore.LaunchSubmitScoreDlg(
						SplashActivity.mGameCode, WirePlayActivity.mScore
								+ "", mLocalScore2, EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 3) {
				mScore.LaunchSubmitScoreDlg(
						SplashActivity.mGameCode, WirePlayActivity.mScore
								+ "", mLocalScore3, EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 4) {
				mScore.LaunchSubmitScoreDlg(
						SplashActivity.mGameCode, WirePlayActivity.mScore
								+ "", mLocalScore4, EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 5) {
				mScore.LaunchSubmitScoreDlg(
						SplashActivity.mGameCode, WirePlayActivity.mScore
								+ "", mLocalScore5, EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 6) {
				mScore.LaunchSubmitScoreDlg(
						SplashActivity.mGameCode, WirePlayActivity.mScore
								+ "", mLocalScore6, EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 7) {
				mScore.LaunchSubmitScoreDlg(
						SplashActivity.mGameCode, WirePlayActivity.mScore
								+ "", mLocalScore7, EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 8) {
				mScore.LaunchSubmitScoreDlg(
						SplashActivity.mGameCode, WirePlayActivity.mScore
								+ "", mLocalScore8, EOrder.EDesc, true, mActivity);
			}

			
			break;
		case 2:

			// Recycles every bitmap in Image.mBitmapList and replaces the list, so the next run
			// starts with an empty one.
			if (Image.mBitmapList.size() > 0) {
				for (int i = 0; i < Image.mBitmapList.size(); i++) {
					Image.mBitmapList.get(i).recycle();
				}
			}
			Image.mBitmapList = new ArrayList<>();

			// Modes below 5 open WirePlayActivity, mode 5 opens SnakePlayActivity, and mode 6 or
			// higher opens DiskPlayActivity. Each branch resets WirePlayActivity.mScore, because
			// that is the value this screen shows and submits.
			if (GameModeOption.mGameMode < 5) {
				Intent intent = new Intent(mActivity, WirePlayActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
				WirePlayActivity.mScore = 0;
			} else if (GameModeOption.mGameMode == 5) {
				Intent intent = new Intent(mActivity,
						SnakePlayActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
				SnakePlayActivity.mScore = 0;
				WirePlayActivity.mScore = 0;
			} else if (GameModeOption.mGameMode >= 6) {
				Intent intent = new Intent(mActivity,
						DiskPlayActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
				DiskPlayActivity.mScore = 0;
				WirePlayActivity.mScore = 0;
			}

			break;

		case 3:
			// This activity is not finished, so leaving the rate-us screen comes back here.
			Intent intent = new Intent(mActivity, RateUsActivity.class);
			mActivity.startActivity(intent);
			break;
		default:
			break;
		}
		// The return value is false in every case.
		return false;
	}

	@Override
	public boolean refresh() {
		// Schedules a redraw of the whole view, button states included, and returns false.
		invalidate();

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only down and up events are forwarded, each to every button, and they are consumed. Any
		// other action returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			for (int i = 0; i < mButtons.length; i++) {
				mButtons[i].onTouch(v, event);
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < mButtons.length; i++) {
				mButtons[i].onTouch(v, event);
			}
			return true;
		}
		return false;
	}

	@Override
	public void GlobalTopScorerFlag(Bitmap flag) {
		// Stores the flag and redraws so it appears in mRectFlag.
		mFlag = flag;
		invalidate();
	}

	@Override
	public void GlobalTopScorerNameAndScore(String name, String score,
			String country) {
		mTopScorerName = name;
		mTopScorerScore = score;
		mTopScorerCountry = country;
		
		// Concatenating with "" turns a null argument into the text "null" for the log.
		Log.w("Arg0", name+"");
		Log.w("Arg1", score+"");
		Log.w("Arg2", country+"");

		
		
		// With no name, the score also shows "Not Found". The country is kept as given, and a null
		// country is drawn as "Country: Not Found".
		if (mTopScorerName == null) {
			mTopScorerScore = "Not Found";
		}
		
		invalidate();
		
			
	}
}
