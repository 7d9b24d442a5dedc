/*
 * Runs a tap game on a SurfaceView: snake images are placed at indices 0 to 49 from one of five
 * layout tables, baked into seven layer bitmaps, and the player must tap the topmost (live) snake,
 * judged by the pixel under the finger in its bitmap. A catch adds score and a coin, turns the
 * live snake into a dead one that AnimateSnake drops off screen, and rebuilds the top layer so the
 * next snake down becomes live; a miss burns one of five lives. The render thread draws a frame
 * about every 30 ms, reloads a new layout when the list is used up, and ends the game at five
 * burns or when the time-attack clock, counted down by a one-second thread, reaches zero. The
 * static arrays mX, mY, mRotation and mImageId, indexed by mSnakeListCounter, are the state shared
 * by loading, tapping and help. Callers construct the view, call LoadContent, then
 * StartFunctioning; unload ends both loops.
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
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickawire.GameModeOption;
import com.selbelor.pickawire.GameOverActivity;
import com.selbelor.pickawire.RateUsActivity;
import com.selbelor.pickawire.SnakePlayActivity;
import com.selbelor.pickawire.WirePlayActivity;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.wire.Image;
import com.selbelor.wire.Snake;
import com.selbelor.wire.Wire;

import java.util.ArrayList;

/**
 * Acts as its own touch listener and as the callback for the help button (id 50) and the three
 * pause buttons (ids 1 to 3).
 */
public class SnakeGameView extends SurfaceView implements View.OnTouchListener,
		MmitButtonCallback {

	private int mPressedIndex;
	private Bitmap mBackground;
	Rect mRectBackground;
	private Bitmap mStrip;
	private Bitmap mRefresh;
	private Rect mRectStrip;
	private Bitmap mLifeHelp;
	private Bitmap mLife;
	private Bitmap mLifeGone;
	private Bitmap mHelpNotification;
	private Bitmap mTapToPlay;
	/**
	 * Life icon slots; slot i shows the gone image once mBurnCounter exceeds i, so the first miss
	 * marks slot 0.
	 */
	private Rect[] mRectLifeBar = new Rect[5];
	private Rect mRectLifeHelp;
	private Mmit_Button mButtonRefresh;
	private Bitmap[] mLoading = new Bitmap[3];
	private Rect mRectLoading;
	/**
	 * loadPauseScreen replaces this with twenty pause-screen frames.
	 */
	private Bitmap[] mSnakes = new Bitmap[5];
	private Bitmap[] mBitmap = new Bitmap[3];
	private Bitmap[] mBitmapPress = new Bitmap[3];
	private Rect mRectTapToPlay;
	private Bitmap mPaused;
	private Rect mRectHelpNotification;
	private Rect mRectSnake;
	private ScoreModuleHandler mHandler;
	/**
	 * Seconds left in time-attack mode; static, reset to 75 by every loadSnakes, decremented by
	 * the one-second thread, and the game ends once it is no longer above zero.
	 */
	public static int mTimer = 75;
	/**
	 * True from a catch until AnimateSnake's drop finishes; it blocks further taps and help, and
	 * keeps the drop loop running.
	 */
	private boolean isPressed = false;
	private Vibrator mVibrator;
	int counter = 0;
	int mXCoordinate = 0, mYCoordinate = 0;
	Canvas mCanvas;
	Bitmap tempB = null;
	private int mSnakeSize = 30;
	/**
	 * Set by a missed tap; tints the screen red and blocks taps until the render thread clears it.
	 */
	private boolean isBurned = false;
	/**
	 * False until the first tap, which only dismisses the help overlay; the countdown and snake
	 * taps both wait for it.
	 */
	private boolean isNotified = false;
	private int blue = 235;
	/**
	 * Frame index into mSnakes for the pause animation; the restart button sets it to -1, which
	 * draw skips.
	 */
	private int mSnakeCounter;
	private int mScreenHeight;
	public boolean isRunning = true;
	/**
	 * Layout table: row 0 holds x values, row 1 y values and row 2 rotations for snake indices 0
	 * to 49; captureScreen divides x by 3 before the width conversion, so 65 becomes 21.
	 */
	private int[][] mWirePosition1;
	private int[][] mWirePosition2;
	private int[][] mWirePosition3;
	private int[][] mWirePosition4;
	private int[][] mWirePosition5;
	private int[][] mWirePosition;
	/**
	 * The five layouts getDisplayStyle chooses between, at positions 0 to 4 in the order added
	 * below.
	 */
	private ArrayList<int[][]> mAllWirePos=new ArrayList<int[][]>();
	public boolean isLoaded = false;
	public boolean isPaused = false;
	public boolean isTimerRunning = true;
	/**
	 * The one snake the player may tap; null while the loading frames show after a round is used
	 * up.
	 */
	public Snake mLiveSnake = null;
	/**
	 * The snake just caught; while it is non-null the render thread hands drawing to AnimateSnake,
	 * which moves it down until it leaves the screen.
	 */
	public Snake mDeadSnake = null;
	public int mCoinCounter = 0;
	Context cont;
	private Bitmap mCoin;
	private Rect mRectCoin;
	/**
	 * Index of the live snake in the placement arrays. loadSnakes leaves it at 49, each catch
	 * lowers it by one down to 0, and -1 tells the render thread to load a new layout.
	 */
	public static int mSnakeListCounter = -1;
	/**
	 * Misses since the last loadSnakes; five ends the game.
	 */
	private int mBurnCounter = 0;
	private int mRightPressCounter = 0;
	/**
	 * Render passes the red tint has shown; reset when the tint clears and by loadSnakes.
	 */
	private int mBurnTimer;
	private int mRightSnakeCounter;
	/**
	 * Per-index snake placement, public static with 55 slots, of which indices 0 to 49 are
	 * written; mY, mRotation and mImageId use the same indexing.
	 */
	public static int[] mX = new int[55];
	public static int[] mY = new int[55];
	private Activity mActivity;
	public static int[] mRotation = new int[55];
	public static int[] mImageId = new int[55];
	/**
	 * Static flag set by the help button; while set, taps are ignored and the render thread counts
	 * mRefreshCounter to 5 before clearing it.
	 */
	public static boolean isRefreshing = false;
	/**
	 * Help uses in the current round; button 50 grants two, and once this passes 1 the render
	 * thread swaps the button to its pressed image.
	 */
	private int mHelpCounter = 0;
	private SurfaceHolder surfaceHolder;
	private Bitmap mRefreshp;
	int mRefreshCounter;
	/**
	 * One static flag per coin milestone, so checkForUnlockLevel celebrates each at most once per
	 * process.
	 */
	private static boolean mIsUnlockedFirst=false;
	private static boolean mIsUnlockedSecond=false;
	private static boolean mIsUnlockedThird=false;
	private static boolean mIsUnlockedFourth=false;
	private static boolean mIsUnlockedFifth=false;
	private static boolean mIsUnlockedSixth=false;
	private static boolean mIsUnlockedSeventh=false;
	/**
	 * Hides the live snake in both draw paths during a help countdown.
	 */
	private static boolean isHideSnake = false;
	private Bitmap mGetFullVersion;
	private Rect mRectGetFullVersion;
	Matrix mMatrix = new Matrix();
	public float x = 100.0F;
	public float y = 200.0F;
	boolean isFirst = true;
	/**
	 * Keeps the render thread from calling loadSnakes more than once per reload; AnimateSnake
	 * clears it when a round ends.
	 */
	boolean isCalledLoadSnake = false;
	Bitmap mSnakeBackground =null;
	boolean isLoaded1 = false;
	boolean isGotBitmap = false;
	boolean mTappedSnake = false;
	/**
	 * Turns on the dark veil while a caught snake is set up to fall; AnimateSnake clears it when
	 * the drop ends.
	 */
	boolean mShowRect = false;
	/**
	 * Frozen screen from getBitmapFromView, drawn behind the falling snake and recycled when the
	 * drop ends.
	 */
	Bitmap mWholeSnakeBackground = null;
	/**
	 * Shows the loading frames from the final catch until loadSnakes clears it; the render thread
	 * cycles mLoadingCounter through 0, 1, 2 meanwhile.
	 */
	private boolean isShowingLoading = false;
	private int mLoadingCounter = 0;
	/**
	 * True while an AnimateSnake thread does the drawing; the render loop then only sleeps, so the
	 * two threads do not both post frames.
	 */
	boolean isExecutedAnimation = false;
	/**
	 * Set when a drop ends with mSnakeListCounter at 0; the next catch then clears the live snake,
	 * and the drop after it triggers a reload.
	 */
	boolean isHasFinishedList = false;
	/**
	 * Makes the render thread's help-exhausted step run once per round; loadSnakes resets it.
	 */
	boolean isTakenHelpCompleted = false;
	private boolean mCheck = false;
    /**
     * The context must be an Activity for the cast, and the saved coin text must be numeric, or
     * Integer.parseInt throws and construction fails.
     */
    public SnakeGameView(Context context) {
		super(context);
		cont = context;
		mActivity = (Activity) cont;
		mCoinCounter=Integer.parseInt(SplashView.readDataFromFile(GameOverView.mFileCoins,mActivity));

		mWirePosition1 = new int[][] {
				{ 10, 65, 70, 10, 20, 12, 10, 10, 10, 10, 24, 33, 27, 10, 10,
						10, 25, 10, 60, 10, 10, 10, 30, 10, 10, 10, 10, 10, 10,
						25, 10, 10, 35, 10, 45, 10, 40, 10, 8, 0, 10, 0, 20, 10,
						30, 40, 0, 20, 30, 10 },
				{ 10, 10, 10, 10, 10, 10, 10, 50, 25, 20, 10, 10, 10, 10, 40,
						18, 20, 80, 10, 10, 10, 10, 10, 40, 10, 10, 10, 10, 10,
						10, 25, 30, 10, 10, 12, 14, 10, 13, 10, 10, 18, 40, 10,
						10, 15, 20, 50, 10, 10, 10 },
				{ 120, 0, 320, 280, 200, 140, 170, 75, 45, 30, 210, 170, 150,
						10, 5, 20, 160, 90, 0, 120, 250, 150, 5, 100, 145, 60,
						10, 120, 200, 60, 100, 85, 180, 110, 180, 30, 0, 40, 60,
						140, 30, 90, 200, 120, 20, 50, 90, 10, 0, 120 } };
		
		mWirePosition2 = new int[][] {
				{ 10, 65, 70, 10, 20, 12, 20, 10, 10, 30, 24, 33, 27, 10, 10,
						10, 25, 10, 80, 10, 10, 10, 30, 10, 10, 10, 10, 10, 10,
						25, 10, 10, 35, 10, 45, 10, 40, 10, 8, 0, 10, 0, 20, 10,
						30, 15, 0, 20, 30, 10 },
				{ 10, 10, 10, 25, 10, 40, 36, 65, 30, 10, 10, 10, 10, 10, 40,
						18, 20, 50, 30, 30, 10, 10, 10, 40, 10, 10, 10, 10, 10,
						30, 25, 30, 10, 10, 12, 14, 10, 13, 10, 10, 18, 40, 10,
						10, 15, 20, 40, 10, 10, 140
				 },
				{ 120, 0, 320, 280, 200, 140, 0, 85, 45, 20, 210, 170, 150,
						10, 5, 20, 150, 110, 0, 120, 250, 150, 5, 100, 145, 60,
						10, 120, 160, 90, 100, 85, 180, 110, 180, 30, 0, 40, 60,
						140, 30, 90, 200, 120, 20, 50, 90, 10, 0, 45 }};
		
		mWirePosition3 = new int[][] {
				{ 10, 30, 20, 0, 40, 30, 10, 20, 0, 10, 0, 8, 10, 40, 10, 45,
						10, 35, 10, 10, 25, 10, 10, 10, 10, 10, 10, 30, 10, 10,
						10, 60, 10, 25, 10, 10, 10, 27, 33, 24, 10, 10, 10, 10,
						12, 20, 10, 50, 56, 10 },
				{ 10, 10, 10, 30, 20, 15, 10, 10, 40, 18, 10, 10, 13, 10, 14,
						12, 10, 10, 30, 25, 10, 10, 10, 10, 10, 30, 40, 10, 10,
						30, 10, 10, 50, 20, 18, 40, 10, 10, 10, 10, 10, 20, 50,
						10, 10, 10, 10, 10, 10, 140 },

				{ 120, 0, 10, 90, 20, 100, 120, 200, 90, 30, 140, 60, 40, 0,
						130, 180, 110, 180, 85, 100, 0, 160, 120, 10, 60, 130,
						100, 250, 150, 250, 120, 0, 90, 150, 20, 5, 10, 150,
						170, 210, 20, 45, 85, 140, 140, 200, 280, 90, 0, 120 }
				};


		mWirePosition4 = new int[][] {
				{ 10, 30, 20, 0, 40, 30, 10, 20, 0, 10, 0, 8, 10, 40, 10, 45,
						10, 35, 10, 10, 25, 40, 10, 10, 10, 10, 10, 30, 10, 10,
						10, 60, 10, 25, 10, 10, 10, 27, 33, 24, 10, 10, 10, 10,
						12, 20, 10, 55, 56, 10 },
				{ 10, 10, 10, 30, 20, 15, 10, 10, 40, 18, 10, 10, 13, 10, 14,
						12, 10, 10, 30, 25, 10, 10, 10, 10, 10, 30, 40, 10, 10,
						10, 10, 10, 50, 20, 18, 40, 10, 10, 10, 10, 10, 20, 72,
						58, 50, 55, 70, 60, 20, 140 },

				{ 120, 0, 10, 90, 20, 100, 120, 200, 90, 30, 140, 60, 40, 0,
						130, 180, 110, 180, 85, 100, 130, 0, 120, 10, 60, 130,
						100, 5, 150, 250, 120, 0, 90, 150, 20, 5, 10, 150, 170,
						210, 20, 45, 90, 60, 120, 75, 90, 140, 180, 120 } };
		
		mWirePosition5 = new int[][] {
				{ 10, 30, 20, 0, 40, 30, 10, 20, 0, 10, 0, 8, 10, 40, 10, 45,
						10, 35, 10, 10, 25, 40, 10, 10, 10, 10, 10, 30, 10, 10,
						10, 60, 10, 25, 10, 10, 10, 27, 33, 24, 10, 10, 10, 10,
						12, 20, 10,55, 100, 10},
				{ 10, 10, 10, 30, 20, 15, 10, 10,40, 18, 10, 10, 13, 10, 14,
						12, 10, 10, 30, 25, 10, 10, 10, 10, 10, 10, 30, 10, 10,
						10, 10,10, 50, 20, 18, 40, 10, 10, 10, 10, 10, 20, 50,
						40, 40, 40, 60, 40, 30, 140 },
				{ 120, 0, 10, 90, 20, 100, 120, 200, 90, 30, 140, 60, 40, 0,
						130, 180, 110, 180, 85, 100, 130, 180,120, 10, 60, 130,
						100, 5, 150, 250, 120, 0, 90, 150, 20, 5, 10, 150, 170,
						210, 20, 45, 90, 60, 120, 75, 90, 140, 180, 60 } };
		
		mWirePosition = new int[][] {
				{ 10, 30, 20, 0, 40, 30, 10, 20, 0, 10, 0, 8, 10, 40, 10, 45,
						10, 35, 10, 10, 25, 10, 10, 10, 10, 10, 10, 30, 10, 10,
						10, 60, 10, 25, 10, 10, 10, 27, 33, 24, 10, 10, 10, 10,
						12, 20, 10, 55, 100, 10 },
				{ 10, 10, 10, 30, 20, 15, 10, 10, 40, 18, 10, 10, 13, 10, 14,
						12, 10, 10, 30, 25, 10, 10, 10, 10, 10, 10, 40, 10, 10,
						10, 10, 10, 50, 20, 18, 40, 10, 10, 10, 10, 10, 20, 50,
						40, 40, 40, 60, 40, 30, 10 },
				{ 120, 0, 10, 90, 20, 100, 120, 200, 90, 30, 140, 60, 40, 0,
						130, 180, 110, 180, 85, 100, 130, 160, 120, 10, 60, 130,
						100, 5, 150, 250, 120, 0, 90, 150, 20, 5, 10, 150, 170,
						210, 20, 45, 90, 60, 120, 75, 90, 140, 180, 120 } };
		mAllWirePos.add(mWirePosition1);
		mAllWirePos.add(mWirePosition2);
		mAllWirePos.add(mWirePosition3);
		mAllWirePos.add(mWirePosition4);
		mAllWirePos.add(mWirePosition5);
		
	}

	/**
	 * Loads every bitmap, rectangle, the help button, the vibrator and the score handler; drawing
	 * and touch handling read these, so this must run before StartFunctioning.
	 */
	public void LoadContent() {
		mBackground = MmitApp.Context().getBitmapFromAssets(
				"gameImage/background.png");

		// Rectangles are built from percentage arguments to the MmitApp helpers; this one spans
		// the full screen and is reused for every full-screen layer.
		mRectBackground = new Rect(0, 0, (int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
		mStrip = MmitApp.Context().getBitmapFromAssets("gameImage/strip.png");
		mRefresh = MmitApp.Context().getBitmapFromAssets(
				"gameImage/refresh.png");
		mRefreshp = MmitApp.Context().getBitmapFromAssets(
				"gameImage/refreshp.png");
		mRectStrip = new Rect(0, 0, (int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(6));
		mLife = MmitApp.Context().getBitmapFromAssets("gameImage/life.png");
		mLifeGone = MmitApp.Context().getBitmapFromAssets(
				"gameImage/life-gone.png");
		mHelpNotification = MmitApp.Context().getBitmapFromAssets(
				"gameImage/snakehelp.png");
		mTapToPlay = MmitApp.Context().getBitmapFromAssets(
				"gameImage/tapToplay.png");
		mLifeHelp = MmitApp.Context().getBitmapFromAssets(
				"gameImage/lifeHelp.png");
		mRectLifeHelp = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(18), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(86),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(82), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(98));
		mRectHelpNotification = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(4), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(5), (int) MmitApp
				.ContextMmit().GetWidthFromPixelPercentageIntoDP(94),
				(int) MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(35));

		mRectTapToPlay = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(30), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(45),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(70), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(51));
		// Only modes above 3 load a full-version image, named after the mode number.
		// mRectGetFullVersion stays null otherwise and is null-checked before use.
		if(GameModeOption.mGameMode>3){
		mGetFullVersion = MmitApp.Context().getBitmapFromAssets(
				"gameImage/" + GameModeOption.mGameMode + ".png");
		mRectGetFullVersion = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(20), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(55),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(68));
		}
		mCoin = MmitApp.Context().getBitmapFromAssets("gameImage/coin.png");
		mRectCoin = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(0), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(94),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(30), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));

		int x = 40, y = 2, width = (int) MmitApp.Context()
				.GetWidthInDpFromPercentage(3);
		// Fills from the last index, so slot 4 sits at 40% of the width and slot 0 at 56%; each
		// icon is 3% wide and as tall as 3% of the width, which keeps it square.
		for (int i = mRectLifeBar.length - 1; i >= 0; i--) {

			mRectLifeBar[i] = new Rect((int) MmitApp.Context()
					.GetWidthInDpFromPercentage(x), (int) MmitApp.Context()
					.GetHeightInDpFromPercentage(y), (int) MmitApp.Context()
					.GetWidthInDpFromPercentage(x + 3), (int) MmitApp.Context()
					.GetHeightInDpFromPercentage(y) + width);
			x += 4;
		}
		// Help button with id 50, handled in buttonPressed; its normal image is swapped to the
		// pressed one when help runs out and restored in loadSnakes.
		mButtonRefresh = new Mmit_Button(mRefresh, mRefreshp, (int) MmitApp
				.Context().GetWidthFromPixelPercentageIntoDP(2), (int) MmitApp
				.Context().convertPixelsToDp(
						MmitApp.Context().GetWidthFromPixelPercentageIntoDP(1) / 2),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(8),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(8),
				this, mActivity, 50);

		// Three loading frames, indexed by mLoadingCounter.
		for (int i = 0; i < mLoading.length; i++) {
			mLoading[i] = MmitApp.Context().getBitmapFromAssets(
					"loading/" + (i + 1) + ".png");
		}
		mRectLoading = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(30), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(45),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(70), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(51));
		// AnimateSnake ends a drop once the dead snake's y reaches this height.
		mScreenHeight = MmitApp.Context().GetScreenResolution().y;
		mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		mHandler = new ScoreModuleHandler();
}

	/**
	 * Registers the touch and surface callbacks, then starts the countdown thread. That thread
	 * wakes once a second until isRunning is cleared, and decrements mTimer only in time-attack
	 * mode while a round is loaded, the game is unpaused, isTimerRunning holds and the help
	 * overlay has been dismissed; starting from 75, a round allows about 75 seconds of active
	 * play.
	 */
	public void StartFunctioning() {
		init();
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				while (isRunning) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (GameModeOption.isTimeAttack) {
						if (isLoaded && !isPaused && isTimerRunning && isNotified) {
							mTimer--;
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Render threads exist only while a surface does: each surfaceCreated puts a new
	 * MySurfaceViewThread in mTask, so code that calls mTask.postStop expects a surface to have
	 * been created first.
	 */
	private void init() {
		setOnTouchListener(this);

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Stops the render thread and waits for its pass to end. surfaceCreated starts a
				// new one each time the surface returns.
				mTask.postStop();
				try {
					mTask.join();
				} catch (InterruptedException e) {
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceHolder = holder;
				mTask = new MySurfaceViewThread(holder);
				mTask.start();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				Log.w("surfaceChanged", "Running.......");
			}
		});
	}

	public MySurfaceViewThread mTask = null;

	/**
	 * Loads the pause overlay, twenty frames and three buttons with ids 1 to 3, matching
	 * buttonPressed's resume, restart and rate cases. Buttons start 20% across and down, step 2%
	 * right and 12% down, and are 80% wide and 12% high. draw shows the game screen instead while
	 * mSnakes, mRectSnake or mButtons is null.
	 */
	public void loadPauseScreen() {
		mSnakeCounter = 0;
		int xx = 20, yy = 20;
		mSnakes = new Bitmap[20];
		mButtons = new Mmit_Button[3];
		mBitmap = new Bitmap[3];
		mBitmapPress = new Bitmap[3];
		mPaused = MmitApp.Context().getBitmapFromAssets("pause/Paused.png");

		for (int i = 0; i < mBitmap.length; i++) {
			mBitmap[i] = MmitApp.Context().getBitmapFromAssets(
					"pause/" + (i + 1) + ".png");
			mBitmapPress[i] = MmitApp.Context().getBitmapFromAssets(
					"pause/" + (i + 1) + "p.png");
			mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i],
					(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(
							xx), (int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(yy),
							(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(80),
							(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(12),
							this, mActivity, i + 1);
			xx += 2;
			yy += 12;
		}

		for (int i = 0; i < mSnakes.length; i++) {
			mSnakes[i] = MmitApp.Context().getBitmapFromAssets(
					"splash/" + (i + 1) + ".png");
		}
		mRectSnake = new Rect((int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(5), (int) MmitApp.Context()
				.GetHeightFromPixelPercentageIntoDP(65),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(95),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(105));
	}

	/**
	 * Unloads only when isPaused is already false, so callers clear it first, as buttonPressed
	 * case 1 does; nulling mSnakes makes draw fall back to the game screen.
	 */
	public void unloadPauseScreen() {
		if (!isPaused) {

			if (mPaused != null)
				mPaused.recycle();

			if (mButtons != null) {

				for (int i = 0; i < mButtons.length; i++) {
					mBitmap[i].recycle();
					mBitmapPress[i].recycle();
					mButtons[i] = null;
					mBitmap[i] = null;
					mBitmapPress[i] = null;
				}
			}

			mSnakes = null;
			mBitmap = null;
			mBitmapPress = null;
			xx = 13;
			yy = 86;
			System.gc();
		}
	}
	int xx = 13, yy = 86;
	int mLastSnakeDisplay=0;
	private Mmit_Button[] mButtons = new Mmit_Button[3];
	boolean mState = false;

	public void unload() {
		// isRunning ends the timer thread and the draw path. postStop ends the render loop after
		// its current pass, which ends before the bitmaps below are recycled.
		isRunning=false;
		mTask.postStop();
		try {
			mTask.join();
		} catch (InterruptedException e) {
		}
	
		// The pause arrays may already be null after unloadPauseScreen, hence the checks; the
		// life, loading, help and tap-to-play bitmaps further down are loaded unconditionally by
		// LoadContent and are recycled directly.
		if (mBitmap != null)
		for (int i = 0; i < mBitmap.length; i++) {
			if (mBitmap[i] != null)
				mBitmap[i].recycle();
			if (mBitmapPress[i] != null)
				mBitmapPress[i].recycle();

		}

		if (mSnakes != null)
			for (int i = 0; i < mSnakes.length; i++) {
				if (mSnakes[i] != null)
					mSnakes[i].recycle();
			}
		if (mBackground != null)
			mBackground.recycle();

		mBackground = null;
		if (mPaused != null)
			mPaused.recycle();

		mPaused = null;
		mSnakes = null;
		mBitmap = null;
		mBitmapPress = null;
		mButtons = null;
		mLife.recycle();
		mLifeGone.recycle();
		
		for (int i = 0; i < mLoading.length; i++) {
			mLoading[i].recycle();
		}
		mHelpNotification.recycle();
		mTapToPlay.recycle();
		System.gc();
	}

	/**
	 * Takes an index from Wire.rd.nextInt(5) and redraws until it differs from the previous pick.
	 * mLastSnakeDisplay starts at 0, and 0 skips the check, so a pick of 3 then 3 is redrawn while
	 * 0 then 0 is kept.
	 */
	public void getDisplayStyle() {
		if (mLastSnakeDisplay == 0) {
			int aVal = Wire.rd.nextInt(5);
			mWirePosition = mAllWirePos.get(aVal);
			mLastSnakeDisplay = aVal;
		} else {
			int aVal = 0;
			while (true) {
				aVal = Wire.rd.nextInt(5);
				if (aVal != mLastSnakeDisplay) {
					mWirePosition = mAllWirePos.get(aVal);
					mLastSnakeDisplay = aVal;
					break;
				}
			}
		}
	}

	/**
	 * Builds a whole new round. Old layers are recycled, then captureScreen runs seven times from
	 * index 0, each call continuing at the index where the last stopped, so the layers end at
	 * indices 7, 14, 21, 28, 35, 42 and 48 and mSnakeListCounter is left at 48. The increment
	 * below makes 49 the live snake's index.
	 */
	public void loadSnakes() {
		mRightSnakeCounter=0;
		mSnakeListCounter = 0;
		isHasFinishedList = false;
		getDisplayStyle();
		if (Image.mBitmapList.size() > 0) {
			for (int i = 0; i < Image.mBitmapList.size(); i++) {
				Image.mBitmapList.get(i).recycle();
			}

		}
		Image.mBitmapList = new ArrayList<Bitmap>();

		// Shared image id that mode 2 gives to every snake of this round instead of a per-snake
		// random one.
		Snake.mImageId = Snake.rd.nextInt(3) + 1;
	
		// The size checks run in sequence and each add makes the next one true, so all seven
		// layers are built here.
		if (Image.mBitmapList.size() == 0){
			Bitmap bmap=captureScreen();
			Image.mBitmapList.add(bmap);
			Log.w("Width", bmap.getWidth() + "Widt");
		}
		if (Image.mBitmapList.size() == 1)
			Image.mBitmapList.add(captureScreen());
		if (Image.mBitmapList.size() == 2)
			Image.mBitmapList.add(captureScreen());
		if (Image.mBitmapList.size() == 3)
			Image.mBitmapList.add(captureScreen());
		if (Image.mBitmapList.size() == 4)
			Image.mBitmapList.add(captureScreen());
		if (Image.mBitmapList.size() == 5)
			Image.mBitmapList.add(captureScreen());
		if (Image.mBitmapList.size() == 6)
			Image.mBitmapList.add(captureScreen());
		Log.w("Bitmap added","addded Snake by load");
		// Per-round resets: lives, clock, help uses and the help button image all start over with
		// each layout.
		mBurnTimer = 0;
		mTimer = 75;
		mBurnCounter = 0;
		isCalledLoadSnake = false;
		mHelpCounter = 0;
		isRefreshing = false;
		isTakenHelpCompleted = false;
		mButtonRefresh.mNormalBitmap = mRefresh;
		mSnakeListCounter++;
		// Index 49 is taken straight from the table, without the percentage conversion
		// captureScreen applies to the other indices.
		int aX = mWirePosition[0][mWirePosition[0].length - 1];
		int offset = Snake.rd.nextInt(8) + 2;
		int aY = mWirePosition[1][mWirePosition[1].length - 1];
		int aId = Snake.rd.nextInt(3) + 1;
		int aRotation = mWirePosition[2][mWirePosition[2].length - 1];
		// making major container for saving all snake for later use
		mX[mSnakeListCounter] = aX;
		mY[mSnakeListCounter] = aY;
		mRotation[mSnakeListCounter] = aRotation;
		if(GameModeOption.mGameMode==2){
			aId=Snake.mImageId;
		}
		mImageId[mSnakeListCounter] = aId;
		Log.w("going to added", "snakeSize" + mSnakeListCounter);
		mLiveSnake = new Snake(mX[mSnakeListCounter],
				mY[mSnakeListCounter], mRotation[mSnakeListCounter],
				mImageId[mSnakeListCounter]);
	
		Log.w("size", "Size" + Image.mBitmapList.size());
		
		isLoaded = true;
		isShowingLoading = false;
	}

	/**
	 * Judges one tap. It counts only when no drop, pause, burn or help countdown is active and the
	 * help overlay is gone; otherwise the tap just dismisses the overlay. The live snake's pixel
	 * under the finger decides: a non-zero ARGB value is a catch, while a transparent pixel, or a
	 * point outside the bitmap where getPixel throws and color stays 0, is a miss. Returns true
	 * for a judged tap, false for an ignored one.
	 */
	public synchronized boolean checkPressedSnake(MotionEvent event) {
		Log.w("isRefreshing", "" + isRefreshing);
		if (!isPressed && !isPaused && mLiveSnake!=null && !isBurned
				&& !isRefreshing && isNotified) {
			mXCoordinate = (int) event.getX();
			mYCoordinate = (int) event.getY();
			Log.w("test", "over if");
			int color = 0;
			try{
			 color = mLiveSnake.mSnake
					.getPixel(mXCoordinate - mLiveSnake.mX, mYCoordinate
							- mLiveSnake.mY);
			}catch (Exception e){}
	
			if (color != 0) {
				if(mLiveSnake!=null){
				Log.w("pressed", "pressed true");
				// right
				AudioPlayer.playTouchSound();
				Log.w("right", "right " + mPressedIndex);
				isPressed = true;
				
				// wire caught
				WirePlayActivity.mScore += 10;
				mCoinCounter++;
				checkForUnlockLevel();
				SplashView.writeDataToFile(GameOverView.mFileCoins,
						"" + mCoinCounter,mActivity);
				// At these live indices the top layer is recycled and removed first, so the
				// rebuild below replaces the layer beneath it; over a round the layer count falls
				// from seven to one.
				if(mSnakeListCounter==41){
					Image.mBitmapList.get(Image.mBitmapList.size()-1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);	
				}else if(mSnakeListCounter==34){
					Image.mBitmapList.get(Image.mBitmapList.size()-1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);	
				}
				else if(mSnakeListCounter==27){
					Image.mBitmapList.get(Image.mBitmapList.size()-1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);	
				}else if(mSnakeListCounter==20){
					Image.mBitmapList.get(Image.mBitmapList.size()-1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);	
				}
				else if(mSnakeListCounter==13){
					Image.mBitmapList.get(Image.mBitmapList.size()-1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);	
				}else if(mSnakeListCounter==6){
					Image.mBitmapList.get(Image.mBitmapList.size()-1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);	
				}
			    // Stops at 0; by the time snake 0 can be tapped, the drop that reached 0 has set
			    // isHasFinishedList, so the branch below ends the round.
			    if(mSnakeListCounter>0)
				mSnakeListCounter--;
			    // Rebuilds the top layer from the up to seven snakes just below the new live
			    // index, e.g. index 47 draws indices 40 to 46, and swaps it in for the current top
			    // layer.
			    Bitmap temp = getImageToDraw(this);
				Snake s = new Snake(mX[mSnakeListCounter], mY[mSnakeListCounter],
						mRotation[mSnakeListCounter], mImageId[mSnakeListCounter]);
				mShowRect = true;
				Image.mBitmapList.remove(Image.mBitmapList.size()-1);
				Image.mBitmapList.add(temp);
				// The render thread sees the new dead snake on its next pass and starts
				// AnimateSnake.
				mDeadSnake = mLiveSnake;
				mLiveSnake = s;
				// Once the list is used up, the catch leaves no live snake and shows the loading
				// animation. AnimateSnake then sets the counter to -1, and the render thread
				// reloads.
				if(isHasFinishedList){
				mLiveSnake=null;
				isExecutedAnimation = false;
				isShowingLoading = true;
				}
				Log.w("mListCounter", "cond " + mSnakeListCounter);
				Log.w("Image coune", "img " + Image.mBitmapList.size());
				return true;
				}
				return false;
			} else {
				// A miss vibrates for 50 ms and adds a burn; the render thread clears isBurned a
				// few passes later.
				if (!isRefreshing){
				isBurned = true;
				mBurnCounter++;
				mVibrator.vibrate(50); 
				AudioPlayer.playNegative();} 
			}
			return true;
		} else {
			// Reached for ignored taps as well as the dismissing one; the full-version image
			// exists only for modes above 3, and only mode 5 opens the intent's address, and only
			// before the overlay is dismissed.
			if(mRectGetFullVersion!=null && mRectGetFullVersion.contains((int) event.getX(), (int) event.getY()) &&GameModeOption.mGameMode==5 &&!isNotified) {
				String url1="http://www.store-redirect.example/gplay/redirect.aspx?package_id=com.example.pickasnake";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url1));
				mActivity.startActivity(intent);
			}
			Log.w("returning..", "" + isRefreshing);
			isNotified = true;
			return false;
		}
	}

	/**
	 * Celebrates coin milestones every 300 coins up to 2100 with applause and SnakePlayActivity's
	 * toast. Each window is 30 coins wide and coins rise by one per catch, so reaching 300 fires
	 * the first; the flags are static, not saved, so a new process starting at 310 coins fires it
	 * again on the next catch, while one starting above 330 never fires it.
	 */
	public void checkForUnlockLevel(){
		if (mCoinCounter >= 300&&mCoinCounter < 330&&!mIsUnlockedFirst) {
			AudioPlayer.playClapping();
			SnakePlayActivity.mToast.show();
			mIsUnlockedFirst = true;
		}else if (mCoinCounter >= 600&&mCoinCounter < 630&&!mIsUnlockedSecond) {
			AudioPlayer.playClapping();
			SnakePlayActivity.mToast.show();
			mIsUnlockedSecond = true;
		}else if (mCoinCounter >= 900&&mCoinCounter < 930&&!mIsUnlockedThird) {
			AudioPlayer.playClapping();
			SnakePlayActivity.mToast.show();
			mIsUnlockedThird = true;
		}else if (mCoinCounter >= 1200&&mCoinCounter < 1230&&!mIsUnlockedFourth) {
			AudioPlayer.playClapping();
			SnakePlayActivity.mToast.show();
			mIsUnlockedFourth = true;
		}else if(mCoinCounter >= 1500&&mCoinCounter < 1530&&!mIsUnlockedFifth){
			AudioPlayer.playClapping();
			SnakePlayActivity.mToast.show();
			mIsUnlockedFifth = true;
		}else if(mCoinCounter >= 1800&&mCoinCounter < 1830&&!mIsUnlockedSixth){
			AudioPlayer.playClapping();
			SnakePlayActivity.mToast.show();
			mIsUnlockedSixth = true;
		}else if(mCoinCounter >= 2100&&mCoinCounter < 2130&&!mIsUnlockedSeventh){
			AudioPlayer.playClapping();
			SnakePlayActivity.mToast.show();
			mIsUnlockedSeventh = true;
		}	
	}
	/**
	 * On press, pause buttons get the event while paused; otherwise the help button gets it and,
	 * unless a help countdown is running, checkPressedSnake judges the tap. On release the same
	 * buttons receive the event; every other action returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isPaused && mButtons != null) {
				{
					for (int i = 0; i < mButtons.length; i++) {
						if (isPaused && mButtons != null)
							if (mButtons[i] != null) {
								mButtons[i].onTouch(v, event);

							}
					}
				}
				return true;
			} else {
		
				mButtonRefresh.onTouch(v, event);
				if (!isRefreshing)
					checkPressedSnake(event);
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mButtonRefresh.onTouch(v, event);
			if (isPaused && mButtons != null) {
				{
					for (int i = 0; i < mButtons.length; i++) {
						if (isPaused && mButtons != null)
							if (mButtons[i] != null) {
								mButtons[i].onTouch(v, event);

							}
					}
				}
			} else {
				mButtonRefresh.onTouch(v, event);
			}

			return true;
		}

		return false;
	}

	/**
	 * Synchronized because the render thread and AnimateSnake's thread both call it, and
	 * checkPressedSnake takes the same lock, so a tap never changes the snakes in the middle of a
	 * frame.
	 */
	@Override
	public synchronized void draw(Canvas c) {

		if (c != null)
			if (mDeadSnake != null) {
				if(mWholeSnakeBackground!=null && !mWholeSnakeBackground.isRecycled()){
					MmitApp.DrawBitmap(c, mWholeSnakeBackground, mRectBackground);
				}
				Paint innerPaint = new Paint();
				innerPaint.setARGB(450, 0, 0, 0);
				innerPaint.setStyle(Paint.Style.FILL);
				c.drawRect(0, 0, MmitApp.Context().GetScreenResolution().x,
						MmitApp.Context().GetScreenResolution().y, innerPaint);
				if (mDeadSnake != null)
					mDeadSnake.draw(c);
				if (isShowingLoading) {
					for (int i = 0; i < mLoading.length; i++) {
						MmitApp.DrawBitmap(c, mLoading[mLoadingCounter], mRectLoading);
					}
				}
			} else {
			if (isRunning) {
				// The game screen is drawn while unpaused, and also while paused if any pause
				// asset is missing, for example after unloadPauseScreen has nulled mSnakes.
				if (!isPaused || mSnakes == null || mRectSnake == null
						|| mButtons == null) {
					if (c != null && mBackground != null)
						MmitApp.DrawBitmap(c, mBackground, mRectBackground);
					if (Image.mBitmapList.size() > 0)
						for (int i = 0; i < Image.mBitmapList.size(); i++) {
							if (Image.mBitmapList.get(i) != null && !Image.mBitmapList.get(i).isRecycled()
									&& i < Image.mBitmapList.size()) {
								MmitApp.DrawBitmap(c, Image.mBitmapList.get(i), mRectBackground);
							}
						}
				
					// Returns before drawing anything else if the live snake's bitmap was
					// recycled.
					if (mLiveSnake != null) {
						if (mLiveSnake.mSnake.isRecycled())
							return;
						if(!isHideSnake)
						mLiveSnake.draw(c);
					}
					// One veil serves three states: dark while a caught snake is being set up to
					// fall or before the first tap, red after a miss.
					if(mShowRect ||isBurned || !isNotified){
						Paint innerPaint = new Paint();
						if(isBurned){
							innerPaint.setARGB(150,255, 0, 0);
						}else{
							innerPaint.setARGB(150, 0, 0, 0);
						}
						innerPaint.setStyle(Paint.Style.FILL);
						c.drawRect(0, 0, MmitApp.Context().GetScreenResolution().x,
								MmitApp.Context().GetScreenResolution().y, innerPaint);
					}
					MmitApp.DrawBitmap(c, mStrip, mRectStrip);
					
					// Each slot draws the life image, then the gone image over it when
					// mBurnCounter exceeds the slot index, or the life image again; with
					// mBurnCounter at 2, slots 0 and 1 show as gone.
					for (int i = 0; i < mRectLifeBar.length; i++) {
						if (!mLife.isRecycled())
							MmitApp.DrawBitmap(c, mLife, mRectLifeBar[i]);
						if (mBurnCounter > i) {
							if (mLifeGone.isRecycled())
								return;
							MmitApp.DrawBitmap(c, mLifeGone, mRectLifeBar[i]);
						} else {
							if (mLife.isRecycled())
								return;
							MmitApp.DrawBitmap(c, mLife, mRectLifeBar[i]);
						}
					}
					
					if (mButtonRefresh != null)
						mButtonRefresh.draw(c);
					
					// Sizes are fitted to fixed templates rather than the live values, so text
					// size stays constant as digits change: the clock fits "00:00:00" into 20% of
					// the width, the score fits "Score:10000" into 30%.
					MmitApp.mPaint.setColor(Color.WHITE);
					String timeinstring = "00:00:00";
					setTextSizeForWidth(MmitApp.mPaint, MmitApp
							.Context().GetWidthFromPixelPercentageIntoDP(20),
							timeinstring);
					Typeface tf = Typeface.create("Helvetica",
							Typeface.BOLD);
					MmitApp.mPaint.setTypeface(tf);
					if (GameModeOption.isTimeAttack) {
						c.drawText(MmitApp.Context().GetTimeToString(mTimer),
								MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
								MmitApp.Context().GetHeightInDpFromPercentage(4),
								MmitApp.mPaint);
					}
					String score = "Score:10000";
					Rect scoreBounds = setTextSizeForWidth(MmitApp.mPaint, MmitApp
							.Context().GetWidthFromPixelPercentageIntoDP(30),
							score);
					int scoreWidth = (int) MmitApp.Context().convertPixelsToDp(
							scoreBounds.width());
					// Right-aligns by the template's width plus a 10 unit margin; five-digit
					// padded scores match the template's length.
					int xx = (int) (MmitApp.Context().GetWidthInDp() - (scoreWidth + 10));
					c.drawText("Score:" + getScoreString(WirePlayActivity.mScore), xx, 
							MmitApp.Context().GetHeightInDpFromPercentage(4), MmitApp.mPaint);
					if(isNotified){
						MmitApp.DrawBitmap(c, mCoin, mRectCoin);
						c.drawText(getScoreString(mCoinCounter), 
								MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
								MmitApp.Context().GetHeightInDpFromPercentage(98), MmitApp.mPaint);
					}
					if(!isNotified){
						MmitApp.DrawBitmap(c,mHelpNotification,mRectHelpNotification);
						MmitApp.DrawBitmap(c, mTapToPlay, mRectTapToPlay);
						if(mGetFullVersion!=null)
							MmitApp.DrawBitmap(c,mGetFullVersion,mRectGetFullVersion);
					}
					if (isShowingLoading) {
						for (int i = 0; i < mLoading.length; i++) {
							MmitApp.DrawBitmap(c, mLoading[mLoadingCounter], mRectLoading);
						}
					}
					
				} else {
					// The pause screen draws only while its overlay and first button image are
					// unrecycled.
					if (!mPaused.isRecycled() && mButtons != null
							&& mBitmap != null && !mBitmap[0].isRecycled()) {
						MmitApp.DrawBitmap(c, mPaused, mRectBackground);

						if (mSnakes != null && mSnakeCounter >= 0)
							MmitApp.DrawBitmap(c, mSnakes[mSnakeCounter],
									mRectSnake);

						if (mButtons != null)
							for (int i = 0; i < mButtons.length; i++) {
								if (mButtons[i] != null)
									if (c != null) {
										mButtons[i].draw(c);
									}
							}
					}
				}
			}
			} 
	}

	/**
	 * Renders the game screen into a new screen-sized bitmap for AnimateSnake's snapshot, in
	 * draw's order but without the veil, help overlay or loading frames. The strip, lives, button
	 * and text sit inside the live-snake check, so after the final catch, with mLiveSnake null,
	 * the snapshot holds only background and layers.
	 */
	public Bitmap getBitmapFromView() {
		Bitmap returnedBitmap = Bitmap.createBitmap(MmitApp.Context().GetScreenResolution().x,
				MmitApp.Context().GetScreenResolution().y,Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(returnedBitmap);
		  MmitApp.DrawBitmap(canvas, mBackground, mRectBackground);
		if (Image.mBitmapList.size() > 0)
			for (int i = 0; i < Image.mBitmapList.size(); i++) {
				if (Image.mBitmapList.get(i) != null && !Image.mBitmapList.get(i).isRecycled()) {
					MmitApp.DrawBitmap(canvas, Image.mBitmapList.get(i), mRectBackground);
				}
			}

		if (mLiveSnake != null) {
			if(!isHideSnake)
				if(!mLiveSnake.mSnake.isRecycled())
			mLiveSnake.draw(canvas);
		
		MmitApp.DrawBitmap(canvas,mStrip,mRectStrip);
			for (int i = 0; i < mRectLifeBar.length; i++) {
				if (!mLife.isRecycled())
					MmitApp.DrawBitmap(canvas,mLife,mRectLifeBar[i]);
				if (mBurnCounter > i) {
					if (!mLifeGone.isRecycled())
						MmitApp.DrawBitmap(canvas, mLifeGone, mRectLifeBar[i]);
				} else {
					if (!mLife.isRecycled())
						MmitApp.DrawBitmap(canvas, mLife, mRectLifeBar[i]);
				}
			}
			if (mButtonRefresh != null)
				mButtonRefresh.draw(canvas);

			MmitApp.mPaint.setColor(Color.WHITE);
			String timeinstring = "00:00:00";
			setTextSizeForWidth(MmitApp.mPaint, MmitApp
					.Context().GetWidthFromPixelPercentageIntoDP(20),
					timeinstring);
			Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
			MmitApp.mPaint.setTypeface(tf);
			if (GameModeOption.isTimeAttack) {
				canvas.drawText(MmitApp.Context().GetTimeToString(mTimer), MmitApp.Context()
						.GetWidthFromPixelPercentageIntoDP(12), MmitApp.Context()
						.GetHeightInDpFromPercentage(4), MmitApp.mPaint);
			}
			String score = "Score:10000";
			Rect scoreBounds = setTextSizeForWidth(MmitApp.mPaint, MmitApp
					.Context().GetWidthFromPixelPercentageIntoDP(30),
					score);
			int scoreWidth = (int) MmitApp.Context().convertPixelsToDp(
					scoreBounds.width());
			int xx = (int) (MmitApp.Context().GetWidthInDp() - (scoreWidth + 10));
			canvas.drawText("Score:" + getScoreString(WirePlayActivity.mScore), xx, 
					MmitApp.Context().GetHeightInDpFromPercentage(4), MmitApp.mPaint);
			if(isNotified){
				MmitApp.DrawBitmap(canvas, mCoin, mRectCoin);
				canvas.drawText(getScoreString(mCoinCounter), 
						MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
						MmitApp.Context().GetHeightInDpFromPercentage(97), MmitApp.mPaint);
			}
			
}

		return returnedBitmap;
	}

	/**
	 * Starts one drop per catch, guarded by isExecutedAnimation, which also makes the render loop
	 * stand aside. The thread moves mDeadSnake down 100 pixels every 10 ms and draws each step
	 * itself; from y 300 on a screen 1280 high that is ten moves, ending when y reaches 1300.
	 */
	public void AnimateSnake() {
		if (isExecutedAnimation) {
			return;

		}
		isExecutedAnimation = true;
		mWholeSnakeBackground = getBitmapFromView();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isPressed) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
					if (mDeadSnake != null) {
						if (mDeadSnake.mY >= mScreenHeight) {
							// Final drop: clears the round state so the render thread reloads on
							// its next pass.
							if (isHasFinishedList) {
								isPressed = false;
								mDeadSnake = null;
								mLiveSnake=null;
								isExecutedAnimation = false;
								mSnakeListCounter = -1;
								mShowRect = false;
								isPressed = false;
								isHasFinishedList = false;
								isCalledLoadSnake = false;
								if(mWholeSnakeBackground!=null)
									mWholeSnakeBackground.recycle();
								mWholeSnakeBackground = null;
								return;
							} else {
								// Ordinary drop: taps are allowed again, and when the new live
								// index is 0 the round is marked finished so the next catch ends
								// it.
								isPressed = false;
								mDeadSnake = null;
								mShowRect = false;
								isExecutedAnimation = false;
								if (mSnakeListCounter==0) {
									isHasFinishedList = true;
								}
								
								if(mWholeSnakeBackground!=null)
									mWholeSnakeBackground.recycle();
								mWholeSnakeBackground = null;
								return;
							}
						} else {
							mDeadSnake.mY += 100;
						}
					}
					// Draws only while the surface is valid, and posts only a canvas it actually
					// locked.
					Canvas c = null;
					if (surfaceHolder.getSurface().isValid()) {
						c = surfaceHolder.lockCanvas();
						draw(c);
						Log.w("Inside ", "draw");
					}
					if (c != null)
						surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		});
		t.start();

	}

	/**
	 * Render loop for one surface lifetime. Each pass sleeps, advances the help, loading,
	 * pause-frame and countdown counters, draws, then handles loading, drops, burn recovery and
	 * game over; while a drop runs it only sleeps.
	 */
	public class MySurfaceViewThread extends Thread {

		private SurfaceHolder holder = null;
		/**
		 * volatile so a postStop call from another thread is seen by the loop.
		 */
		private volatile boolean run = true;
		Canvas c;

		public MySurfaceViewThread(SurfaceHolder h) {

			holder = h;

		}

		@Override
		public void run() {
			while (run) {
				if (isExecutedAnimation) {
					
					try {
						Thread.sleep(30);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					try {
						// Runs once the second help use is spent: the help button shows its
						// pressed image until loadSnakes restores it.
						if (mHelpCounter >1 && !isTakenHelpCompleted) {
							isTakenHelpCompleted = true;
							mButtonRefresh.mNormalBitmap = mRefreshp;
							refresh();
						}
						if (isShowingLoading) {
							if (mLoadingCounter < 2) {
								mLoadingCounter++;
							} else {
								mLoadingCounter = 0;
							}	
						}
						if (isPaused)
							Thread.sleep(100);
						else
							Thread.sleep(30);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Pause frames cycle 0 to 4, so only the first five of the twenty loaded
					// frames appear.
					if (isPaused) {
						if (mSnakeCounter < 4) {
							mSnakeCounter++;
						} else {
							mSnakeCounter = 0;
						}

					} else
						mSnakeCounter = 0;
					
					// The help countdown lasts five passes, roughly 150 ms at 30 ms each, after
					// which the live snake shows again and the help button accepts presses.
					if(isRefreshing){
						mRefreshCounter++;
					}
					if(mRefreshCounter==5){
						isHideSnake=false;
						mRefreshCounter=0;
						isRefreshing=false;
						mCheck=false;
					}
					if (holder.getSurface().isValid()) {
						c = holder.lockCanvas();
						draw(c);
						
						if (isBurned) {
							mBurnTimer++;
						}
						// -1 is the signal from AnimateSnake that the list is used up. It becomes
						// a reload by clearing isLoaded.
						if (mSnakeListCounter == -1 && !isCalledLoadSnake) {
							mSnakeListCounter = 0;
							isLoaded = false;
						}
						// First load and every reload happen here on the render thread, between
						// lockCanvas and the post.
						if (!isLoaded && !isCalledLoadSnake) {
							loadSnakes();
							isCalledLoadSnake = true;
						}

						if (mDeadSnake != null) {
							AnimateSnake();
						}
						// mBurnTimer counts passes while burned; on the third pass the tint clears
						// and taps resume.
						if (isBurned && mBurnTimer > 2) {
							mBurnTimer = 0;
							isBurned = false;
						}
						holder.unlockCanvasAndPost(c);
						// Game over at five burns or when the clock is no longer positive. Outside
						// time attack, mTimer keeps its reset value, so only the fifth burn ends
						// those games.
						if (mBurnCounter < 5&&mTimer>0) {

						} else {
								AudioPlayer.playGameOverSound();
								Intent intent = new Intent(mActivity,
										GameOverActivity.class);
								mActivity.startActivity(intent);
								mActivity.finish();
								isRunning = false;
								postStop();
								saveLocalScoreDetails();
						}
					}
				} 

			}
			

		}

		/**
		 * Takes effect only after the current pass; unload and surfaceDestroyed join the thread to
		 * wait for it.
		 */
		public void postStop() {
			run = false;
		}

	}

	/**
	 * Saves the score on the UI thread to the local file for the current mode (modes 1 to 8 map to
	 * the eight files, so mode 3 uses mLocalScore3), keeping the stored top scorer name and
	 * passing descending order. The coin total is written on the calling thread without waiting
	 * for the posted save.
	 */
	public void saveLocalScoreDetails() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String fileName[] = { GameOverView.mLocalScore1,
						GameOverView.mLocalScore2, GameOverView.mLocalScore3,
						GameOverView.mLocalScore4, GameOverView.mLocalScore5,
						GameOverView.mLocalScore6, GameOverView.mLocalScore7,
						GameOverView.mLocalScore8 };
				ScoreModuleHandler.LocalTopScorerDetails details = mHandler.getLocalPlayerDetails(
						fileName[GameModeOption.mGameMode -1], mActivity);
				Log.w("Name", fileName[GameModeOption.mGameMode-1]);
				Log.w("score", String.valueOf(WirePlayActivity.mScore));
				mHandler.savePlayerLocalScore(
						fileName[GameModeOption.mGameMode-1],
						details.mTopScorerName, String.valueOf(
								WirePlayActivity.mScore), mActivity,
						ScoreModuleHandler.EOrder.EDesc, true);

			}
		});
		SplashView.writeDataToFile(GameOverView.mFileCoins,
				"" + mCoinCounter,mActivity);
		
	}

	/**
	 * Draws the up to seven snakes below mSnakeListCounter into a bitmap the size of the view,
	 * recreating each from the placement arrays and recycling its bitmap right after. With the
	 * counter at 3 it draws indices 0 to 2; at 0 it returns an empty bitmap. If createBitmap
	 * throws, for example for an unmeasured view of size 0, the error is logged and null is
	 * returned.
	 */
	public Bitmap getImageToDraw(View v) {

		Bitmap screenshot = null;
		try {
			if (v != null) {
				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				mTappedSnake = true;
				int ind = 0;
				if (mSnakeListCounter > 6)
					ind = mSnakeListCounter-7;
				for (int i = ind; i < mSnakeListCounter; i++) {
					Snake snake = new Snake(mX[i], mY[i], mRotation[i],
							mImageId[i]);
					snake.draw(canvas);
					snake.mSnake.recycle();
					snake.mSnake = null;
				}
				Log.w("Bitmap size", ""+ screenshot.getWidth());
			}

		} catch (Exception e) {
			Log.d("ScreenShotActivity",
					"Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}
	/**
	 * Bakes the next run of snakes into one screen-sized layer. From mSnakeListCounter, each step
	 * converts that index's table values, records them with a fresh image id in the placement
	 * arrays, and draws the snake there. The run stops at the end index set by the current layer
	 * count (k layers end the next one at 7(k+1), the last at 48), leaving the counter on that
	 * index.
	 */
	public Bitmap captureScreen() {

		Bitmap screenshot = null;
		try {
				screenshot = Bitmap.createBitmap(MmitApp.Context().GetScreenResolution().x,
						MmitApp.Context().GetScreenResolution().y,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				mTappedSnake = true;
				for (int ind = mSnakeListCounter; ind < 49; ind++) {
				int aX = mWirePosition[0][mSnakeListCounter];
				int y = mWirePosition[1][mSnakeListCounter];
				int aY = (int) (MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y));
				aX = (int) MmitApp
						.Context().GetWidthFromPixelPercentageIntoDP(aX / 3);
				int aId = Snake.rd.nextInt(3) + 1;
				int aRotation = mWirePosition[2][mSnakeListCounter];
				mX[mSnakeListCounter] = aX;	
				mY[mSnakeListCounter] = aY;
				mRotation[mSnakeListCounter] = aRotation;
				if(GameModeOption.mGameMode==2){
					aId=Snake.mImageId;
				}
				mImageId[mSnakeListCounter] = aId;
					Snake snake = new Snake(aX,
							aY, aRotation,
							aId);
					// Drawn straight at the converted position rather than through Snake.draw,
					// then its bitmap is recycled.
					canvas.drawBitmap(snake.mSnake, aX, aY, null);
					snake.mSnake.recycle();
					snake.mSnake = null;
					// each layer bitmap ends at its own snake index
					if((Image.mBitmapList.size()==0 && mSnakeListCounter ==7) ||
							(Image.mBitmapList.size()==1&& mSnakeListCounter ==14) ||
							(Image.mBitmapList.size()==2 && mSnakeListCounter ==21) ||
							(Image.mBitmapList.size()==3 && mSnakeListCounter ==28) ||
							(Image.mBitmapList.size()==4 && mSnakeListCounter ==35) || 
							(Image.mBitmapList.size()==5 && mSnakeListCounter== 42) ||
							(Image.mBitmapList.size()==6 && mSnakeListCounter== 48)){
						break;
					}
					
					Log.w("ListCounter", ""+mSnakeListCounter);
					mSnakeListCounter++;
				}
				Log.w("Bitmap size", ""+ screenshot.getWidth());
		} catch (Exception e) {
			Log.d("ScreenShotActivity",
					"Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}

	/**
	 * Sizes the paint so the text spans about desiredWidth and returns its bounds at that size,
	 * leaving the paint at the new size. Width scales with text size, so measuring at 48 and
	 * scaling works: a measured width of 240 with 120 desired gives size 24.
	 */
	public static Rect setTextSizeForWidth(Paint paint, float desiredWidth,
			String text) {
		Rect result = new Rect();
		// Measure at a fixed size, then scale the size to the desired width
		final float testTextSize = 48f;
		paint.setTextSize(testTextSize);

		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		float desiredTextSize = testTextSize * desiredWidth / bounds.width();
		paint.setTextSize(desiredTextSize);
		paint.getTextBounds(text, 0, text.length(), result);

		return result;
	}

	/**
	 * Left-pads with zeros to five digits, e.g. 42 becomes "00042"; six or more digits are
	 * returned unchanged.
	 */
	public String getScoreString(int aScore) {
		String score;
		String text=Integer.toString(aScore);
		if (text.length() == 1)
			score = "0000" + aScore;
		else if (text.length() == 2)
			score = "000" + aScore;
		else if (text.length() == 3)
			score = "00" + aScore;
		else if (text.length() == 4)
			score = "0" + aScore;
		else
			score = "" + aScore;
		return score;
	}

	/**
	 * Resume clears isPaused before calling unloadPauseScreen, which only unloads when unpaused;
	 * restart stops both loops, starts a new play activity and zeroes the shared score. Always
	 * returns false.
	 */
	@Override
	public boolean buttonPressed(int aButtonId) {
		switch (aButtonId) {
		case 1:
			isPaused = false;
			unloadPauseScreen();
			AudioPlayer.playBackground();
			break;
		case 2:
			isRunning = false;
			mTask.postStop();
			mSnakeCounter = -1;
			Intent intent = new Intent(mActivity, SnakePlayActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
			WirePlayActivity.mScore = 0;
			break;
		case 3:
			Intent intent2 = new Intent(mActivity, RateUsActivity.class);
			mActivity.startActivity(intent2);
			break;
			case 50:
			// mCheck blocks repeat presses until the render thread clears it at the end of the
			// refresh countdown that each press starts. Help is refused during a catch animation
			// and after two uses.
			if(!mCheck){
				mCheck=true;
				isRefreshing=true;
				// Help replaces the live snake with a fresh one from the same placement and hides
				// it for the countdown; after two uses, or during a drop, only the countdown runs.
				if (mHelpCounter < 2 && !isPressed ) {
					mLiveSnake=null;
				mLiveSnake = new Snake(mX[mSnakeListCounter],
						mY[mSnakeListCounter], mRotation[mSnakeListCounter],
						mImageId[mSnakeListCounter]);
				isHideSnake = true;
				mHelpCounter++;
			}
		}
			break;
		}
		return false;
	}

	/**
	 * The render thread calls this once help runs out; it returns false and does nothing else.
	 */
	@Override
	public boolean refresh() {
		return false;
	}

}
