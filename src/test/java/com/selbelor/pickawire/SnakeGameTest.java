/*
 * Plays the snake game, mode 5 in classic play, with the helpers from WireGameTest, since it has
 * the same rules. Starting from 1200 coins, one hit must add 10 to the shared
 * WirePlayActivity.mScore and one coin to the coin file. Back pauses the game and a tap resumes
 * it. Five misses must then start GameOverActivity and store the score of 10 under "score" plus
 * mLocalScore5.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.view.GameOverView;
import com.selbelor.view.SnakeGameView;
import com.selbelor.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnakeGameTest {

	@Test
	public void aHitScoresAndEarnsACoinAndFiveMissesEndTheGame() throws Exception {
		GameModeOption.mGameMode = 5;
		GameModeOption.isTimeAttack = false;
		WirePlayActivity.mScore = 0;
		FileHandler.Write(GameOverView.mFileCoins, 1200, MmitApp.Context());
		SnakePlayActivity game = GameHost.open(SnakePlayActivity.class);
		SnakeGameView view = WireGameTest.play(game, SnakeGameView.class, "snake-game");

		WireGameTest.hit(view);
		assertEquals(10, WirePlayActivity.mScore);
		// The coin count goes from 1200 to 1201.
		assertEquals("1201", SplashView.readDataFromFile(GameOverView.mFileCoins, game));

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(view.isPaused);
		// This tap ends the pause, so the misses below reach the board.
		GameHost.tapPercent(view, 20, 20, 80, 12);
		GameHost.settle(300);

		for (int life = 1; life <= 5; life++) {
			WireGameTest.miss(view);
			assertEquals(life, WireGameTest.lost(view));
		}
		assertTrue(GameHost.runUntil(() -> {
			Intent next = GameHost.nextStarted(game);
			return next != null && GameOverActivity.class.getName().equals(next.getComponent().getClassName());
		}, 5000));
		assertTrue(GameHost.runUntil(() -> "10".equals(SplashView.readDataFromFile("score" + GameOverView.mLocalScore5, game)), 2000));
	}
}
