/*
 * Lets the player pick a game mode and a timing style. The coin total is read once in onCreate
 * into mCoinCounter. Each mode button is drawn open or locked by comparing that total to a
 * threshold that rises by 300 per mode, from 300 for the second mode to 2100 for the eighth. A
 * click checks the same threshold, stores the mode number (1 to 8) in the static mGameMode and
 * starts the wire, snake or disk activity; if the mode is locked, it shows a dialog instead. The
 * timing choice is kept in the static isTimeAttack and only changes button images here.
 */
package com.selbelor.pickawire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.view.GameOverView;
import com.selbelor.view.SplashView;

public class GameModeOption extends Activity {
	/**
	 * Numbers the chosen mode: 1 to 4 start WirePlayActivity, 5 starts SnakePlayActivity, and 6 to
	 * 8 start DiskPlayActivity. The Intent carries no extras, so this field is the only record of
	 * the choice.
	 */
	public static int mGameMode = 1;
	/**
	 * Kept as the text read from the coins file. Every unlock check parses it with
	 * Integer.parseInt, which throws on text that is not a whole number.
	 */
	public static String mCoinCounter = "0";
	private ImageButton mSingleWire;
	private ImageButton mCurvedWire;
	private ImageButton mRoundedWire;
	private ImageButton mPencilMode;
	private ImageButton mSnakeMode;
	private ImageButton mDiskMode;
	private ImageButton mBollMode;
	private ImageButton mPlateMode;
	private HorizontalScrollView mhorizontal;
	private ImageButton mSnakeAdd;
	private ImageButton mDiskAdd;
	private ImageButton mTimeAttack;
	private ImageButton mClassic;
	/**
	 * Static, so the choice outlives this activity being finished and recreated within the same
	 * process.
	 */
	public static boolean isTimeAttack = false;

	private ScoreModuleHandler mScore;
	private ScoreModuleHandler.LocalTopScorerDetails mLocalDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws; this screen
		// sets full screen by itself instead of through MmitApp.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_main);

		// Reads the coin total saved under GameOverView.mFileCoins. It is read only here, so a
		// change to the file shows up the next time this activity is created.
		mCoinCounter = SplashView.readDataFromFile(GameOverView.mFileCoins, GameModeOption.this);

		mSingleWire = (ImageButton)findViewById(R.id.SingleWire);
		mCurvedWire = (ImageButton)findViewById(R.id.CurvedWire);
		mRoundedWire = (ImageButton)findViewById(R.id.RoundedWire);
		mPencilMode = (ImageButton)findViewById(R.id.PencilMode);
		mSnakeMode = (ImageButton)findViewById(R.id.SnakeMode);
		mDiskMode = (ImageButton)findViewById(R.id.DiskMode);
		mPlateMode = (ImageButton)findViewById(R.id.PlateMode);
		mBollMode = (ImageButton)findViewById(R.id.BollMode);
		mSnakeAdd = (ImageButton) findViewById(R.id.Snake);
		mDiskAdd = (ImageButton) findViewById(R.id.Disk);
		mClassic = (ImageButton)findViewById(R.id.classic);
		mTimeAttack = (ImageButton)findViewById(R.id.timeAttack);
		
		// Needs mTimeAttack and mClassic to be looked up first, since it sets their backgrounds
		// directly.
		checkSelectedButton();
		
		mhorizontal = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mhorizontal.getLayoutParams();
		// Pushes the scrolling row down by 20 percent of the screen height, as computed by
		// MmitApp.
		layoutParams.topMargin = (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(20);
		mhorizontal.setLayoutParams(layoutParams);

		mSingleWire.setBackgroundResource(R.drawable.image_button_single);


		// Each block below picks the open or the locked image for one mode. For example, with 1000
		// coins the curved, rounded and pencil modes are open (300, 600 and 900), while snake
		// needs 1200 and stays locked.
		if(Integer.parseInt(mCoinCounter) >= 300)
		{
			mCurvedWire.setBackgroundResource(R.drawable.image_button_curved);
		}
		else
		{
			mCurvedWire.setBackgroundResource(R.drawable.image_button_curvedlock);
		}

		if(Integer.parseInt(mCoinCounter) >= 600)
		{
			mRoundedWire.setBackgroundResource(R.drawable.image_button_rounded);
		}
		else
		{
			mRoundedWire.setBackgroundResource(R.drawable.image_button_roundedlock);
		}

		if(Integer.parseInt(mCoinCounter) >= 900)
		{
			mPencilMode.setBackgroundResource(R.drawable.image_button_pencil);
		}
		else
		{
			mPencilMode.setBackgroundResource(R.drawable.image_button_pencillock);
		}

		if(Integer.parseInt(mCoinCounter) >= 1200)
		{
			mSnakeMode.setBackgroundResource(R.drawable.image_button_snakemode);
		}
		else
		{
			mSnakeMode.setBackgroundResource(R.drawable.image_button_snakemodelock);
		}

		if(Integer.parseInt(mCoinCounter) >= 1500)
		{
			mDiskMode.setBackgroundResource(R.drawable.image_button_diskmode);
		}
		else
		{
			mDiskMode.setBackgroundResource(R.drawable.image_button_diskmodelock);
		}

		if(Integer.parseInt(mCoinCounter) >= 1800)
		{
			mPlateMode.setBackgroundResource(R.drawable.image_button_platemode);
		}
		else
		{
			mPlateMode.setBackgroundResource(R.drawable.image_button_platelock);
		}

		if(Integer.parseInt(mCoinCounter) >= 2100)
		{
			mBollMode.setBackgroundResource(R.drawable.image_button_bollmode);
		}
		else
		{
			mBollMode.setBackgroundResource(R.drawable.image_button_bolllock);
		}
		
		// Every mode button gets the same size: 30 percent of the screen width by 34 percent of
		// the screen height, as returned by MmitApp.
		int aWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30);
		int aHeight = (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(34);
		ViewGroup.LayoutParams params = mSingleWire.getLayoutParams();
		params.height = aHeight;
		params.width = aWidth;
		mSingleWire.setLayoutParams(params);
		
		ViewGroup.LayoutParams params1 = mCurvedWire.getLayoutParams();
		params1.height = aHeight;
		params1.width = aWidth;
		mCurvedWire.setLayoutParams(params1);
		
		ViewGroup.LayoutParams params2 = mRoundedWire.getLayoutParams();
		params2.height = aHeight;
		params2.width = aWidth;
		mRoundedWire.setLayoutParams(params2);
		
		ViewGroup.LayoutParams params3 = mPencilMode.getLayoutParams();
		params3.height = aHeight;
		params3.width = aWidth;
		mPencilMode.setLayoutParams(params3);
		
		ViewGroup.LayoutParams params4 = mSnakeMode.getLayoutParams();
		params4.height = aHeight;
		params4.width = aWidth;
		mSnakeMode.setLayoutParams(params4);
		
		ViewGroup.LayoutParams params5 = mDiskMode.getLayoutParams();
		params5.height = aHeight;
		params5.width = aWidth;
		mDiskMode.setLayoutParams(params5);
		
		ViewGroup.LayoutParams params6 = mPlateMode.getLayoutParams();
		params6.height = aHeight;
		params6.width = aWidth;
		mPlateMode.setLayoutParams(params6);
		
		ViewGroup.LayoutParams params7 = mBollMode.getLayoutParams();
		params7.height = aHeight;
		params7.width = aWidth;
		mBollMode.setLayoutParams(params7);
		
		
		// The two link buttons are square, with both sides set to 40 percent of the width.
		aWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(40);
		
		ViewGroup.LayoutParams params8 = mSnakeAdd.getLayoutParams();
		params8.height = aWidth;
		params8.width = aWidth;
		mSnakeAdd.setLayoutParams(params8);
		
		ViewGroup.LayoutParams params9 = mDiskAdd.getLayoutParams();
		params9.height = aWidth;
		params9.width = aWidth;
		mDiskAdd.setLayoutParams(params9);
		
		// Both link buttons sit 71 percent down, with left edges at 5 and 55 percent across. With
		// a 40 percent width, the first ends at 45, leaving a 10 percent gap.
		int aX = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(5);
		aHeight = (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(71);
		mSnakeAdd.setX(aX);
		mSnakeAdd.setY(aHeight);

		aX = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(55);
		mDiskAdd.setX(aX);
		mDiskAdd.setY(aHeight);
		
		// Height and width both come from width percentages (46 and 13), so these buttons keep the
		// same shape whatever the screen height.
		aWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(46);
		aHeight = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(13);
		
		ViewGroup.LayoutParams params10 = mTimeAttack.getLayoutParams();
		params10.height = aHeight;
		params10.width = aWidth;
		mTimeAttack.setLayoutParams(params10);
		
		ViewGroup.LayoutParams params11 = mClassic.getLayoutParams();
		params11.height = aHeight;
		params11.width = aWidth;
		mClassic.setLayoutParams(params11);
		
		// At 56 percent down, the left edges are at 3 and 51 percent: 3 plus 46 ends at 49,
		// leaving a 2 percent gap before the classic button.
		aX = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(3);
		aHeight = (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(56);
		mTimeAttack.setX(aX);
		mTimeAttack.setY(aHeight);
		
		aX = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(51);
		mClassic.setX(aX);
		mClassic.setY(aHeight);
		
		
	}


	/**
	 * When isTimeAttack is true, the time-attack button gets its plain image and classic gets its
	 * pressed image; when false, the two swap.
	 */
	public void checkSelectedButton()
	{
		if(isTimeAttack)
		{
			mTimeAttack.setBackgroundResource(R.drawable.image_button_timeattack);
			mClassic.setBackgroundResource(R.drawable.image_button_classic_press);
		}
		else 
		{
			mTimeAttack.setBackgroundResource(R.drawable.image_button_timeattack_press);
			mClassic.setBackgroundResource(R.drawable.image_button_classic);
		}
	}

	/**
	 * Dispatches on the clicked view's id. Mode buttons check the coin count again instead of
	 * relying on the drawn image, since a locked button can still be clicked. Each launch finishes
	 * this activity, so a game comes back here by starting a new GameModeOption.
	 */
	public void onClickImageButtons(View aView)
	{
		switch (aView.getId()) {
		case R.id.classic:
		{
			isTimeAttack = false;
			checkSelectedButton();

		}break;
		case R.id.SingleWire:
		{

			// Mode 1 needs no coins, so it has no check.
			mGameMode = 1;

			Intent i = new Intent(GameModeOption.this,WirePlayActivity.class);
			startActivity(i);
			finish();

		}break;
		case R.id.CurvedWire:
		{

			if(Integer.parseInt(mCoinCounter) >= 300)
			{

				mGameMode = 2;

				Intent i = new Intent(GameModeOption.this,WirePlayActivity.class);
				startActivity(i);
				finish();
			}
			else
			{
				// When the mode is locked, the dialog is the only result and mGameMode stays
				// unchanged.
				ShowMessage("Locked Level", "Get 300 Coins to unlock this level.");
			}

		}break;
		case R.id.RoundedWire:
		{
			if(Integer.parseInt(mCoinCounter) >= 600)
			{

				mGameMode = 3;

				Intent i = new Intent(GameModeOption.this,WirePlayActivity.class);
				startActivity(i);
				finish();
			}
			else
			{
				ShowMessage("Locked Level", "Get 600 Coins to unlock this level.");
			}

		}break;
		case R.id.PencilMode:
		{
			if(Integer.parseInt(mCoinCounter) >= 900)
			{

				mGameMode = 4;

				Intent i = new Intent(GameModeOption.this,WirePlayActivity.class);
				startActivity(i);
				finish();
			}
			else
			{
				ShowMessage("Locked Level", "Get 900 Coins to unlock this level.");
			}

		}break;
		case R.id.SnakeMode:
		{
			if(Integer.parseInt(mCoinCounter) >= 1200)
			{

				mGameMode = 5;

				Intent i = new Intent(GameModeOption.this,SnakePlayActivity.class);
				startActivity(i);
				finish();
			}
			else
			{
				ShowMessage("Locked Level", "Get 1200 Coins to unlock this level.");
			}

		}break;
		case R.id.DiskMode:
		{
			if(Integer.parseInt(mCoinCounter) >= 1500)
			{

				// Modes 6, 7 and 8 all open DiskPlayActivity, and only mGameMode tells them apart.
				mGameMode = 6;	
				Intent i = new Intent(GameModeOption.this,DiskPlayActivity.class);
				startActivity(i);
				finish();
			}
			else
			{
				ShowMessage("Locked Level", "Get 1500 Coins to unlock this level.");
			}
		}break;
		case R.id.PlateMode:
		{
			if(Integer.parseInt(mCoinCounter) >= 1800)
			{

				mGameMode = 7;	
				Intent i = new Intent(GameModeOption.this,DiskPlayActivity.class);
				startActivity(i);
				finish();
			}
			else
			{
				ShowMessage("Locked Level", "Get 1800 Coins to unlock this level.");
			}
		}break;
		case R.id.BollMode:
		{
			if(Integer.parseInt(mCoinCounter) >= 2100)
			{

				mGameMode = 8;	
				Intent i = new Intent(GameModeOption.this,DiskPlayActivity.class);
				startActivity(i);
				finish();
			}
			else
			{
				ShowMessage("Locked Level", "Get 2100 Coins to unlock this level.");
			}
		}break;
		case R.id.Snake:
		{
			// The two link buttons open an external page through ACTION_VIEW and do not finish
			// this screen, so it is still there when the player comes back.
			String url1 = "http://www.games-redirect.example/gplay/redirect.aspx?package_id=com.selbelor.pickasnake";
			Intent j = new Intent(Intent.ACTION_VIEW);
			j.setData(Uri.parse(url1));
			startActivity(j);

		}break;
		case R.id.Disk:
		{
			String url1 = "http://www.games-redirect.example/gplay/redirect.aspx?package_id=com.selbelor.pickadisk";
			Intent j = new Intent(Intent.ACTION_VIEW);
			j.setData(Uri.parse(url1));
			startActivity(j);

		}break;
		case R.id.timeAttack:
		{
			// This case has no break and falls into default, which only breaks, so the result is
			// the same as breaking here.
			isTimeAttack = true;
			checkSelectedButton();

		}
		default:
			break;
		}

	}

	/**
	 * Builds a one-button dialog with a lock icon. The button's listener is empty because an
	 * AlertDialog button dismisses the dialog by itself.
	 */
	public void ShowMessage(String aTitle, String aMsg)
	{

		new AlertDialog.Builder(GameModeOption.this)
		.setTitle(aTitle)
		.setMessage(aMsg)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setIcon(R.drawable.lock)
		.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; any other item goes to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Sets MenuActivity.isShowAdd before starting the menu, then finishes this screen so
			// it does not stay on the stack.
			MenuActivity.isShowAdd = true;
			Intent i = new Intent(GameModeOption.this,MenuActivity.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// WirePlayActivity's score is cleared only when this window gains focus, while the disk
		// and snake scores are cleared on every focus change, whether gained or lost.
		if(hasFocus)
		{
			WirePlayActivity.mScore = 0;
		}
		DiskPlayActivity.mScore = 0;
		SnakePlayActivity.mScore = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Background music stops while this screen is not in front and restarts in onResume.
		AudioPlayer.stopBackground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}
}
