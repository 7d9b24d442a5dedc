/*
 * Runs the wire game, WirePlayActivity with its GameView, under Robolectric, and holds static
 * helpers that SnakeGameTest also uses. The helpers give the view a surface, read private fields
 * through reflection to find a point on or off the live piece, tap there, and wait for the game's
 * state fields to settle. The tests cover a scoring hit and its coin, five misses ending the game,
 * the refresh limit and back handling, loading a new stack after the last wire, taking the surface
 * away and the time-attack timeout. Every test starts in classic mode 1 with a score of 0 and no
 * coins.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.view.GameOverView;
import com.selbelor.view.GameView;
import com.selbelor.view.SplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/** The wire game; its helpers also play the snake game, which has the same rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WireGameTest {

	@Before
	public void classicWires() {
		GameModeOption.mGameMode = 1;
		GameModeOption.isTimeAttack = false;
		WirePlayActivity.mScore = 0;
		// Coins are stored in a file, not a static, so they are written back to 0 before each
		// test.
		FileHandler.Write(GameOverView.mFileCoins, 0, MmitApp.Context());
	}

	/** Opens the game, gives its view a surface and waits until the first stack is drawn, then taps "tap to play". */
	static <T extends SurfaceView> T play(Activity aGame, Class<T> aView, String aScreen) throws IOException {
		// Loading is slow, so the view may take up to 30000 ms to appear.
		assertTrue(GameHost.runUntil(() -> GameHost.find(aGame.getWindow().getDecorView(), aView) != null, 30000));
		GameHost.layOut(aGame);
		T view = GameHost.find(aGame.getWindow().getDecorView(), aView);
		// giveSurface returns the bitmap the view draws into, which is saved as a screenshot once
		// play has started.
		Bitmap frame = GameHost.giveSurface(view);
		// The field is unboxed through the Boolean cast, so a null value would fail the test.
		assertTrue(GameHost.runUntil(() -> (Boolean) ReflectionHelpers.getField(view, "isLoaded"), 30000));
		GameHost.tapPercent(view, 30, 45, 40, 6);
		// The tap on "tap to play" must set isNotified at once.
		assertTrue((Boolean) ReflectionHelpers.getField(view, "isNotified"));
		GameHost.settle(200);
		GameHost.save(frame, aScreen);
		return view;
	}

	/** Where a tap hits the live wire (or snake): a point whose pixel in its bitmap is not 0. */
	static float[] onLive(SurfaceView aView, boolean aHit) {
		// A GameView uses mLiveWire and its mWire bitmap; any other view is treated as the snake
		// game, with mLiveSnake and mSnake.
		boolean wire = aView instanceof GameView;
		Object live = ReflectionHelpers.getField(aView, wire ? "mLiveWire" : "mLiveSnake");
		Bitmap bitmap = ReflectionHelpers.getField(live, wire ? "mWire" : "mSnake");
		int left = ReflectionHelpers.getField(live, "mX");
		int top = ReflectionHelpers.getField(live, "mY");
		int width = MmitApp.Context().GetScreenResolution().x;
		int height = MmitApp.Context().GetScreenResolution().y;
		// below the strip that holds the refresh button
		for (int y = height - 1; y > height / 10; y -= 3)
			for (int x = width - 1; x >= 0; x -= 3) {
				// Screen coordinates become bitmap coordinates by subtracting the piece's mX and
				// mY.
				int bx = x - left, by = y - top;
				boolean inside = bx >= 0 && by >= 0 && bx < bitmap.getWidth() && by < bitmap.getHeight();
				boolean opaque = inside && bitmap.getPixel(bx, by) != 0;
				if (opaque == aHit)
					return new float[] {x, y};
			}
		throw new AssertionError("no such point");
	}

	/** Waits until a button's press no longer holds the board, as a player waits to see it again. */
	static void waitForBoard(SurfaceView aView) {
		// isRefreshing is read as a static of the view's own class, so this works for both views
		// as long as each declares it.
		assertTrue(GameHost.runUntil(() -> !(Boolean) ReflectionHelpers.getStaticField(aView.getClass(), "isRefreshing"), 2000));
	}

	static void hit(SurfaceView aView) {
		waitForBoard(aView);
		float[] at = onLive(aView, true);
		GameHost.tap(aView, at[0], at[1]);
		// The hit is complete once the dead piece field reads null again, which this waits for up
		// to 5000 ms.
		assertTrue(GameHost.runUntil(() -> ReflectionHelpers.getField(aView, aView instanceof GameView ? "mDeadWire" : "mDeadSnake") == null, 5000));
	}

	static void miss(SurfaceView aView) {
		waitForBoard(aView);
		float[] at = onLive(aView, false);
		GameHost.tap(aView, at[0], at[1]);
		// the red flash clears, unless that miss ended the game
		assertTrue(GameHost.runUntil(() -> !(Boolean) ReflectionHelpers.getField(aView, "isBurned") || lost(aView) >= 5, 5000));
	}

	static int lost(SurfaceView aView) {
		// mBurnCounter counts misses; the fifth ends the game.
		return ReflectionHelpers.getField(aView, "mBurnCounter");
	}

	@Test
	public void aHitScoresAndEarnsACoinAndFiveMissesEndTheGame() throws Exception {
		// With 299 coins the single hit brings the stored count to 300, and the latest toast must
		// be the activity's own mToast.
		FileHandler.Write(GameOverView.mFileCoins, 299, MmitApp.Context());
		ReflectionHelpers.setStaticField(GameView.class, "mIsUnlockedFirst", false);
		WirePlayActivity game = GameHost.open(WirePlayActivity.class);
		GameView view = play(game, GameView.class, "wire-game");
		Object first = view.mLiveWire;

		hit(view);
		assertEquals(10, WirePlayActivity.mScore);
		assertEquals("300", SplashView.readDataFromFile(GameOverView.mFileCoins, game));
		assertSame(WirePlayActivity.mToast, ShadowToast.getLatestToast());
		// A hit replaces the live wire with another object.
		assertTrue(view.mLiveWire != first);

		for (int life = 1; life <= 5; life++) {
			miss(view);
			assertEquals(life, lost(view));
		}
		// After the fifth miss the game starts GameOverActivity, finishes, and stores the score of
		// 10 under "score" plus mLocalScore1.
		assertTrue(GameHost.runUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 5000));
		assertEquals(GameOverActivity.class.getName(), GameHost.nextStarted(game).getComponent().getClassName());
		assertTrue(GameHost.runUntil(game::isFinishing, 2000));
		assertTrue(GameHost.runUntil(() -> "10".equals(SplashView.readDataFromFile("score" + GameOverView.mLocalScore1, game)), 2000));
	}

	@Test
	public void refreshWorksTwicePerStackBackPausesAndBackAgainLeaves() throws Exception {
		WirePlayActivity game = GameHost.open(WirePlayActivity.class);
		GameView view = play(game, GameView.class, "wire-game");
		// The refresh button sits at 6 percent of the width across and 1 plus 4 percent of the
		// width down.
		float x = MmitApp.Context().GetWidthFromPixelPercentageIntoDP(6);
		float y = 1 + MmitApp.Context().GetWidthFromPixelPercentageIntoDP(4);
		// a long press: the refreshed wire shows again once the press is over
		GameHost.touch(view, MotionEvent.ACTION_DOWN, x, y);
		GameHost.settle(600);
		GameHost.touch(view, MotionEvent.ACTION_UP, x, y);
		// After a long press the first refresh sets mHelpCounter to 1, and isHideWire clears so
		// the wire shows again.
		assertTrue(GameHost.runUntil(() -> (int) ReflectionHelpers.getField(view, "mHelpCounter") == 1
				&& !(Boolean) ReflectionHelpers.getStaticField(GameView.class, "isHideWire"), 2000));
		// Two more taps leave mHelpCounter at 2, so only two refreshes count for each stack.
		for (int press = 2; press <= 3; press++) {
			GameHost.tap(view, x, y);
			waitForBoard(view);
			assertEquals(2, (int) ReflectionHelpers.getField(view, "mHelpCounter"));
		}

		// The first back pauses, and the tap resumes the game.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(view.isPaused);
		GameHost.tapPercent(view, 20, 20, 80, 12);
		assertFalse(view.isPaused);
		waitForBoard(view);

		// A back pauses again, and a second back 100 ms later leaves for GameOverActivity's
		// neighbour GameModeOption and stops the render loop.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.settle(100);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameModeOption.class.getName(), GameHost.nextStarted(game).getComponent().getClassName());
		assertFalse(view.isRunning);
	}

	@Test
	public void afterTheLastWireANewStackLoads() throws Exception {
		WirePlayActivity game = GameHost.open(WirePlayActivity.class);
		GameView view = play(game, GameView.class, "wire-game");
		// A stack starts at index 49 and counts down to -1 as wires are hit; the loop stops after
		// 60 hits at most.
		assertEquals(49, GameView.mWireListCounter);
		int hits = 0;
		while (GameView.mWireListCounter != -1 && view.mLiveWire != null && hits < 60) {
			hit(view);
			hits++;
		}
		// A stack takes between 50 and 59 hits, and after it the index returns to 49 with a new
		// live wire, while each hit still adds 10 to the score.
		assertTrue(hits >= 50 && hits < 60);
		assertTrue(GameHost.runUntil(() -> GameView.mWireListCounter == 49 && view.mLiveWire != null, 30000));
		assertEquals(10 * hits, WirePlayActivity.mScore);
		GameHost.save(view.getBitmapFromView(), "wire-game-new-stack");
		// the phone takes the surface away: the render thread ends before the callback returns
		for (SurfaceHolder.Callback callback : Shadow.<ShadowSurfaceView>extract(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceDestroyed(null);
		// Once every surfaceDestroyed callback has returned, the thread in mTask must no longer be
		// alive.
		assertFalse(((Thread) ReflectionHelpers.getField(view, "mTask")).isAlive());
		view.unload();
	}

	@Test
	public void timeAttackEndsTheGameWhenTheClockRunsOut() throws Exception {
		GameModeOption.isTimeAttack = true;
		WirePlayActivity game = GameHost.open(WirePlayActivity.class);
		GameView view = play(game, GameView.class, "wire-game-time-attack");
		// Cutting the timer to 2 after play has begun makes the clock run out within the 5000 ms
		// wait, which starts GameOverActivity and stops the view running.
		GameView.mTimer = 2;
		assertTrue(GameHost.runUntil(() -> shadowOf(game).peekNextStartedActivity() != null, 5000));
		assertEquals(GameOverActivity.class.getName(), GameHost.nextStarted(game).getComponent().getClassName());
		assertTrue(GameHost.runUntil(() -> !view.isRunning, 2000));
	}
}
