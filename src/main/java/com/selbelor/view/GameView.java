/*
 * Runs a tap-the-top-wire game on a SurfaceView. loadWires picks one of five position tables,
 * prerenders the 49 lower wires into seven stacked layer bitmaps in Image.mBitmapList and makes
 * slot 49 the live wire. A tap is a hit only over a non-zero pixel of the live wire's bitmap: it
 * scores, steps the slot counter down, redraws the top layer and lets AnimateWire drop the old
 * wire, while a miss burns one of five lives. The UI thread, the render thread, a one-second timer
 * thread and each fall thread all share these fields. Five burns or a zero timer open
 * GameOverActivity.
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
import com.selbelor.pickawire.WirePlayActivity;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.wire.Image;
import com.selbelor.wire.Wire;

import java.util.ArrayList;

public class GameView extends SurfaceView implements View.OnTouchListener,
		MmitButtonCallback {

	Canvas mCanvas;
	private Bitmap mStrip, mLife, mLifeGone, mRefresh, mCoin, mGetFullVersion;
	private Bitmap mHelpNotification, mLifeHelp, mTapToPlay, mRefreshp;
	/**
	 * Five life icon rectangles. LoadContent fills them from index 4 at the left to index 0 at the
	 * right, so draw marks lost lives from the right end.
	 */
	private Rect mRectLifeBar[] = new Rect[5];
	/**
	 * Three loading frames, cycled by mLoadingCounter through 0, 1, 2 in the render thread while
	 * isShowingLoading is set.
	 */
	private Bitmap mLoading[] = new Bitmap[3];
	private Rect mRectLoading;
	private int mPressedIndex;
	private Rect mRectGetFullVersion;
	/**
	 * The wire the player must tap next. checkPressedWire tests touches against its bitmap, and it
	 * is null between lists and while the last wire of a list falls.
	 */
	public Wire mLiveWire = null;
	/**
	 * The wire that was just hit. While it is non-null, draw shows only the frozen snapshot and
	 * this falling wire, and the render thread starts AnimateWire.
	 */
	public Wire mDeadWire = null;
	/**
	 * Cleared by unload, restart or game over. It ends the timer thread's loop and stops draw's
	 * normal branch.
	 */
	public boolean isRunning = true;
	Rect mRectBackground;
	private Rect mRectStrip;
	private Rect mRectCoin;
	private Rect mRectHelpNotification;
	private Rect mRectLifeHelp;
	private Rect mRectTapToPlay;
	private Bitmap mSnakes[] = new Bitmap[5];
	private Bitmap mBitmap[] = new Bitmap[3];
	private Bitmap mBitmapPress[] = new Bitmap[3];
	private Bitmap mPaused, mBackground;
	/**
	 * Pause-menu buttons with ids 1 to 3, which buttonPressed maps to resume, restart and rate.
	 */
	private Mmit_Button mButtons[] = new Mmit_Button[3];
	/**
	 * Created with id 50, so its presses reach buttonPressed case 50.
	 */
	private Mmit_Button mButtonRefresh;
	private int mSnakeSize = 30;
	private Vibrator mVibrator;
	/**
	 * Keeps loadWires from running again on every frame. It is true from the render thread's load
	 * call until AnimateWire finishes a list.
	 */
	boolean isCalledLoadWire;
	/**
	 * While true, both draw branches overlay the current loading frame. It is set when the last
	 * wire is hit and cleared at the end of loadWires.
	 */
	private boolean isShowingLoading;
	private int mLoadingCounter;
	/**
	 * Persisted coin total. It is read from GameOverView.mFileCoins in the constructor, raised by
	 * one per hit, and written back after each hit and at game over.
	 */
	public int mCoinCounter;
	private SurfaceHolder surfaceHolder;
	/**
	 * Number of misses. draw greys out that many life icons, and the render thread ends the game
	 * at 5.
	 */
	private int mBurnCounter;
	/**
	 * Per-slot wire state indexed by mWireListCounter: pixel x, pixel y, rotation and image id.
	 * captureScreen fills slots 0 to 48 and loadWires fills slot 49. Being static, they are shared
	 * by every GameView.
	 */
	public static int mX[] = new int[55], mY[] = new int[55],
			mRotation[] = new int[55], mImageId[] = new int[55];
	/**
	 * Frames counted since the last miss. The red burn tint stays while it is 2 or less, which is
	 * three frames.
	 */
	private int mBurnTimer;
	static int mWireY;
	/**
	 * This is the countdown in seconds for time-attack mode. loadWires resets it to 75, or to 90
	 * in mode 3.
	 */
	public static int mTimer = 75;
	/**
	 * False until the first tap. Until then the help overlay and dark tint are shown, the timer
	 * does not count, and checkPressedWire only consumes the tap to set this.
	 */
	private boolean isNotified = false;
	/**
	 * True from a hit until the hit wire has fallen off screen. Meanwhile checkPressedWire ignores
	 * taps and case 50 refuses help, and it keeps the AnimateWire loop alive.
	 */
	private boolean isPressed = false;
	private int mScreenHeight;
	/**
	 * Set at the end of loadWires. The timer only counts while it is true, and the render thread
	 * clears it when a new list is due.
	 */
	public boolean isLoaded;
	public boolean isPaused = false;
	Matrix mMatrix = new Matrix();
	/**
	 * True during a refresh countdown. onTouch then skips checkPressedWire, so no tap can miss and
	 * burn a life. The render thread clears it after five frames.
	 */
	public static boolean isRefreshing = false;
	/**
	 * Slot of the live wire. -1 means no list, captureScreen advances it to 48, loadWires sets it
	 * to 49, and each hit lowers it by one down to 0.
	 */
	public static int mWireListCounter = -1;
	private Activity mActivity;
	public float x = 100, y = 200;
	boolean isFirst = true;
	/**
	 * Last angle stored by getAngle; 0 means it has not been seeded yet.
	 */
	public static int Angle;
	/**
	 * Render thread for the current surface. A new one replaces it on every surfaceCreated.
	 */
	public MySurfaceViewThread mTask = null;
	private int blue = 235;
	/**
	 * Frames counted during a refresh. At 5 the hidden live wire reappears.
	 */
	int mRefreshCounter;
	private int mRightPressCounter;
	boolean mState = false;
	/**
	 * Another gate on the countdown: mTimer only drops while this is true.
	 */
	public boolean isTimerRunning = true;
	int xx = 20, yy = 20;
	/**
	 * These flags are static, so each of the seven coin milestones is announced once per process,
	 * even across new GameView instances.
	 */
	private static boolean mIsUnlockedFirst = false;
	private static boolean mIsUnlockedSecond = false;
	private static boolean mIsUnlockedThird = false;
	private static boolean mIsUnlockedFourth = false;
	private static boolean mIsUnlockedFifth = false;
	private static boolean mIsUnlockedSixth = false;
	private static boolean mIsUnlockedSeventh = false;
	/**
	 * Index into mAllWirePos of the last chosen layout.
	 */
	int mLastWireDisplay = 0;
	/**
	 * Hides the live wire during a refresh countdown. Case 50 sets it and the render thread clears
	 * it.
	 */
	private static boolean isHideWire = false;
	/**
	 * Layout table. Row 0 holds x values that captureScreen halves and scales as a percentage of
	 * width, row 1 holds y percentages of height, and row 2 holds rotations. Columns 0 to 48 place
	 * the background wires, and the last column, read unscaled by loadWires, places the starting
	 * live wire.
	 */
	private int[][] mWirePosition1 = new int[][] {
			new int[] { 10, 65, 70, 10, 20, 12, 10, 10, 10, 10, 40, 33, 27,
					10, 10, 10, 25, 10, 60, 10, 10, 10, 30, 10, 10, 10, 10, 10,
					10, 25, 10, 10, 35, 10, 45, 10, 40, 10, 8, 0, 10, 0, 20,
					10, 30, 40, 0, 20, 30, 10 },
			new int[] { 10, 10, 10, 10, 10, 10, 10, 65, 30, 30, 10, 10, 30,
					10, 40, 18, 20, 80, 10, 10, 10, 10, 10, 40, 10, 10, 10, 10,
					10, 10, 25, 30, 10, 10, 12, 14, 10, 13, 10, 10, 18, 40, 10,
					10, 15, 20, 50, 10, 10, 10 },
			new int[] { 120, 0, 320, 280, 200, 140, 170, 75, 45, 30, 0, 140,
					110, 10, 5, 20, 160, 90, 0, 120, 250, 150, 5, 100, 145, 60,
					10, 120, 200, 60, 100, 85, 180, 110, 180, 30, 0, 40, 60,
					140, 30, 90, 200, 120, 20, 50, 90, 10, 0, 120 } };

	private int[][] mWirePosition2 = new int[][] {
			new int[] { 10, 65, 70, 10, 20, 12, 20, 10, 10, 30, 24, 33, 27, 10,
					10, 10, 25, 10, 80, 10, 10, 10, 30, 10, 10, 10, 10, 10, 10,
					25, 10, 10, 35, 10, 45, 10, 40, 10, 8, 0, 10, 0, 20, 10,
					30, 15, 0, 20, 30, 10 },
			new int[] { 10, 10, 10, 25, 10, 40, 36, 65, 30, 10, 10, 10, 10, 10,
					40, 18, 20, 50, 30, 30, 10, 10, 10, 40, 10, 10, 10, 10, 10,
					30, 25, 30, 10, 10, 12, 14, 10, 13, 10, 10, 18, 40, 10, 10,
					15, 20, 40, 10, 10, 140 },
			new int[] { 120, 0, 320, 280, 200, 140, 0, 85, 45, 20, 210, 170,
					150, 10, 5, 20, 150, 110, 0, 120, 250, 150, 5, 100, 145, 60,
					10, 120, 160, 90, 100, 85, 180, 110, 180, 30, 0, 40, 60,
					140, 30, 90, 200, 120, 20, 50, 90, 10, 0, 45 } };

	private int[][] mWirePosition3 = new int[][] {
			new int[] { 10, 30, 20, 0, 40, 30, 10, 20, 0, 10, 0, 8, 10, 40,
					10, 45, 10, 35, 10, 10, 25, 10, 10, 10, 10, 10, 10, 30, 10,
					10, 10, 60, 10, 25, 10, 10, 10, 27, 33, 24, 20, 10, 10, 10,
					12, 20, 10, 50, 56, 10 },
			new int[] { 10, 10, 10, 30, 20, 15, 10, 10, 40, 18, 10, 10, 13, 10,
					14, 12, 10, 10, 30, 25, 25, 10, 10, 10, 10, 30, 40, 10, 10,
					30, 10, 10, 50, 20, 18, 40, 10, 10, 10, 10, 10, 20, 50, 28,
					25, 10, 10, 10, 10, 140 },
			new int[] { 120, 0, 10, 90, 20, 100, 120, 200, 90, 30, 140, 60, 40,
					0, 130, 180, 110, 180, 85, 100, 100, 160, 120, 10, 60, 130,
					100, 250, 150, 250, 120, 0, 90, 150, 20, 5, 10, 150, 170,
					210, 20, 45, 85, 140, 140, 200, 280, 180, 0, 120 } };

	private int[][] mWirePosition4 = new int[][] {
			new int[] { 10, 30, 20, 0, 40, 30, 10, 20, 0, 10, 0, 8, 10, 40,
					10, 45, 10, 35, 10, 10, 25, 60, 10, 10, 10, 10, 10, 30, 10,
					10, 10, 60, 10, 25, 10, 10, 10, 27, 33, 24, 10, 10, 10, 10,
					12, 20, 10, 55, 66, 10 },
			new int[] { 10, 10, 10, 30, 20, 15, 10, 10, 40, 18, 10, 10, 13, 10,
					14, 12, 10, 10, 30, 25, 10, 10, 10, 10, 10, 30, 40, 10, 10,
					10, 10, 10, 50, 20, 18, 40, 10, 10, 10, 10, 10, 20, 72, 58,
					50, 55, 70, 60, 20, 140 },
			new int[] { 120, 0, 10, 90, 20, 100, 120, 200, 90, 30, 140, 60, 40,
					0, 130, 180, 110, 180, 85, 100, 130, 0, 120, 10, 60, 130,
					100, 5, 150, 250, 120, 0, 90, 150, 20, 5, 10, 150, 170,
					210, 20, 45, 90, 60, 120, 75, 90, 140, 180, 120 } };

	private int[][] mWirePosition5 = new int[][] {
			new int[] { 10, 30, 20, 0, 40, 30, 10, 20, 0, 10, 0, 8, 10, 40,
					10, 45, 10, 35, 10, 10, 25, 40, 10, 10, 10, 10, 10, 30, 10,
					10, 10, 60, 10, 25, 10, 10, 10, 27, 33, 24, 10, 10, 10, 10,
					12, 20, 10, 55, 100, 10 },
			new int[] { 10, 10, 10, 30, 20, 25, 10, 10, 40, 18, 10, 10, 13, 10,
					14, 12, 10, 10, 30, 25, 10, 10, 10, 10, 10, 10, 30, 10, 10,
					10, 10, 10, 50, 20, 18, 40, 10, 10, 10, 10, 10, 20, 50, 30,
					40, 40, 60, 40, 30, 140 },
			new int[] { 120, 0, 10, 90, 20, 100, 120, 200, 90, 30, 140, 60, 40,
					0, 130, 180, 110, 180, 85, 100, 130, 180, 120, 10, 60, 130,
					100, 5, 150, 250, 120, 0, 90, 150, 20, 5, 10, 150, 170,
					210, 20, 45, 90, 60, 120, 75, 90, 140, 180, 60 } };

	/**
	 * Current layout. getDisplayStyle replaces this reference with one of the five tables in
	 * mAllWirePos at the start of each loadWires.
	 */
	private int[][] mWirePosition = new int[][] {
			new int[] { 10, 30, 20, 0, 40, 30, 10, 20, 0, 10, 0, 8, 10, 40,
					10, 45, 10, 35, 10, 10, 25, 10, 10, 10, 10, 10, 10, 30, 10,
					10, 10, 60, 10, 25, 10, 10, 10, 27, 33, 24, 10, 10, 10, 10,
					12, 20, 10, 55, 100, 10 },
			new int[] { 10, 10, 10, 30, 20, 15, 10, 10, 40, 18, 10, 10, 13, 10,
					14, 12, 10, 10, 30, 25, 10, 10, 10, 10, 10, 10, 40, 10, 10,
					10, 10, 10, 50, 20, 18, 40, 10, 10, 10, 10, 10, 20, 50, 40,
					40, 40, 60, 40, 30, 10 },
			new int[] { 120, 0, 10, 90, 20, 100, 120, 200, 90, 30, 140, 60, 40,
					0, 130, 180, 110, 180, 85, 100, 130, 160, 120, 10, 60, 130,
					100, 5, 150, 250, 120, 0, 90, 150, 20, 5, 10, 150, 170,
					210, 20, 45, 90, 60, 120, 75, 90, 140, 180, 120 } };

	/**
	 * The five layouts in the index order 0 to 4 that getDisplayStyle draws from.
	 */
	private ArrayList<int[][]> mAllWirePos = new ArrayList<int[][]>();

	/**
	 * The context must be an Activity because of the cast. The coin file must hold an integer, or
	 * parseInt throws NumberFormatException.
	 */
	public GameView(Context context) {
		super(context);
		cont = context;
		mActivity = (Activity) cont;
		mCoinCounter = Integer.parseInt(SplashView.readDataFromFile(
				GameOverView.mFileCoins, mActivity));
		mAllWirePos.add(mWirePosition1);
		mAllWirePos.add(mWirePosition2);
		mAllWirePos.add(mWirePosition3);
		mAllWirePos.add(mWirePosition4);
		mAllWirePos.add(mWirePosition5);
	}

	/**
	 * Loads every play-screen bitmap and sizes each rectangle as a percentage of the screen. draw
	 * reads mLife, mStrip and the life rectangles without null checks, and saveLocalScoreDetails
	 * needs mHandler, so this must run before the surface starts rendering.
	 */
	public void LoadContent() {
		mBackground = MmitApp.Context().getBitmapFromAssets(
				"gameImage/background.png");
		mRectBackground = new Rect(0, 0, (int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(100),
				(int) MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(100));
		mStrip = MmitApp.Context().getBitmapFromAssets("gameImage/strip.png");
		mRefresh = MmitApp.Context().getBitmapFromAssets(
				"gameImage/refresh.png");
		mRefreshp = MmitApp.Context().getBitmapFromAssets(
				"gameImage/refreshp.png");
		mRectStrip = new Rect(0, 0, (int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(100),
				(int) MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(6));
		mLife = MmitApp.Context().getBitmapFromAssets("gameImage/life.png");
		mLifeGone = MmitApp.Context().getBitmapFromAssets(
				"gameImage/life-gone.png");

		// Add help notification
		mHelpNotification = MmitApp.Context().getBitmapFromAssets(
				"gameImage/refresh-help.png");
		// Mode 4 swaps in its own help picture, and mode 3 below does the same for the life help.
		if (GameModeOption.mGameMode == 4) {
			mHelpNotification = MmitApp.Context().getBitmapFromAssets(
					"gameImage/pencilHelp.png");
		}
		mRectHelpNotification = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(4), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(5),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(94), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(35));

		mLifeHelp = MmitApp.Context().getBitmapFromAssets(
				"gameImage/lifeHelp.png");
		if (GameModeOption.mGameMode == 3) {
			mLifeHelp = MmitApp.Context().getBitmapFromAssets(
					"gameImage/lifeHelp2.png");
		}
		mRectLifeHelp = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(18), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(86),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(82), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(98));

		mTapToPlay = MmitApp.Context().getBitmapFromAssets(
				"gameImage/tapToplay.png");
		mRectTapToPlay = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(30), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(45),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(70), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(51));
		// Modes above 3 load an image named after the mode number; for example, mode 5 reads
		// gameImage/5.png. Only these modes get mRectGetFullVersion, which checkPressedWire
		// null-checks.
		if (GameModeOption.mGameMode > 3) {
			mGetFullVersion = MmitApp.Context().getBitmapFromAssets(
					"gameImage/" + GameModeOption.mGameMode + ".png");
			mRectGetFullVersion = new Rect((int) MmitApp.ContextMmit()
					.GetWidthFromPixelPercentageIntoDP(20), (int) MmitApp
					.ContextMmit().GetHeightFromPixelPercentageIntoDP(55),
					(int) MmitApp.ContextMmit()
							.GetWidthFromPixelPercentageIntoDP(100),
					(int) MmitApp.ContextMmit()
							.GetHeightFromPixelPercentageIntoDP(68));
		}
		mCoin = MmitApp.Context().getBitmapFromAssets("gameImage/coin.png");
		mRectCoin = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(0), (int) MmitApp
				.ContextMmit().GetHeightFromPixelPercentageIntoDP(94),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(30), (int) MmitApp
						.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));

		// Icons step 4 percent right, starting at 40 percent. Each is 3 percent wide and as tall
		// as that same width value, so index 4 lands at 40 percent and index 0 at 56 percent.
		int x = 40, y = 2;
		int width = (int) MmitApp.Context()
				.GetWidthInDpFromPercentage(3);
		for (int i = mRectLifeBar.length - 1; i >= 0; i--) {
			mRectLifeBar[i] = new Rect((int) MmitApp.Context()
					.GetWidthInDpFromPercentage(x), (int) MmitApp.Context()
					.GetHeightInDpFromPercentage(y), (int) MmitApp.Context()
					.GetWidthInDpFromPercentage(x + 3), (int) MmitApp
					.Context().GetHeightInDpFromPercentage(y)
					+ width);
			x += 4;
		}
		mButtonRefresh = new Mmit_Button(mRefresh, mRefreshp,
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(2),
				(int) MmitApp
						.Context()
						.convertPixelsToDp(
								MmitApp.Context()
										.GetWidthFromPixelPercentageIntoDP(1) / 2),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(8),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(8),
				this, mActivity, 50);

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

		// The fall animation ends once the dead wire's y reaches this height.
		mScreenHeight = MmitApp.Context().GetScreenResolution().y;
		mVibrator = (Vibrator) mActivity
				.getSystemService(Context.VIBRATOR_SERVICE);
		mHandler = new ScoreModuleHandler();
	}

	/**
	 * Sets up the surface callback, then starts the countdown thread. That thread wakes every
	 * second and lowers mTimer only while a list is loaded, the game is unpaused, the timer is
	 * enabled and the first tap has been made. It ends once isRunning is false. For example,
	 * starting from 75, a minute of play leaves 15.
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

						if (isLoaded && !isPaused && isTimerRunning
								&& isNotified) {
							mTimer--;
						}
					}
				}
			}
		});

		t.start();
	}

	/**
	 * The render thread lives with the surface. surfaceCreated starts a fresh MySurfaceViewThread,
	 * and surfaceDestroyed stops it and waits for it to end.
	 */
	private void init() {
		setOnTouchListener(this);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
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

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mTask.postStop();
				try {
					mTask.join();
				} catch (InterruptedException e) {
				}
			}
		});
	}

	/**
	 * Builds the pause screen. The local xx and yy shadow the fields. Each button starts 2 percent
	 * further right and 12 percent lower, giving tops at 20, 32 and 44 percent. Twenty snake
	 * frames are loaded, but the render thread only cycles mSnakeCounter through 0 to 4.
	 */
	public void loadPauseScreen() {
		int xx = 20;
		int yy = 20;
		// Restarts the snake animation at its first frame.
		mSnakeCounter = 0;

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
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(xx),
					(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(
							yy), (int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(80),
					(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(12), this,
					mActivity, (i + 1));
			xx += 2;
			yy += 12;
		}

		for (int i = 0; i < mSnakes.length; i++) {
			mSnakes[i] = MmitApp.Context().getBitmapFromAssets(
					"splash/" + (i + 1) + ".png");
		}
		mRectSnake = new Rect((int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(5), (int) MmitApp
				.Context().GetHeightFromPixelPercentageIntoDP(65),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(95),
				(int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(105));
	}

	/**
	 * Acts only once isPaused is already false, and buttonPressed case 1 sets it before calling
	 * this. It recycles the Paused image and drops the snake frames, so draw's paused branch is
	 * skipped until loadPauseScreen runs again.
	 */
	public void unloadPauseScreen() {
		if (isPaused == false) {
			if (mPaused != null)
				mPaused.recycle();
			mSnakes = null;
			xx = 13;
			yy = 86;
			System.gc();

		}
	}

	public void unload() {
		// Both loops are stopped, and the render thread has ended its pass, before their bitmaps
		// are recycled below.
		isRunning = false;
		mTask.postStop();
		try {
			mTask.join();
		} catch (InterruptedException e) {
		}
		// Pause bitmaps may be null if the pause screen was never loaded or was already unloaded,
		// hence the checks. The play-screen bitmaps further down come from LoadContent.
		if (mBitmap != null) {
			for (int i = 0; i < mBitmap.length; i++) {
				if (mBitmap[i] != null)
					mBitmap[i].recycle();
				if (mBitmapPress[i] != null)
					mBitmapPress[i].recycle();
			}
		}
		if (mSnakes != null) {
			for (int i = 0; i < mSnakes.length; i++) {
				if (mSnakes[i] != null)
					mSnakes[i].recycle();
			}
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

	public void getDisplayStyle() {

		// mLastWireDisplay starts at 0 and also stores index 0 after a pick. Layout 0 is therefore
		// the one layout that can be chosen twice in a row. Every other layout differs from the
		// previous pick.
		if (mLastWireDisplay == 0) {
			int aVal = Wire.rd.nextInt(5);
			mWirePosition = mAllWirePos.get(aVal);
			mLastWireDisplay = aVal;
		} else {
			int aVal;
			// Draws again until the value differs from the last pick. For example, with a previous
			// pick of 3, draws of 3, 3, 1 give layout 1.
			do {
				aVal = Wire.rd.nextInt(5);
			} while (aVal == mLastWireDisplay);
			mWirePosition = mAllWirePos.get(aVal);
			mLastWireDisplay = aVal;
		}
	}

	/**
	 * Builds a fresh list. Old layers are recycled before the list is replaced, the counter starts
	 * at 0, and the seven captureScreen calls advance it to 48. The increment further down puts
	 * the live wire in slot 49. It also resets burns, help, refresh state and the timer for the
	 * new list.
	 */
	public void loadWires() {

		mRightWireCounter = 0;
		mWireListCounter = 0;
		isHasFinishedList = false;
		getDisplayStyle();

		if (Image.mBitmapList.size() > 0)
			for (int i = 0; i < Image.mBitmapList.size(); i++) {
				Image.mBitmapList.get(i).recycle();
			}

		Image.mBitmapList = new ArrayList<Bitmap>();
		Wire.mImageId = Wire.rd.nextInt(5) + 1;

		// Every check below sees the size the previous one left, because the list was just
		// replaced with an empty one. All seven captures therefore run, in this order, each
		// continuing mWireListCounter where the last stopped. This yields seven layers covering
		// slots 0 to 48.
		if (Image.mBitmapList.size() == 0) {
			Bitmap bmap = captureScreen();
			Image.mBitmapList.add(bmap);
			Log.w("Width", bmap.getWidth() + "Widt");
		}
		if (Image.mBitmapList.size() == 1) {
			Bitmap bmap = captureScreen();
			Image.mBitmapList.add(bmap);

		}
		if (Image.mBitmapList.size() == 2) {

			Bitmap bmap = captureScreen();
			Image.mBitmapList.add(bmap);

		}
		if (Image.mBitmapList.size() == 3) {
			Bitmap bmap = captureScreen();
			Image.mBitmapList.add(bmap);

		}
		if (Image.mBitmapList.size() == 4) {

			Bitmap bmap = captureScreen();
			Image.mBitmapList.add(bmap);

		}
		if (Image.mBitmapList.size() == 5) {

			Bitmap bmap = captureScreen();
			Image.mBitmapList.add(bmap);

		}

		if (Image.mBitmapList.size() == 6) {

			Bitmap bmap = captureScreen();
			Image.mBitmapList.add(bmap);

		}
		Log.w("Bitmap added", "addded Snake by load");

		mBurnTimer = 0;
		mTimer = 75;
		if (GameModeOption.mGameMode == 3) {
			mTimer = 90;
		}
		mBurnCounter = 0;
		isCalledLoadWire = false;
		mHelpCounter = 0;
		isRefreshing = false;
		isTakenHelpCompleted = false;

		// Restores the normal refresh image, which the render thread swaps out after the second
		// help.
		mButtonRefresh.mNormalBitmap = mRefresh;

		mWireListCounter++;

		// The last column gives the live wire's position and rotation, used as raw values without
		// the percentage scaling that captureScreen applies.
		int aX = mWirePosition[0][mWirePosition[0].length - 1];
		int i = Wire.rd.nextInt(8) + 2;
		int aY = mWirePosition[1][mWirePosition[1].length - 1];
		int aId = Wire.rd.nextInt(5) + 1;
		// Modes above 3 pick from three wire images instead of five.
		if (GameModeOption.mGameMode > 3) {
			aId = Wire.rd.nextInt(3) + 1;
		}
		Wire.rd.nextInt(270);
		int aRotation = mWirePosition[2][mWirePosition[2].length - 1];

		// Only slot 49 is written here. checkPressedWire rebuilds each later live wire from these
		// arrays.
		mX[mWireListCounter] = aX;
		mY[mWireListCounter] = aY;
		mRotation[mWireListCounter] = aRotation;
		mImageId[mWireListCounter] = aId;

		Log.w("going to added", "snakeSize" + mWireListCounter);
		mLiveWire = new Wire(mX[mWireListCounter], mY[mWireListCounter],
				mRotation[mWireListCounter], mImageId[mWireListCounter]);

		Log.w("size", "Size" + Image.mBitmapList.size());
		// Lets the timer thread count, and keeps the render thread from calling loadWires again.
		isLoaded = true;
		isShowingLoading = false;
	}

	boolean mTappedWire, mShowRect;
	Bitmap mWholeWireBackground;

	/**
	 * Handles one ACTION_DOWN. Blocked taps return false, while a hit or a miss returns true. The
	 * hit test reads the live wire's bitmap pixel under the finger, offset by the wire's position.
	 */
	public synchronized boolean checkPressedWire(MotionEvent event) {

		if (isPressed || isPaused || mLiveWire == null || isBurned
				|| isRefreshing || !isNotified) {

			// Before the first tap in mode 4, a tap inside the full-version banner opens the link
			// through an ACTION_VIEW intent.
			if (GameModeOption.mGameMode == 4 && (isNotified == false)
					&& mRectGetFullVersion != null
					&& (mRectGetFullVersion.contains((int) event.getX(),
							(int) event.getY()))) {

				String url1 = "http://www.store-redirect.example/gplay/redirect.aspx?package_id=com.selbelor.pickapencil";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url1));
				mActivity.startActivity(intent);

			}
			// Any blocked tap marks the help as seen, so the very first tap only dismisses the
			// overlay and starts the timer.
			isNotified = true;
			return false;
		}

		mXCoordinate = (int) event.getX();
		mYCoordinate = (int) event.getY();
		Log.w("test", "over if");
		int color = 0;
		// A touch outside the wire bitmap makes getPixel throw. The caught exception leaves color
		// at 0, so it counts like a transparent pixel: a miss.
		try {
			color = mLiveWire.mWire
					.getPixel(mXCoordinate - mLiveWire.mX,
							mYCoordinate - mLiveWire.mY);
		} catch (Exception e) {

		}
		if (color != 0) {
			if (mLiveWire != null) {
				Log.w("pressed", "pressed true");
				AudioPlayer.playTouchSound();
				Log.w("right", "right " + mPressedIndex);
				isPressed = true;

				// Each hit adds 10 points and one coin, and the coin total is saved at once.
				WirePlayActivity.mScore += 10;
				mCoinCounter++;

				checkForUnlockLevel();
				SplashView.writeDataToFile(GameOverView.mFileCoins, ""
						+ mCoinCounter, mActivity);
				// At counters 41, 34, 27, 20, 13 and 6, the top layer is dropped first, so the
				// replacement below lands on the layer under it. For example, a hit at 41 removes
				// the top layer, lowers the counter to 40, and replaces the next layer with a
				// drawing of slots 33 to 39.
				if (mWireListCounter == 41) {
					Image.mBitmapList.get(Image.mBitmapList.size() - 1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);
				} else if (mWireListCounter == 34) {
					Image.mBitmapList.get(Image.mBitmapList.size() - 1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);
				} else if (mWireListCounter == 27) {
					Image.mBitmapList.get(Image.mBitmapList.size() - 1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);
				} else if (mWireListCounter == 20) {

					Image.mBitmapList.get(Image.mBitmapList.size() - 1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);
				} else if (mWireListCounter == 13) {
					Image.mBitmapList.get(Image.mBitmapList.size() - 1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);
				} else if (mWireListCounter == 6) {
					Image.mBitmapList.get(Image.mBitmapList.size() - 1).recycle();
					Image.mBitmapList.remove(Image.mBitmapList.size() - 1);
				}

				// The counter stays at 0, so the last wire of a list is rebuilt from slot 0 once
				// more before isHasFinishedList ends the list.
				if (mWireListCounter > 0)
					mWireListCounter--;

				// The new top layer holds up to seven wires just below the new live slot, without
				// the live wire itself. It replaces the current top layer below.
				Bitmap temp = getImageToDraw(this);

				Wire newLiveWire = new Wire(mX[mWireListCounter],
						mY[mWireListCounter], mRotation[mWireListCounter],
						mImageId[mWireListCounter]);
				mShowRect = true;

				Image.mBitmapList.remove(Image.mBitmapList.size() - 1);
				Image.mBitmapList.add(temp);
				// Setting mDeadWire lets the render thread start AnimateWire on its next frame.
				mDeadWire = mLiveWire;
				mLiveWire = newLiveWire;

				// The final wire of the list. With no live wire left, the loading frames show
				// until the fall ends and a new list loads.
				if (isHasFinishedList) {
					mLiveWire = null;
					isExecutedAnimation = false;
					isShowingLoading = true;
				}
				Log.w("mListCounter", "cond " + mWireListCounter);
				Log.w("Image coune", "img " + Image.mBitmapList.size());
				return true;
			}
		} else {
			// A miss during a refresh countdown costs nothing. Otherwise it burns a life, vibrates
			// for 50 ms and plays the negative sound.
			if (!isRefreshing) {
				isBurned = true;
				mBurnCounter++;
				mVibrator.vibrate(50);
				AudioPlayer.playNegative();
			}
			return true;
		}
		return false;
	}

	/**
	 * Announces each 300-coin milestone up to 2100 with applause and WirePlayActivity.mToast. Each
	 * window is 30 coins wide. For example, a total from 300 to 329 still triggers the first
	 * milestone if it has not fired in this process, while a total of 330 or more skips it.
	 */
	public void checkForUnlockLevel() {

		if (mCoinCounter >= 300 && mCoinCounter < 330 && !mIsUnlockedFirst) {
			AudioPlayer.playClapping();
			WirePlayActivity.mToast.show();
			mIsUnlockedFirst = true;
		} else if (mCoinCounter >= 600 && mCoinCounter < 630
				&& !mIsUnlockedSecond) {
			AudioPlayer.playClapping();
			WirePlayActivity.mToast.show();
			mIsUnlockedSecond = true;
		} else if (mCoinCounter >= 900 && mCoinCounter < 930
				&& !mIsUnlockedThird) {
			AudioPlayer.playClapping();
			WirePlayActivity.mToast.show();
			mIsUnlockedThird = true;
		} else if (mCoinCounter >= 1200 && mCoinCounter < 1230
				&& !mIsUnlockedFourth) {
			AudioPlayer.playClapping();
			WirePlayActivity.mToast.show();
			mIsUnlockedFourth = true;
		} else if (mCoinCounter >= 1500 && mCoinCounter < 1530
				&& !mIsUnlockedFifth) {
			AudioPlayer.playClapping();
			WirePlayActivity.mToast.show();
			mIsUnlockedFifth = true;
		} else if (mCoinCounter >= 1800 && mCoinCounter < 1830
				&& !mIsUnlockedSixth) {
			AudioPlayer.playClapping();
			WirePlayActivity.mToast.show();
			mIsUnlockedSixth = true;
		} else if (mCoinCounter >= 2100 && mCoinCounter < 2130
				&& !mIsUnlockedSeventh) {
			AudioPlayer.playClapping();
			WirePlayActivity.mToast.show();
			mIsUnlockedSeventh = true;
		}
	}

	/**
	 * Only down and up events are consumed. On down, the pause buttons get the event while paused
	 * and the refresh button otherwise, and then the wire test runs unless a refresh is counting.
	 * Other actions return false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (isPaused) {
				for (int i = 0; i < mButtons.length; i++) {
					if (isPaused && mButtons != null && mButtons[i] != null) {
						mButtons[i].onTouch(v, event);
					}
				}
			} else {
				mButtonRefresh.onTouch(v, event);
			}

			// This also runs while paused. checkPressedWire then returns early but still sets
			// isNotified.
			if (isRefreshing == false) {
				checkPressedWire(event);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			mButtonRefresh.onTouch(v, event);
			if (isPaused) {
				for (int i = 0; i < mButtons.length; i++) {
					if (isPaused && mButtons != null && mButtons[i] != null) {
						mButtons[i].onTouch(v, event);
					}
				}
			} else {
				mButtonRefresh.onTouch(v, event);
			}

		} else {
			result = false;
		}
		return result;
	}

	private boolean isBurned = false;
	boolean isLoaded1;
	private int mRightWireCounter;
	private Rect mRectSnake;
	int counter = 0;
	int mXCoordinate = 0;
	int mYCoordinate = 0;

	/**
	 * Chooses one of three screens. While a wire falls, it draws the frozen snapshot, a dark tint,
	 * the falling wire and any loading frame. While paused, it draws the pause image, a snake
	 * frame and the pause buttons. Otherwise it draws the full play screen. It is synchronized
	 * with checkPressedWire, and an early return on a recycled bitmap skips the rest of that
	 * frame.
	 */
	@Override
	public synchronized void draw(Canvas canvas) {

		if (canvas != null) {
			if (mDeadWire != null) {

				if (mWholeWireBackground != null && mRectBackground != null) {

					if (!mWholeWireBackground.isRecycled())
						MmitApp.DrawBitmap(canvas, mWholeWireBackground,
								mRectBackground);

				}
				Paint innerPaint = new Paint();
				innerPaint.setARGB(450, 0, 0, 0);
				innerPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, 0,
						MmitApp.Context().GetScreenResolution().x, MmitApp
								.Context().GetScreenResolution().y, innerPaint);
				if (mDeadWire != null) {
					mDeadWire.draw(canvas);
				}
				if (isShowingLoading) {
					for (int i = 0; i < mLoading.length; i++) {

						MmitApp.DrawBitmap(canvas, mLoading[mLoadingCounter],
								mRectLoading);
					}
				}

			} else if (isRunning) {
				if (isPaused && mSnakes != null && mRectSnake != null
						&& mButtons != null) {

					if (mPaused != null && mRectBackground != null) {
						if (mPaused.isRecycled())
							return;
						MmitApp.DrawBitmap(canvas, mPaused, mRectBackground);
					}

					// buttonPressed case 2 sets mSnakeCounter to -1, which this check turns into
					// no snake frame.
					if (mSnakes != null && mSnakeCounter >= 0) {
						MmitApp.DrawBitmap(canvas, mSnakes[mSnakeCounter],
								mRectSnake);
					}

					if (mButtons != null) {
						for (int i = 0; i < mButtons.length; i++) {

							if (!mBitmap[i].isRecycled())
								if (mButtons[i] != null)
									if (canvas != null)
										mButtons[i].draw(canvas);
						}
					}
				} else {

					if (mBackground != null && mRectBackground != null) {
						if (canvas != null)
							MmitApp.DrawBitmap(canvas, mBackground,
									mRectBackground);
					}

					// Layers draw in list order, so index 0, the bottom of the stack, is painted
					// first and later layers cover it.
					if (Image.mBitmapList.size() > 0) {
						for (int i = 0; i < Image.mBitmapList.size(); i++) {
							if (Image.mBitmapList.get(i) != null)
								if (!Image.mBitmapList.get(i).isRecycled()) {
									if (!Image.mBitmapList.get(i).isRecycled())
										if (i < Image.mBitmapList.size())
											if (Image.mBitmapList != null)
												if (mRectBackground != null)
													if (Image.mBitmapList.get(i) != null)
														if (!Image.mBitmapList
																.get(i)
																.isRecycled())
															if (canvas != null)
																MmitApp.DrawBitmap(
																		canvas,
																		Image.mBitmapList
																				.get(i),
																		mRectBackground);
								}
						}
					}

					if (mLiveWire != null) {
						if (mLiveWire.mWire.isRecycled())
							return;
						// Hidden during a refresh countdown, so the player briefly sees only the
						// layers.
						if (!isHideWire && !mLiveWire.mWire.isRecycled())
							if (canvas != null)
								mLiveWire.draw(canvas);
					}

					// A red tint for a miss, and a dark tint before the first tap.
					if (mShowRect || isBurned || !isNotified) {
						if (canvas != null) {
							Paint innerPaint = new Paint();
							if (isBurned) {
								innerPaint.setARGB(150, 255, 0, 0);
							} else
								innerPaint.setARGB(150, 0, 0, 0);
							innerPaint.setStyle(Paint.Style.FILL);
							canvas.drawRect(0, 0, MmitApp.Context()
									.GetScreenResolution().x, MmitApp.Context()
									.GetScreenResolution().y, innerPaint);
						}
					}
					MmitApp.DrawBitmap(canvas, mStrip, mRectStrip);

					// Each icon is first drawn full, then redrawn as lost when the burn count
					// exceeds its index. For example, mBurnCounter 2 greys icons 0 and 1, the two
					// rightmost.
					for (int i = 0; i < mRectLifeBar.length; i++) {
						if (!mLife.isRecycled())
							MmitApp.DrawBitmap(canvas, mLife, mRectLifeBar[i]);
						if (mBurnCounter > i) {
							if (mLifeGone.isRecycled())
								return;
							MmitApp.DrawBitmap(canvas, mLifeGone,
									mRectLifeBar[i]);
						} else {
							if (mLife.isRecycled())
								return;
							MmitApp.DrawBitmap(canvas, mLife,
									mRectLifeBar[i]);
						}
					}

					if (mButtonRefresh != null) {
						mButtonRefresh.draw(canvas);
					}
					MmitApp.mPaint.setColor(Color.WHITE);

					// The text size is fitted so that a placeholder of this length fills 20
					// percent of the width, and the real time string is drawn at that size.
					String timeinstring = "00:00:00";
					setTextSizeForWidth(
							MmitApp.mPaint,
							MmitApp.Context().GetWidthFromPixelPercentageIntoDP(
									20), timeinstring);
					Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
					MmitApp.mPaint.setTypeface(tf);
					if (GameModeOption.isTimeAttack) {
						canvas.drawText(MmitApp.Context().GetTimeToString(
								mTimer), MmitApp.Context()
								.GetWidthFromPixelPercentageIntoDP(12), MmitApp
								.Context().GetHeightInDpFromPercentage(4),
								MmitApp.mPaint);
					}
					Rect scoreBounds;
					int scoreWidth;
					int xx = 0;

					// Sized by a five-digit placeholder to fill 30 percent of the width, then
					// right-aligned 10 units from the edge using that measured width.
					String score = "Score:10000";
					scoreBounds = setTextSizeForWidth(MmitApp.mPaint,
							MmitApp.Context().GetWidthFromPixelPercentageIntoDP(
									30), score);
					scoreWidth = (int) MmitApp.Context().convertPixelsToDp(
							scoreBounds.width());
					xx = (int) (MmitApp.Context().GetWidthInDp() - (scoreWidth + 10));
					canvas.drawText(
							"Score:" + getScoreString(WirePlayActivity.mScore),
							xx, MmitApp.Context()
									.GetHeightInDpFromPercentage(4),
							MmitApp.mPaint);

					// The coin count only shows after the first tap, once the help overlay is
					// gone.
					if (isNotified) {

						MmitApp.DrawBitmap(canvas, mCoin, mRectCoin);

						canvas.drawText(getScoreString(mCoinCounter), MmitApp
								.Context().GetWidthFromPixelPercentageIntoDP(12),
								MmitApp.Context().GetHeightInDpFromPercentage(98),
								MmitApp.mPaint);

					}

					if (!isNotified) {
						MmitApp.DrawBitmap(canvas, mHelpNotification,
								mRectHelpNotification);
						MmitApp.DrawBitmap(canvas, mTapToPlay, mRectTapToPlay);
						if (mGetFullVersion != null) {
							MmitApp.DrawBitmap(canvas, mGetFullVersion,
									mRectGetFullVersion);
						}
					}
					if (isShowingLoading) {

						for (int i = 0; i < mLoading.length; i++) {

							MmitApp.DrawBitmap(canvas, mLoading[mLoadingCounter],
									mRectLoading);
						}
					}
				}
			}
		}
	}

	/**
	 * Renders the play screen into a new screen-sized bitmap off the surface. AnimateWire keeps it
	 * as the still background that draw paints behind the falling wire.
	 */
	public Bitmap getBitmapFromView() {

		Bitmap returnedBitmap = Bitmap.createBitmap(MmitApp.Context()
				.GetScreenResolution().x, MmitApp.Context()
				.GetScreenResolution().y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);

		MmitApp.DrawBitmap(canvas, mBackground, mRectBackground);

		if (Image.mBitmapList.size() > 0) {
			for (int i = 0; i < Image.mBitmapList.size(); i++) {
				if (Image.mBitmapList.get(i) != null)
					if (!Image.mBitmapList.get(i).isRecycled())
						MmitApp.DrawBitmap(canvas, Image.mBitmapList.get(i),
								mRectBackground);
			}
		}

		// The HUD is only drawn while there is a live wire
		if (mLiveWire != null) {
			if (!isHideWire && !mLiveWire.mWire.isRecycled())
				mLiveWire.draw(canvas);
			MmitApp.DrawBitmap(canvas, mStrip, mRectStrip);

			for (int i = 0; i < mRectLifeBar.length; i++) {
				if (!mLife.isRecycled())
					MmitApp.DrawBitmap(canvas, mLife, mRectLifeBar[i]);
				if (mBurnCounter > i) {
					if (!mLifeGone.isRecycled())
						MmitApp.DrawBitmap(canvas, mLifeGone, mRectLifeBar[i]);
				} else {
					if (!mLife.isRecycled())
						MmitApp.DrawBitmap(canvas, mLife, mRectLifeBar[i]);
				}
			}

			if (mButtonRefresh != null) {
				mButtonRefresh.draw(canvas);
			}
			MmitApp.mPaint.setColor(Color.WHITE);

			String timeinstring = "00:00:00";
			setTextSizeForWidth(MmitApp.mPaint,
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					timeinstring);
			Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
			MmitApp.mPaint.setTypeface(tf);
			if (GameModeOption.isTimeAttack) {
				canvas.drawText(
						MmitApp.Context().GetTimeToString(mTimer),
						MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
						MmitApp.Context().GetHeightInDpFromPercentage(4),
						MmitApp.mPaint);
			}
			Rect scoreBounds;
			int scoreWidth;
			int xx = 0;

			String score = "Score:10000";
			scoreBounds = setTextSizeForWidth(MmitApp.mPaint,
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30), score);
			scoreWidth = (int) MmitApp.Context().convertPixelsToDp(
					scoreBounds.width());
			xx = (int) (MmitApp.Context().GetWidthInDp() - (scoreWidth + 10));
			canvas.drawText(
					"Score:" + getScoreString(WirePlayActivity.mScore),
					xx,
					MmitApp.Context().GetHeightInDpFromPercentage(4),
					MmitApp.mPaint);

			if (isNotified) {

				MmitApp.DrawBitmap(canvas, mCoin, mRectCoin);

				canvas.drawText(
						getScoreString(mCoinCounter),
						MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
						MmitApp.Context().GetHeightInDpFromPercentage(97),
						MmitApp.mPaint);

			}
		}

		return returnedBitmap;

	}

	/**
	 * Render loop for one surface. Each pass updates frame counters, draws, loads a new list when
	 * one is due, starts the fall animation and checks for game over. It sleeps 30 ms per pass, or
	 * 100 ms while paused. postStop only sets the volatile flag, so the current pass runs to its
	 * end.
	 */
	public class MySurfaceViewThread extends Thread {

		Canvas c;
		private SurfaceHolder holder = null;
		private volatile boolean run = true;

		public MySurfaceViewThread(SurfaceHolder h) {
			holder = h;
		}

		@Override
		public void run() {
			while (run) {
				// While a fall runs, the AnimateWire thread draws to the surface, so this loop
				// only waits.
				if (isExecutedAnimation) {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				try {

					// After the second refresh of a list, the button shows its pressed image for
					// the rest of that list. isTakenHelpCompleted keeps this to one swap.
					if (mHelpCounter > 1 && !isTakenHelpCompleted) {
						isTakenHelpCompleted = true;
						mButtonRefresh.mNormalBitmap = mRefreshp;
						refresh();
					}

					// Cycles 0, 1, 2, 0 over the three loading frames.
					if (isShowingLoading) {
						if (mLoadingCounter < 2) {
							mLoadingCounter++;
						} else
							mLoadingCounter = 0;
					}

					if (isPaused)
						Thread.sleep(100);
					else
						Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Snake frames cycle 0 to 4 while paused.
				if (isPaused) {
					if (mSnakeCounter < 4) {
						mSnakeCounter++;
					} else
						mSnakeCounter = 0;
				} else
					mSnakeCounter = 0;

				// A refresh lasts five passes, roughly 150 ms of sleeps plus draw time.
				if (isRefreshing) {
					mRefreshCounter++;
				}
				if (mRefreshCounter == 5) {
					isHideWire = false;
					mRefreshCounter = 0;
					isRefreshing = false;
					mCheck = false;
				}
				if (holder.getSurface().isValid()) {
					c = holder.lockCanvas();
					// The frame is drawn before loadWires runs. On the first pass the screen
					// shows the background and HUD with no wires yet.
					draw(c);

					// Counted after the frame is drawn, so the red tint shows on three frames
					// before the check below clears it.
					if (isBurned)
						mBurnTimer++;

					// A counter of -1 means the previous list has been fully cleared. The flags
					// below trigger exactly one loadWires call, and isCalledLoadWire blocks
					// repeats until the list is cleared again.
					if (mWireListCounter == -1 && isCalledLoadWire == false) {
						mWireListCounter = 0;
						isLoaded = false;
					}
					if ((isLoaded == false) && (isCalledLoadWire == false)) {
						loadWires();

						isCalledLoadWire = true;
					}

					if (mDeadWire != null) {
						AnimateWire();
					}

					if (isBurned && mBurnTimer > 2) {
						mBurnTimer = 0;
						isBurned = false;
					}

					holder.unlockCanvasAndPost(c);
					// Game over after five misses, or when the countdown reaches zero. The
					// activity is switched before the score is saved, and saveLocalScoreDetails
					// posts its file work to the UI thread.
					if (mBurnCounter >= 5 || mTimer <= 0) {
						AudioPlayer.playGameOverSound();
						Intent i = new Intent(mActivity, GameOverActivity.class);
						mActivity.startActivity(i);
						mActivity.finish();
						isRunning = false;
						postStop();

						saveLocalScoreDetails();
					}
				}
			}
		}

		public void postStop() {
			run = false;
		}
	}

	/**
	 * Saves the final score for the current mode. The mode picks one of eight score files at index
	 * mode minus 1, so the mode must be 1 to 8. On the UI thread it reads that file's stored top
	 * scorer name and saves the current score under it in descending order. The coin total is
	 * written right away on the calling thread.
	 */
	public void saveLocalScoreDetails() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String[] fileName = { GameOverView.mLocalScore1,
						GameOverView.mLocalScore2, GameOverView.mLocalScore3,
						GameOverView.mLocalScore4, GameOverView.mLocalScore5,
						GameOverView.mLocalScore6, GameOverView.mLocalScore7,
						GameOverView.mLocalScore8 };

				ScoreModuleHandler.LocalTopScorerDetails details = mHandler
						.getLocalPlayerDetails(
								fileName[GameModeOption.mGameMode - 1],
								mActivity);

				Log.w("Name", fileName[GameModeOption.mGameMode - 1]);
				Log.w("score", String.valueOf(WirePlayActivity.mScore));

				mHandler.savePlayerLocalScore(
						fileName[GameModeOption.mGameMode - 1],
						details.mTopScorerName,
						String.valueOf(WirePlayActivity.mScore), mActivity,
						ScoreModuleHandler.EOrder.EDesc, true);
			}
		});
		SplashView.writeDataToFile(GameOverView.mFileCoins, "" + mCoinCounter,
				mActivity);
	}

	/**
	 * Set when the fall that leaves slot 0 live finishes. The next hit then ends the list.
	 */
	boolean isHasFinishedList = false;
	/**
	 * True while an AnimateWire thread owns drawing. The render thread idles meanwhile, and
	 * AnimateWire returns early.
	 */
	boolean isExecutedAnimation = false;
	/**
	 * Current pause animation frame; -1 means none.
	 */
	private int mSnakeCounter;

	/**
	 * Starts the fall of mDeadWire once per hit. Every 10 ms the thread moves the wire 100 pixels
	 * down and redraws. For example, from y 300 on a 1920-pixel screen it takes 17 moves. It keeps
	 * running only while isPressed is true.
	 */
	public void AnimateWire() {

		if (isExecutedAnimation) {
			return;
		}
		isExecutedAnimation = true;
		mWholeWireBackground = getBitmapFromView();

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isPressed) {

					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}

					if (mDeadWire != null) {
						if (mDeadWire.mY >= mScreenHeight) {

							// This is the fall of the last wire in the list. Resetting the counter
							// to -1 and clearing isCalledLoadWire makes the render thread load a
							// new list.
							if (isHasFinishedList == true) {
								isPressed = false;
								mDeadWire = null;
								mLiveWire = null;
								isExecutedAnimation = false;
								mWireListCounter = -1;
								mShowRect = false;
								isPressed = false;
								isHasFinishedList = false;
								isCalledLoadWire = false;
								if (mWholeWireBackground != null)
									mWholeWireBackground.recycle();
								mWholeWireBackground = null;
								break;
							}

							// A normal fall end reopens taps and hands drawing back to the render
							// thread. Reaching slot 0 marks the list as finished.
							isPressed = false;
							mDeadWire = null;
							mShowRect = false;
							isExecutedAnimation = false;
							if (mWireListCounter == 0) {
								isHasFinishedList = true;
							}
							if (mWholeWireBackground != null)
								mWholeWireBackground.recycle();
							mWholeWireBackground = null;
							break;

						} else {
							mDeadWire.mY += 100;
						}
					}
					Canvas canvas = null;
					if (surfaceHolder.getSurface().isValid()) {
						canvas = surfaceHolder.lockCanvas();
						draw(canvas);
						Log.w("Inside ", "draw");
					}
					if (canvas != null)
						surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		});
		t.start();
	}

	/**
	 * Draws up to seven wires, from slot mWireListCounter minus 7 up to the slot below the live
	 * one, into a new bitmap the size of the view. For example, counter 20 draws slots 13 to 19,
	 * counter 3 draws slots 0 to 2, and counter 0 gives an empty bitmap. On an exception it logs
	 * the message and returns what it has, possibly null.
	 */
	public Bitmap getImageToDraw(View v) {

		Bitmap screenshot = null;

		if (v != null) {
			try {
				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				Wire backgroundWire;
				int ind;

				mTappedWire = true;
				if (mWireListCounter > 6)
					ind = mWireListCounter - 7;
				else
					ind = 0;

				for (; ind < mWireListCounter; ind++) {
					backgroundWire = new Wire(mX[ind], mY[ind],
							mRotation[ind], mImageId[ind]);
					backgroundWire.draw(canvas);
					backgroundWire.mWire.recycle();
					backgroundWire.mWire = null;
				}
				Log.w("Bitmap size", "" + screenshot.getWidth());
			} catch (Exception e) {
				Log.d("ScreenShotActivity",
						"Failed to capture screenshot because:" + e.getMessage());
			}
		}
		return screenshot;
	}

	boolean isGotBitmap = false;
	Bitmap mSnakeBackground = null;

	boolean isTakenHelpCompleted;
	private boolean mCheck = false;

	/**
	 * Dispatches pause-menu ids 1 to 3 and refresh id 50, and always returns false.
	 */
	@Override
	public boolean buttonPressed(int aButtonId) {

		switch (aButtonId) {
		case 1: {
			isPaused = false;
			unloadPauseScreen();
			AudioPlayer.playBackground();
		}
			break;
		case 2: {
			// Restart stops the render loop, starts WirePlayActivity again and zeroes the score.
			isRunning = false;
			mTask.postStop();
			// -1 hides the snake frame in draw.
			mSnakeCounter = -1;
			Intent j = new Intent(mActivity, WirePlayActivity.class);
			mActivity.startActivity(j);
			mActivity.finish();
			WirePlayActivity.mScore = 0;
		}
			break;
		case 3: {
			Intent i = new Intent(mActivity, RateUsActivity.class);
			mActivity.startActivity(i);
		}
			break;
		// A refresh is accepted at most twice per list and never while a wire is falling. Each
		// press starts the refresh countdown, and mCheck blocks further presses until the render
		// thread ends it. The live wire is rebuilt from its slot and hidden until then.
		case 50: {
			if (!mCheck) {
				mCheck = true;
				isRefreshing = true;
				if (mHelpCounter < 2 && !isPressed) {
					mLiveWire = null;
					mLiveWire = new Wire(mX[mWireListCounter],
							mY[mWireListCounter], mRotation[mWireListCounter],
							mImageId[mWireListCounter]);
					isHideWire = true;
					mHelpCounter++;
				}
			}
		}
			break;
		}
		return false;
	}

	/**
	 * The first call stores its argument and returns it unchanged. Later calls ignore the argument
	 * and pick a new angle from a range chosen by the stored one. They also move mTempY by a
	 * random step and convert it as a height percentage. Exactly 60, 90 and 240 fall to the last
	 * branch. For example, stored 100 gives a new angle from 0 to 49 and adds 5 to 9 before
	 * conversion.
	 */
	public int getAngle(int aAngle) {

		int i;
		if (Angle == 0) {
			Angle = aAngle;
		} else {
			if (Angle < 60) {
				i = Wire.rd.nextInt(70) + 80;
				mTempY = mTempY + Wire.rd.nextInt(2) + 10;
				mTempY = (int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(mTempY);

			} else if (Angle > 60 && Angle < 90) {
				i = Wire.rd.nextInt(40);
				mTempY = mTempY + Wire.rd.nextInt(5) + 5;
				mTempY = (int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(mTempY);
			} else if (Angle > 90 && Angle <= 140) {
				i = Wire.rd.nextInt(50);
				mTempY = mTempY + Wire.rd.nextInt(5) + 5;
				mTempY = (int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(mTempY);
			} else if (Angle > 140 && Angle <= 200) {
				i = Wire.rd.nextInt(60);
				mTempY = mTempY + Wire.rd.nextInt(5) + 5;
				mTempY = (int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(mTempY);
			} else if (Angle > 200 && Angle < 240) {
				i = Wire.rd.nextInt(60) + 120;
				mTempY = mTempY + Wire.rd.nextInt(5) + 5;
				mTempY = (int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(mTempY);
			} else if (Angle > 240) {
				i = Wire.rd.nextInt(40);
				mTempY = mTempY + Wire.rd.nextInt(5) + 5;
				mTempY = (int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(mTempY);
			} else {
				i = Wire.rd.nextInt(300);
				mTempY = mTempY + Wire.rd.nextInt(2) + 10;
				mTempY = (int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(mTempY);
			}
			Angle = i;
			aAngle = Angle;
		}
		return aAngle;
	}

	int mTempY;

	/**
	 * Draws one layer of background wires into a new screen-sized bitmap and records each slot. A
	 * table x of 65 becomes 32 percent of the width through integer halving, and a y of 10 becomes
	 * 10 percent of the height. Each call after the first starts at the slot where the previous
	 * one stopped, so that slot is drawn and recorded again with a new image id.
	 */
	public Bitmap captureScreen() {
		Wire backgroundWire;
		Bitmap screenshot = null;
		try {

			screenshot = Bitmap.createBitmap(
					MmitApp.Context().GetScreenResolution().x, MmitApp
							.Context().GetScreenResolution().y,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(screenshot);
			int ind;
			int aX;
			int aY;
			int y;

			mTappedWire = true;

			// Each pass writes slot mWireListCounter and draws that wire into one shared layer
			// bitmap. The break points 7, 14, 21, 28, 35, 42 and 48 split the 49 background wires
			// into seven stacked layers, one per call. The current list size selects which
			// boundary ends this call.
			for (ind = mWireListCounter; ind < 49; ind++) {

				aX = mWirePosition[0][mWireListCounter];
				y = mWirePosition[1][mWireListCounter];
				aY = (int) MmitApp.Context()
						.GetHeightFromPixelPercentageIntoDP(y);
				aX = (int) MmitApp.Context()
						.GetWidthFromPixelPercentageIntoDP(aX / 2);
				int aId = Wire.rd.nextInt(5) + 1;
				if (GameModeOption.mGameMode > 3) {
					aId = Wire.rd.nextInt(3) + 1;
				}
				// The value is discarded; the call only moves the shared generator on.
				Wire.rd.nextInt(300);
				int aRotation = mWirePosition[2][mWireListCounter];

				mX[mWireListCounter] = aX;
				mY[mWireListCounter] = aY;
				mRotation[mWireListCounter] = aRotation;
				mImageId[mWireListCounter] = aId;

				backgroundWire = new Wire(aX, aY, aRotation, aId);
				canvas.drawBitmap(backgroundWire.mWire, aX, aY, MmitApp.mPaint);
				backgroundWire.mWire.recycle();
				backgroundWire.mWire = null;

				if ((Image.mBitmapList.size() == 0 && mWireListCounter == 7)
						|| (Image.mBitmapList.size() == 1 && mWireListCounter == 14)
						|| (Image.mBitmapList.size() == 2 && mWireListCounter == 21)
						|| (Image.mBitmapList.size() == 3 && mWireListCounter == 28)
						|| (Image.mBitmapList.size() == 4 && mWireListCounter == 35)
						|| (Image.mBitmapList.size() == 5 && mWireListCounter == 42)
						|| (Image.mBitmapList.size() == 6 && mWireListCounter == 48)) {
					break;
				} else {
					Log.w("ListCounter", "" + mWireListCounter);
					mWireListCounter++;
				}

			}
			Log.w("Bitmap size", "" + screenshot.getWidth());
		} catch (Exception e) {
			Log.d("ScreenShotActivity",
					"Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}

	/**
	 * Callback from MmitButtonCallback. It returns false without further work, and the render
	 * thread calls it after the second help.
	 */
	@Override
	public boolean refresh() {
		return false;
	}

	private ScoreModuleHandler mHandler;

	static final float FONT_SIZE = 48;

	public static Rect setTextSizeForWidth(Paint paint, float desiredWidth,
			String text) {

		Rect result = new Rect();

		// Measure at a fixed reference size, then scale to the desired width.
		paint.setTextSize(FONT_SIZE);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// For example, text measuring 200 wide at size 48 with a desired width of 300 gives size
		// 72. The returned bounds are measured at the new size.
		float desiredTextSize = FONT_SIZE * desiredWidth / bounds.width();
		paint.setTextSize(desiredTextSize);
		paint.getTextBounds(text, 0, text.length(), result);
		return result;
	}

	/**
	 * Pads to at least five digits: 7 gives 00007, 123 gives 00123, and 123456 stays as it is.
	 */
	public String getScoreString(int aScore) {
		String score;
		String scoreDigits = Integer.toString(aScore);

		if (scoreDigits.length() == 1)
			score = "0000" + aScore;
		else if (scoreDigits.length() == 2)
			score = "000" + aScore;
		else if (scoreDigits.length() == 3)
			score = "00" + aScore;
		else if (scoreDigits.length() == 4)
			score = "0" + aScore;
		else
			score = "" + aScore;
		return score;
	}

	/**
	 * Refreshes used in this list. loadWires resets it, and case 50 accepts presses while it is
	 * below 2.
	 */
	private int mHelpCounter = 0;

	Bitmap tempB = null;
	/**
	 * Context from the constructor; mActivity holds the Activity cast of it.
	 */
	Context cont;

}
