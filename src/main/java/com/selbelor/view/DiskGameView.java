/*
 * Runs a disk-picking game as a custom Android view: it fills a board from four fixed coordinate
 * tables with Disk objects, draws them under a status strip with lives, score, coins and layer
 * count, and turns touches into picks or pause-menu button presses. A thread started by the
 * constructor wakes about every 50 ms. It ends the game when lives or time run out and tracks
 * which layer is on top. It then posts a UI-thread step that adds one disk per tick through
 * loadDisks until 54 are placed, animates a falling or wrongly picked disk, and invalidates. A
 * second thread counts down the time-attack clock once per second. The disk list, flags and
 * counters are shared by these threads and the UI thread. At game over the local score and coin
 * total are saved and GameOverActivity takes over.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickawire.DiskPlayActivity;
import com.selbelor.pickawire.GameModeOption;
import com.selbelor.pickawire.GameOverActivity;
import com.selbelor.pickawire.RateUsActivity;
import com.selbelor.pickawire.WirePlayActivity;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.wire.Disk;

import java.util.ArrayList;

public class DiskGameView extends View implements View.OnTouchListener, MmitButtonCallback {

	/**
	 * Advanced by 3 on each game-loop tick in mode 3 or while paused. It is public and static, so
	 * its value outlives this view.
	 */
	public static int mRotation;

	private Bitmap mBackground	, mHelpScreen;
	private Bitmap []mBitmap		= new Bitmap[3];
	private Bitmap []mBitmapPress	= new Bitmap[3];
	private Bitmap mPaused;

	/**
	 * mLayerCounter picks the coordinate table (0 to 3) that loadDisks reads from next, and
	 * mListCounter is the index within that table. mPressedIndex is the list index of the disk
	 * currently falling after a right pick.
	 */
	int mLayerCounter, mListCounter, mListSize, mPressedIndex;
	private Bitmap 	mStrip;
	private Bitmap mLife,mLifeHelp, mLifeGone;
	private Bitmap []mSnakes		= new Bitmap[5];
	private Mmit_Button []mButtons	= new Mmit_Button[3];

	private Rect mRectLifeHelp, mRectStrip,mRectGetFullVersion, mRectBackgroundPause ,mRectSnake, mRectBackground			;
	private Rect[]  mRectLifeBar = new Rect[5];
	private Rect[]	mRectDisk	 = new Rect[9];
	private Paint mPaint;

	private Bitmap mGetFullVersion;
	
	private boolean isGameModeSingle = false;
	int mStickCounter;
	private int mDiskIndex , mScreenWidth;
	/**
	 * Each layer's X and Y arrays are index-matched pairs passed to Disk as given. Their lengths
	 * are 13, 14, 12 and 15, so the list-size limits 13, 27, 39 and 53/54 used in the game loop,
	 * loadDisks and checkPressedDisk mark where each layer ends.
	 */
	private int[] mL1X = { -14, 176, 360, -22, 167, 355, -38, 143, 337, -46, 156, 342,26};
	private int[] mL1Y = { -24, 4, -15, 161, 193, 170, 345, 389, 357, 531, 569, 543,700};

	private int[] mL2X = { -11, 174, 352, 1, 182, 356, -11, 174, 365, -43, 139, 309,-31,182 };
	private int[] mL2Y = { -39, -44, 26, 143, 150, 214, 324, 341, 401, 500, 523, 573,680,680 };
	
	private int[] mL3X = { -107, 64, 268, 115, 386, -55, 266, 90, 280, -42, 128, 310 };
	private int[] mL3Y = { 62, 8, 32, 202, 176, 373, 308, 494, 502, 616, 674, 680 };
	
	private int mDiskWidth , mPauseRotation;
	private int[] mL4X = { -70, 111, 280, -89, 80, 230, 394, 68, 350, 2, 182, 360, 75, 250, -67 };
	private int[] mL4Y = { -62, -80, -47, 128, 68, 157, 92, 243, 285, 411, 429, 464, 583, 610, 690 };

	int mId	;
	private int[] mX = { 365, 413, 440, 395, 461, 363, 414, 444, 322 };
	private int[] mY = { 280, 214, 291, 351, 426, 434, 527, 597, 357 };
	private boolean isLoaded = false;
	private String 	mPath					;

	private ArrayList<Disk> mDiskList			= new ArrayList<Disk>();
	public boolean isPlaying 		= true;
	public boolean isPaused 		= false;
	public boolean isHelpScreenDisplayed 		= false;

	int yPause 				= 30;

	private int mSnakeCounter		= 0;
	int xx	                   = 20;
	int yy                     = 20;
	int[] mTempX;
	int[] mTempY;
	/**
	 * mBurnedCounter counts lost lives (five end the game). mRightDiskCounter counts right picks
	 * toward a life given back. mPressCounter times the wrong-pick flash in UI ticks. mDiskCounter
	 * counts the disks left in the top layer for the HUD.
	 */
	private int  mDiskCounter, mBurnedCounter, mPressCounter, mRightDiskCounter;

	/**
	 * isPressedStick and isExplosion each lock out new picks until their animation on the UI
	 * thread finishes.
	 */
	boolean isPressedStick = false, isExplosion = false, isAdded = false;
	private boolean isLayerOneEnabled = false, isLayerTwoEnabled = false,isLayerThreeEnabled = false,isLayerFourEnabled = false;
	/**
	 * Number of the top layer (1 to 4), shown as "L:0n" in the HUD.
	 */
	private int mDiskLayerCounter = 4;
	/**
	 * Seconds left in time-attack mode. The timer thread decrements it and loadDisks resets it to
	 * 60 whenever a board finishes loading.
	 */
	private int mTimer = 60;
	int mScore;
	Matrix mMatrix = new Matrix();
	public int mCoinCounter;
	private Bitmap mBlack;
	private Rect mRectCoin;
	private Bitmap mBitmapParticle;
	private Bitmap mCoin;
	private Bitmap mLayer;
	private Rect mRectlayer;
	/**
	 * Static, so each coin milestone is celebrated only once per process, even across new
	 * instances of this view.
	 */
	private static boolean mIsUnlockedFirst = false, mIsUnlockedSecond = false,mIsUnlockedThird = false
			,mIsUnlockedFourth = false,mIsUnlockedFifth = false, mIsUnlockedSixth = false, mIsUnlockedSeventh = false;
	
	private int mScreenHeight;
	private Rect mRectHelpScreen;
	private Activity mActivity;
	private ScoreModuleHandler mHandler;
	
	public DiskGameView(Context context) {
		super(context);
		
		mActivity      = (Activity) context;
		
		// The coin total is read from the same file that saveLocalScoreDetails writes back. If the
		// stored text is not a plain integer, parseInt throws and the view is not built.
		mCoinCounter =  Integer.parseInt(SplashView.readDataFromFile(GameOverView.mFileCoins, mActivity));
		
		mBackground     			= MmitApp.Context().getBitmapFromAssets("gameImage/background.png");

		mBlack       				= MmitApp.Context().getBitmapFromAssets("menu/black.png");
		mRectBackground				= new Rect(0, 0, (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));

		mPaint 						= new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		
		mBitmapParticle				= MmitApp.Context().getBitmapFromAssets("disk/gameImage/plain/1.png");
		mStrip          			= MmitApp.Context().getBitmapFromAssets("gameImage/strip.png");
		mRectStrip         			= new Rect(0, 0, (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(6));

		mLife		  	   			= MmitApp.Context().getBitmapFromAssets("gameImage/life.png");
		mLifeGone		  	   		= MmitApp.Context().getBitmapFromAssets("gameImage/life-gone.png");

		int x = 40;
		int y = 2;

		int width = (int) MmitApp.Context().GetWidthInDpFromPercentage(3);

		// The rects are built from the last index down while x grows by 4%, so index 4 sits at 40%
		// and index 0 at 56%. Each box is a square three percent of the width on a side. onDraw
		// greys index i when mBurnedCounter > i; with two lives lost, indices 0 and 1, the two
		// rightmost, are greyed.
		for (int i = mRectLifeBar.length-1; i >= 0; i--) {
			mRectLifeBar[i] = new Rect((int)MmitApp.Context().GetWidthInDpFromPercentage(x), (int)MmitApp.Context().GetHeightInDpFromPercentage(y), (int)MmitApp.Context().GetWidthInDpFromPercentage(x + 3), (int)MmitApp.Context().GetHeightInDpFromPercentage(y)+width);
			x += 4;
		}
		mHelpScreen = MmitApp.Context().getBitmapFromAssets("disk/gameImage/helpScreen.png");
		// Modes 7 and 8 replace the default help image with their own. The same mode numbers
		// choose the disk art folder in loadDisks.
		if(GameModeOption.mGameMode == 7 )
			mHelpScreen = MmitApp.Context().getBitmapFromAssets("disk/gameImage/platesHelp.png");
		if(GameModeOption.mGameMode == 8 )
			mHelpScreen = MmitApp.Context().getBitmapFromAssets("disk/gameImage/ballHelp.png");

		mDiskWidth 			 = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(25);
		
		mScreenWidth 		 = (int) MmitApp.Context().GetWidthInDp();
		mRectHelpScreen = new Rect((int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(5), (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(30),(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(95), (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(65));
		
		mLifeHelp	  	   		= MmitApp.Context().getBitmapFromAssets("gameImage/lifeHelp.png");
		mRectLifeHelp = new Rect((int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(18), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(86),(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(82), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(98));

		// The banner exists only for modes above 3. Its rect staying null in other modes is what
		// turns off the store-link tap in onTouch.
		if(GameModeOption.mGameMode > 3 ){
			
			mGetFullVersion  = MmitApp.Context().getBitmapFromAssets("gameImage/"+GameModeOption.mGameMode+".png");
			mRectGetFullVersion = new Rect((int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(20), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(12),(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(23));
		}
		mCoin  = MmitApp.Context().getBitmapFromAssets("gameImage/coin.png");
		mRectCoin = new Rect((int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(0), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(94),(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(30), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));

		mLayer  = MmitApp.Context().getBitmapFromAssets("gameImage/layer.png");
		mRectlayer = new Rect((int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(70), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(94),(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));


		setOnTouchListener(this);

		// Game loop: checks for game over, tracks the active layer and advances animations
		Thread t = new Thread(new Runnable() {
			public void run() {
				while(isPlaying){
					// In time-attack mode the game also ends when the clock reaches zero. The
					// lives check below covers every mode.
					if(GameModeOption.isTimeAttack){
						if(mTimer <= 0 || mBurnedCounter >= 5){
							isPlaying = false;
							Intent i= new Intent(mActivity,GameOverActivity.class);
							mActivity.startActivity(i);
							mActivity.finish();
							AudioPlayer.playCompleteSound();
							saveLocalScoreDetails();
							break;
						}
					}
					// Five lost lives end the game. isPlaying is cleared first so both this loop
					// and the timer thread stop, then the result screen opens and scores are
					// saved.
					if(mBurnedCounter>=5){
						isPlaying = false;
						Intent i= new Intent(mActivity,GameOverActivity.class);
						mActivity.startActivity(i);
						mActivity.finish();
						AudioPlayer.playCompleteSound();
						saveLocalScoreDetails();
						break;
					}
					// Ten right picks reset the streak and give back one lost life, if any has
					// been lost.
					if(mRightDiskCounter>9){
						mRightDiskCounter = 0;
						if(mBurnedCounter > 0){
							mBurnedCounter--;
							AudioPlayer.playLife();
						}
					}
					try 
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e) {e.printStackTrace();}
					
					// The top layer is worked out only on a fully loaded board. loadDisks clears
					// the four layer flags on each add, so after loading the first pass finds size
					// 54, enables layer four and sets mDiskCounter to 15. As disks are removed,
					// size 39 switches to layer three with 12, and so on. Each flag makes sure
					// mDiskCounter is reset only once per layer.
					if(isLoaded){
						
					
					if(mDiskList.size() > 39)
					{
						if(!isLayerFourEnabled){
						mDiskCounter = mL4Y.length;
						isLayerFourEnabled = true;
						Log.w("isLayerFourEnabled", ""+isLayerFourEnabled);
						Log.w("TotalSizeofDisk", ""+mDiskList.size());
						}
						mDiskLayerCounter = 4;
					}
					else if(mDiskList.size() > 27 && mDiskList.size() <= 39)
					{
						if(!isLayerThreeEnabled){
						mDiskCounter = mL3Y.length;
						isLayerThreeEnabled = true;
						Log.w("isLayerThreeEnabled", ""+isLayerThreeEnabled);
						} 
						mDiskLayerCounter = 3;
					}
					else if(mDiskList.size() > 13&& mDiskList.size() <= 27)
					{
						if(!isLayerTwoEnabled){
						mDiskCounter = mL2Y.length;
						isLayerTwoEnabled = true;
						Log.w("isLayerTwoEnabled", ""+isLayerTwoEnabled);
						} 
						mDiskLayerCounter = 2;
					}
					
					else if(mDiskList.size() > 0 && mDiskList.size() <= 13)
					{
						if(!isLayerOneEnabled){
						mDiskCounter = mL1Y.length;
						isLayerOneEnabled = true;
						Log.w("isLayerOneEnabled", ""+isLayerOneEnabled);
						}
						mDiskLayerCounter = 1;
					}
					}
					// Everything that touches the disk list, the animations or drawing runs on the
					// UI thread, once per game-loop tick.
					mActivity.runOnUiThread(new Runnable() {


						public void run() {
							if(isPaused){
								// While paused, the snake frame index cycles 0 to 4 and wraps back
								// to 0.
								if(mSnakeCounter < 4){
									mSnakeCounter++;
								}
								else
									mSnakeCounter = 0;
							}
							if(GameModeOption.mGameMode == 3 || isPaused ){
								mRotation = mRotation +3;
								mPauseRotation = mPauseRotation +6;
							}
							// An empty list means every disk was picked. Clearing isLoaded makes
							// the following ticks rebuild a new board one disk at a time.
							if(mDiskList.size() == 0)
								isLoaded 	= false;

							if(!isLoaded)
								loadDisks();

							// A correctly pressed disk falls off the screen, then is removed
							if(isPressedStick){
								// The disk moves down 5% of the screen height per tick until its
								// top reaches the bottom edge, then it is removed. Picks stay
								// locked until that happens.
								if(mDiskList.get(mPressedIndex).mY < MmitApp.Context().GetHeightFromPixelPercentageIntoDP(100)){
									Disk d = mDiskList.get(mPressedIndex);
									d.mY = (int) (d.mY + MmitApp.Context().GetHeightFromPixelPercentageIntoDP(5));
								}else{
									mDiskList.remove(mPressedIndex);
									isPressedStick = false;
								}
							}
							// A wrong pick stays flagged for 10 UI ticks. Then the flag clears and
							// the right-pick streak restarts from zero.
							if(isExplosion){
								mPressCounter++;
								if(mPressCounter == 10){
									mDiskList.get(mDiskIndex).isWrongPress = false;
									isExplosion = false;
									mRightDiskCounter = 0;
								}
							}
							invalidate();

						}
					});


				}
			}});

		t.start();
		
		setOnTouchListener(this);
		updateTimer();
		mHandler = new ScoreModuleHandler();
		loadPauseScreen();
	}


	
	/**
	 * Looks up the mode's local score file by mGameMode minus 1, so modes 1 to 8 map to the eight
	 * file names. It keeps the stored top scorer name and saves the current score in descending
	 * order on the UI thread. The coin total is written at once on the calling thread.
	 */
	public void saveLocalScoreDetails(){
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				
				String mFileNames[] = {GameOverView.mLocalScore1,GameOverView.mLocalScore2,
					GameOverView.mLocalScore3,GameOverView.mLocalScore4,GameOverView.mLocalScore5
					,GameOverView.mLocalScore6,GameOverView.mLocalScore7,GameOverView.mLocalScore8};
				ScoreModuleHandler.LocalTopScorerDetails details =  mHandler.getLocalPlayerDetails(mFileNames[GameModeOption.mGameMode-1], mActivity);
				Log.w("Name", mFileNames[GameModeOption.mGameMode-1]);
				Log.w("score", String.valueOf(WirePlayActivity.mScore));
				mHandler.savePlayerLocalScore(mFileNames[GameModeOption.mGameMode-1],details.mTopScorerName,String.valueOf(WirePlayActivity.mScore),mActivity, ScoreModuleHandler.EOrder.EDesc, true);
		}
		});
		
			SplashView.writeDataToFile(GameOverView.mFileCoins,""+mCoinCounter, mActivity);
		
	}
	
	/**
	 * Runs a one-second countdown only in time-attack mode; otherwise the thread exits on its
	 * first pass. The clock pauses while the pause menu or help overlay is up, and each tick
	 * invalidates so the time text is redrawn.
	 */
	public void updateTimer(){
		
		Thread t = new Thread(new Runnable() {

			public void run() {
				while(isPlaying){
				if(!GameModeOption.isTimeAttack)
					break;
				try 
				{
					Thread.sleep(1000);	
				}
				catch (InterruptedException e) {e.printStackTrace();}
				
						if(!isPaused && isHelpScreenDisplayed)
							mTimer--;
					mActivity.runOnUiThread(new Runnable() {


						public void run() {
							invalidate();

						}});

					
				}
			}});
		
		t.start();
		}
	
	

	/**
	 * Builds the three pause buttons with ids 1 to 3, matching buttonPressed. They sit at
	 * 20/22/24% across and 20/32/44% down, each 80% wide and 12% tall. It also loads 20 snake
	 * frames. The xx and yy here are locals that hide the fields.
	 */
	public void loadPauseScreen(){
		mSnakeCounter = 0;
		int 	xx	                   = 20;
		int 	yy                     = 20;
		mSnakes		= new Bitmap[20];
		mButtons	= new Mmit_Button[3];
		mBitmap		= new Bitmap[3];
		mBitmapPress= new Bitmap[3];
		mPaused 			= MmitApp.Context().getBitmapFromAssets("pause/Paused.png");

		for(int i=0;i<mBitmap.length;i++){
			mBitmap[i] 		= MmitApp.Context().getBitmapFromAssets("pause/"+ (i+1) +".png");
			mBitmapPress[i] = MmitApp.Context().getBitmapFromAssets("pause/"+ (i+1) +"p.png");
			mButtons[i]	   = new Mmit_Button(mBitmap[i], mBitmapPress[i], (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(xx), (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(yy), (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(80), (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(12), this , mActivity, i+1);
			xx +=2;
			yy +=12;
		}

		for(int i=0;i<mSnakes.length;i++){

			mSnakes[i] =  MmitApp.Context().getBitmapFromAssets("splash/"+(i+1)+".png");
		}

		mRectSnake =  new Rect((int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(5), (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(65), (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(95),(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(105));

	}
	
	/**
	 * Does nothing while paused. Otherwise it releases the pause bitmaps and nulls mButtons and
	 * mSnakes, which the paused branch of onDraw checks before drawing.
	 */
	public void unloadPauseScreen(){
		if(!isPaused){
			if(mPaused != null)
				mPaused.recycle();
			for(int i=0;i<mBitmap.length;i++){
				if(mBitmap[i] != null)
					mBitmap[i].recycle();
				if(mBitmapPress[i] != null)
					mBitmapPress[i].recycle();
			}
			if(mButtons != null){
				for(int i=0;i<mButtons.length;i++){
					mBitmap[i].recycle();
					mBitmapPress[i].recycle();
					mButtons[i] 	= null;
					mBitmap[i] 		= null;
					mBitmapPress[i]	= null;
				}
			}
			
			mSnakes  = null;
			mButtons = null;
			xx	                   = 13;
			yy                     = 86;
			System.gc();
		}

	}
	
	/**
	 * mBackground acts as the guard: it is nulled on the first call, so a repeat call skips all
	 * recycling.
	 */
	public void destroy() {
		if(mBackground != null){
			mBackground.recycle();
			mBackground = null;
			mHelpScreen.recycle();
			mHelpScreen = null;
			for(int i=0;i<mBitmap.length;i++){
				 mBitmap[i].recycle();
				 mBitmapPress[i].recycle();
			}
			mBlack.recycle();
			mStrip.recycle();
			mLife.recycle();
			mLifeGone.recycle();
			for(int i=0;i<mDiskList.size();i++){
				mDiskList.get(i).mDisk.recycle();
				mDiskList.get(i).mCrack.recycle();
			}
			unloadPauseScreen();
		}
	}

	// Adds one disk per call, layer by layer, until all layers are filled
	public void loadDisks() {
		
		isLayerOneEnabled = false;
		isLayerTwoEnabled = false;
		isLayerThreeEnabled = false;
		isLayerFourEnabled = false;
		
		// In mode 2 one random id from 1 to 7 is chosen once per board and reused for all 54
		// disks. Other modes pick a new id for each disk.
		if(GameModeOption.mGameMode == 2 && !isGameModeSingle){
			
			mId = MmitApp.Context().GetRandom(7)+1;
		
			isGameModeSingle = true;
			}
	
		
		if(mLayerCounter < 4)
		{
			
			if(mLayerCounter == 0){
				mTempX = mL1X;
				mTempY = mL1Y;
			}		
			
			else if(mLayerCounter == 1){
				mTempX = mL2X;
				mTempY = mL2Y;
			}
			else if(mLayerCounter == 2){
				mTempX = mL3X;
				mTempY = mL3Y;
			}
			if(mLayerCounter == 3){
				mTempX = mL4X;
				mTempY = mL4Y;
			}
			
			
			if(mListCounter <  mTempX.length)
			{
				MmitApp.Context().GetRandom(271);
				mPath    				= "disk/gameImage/plain/";
				if(GameModeOption.mGameMode == 7 )
					mPath = "disk/gameImage/plates/";
				if(GameModeOption.mGameMode == 8 )
					mPath = "disk/gameImage/bolls/";
				// Mode 2 keeps the one id it picked for the whole board.
				if(!isGameModeSingle)
					mId = MmitApp.Context().GetRandom(7)+1;
				
				mDiskList.add(new Disk(mPath, (int) mTempX[mListCounter],(int) mTempY[mListCounter], mPaint,mId));
				mListCounter++;
				isLoaded 	= false;

				// After the last entry of a table, the next call moves on to the next layer's
				// table. For example, after 13 layer-one disks, mLayerCounter becomes 1.
				if(mListCounter == mTempX.length){
					mListCounter = 0;
					mLayerCounter++;
				}
			}
		}
		
		// At 54 disks the board is complete. The counters are reset for the next board, and lives
		// and the clock are restored.
		if(mDiskList.size() > 53)
		{
			isLoaded = true;
			mListCounter = 0;
			mLayerCounter = 0;
			isGameModeSingle = false;
			mBurnedCounter = 0;
			mTimer = 60;
		}	
	}

	/**
	 * Each milestone is a multiple of 300 coins up to 2100 and accepts counts up to 29 above it.
	 * It plays applause and shows the activity's toast once, then sets its static flag.
	 */
	public void checkForUnlockLevel(){
		if(mCoinCounter>=300 && mCoinCounter<330&& !mIsUnlockedFirst){
			AudioPlayer.playClapping();
			DiskPlayActivity.mToast.show();
			mIsUnlockedFirst = true;
		}else if(mCoinCounter>=600 && mCoinCounter<630&& !mIsUnlockedSecond){
			AudioPlayer.playClapping();
			DiskPlayActivity.mToast.show();
			mIsUnlockedSecond = true;
		}else if(mCoinCounter>=900 && mCoinCounter<930&& !mIsUnlockedThird){
			AudioPlayer.playClapping();
			DiskPlayActivity.mToast.show(); 
			mIsUnlockedThird = true;
		}else if(mCoinCounter>=1200 && mCoinCounter<1230&& !mIsUnlockedFourth){
			AudioPlayer.playClapping();
			DiskPlayActivity.mToast.show();
			mIsUnlockedFourth = true;
		}else if(mCoinCounter>=1500 && mCoinCounter<1530&& !mIsUnlockedFifth){
			AudioPlayer.playClapping();
			DiskPlayActivity.mToast.show();
			mIsUnlockedFifth = true;
		}else if(mCoinCounter>=1800 && mCoinCounter<1830&& !mIsUnlockedSixth){
			AudioPlayer.playClapping();
			DiskPlayActivity.mToast.show();
			mIsUnlockedSixth = true;
			
		}else if(mCoinCounter>=2100 && mCoinCounter<2130&& !mIsUnlockedSeventh){
			AudioPlayer.playClapping();
			DiskPlayActivity.mToast.show();
			mIsUnlockedSeventh = true;
		}
	}
	boolean isOk = false;
	// Only disks of the topmost layer may be picked; touching any other one costs a life
	public boolean checkPressedDisk(MotionEvent aEvent){
		if(!isPressedStick && !isExplosion && isHelpScreenDisplayed)
		{
			isOk = false;

			for (int i = mDiskList.size()-1; i >= 0; i--) {
				if(mDiskList.get(i).mRect.contains((int) aEvent.getX(), (int) aEvent.getY()))
				{
					if(!isOk)
					{
						mPressedIndex = i;
						isOk = true;
					}

					Log.w("moving","index-"+i);
					if(mDiskList.size() > 39 && i >= 39 && i <= 53)
					{
						AudioPlayer.playTouchSound();
						mDiskList.get(i).isPressed  = true;
						isPressedStick 			= true;
						isExplosion 			= false;
						mStickCounter++;
						WirePlayActivity.mScore = WirePlayActivity.mScore+10;
						mDiskCounter--;
					}
					else if(mDiskList.size() > 27 && mDiskList.size() <= 39 && i >= 27 && i <= 38)
					{
						AudioPlayer.playTouchSound();
						mDiskList.get(i).isPressed  = true;
						isPressedStick 			= true;
						isExplosion 			= false;
						mStickCounter++;
						WirePlayActivity.mScore = WirePlayActivity.mScore+10;
						mDiskCounter--;
					}
					else if(mDiskList.size() > 13&& mDiskList.size() <= 27 && i >= 13 && i <= 26)
					{
						AudioPlayer.playTouchSound();
						mDiskList.get(i).isPressed  = true;
						isPressedStick 			= true;
						isExplosion 			= false;
						mStickCounter++;
						WirePlayActivity.mScore = WirePlayActivity.mScore+10;
						mDiskCounter--;
					}
					else if(mDiskList.size() > 0 && mDiskList.size() <= 13 && i >= 0 && i <= 13)
					{
						AudioPlayer.playTouchSound();
						mDiskList.get(i).isPressed  = true;
						isPressedStick 			= true;
						isExplosion 			= false;
						mStickCounter++;
						WirePlayActivity.mScore = WirePlayActivity.mScore+10;
						mDiskCounter--;
					}
					else
					{
	
						AudioPlayer.playNegative();
						isAdded 												= false;
						isPressedStick 											= false;
						isExplosion 												= true;
						mDiskIndex 												= i;
						mDiskList.get(i).isWrongPress = true;
						mPressCounter 											= 0;
						mStickCounter 											= 0;
						mBurnedCounter++;
					}
					// A right pick earns a coin and counts toward the life given back.
					if(isPressedStick){
						mCoinCounter++;
						mRightDiskCounter++;
						checkForUnlockLevel();
					}
					break;
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (!isPaused) {
			canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
		
		for(int i=0;i<mDiskList.size();i++){
			if(mDiskList.get(i) != null)
				mDiskList.get(i).draw(canvas);
		}
		
		// The falling disk is drawn a second time so it passes over the disks drawn after it.
		if(isPressedStick)
			mDiskList.get(mPressedIndex).draw(canvas);
		
		 mPaint.setColor(Color.WHITE);
		 String timeinstring="00:00:00";
			
			// The clock text is sized so "00:00:00" fills 20% of the width. The score sizing below
			// then overrides it for all later text.
			setTextSizeForWidth(mPaint,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), timeinstring);
			Typeface tf = Typeface.create ("Helvetica", Typeface.BOLD);
			mPaint.setTypeface (tf);
			mMatrix.setRotate(0, mRectStrip.exactCenterX(), mRectStrip.exactCenterY());
		 canvas.save();
		 canvas.setMatrix(mMatrix);
         canvas.restore();
		 canvas.drawBitmap(mStrip, null, mRectStrip, mPaint);
		 
		 if(GameModeOption.isTimeAttack){
		 canvas.drawText(MmitApp.Context().GetTimeToString(mTimer),MmitApp.Context().GetWidthFromPixelPercentageIntoDP(2), MmitApp.Context().GetHeightInDpFromPercentage(4),mPaint);
		 }
		String score="Score:10000";
		// The size is set so "Score:10000" fills 30% of the width, and the score is right-aligned
		// 10 units from the screen edge using that measured width.
		Rect scoreBounds = setTextSizeForWidth(mPaint,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30), score);
		 int scoreWidth = (int)MmitApp.Context().convertPixelsToDp(scoreBounds.width());
		 int xx = (int) (MmitApp.Context().GetWidthInDp() - (scoreWidth + 10));
		 
		 canvas.drawBitmap(mLayer, null, mRectlayer, mPaint);
		 canvas.drawText("L:"+"0" +mDiskLayerCounter,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(75), MmitApp.Context().GetHeightInDpFromPercentage(99),mPaint);
		 // Modes 6, 7 and 8 show the disks left in the top layer with their own letter. Values
		 // below 10 get a leading zero and a different x position, except in mode 8.
		 if(GameModeOption.mGameMode == 6){
			 if(mDiskCounter > 9){
				 canvas.drawText("D:"+mDiskCounter ,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(88), MmitApp.Context().GetHeightInDpFromPercentage(99),mPaint);
			 }else {
				
					 canvas.drawText("D:"+ "0"+mDiskCounter ,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(80), MmitApp.Context().GetHeightInDpFromPercentage(99),mPaint);
				
			 }
		 }
		 if(GameModeOption.mGameMode == 7){
			 if(mDiskCounter > 9){
				 canvas.drawText("P:"+mDiskCounter ,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(88), MmitApp.Context().GetHeightInDpFromPercentage(99),mPaint);
			 }else {
				 canvas.drawText("P:"+ "0"+mDiskCounter ,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(80), MmitApp.Context().GetHeightInDpFromPercentage(99),mPaint);
			 }
		 }
		 if(GameModeOption.mGameMode == 8){
			 if(mDiskCounter > 9){
				 canvas.drawText("B:"+mDiskCounter ,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(88), MmitApp.Context().GetHeightInDpFromPercentage(99),mPaint);
			 }else {
				 canvas.drawText("B:"+ "0"+mDiskCounter ,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(88), MmitApp.Context().GetHeightInDpFromPercentage(99),mPaint);
			 }
		 }
		 if(isHelpScreenDisplayed){
			 MmitApp.DrawBitmap(canvas, mCoin, mRectCoin);
			 canvas.drawText(""+getScoreString(mCoinCounter),MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12), MmitApp.Context().GetHeightInDpFromPercentage(99),mPaint);
		 }
		 canvas.drawText("Score:"+getScoreString(WirePlayActivity.mScore),xx, MmitApp.Context().GetHeightInDpFromPercentage(4),mPaint);
		for(int i=0;i<mRectLifeBar.length;i++){
			
			canvas.drawBitmap(mLife, null, mRectLifeBar[i], mPaint);
		if(mBurnedCounter > i){

			canvas.drawBitmap(mLifeGone, null, mRectLifeBar[i], mPaint);
		}else{

			canvas.drawBitmap(mLife, null, mRectLifeBar[i], mPaint);
		}
		}
			
		
		// The help overlay covers the board until the first touch, which sets
		// isHelpScreenDisplayed in onTouch.
		if(!isHelpScreenDisplayed){
			
			
			MmitApp.DrawBitmap(canvas, mBlack, mRectBackground);
			MmitApp.DrawBitmap(canvas, mHelpScreen, mRectHelpScreen);
			
			MmitApp.DrawBitmap(canvas, mLifeHelp, mRectLifeHelp);
			if(mGetFullVersion != null)
				MmitApp.DrawBitmap(canvas, mGetFullVersion, mRectGetFullVersion);
		}
		
		}

		else {
			
			// A recycled pause image means unloadPauseScreen has already run, so nothing in the
			// paused branch is drawn.
			if(mPaused != null && mRectBackground != null){
				if(mPaused.isRecycled())
				return;
			MmitApp.DrawBitmap(canvas, mPaused, mRectBackground);
			}
			if(mSnakes != null && mSnakeCounter >= 0)
			MmitApp.DrawBitmap(canvas, mSnakes[mSnakeCounter], mRectSnake);
			if(mButtons != null){
			for(int i=0; i<mButtons.length; i++){

				if(!mBitmap[i].isRecycled()){
					if(mButtons[i] != null){
						if(canvas != null)
							mButtons[i].draw(canvas);
					}
				}
			}
			}
		}
		
	}
	 /**
	  * Measures the text at size 48 and scales the size linearly to reach the target width. For
	  * example, 240 units wide at 48 with a target of 120 gives size 24. The text must not be
	  * empty, so the measured width is not zero. It returns the bounds at the final size.
	  */
	 public static Rect setTextSizeForWidth(Paint paint, float desiredWidth, String text) 
	 {
		   
	    Rect result = new Rect();
	    
		 // Pick a reasonably large value for the test. Larger values produce
	      // more accurate results, but may cause problems with hardware
	      // acceleration.
	      final float testTextSize = 48f;
	      paint.setTextSize(testTextSize);
	    
	    // Get the bounds of the text, using our testTextSize.
	    
	    Rect bounds = new Rect();
	    paint.getTextBounds(text, 0, text.length(), bounds);
	    
	    // Calculate the desired size as a proportion of our testTextSize.
	    float desiredTextSize = testTextSize * desiredWidth / bounds.width();
	    
	    // Set the paint for that size.
	    paint.setTextSize(desiredTextSize);
	    paint.getTextBounds(text, 0, text.length(), result);
	    return result;
	}
	
	/**
	 * Left-pads to five digits, so 42 becomes "00042". Numbers with five or more digits are
	 * returned as they are.
	 */
	public String getScoreString(int aScore){
		String a = Integer.toString(aScore);
		String score  = "";
		if(a.length() == 1){
			score = "0000"+aScore;
		}
		else if(a.length() == 2)
		{
			score = "000"+aScore;
		}
		else if(a.length() == 3)
		{
			score = "00"+aScore;
		}
		else if(a.length() == 4)
		{
			score = "0"+aScore;
		}
		else
			score = ""+aScore;
		
		return score;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		boolean isPressed = false;
		String url = "http://www.store.example/gplay/redirect.aspx?package_id=com.example.pickadisk";
		
		// Tapping the banner while the help overlay is still showing opens the store page for the
		// current mode in a viewer activity.
		if(mRectGetFullVersion != null)
		if(mRectGetFullVersion.contains((int)event.getX(), (int)event.getY()) && !isHelpScreenDisplayed) {
			
			if(GameModeOption.mGameMode == 7){
				
				url = "http://www.store.example/gplay/redirect.aspx?package_id=com.example.pickaplate";
			}
			if(GameModeOption.mGameMode == 8){
				
				url = "http://www.store.example/gplay/redirect.aspx?package_id=com.example.pickaball";
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			
			mActivity.startActivity(intent);
		
		}
		
		// checkPressedDisk runs before isHelpScreenDisplayed is set, so the touch that closes the
		// help overlay never counts as a pick.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(!isPaused){
				checkPressedDisk(event);	
			}
			
			else if(isPaused){
				for(int i=0; i<mButtons.length; i++){

					mButtons[i].onTouch(v, event);
				}
			}
			isPressed = true;
			isHelpScreenDisplayed = true;
		}
		
		else if(event.getAction() == MotionEvent.ACTION_UP){

			if(isPaused){
			for(int i=0; i<mButtons.length; i++){

				mButtons[i].onTouch(v, event);
			}
			}
			isPressed = true;
		}
		return isPressed;
	}

	@Override
	public boolean refresh() {
		this.invalidate();
		return false;
	}

	@Override
	public boolean buttonPressed(int aButtonId) {
		boolean isPressed = false;

		if(aButtonId == 1){
			isPaused = false;
			AudioPlayer.playBackground();
			isPressed = true;
		}

		else if(aButtonId == 2 ){

			if(isLoaded){
				
				mDiskList.clear();
				isPressedStick = false;
				isExplosion = false;
				isLoaded = false;
				isPaused = false;
				AudioPlayer.playBackground();

			}
			isPressed = true;
		}
		
		else if(aButtonId == 3 ){
			
			isPlaying = false;
			Intent i= new Intent(mActivity,RateUsActivity.class);
			mActivity.startActivity(i);
			isPressed = true;
		}
		
		return isPressed;
	}
}
