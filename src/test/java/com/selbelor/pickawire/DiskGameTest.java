/*
 * Plays the disk game screen through taps and back keys, reading the view's private state by
 * reflection. Each test starts classic mode 6 with a score of 0. play stores a coin count, opens
 * the game, waits for the view to load 54 disks, draws it once, then taps at 5, 300 and expects
 * the help flag set. pickRight and pickWrong choose disks from their rectangles and wait for the
 * view to settle, so score, coins, lost lives and the board can be counted.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.view.DiskGameView;
import com.selbelor.view.GameOverView;
import com.selbelor.view.SplashView;
import com.selbelor.wire.Disk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiskGameTest {

	private DiskPlayActivity mGame;
	private DiskGameView mView;

	@Before
	public void classicDisks() {
		GameModeOption.mGameMode = 6;
		GameModeOption.isTimeAttack = false;
		WirePlayActivity.mScore = 0;
	}

	private void play(int aCoins) throws Exception {
		// The starting coins go in the coin file, so a coin threshold can be reached within a pick
		// or two.
		FileHandler.Write(GameOverView.mFileCoins, aCoins, MmitApp.Context());
		mGame = GameHost.open(DiskPlayActivity.class);
		assertTrue(GameHost.runUntil(() -> (mView = GameHost.find(mGame.getWindow().getDecorView(), DiskGameView.class)) != null, 5000));
		assertTrue(GameHost.runUntil(() -> (Boolean) ReflectionHelpers.getField(mView, "isLoaded"), 30000));
		assertEquals(54, disks().size());
		GameHost.screenshot(mGame, "disk-game-help");
		// a phone draws the view on a layer of its own, with nothing saved on that canvas
		mView.draw(new Canvas(Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888)));
		GameHost.tap(mView, 5, 300);
		assertTrue(mView.isHelpScreenDisplayed);
	}

	private List<Disk> disks() {
		return ReflectionHelpers.getField(mView, "mDiskList");
	}

	private int lost() {
		return ReflectionHelpers.getField(mView, "mBurnedCounter");
	}

	/** Picks the disk drawn last, on top of the top layer, and waits until it has fallen away. */
	private void pickRight() {
		int before = disks().size();
		// The last disk in mDiskList is drawn last, so its centre is on top and a tap there picks
		// it.
		Disk top = disks().get(before - 1);
		GameHost.tap(mView, top.mRect.centerX(), top.mRect.centerY());
		assertTrue(GameHost.runUntil(() -> disks().size() == before - 1, 5000));
	}

	/** Picks the highest disk of the layer below the top one (index 38) where it shows, and waits for the crack to go. */
	private void pickWrong() {
		int shownX = 0, shownY = 0, highest = -1;
		int width = MmitApp.Context().GetScreenResolution().x;
		int height = MmitApp.Context().GetScreenResolution().y;
		// Scans every 4th pixel from the bottom up to y 40; at each point the highest-index disk
		// containing it is the one drawn there. The point kept is where that index is highest
		// below 39, the top layer's first index, and it must be 38.
		for (int y = height - 1; y > 40; y -= 4)
			for (int x = 0; x < width; x += 4) {
				int shown = -1;
				for (int i = disks().size() - 1; i >= 0 && shown < 0; i--)
					if (disks().get(i).mRect.contains(x, y))
						shown = i;
				if (shown > highest && shown < 39) {
					highest = shown;
					shownX = x;
					shownY = y;
				}
			}
		assertEquals(38, highest);
		GameHost.tap(mView, shownX, shownY);
		// the crack goes, unless that pick ended the game
		assertTrue(GameHost.runUntil(() -> !(Boolean) ReflectionHelpers.getField(mView, "isExplosion") || lost() >= 5, 5000));
	}

	@Test
	public void rightPicksScoreAndEarnCoinsWrongOnesCostLivesAndTenRightGiveOneBack() throws Exception {
		ReflectionHelpers.setStaticField(DiskGameView.class, "mIsUnlockedSixth", false);
		// From 1799 coins the first right pick gives 10 points, coin 1800 and
		// DiskPlayActivity.mToast; the second gives 1801 with still one toast shown.
		play(1799);
		GameHost.screenshot(mGame, "disk-game");
		pickRight();
		assertEquals(10, WirePlayActivity.mScore);
		assertEquals(1800, mView.mCoinCounter);
		assertSame(DiskPlayActivity.mToast, ShadowToast.getLatestToast());
		pickRight();
		assertEquals(1801, mView.mCoinCounter);
		assertEquals(1, ShadowToast.shownToastCount());

		// A wrong pick costs a life but adds no score and removes no disk: 20 points and 52 disks
		// remain.
		pickWrong();
		assertEquals(1, lost());
		assertEquals(20, WirePlayActivity.mScore);
		assertEquals(52, disks().size());
		// Ten right picks give the lost life back.
		for (int right = 0; right < 10; right++)
			pickRight();
		assertTrue(GameHost.runUntil(() -> lost() == 0, 2000));

		// Five wrong picks end the game: GameOverActivity starts, mode 6's local best becomes 120
		// from twelve right picks at 10 each, and the coins become 1811, 1799 plus 12.
		for (int life = 1; life <= 5; life++)
			pickWrong();
		assertTrue(GameHost.runUntil(() -> shadowOf(mGame).peekNextStartedActivity() != null, 5000));
		assertEquals(GameOverActivity.class.getName(), GameHost.nextStarted(mGame).getComponent().getClassName());
		assertTrue(GameHost.runUntil(() -> "120".equals(SplashView.readDataFromFile("score" + GameOverView.mLocalScore6, mGame)), 2000));
		assertEquals("1811", SplashView.readDataFromFile(GameOverView.mFileCoins, mGame));
	}

	@Test
	public void backPausesRestartLaysTheBoardAgainAndBackAgainLeaves() throws Exception {
		play(1500);
		pickRight();
		// Back pauses; a tap at the centre of the 20, 20, 80, 12 percent area resumes.
		mGame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(mView.isPaused);
		GameHost.screenshot(mGame, "disk-game-paused");
		GameHost.tapPercent(mView, 20, 20, 80, 12);
		assertFalse(mView.isPaused);

		// restart while a picked disk falls: the top layer's disk highest on the screen has the longest way down
		Disk high = disks().get(39);
		// Among top-layer disks with a positive centre, the one with the smallest centreY is kept;
		// it is held down so isPressedStick is set when back pauses.
		for (Disk disk : disks().subList(39, disks().size()))
			if (disk.mRect.centerY() > 0 && disk.mRect.centerX() > 0 && disk.mRect.centerY() < high.mRect.centerY())
				high = disk;
		GameHost.touch(mView, MotionEvent.ACTION_DOWN, high.mRect.centerX(), high.mRect.centerY());
		assertTrue((Boolean) ReflectionHelpers.getField(mView, "isPressedStick"));
		mGame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The tap at 22, 32, 80, 12 percent restarts: 54 disks are laid again and loaded within 30
		// s.
		GameHost.tapPercent(mView, 22, 32, 80, 12);
		assertFalse(mView.isPaused);
		assertTrue(GameHost.runUntil(() -> disks().size() == 54 && (Boolean) ReflectionHelpers.getField(mView, "isLoaded"), 30000));

		// The first back pauses, the second leaves for GameModeOption and stops play.
		mGame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mGame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameModeOption.class.getName(), GameHost.nextStarted(mGame).getComponent().getClassName());
		assertFalse(mView.isPlaying);
	}

	@Test
	public void timeAttackEndsTheGameWhenTheClockRunsOut() throws Exception {
		GameModeOption.isTimeAttack = true;
		play(1500);
		// A timer of 1 must run out and start GameOverActivity within 5 s.
		ReflectionHelpers.setField(mView, "mTimer", 1);
		assertTrue(GameHost.runUntil(() -> shadowOf(mGame).peekNextStartedActivity() != null, 5000));
		assertEquals(GameOverActivity.class.getName(), GameHost.nextStarted(mGame).getComponent().getClassName());
	}
}
