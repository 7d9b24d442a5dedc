/*
 * Opens MenuActivity under Robolectric with sound off and the sound popup marked as not yet shown,
 * so the popup comes up first. Touches on the MenuView then check the Yes and No sound choices,
 * the intent each button starts and the rate-us prompt on the third launch. GameHost.knowSounds is
 * called before each test, and it is called again mid-test to check that reloading ends the
 * earlier players.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.view.MenuView;
import com.selbelor.view.SplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	private MenuActivity mMenu;
	private MenuView mView;

	@Before
	public void openMenuWithSoundPopup() {
		// The popup flag is a private static, so it is reset through reflection. An app counter of
		// 1 keeps the rate-us launch, which a count of 3 triggers, from firing.
		ReflectionHelpers.setStaticField(MenuView.class, "isSoundPopupDisplayed", false);
		SplashView.mAppCounter = 1;
		AudioPlayer.isSoundEnabled = false;
		GameHost.knowSounds();
	}

	private void openMenu() {
		mMenu = GameHost.open(MenuActivity.class);
		// The wait result is not asserted here; mView is set inside the lambda and stays null if
		// the view never appears.
		GameHost.runUntil(() -> (mView = GameHost.find(mMenu.getWindow().getDecorView(), MenuView.class)) != null, 5000);
	}

	@Test
	public void soundYesPlaysMusicThenButtonsOpenTheirScreens() throws Exception {
		openMenu();
		GameHost.screenshot(mMenu, "menu-sound-popup");
		// before the sound choice the menu buttons take no touch
		GameHost.tapPercent(mView, 20, 20, 80, 12);
		assertNull(GameHost.nextStarted(mMenu));

		// The popup's Yes choice turns sound on and starts the background player.
		GameHost.tapPercent(mView, 20, 55, 15, 15 * 320f / 470);
		assertTrue(AudioPlayer.isSoundEnabled);
		MediaPlayer music = ReflectionHelpers.getStaticField(AudioPlayer.class, "mBackground");
		assertTrue(music.isPlaying());
		// a sound stopped plays again; loading the sounds again releases the earlier players
		AudioPlayer.stopTouchSound();
		AudioPlayer.playTouchSound();
		MediaPlayer touch = ReflectionHelpers.getStaticField(AudioPlayer.class, "mTouch");
		assertTrue(touch.isPlaying());
		GameHost.knowSounds();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(touch).getState());
		GameHost.screenshot(mMenu, "menu");

		// In order, the buttons below the first open a store search, ScoreActivity, About,
		// HelpActivity, a web page through ACTION_VIEW, and RateUsActivity.
		GameHost.tapPercent(mView, 22, 32, 80, 12);
		assertEquals("market://search?q=pub:Example+Studio", GameHost.nextStarted(mMenu).getDataString());
		GameHost.tapPercent(mView, 24, 44, 80, 12);
		assertEquals(ScoreActivity.class.getName(), GameHost.nextStarted(mMenu).getComponent().getClassName());
		GameHost.tapPercent(mView, 26, 56, 80, 12);
		assertEquals(About.class.getName(), GameHost.nextStarted(mMenu).getComponent().getClassName());
		GameHost.tapPercent(mView, 28, 68, 80, 12);
		assertEquals(HelpActivity.class.getName(), GameHost.nextStarted(mMenu).getComponent().getClassName());
		GameHost.tap(mView, 320 * 0.12f, 470 * 0.9f + 10);
		Intent like = GameHost.nextStarted(mMenu);
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertTrue(like.getDataString().startsWith("https://www.facebook.com/"));
		GameHost.tap(mView, 320 * 0.87f, 470 * 0.9f + 10);
		assertEquals(RateUsActivity.class.getName(), GameHost.nextStarted(mMenu).getComponent().getClassName());

		// Once the sound choice is made, the first button starts mode selection, finishes the menu
		// and leaves isShowAdd false.
		GameHost.tapPercent(mView, 20, 20, 80, 12);
		assertEquals(GameModeOption.class.getName(), GameHost.nextStarted(mMenu).getComponent().getClassName());
		assertTrue(mMenu.isFinishing());
		assertFalse(MenuActivity.isShowAdd);
	}

	@Test
	public void soundNoKeepsMusicOff() {
		openMenu();
		GameHost.tapPercent(mView, 66, 55, 15, 15 * 320f / 470);
		assertFalse(AudioPlayer.isSoundEnabled);
		MediaPlayer music = ReflectionHelpers.getStaticField(AudioPlayer.class, "mBackground");
		assertFalse(music.isPlaying());
	}

	@Test
	public void thirdLaunchOpensRateUsOnlyUntilLiked() {
		// On a count of 3 the menu opens RateUsActivity by itself and stores "0" back in
		// AppCounter.txt.
		SplashView.mAppCounter = 3;
		openMenu();
		assertEquals(RateUsActivity.class.getName(), GameHost.nextStarted(mMenu).getComponent().getClassName());
		assertEquals("0", SplashView.readDataFromFile("AppCounter.txt", mMenu));

		GameHost.nextStarted(mMenu);
		// Writing "1" to RateUs.txt, as the like button in RateUsTest does, stops the prompt even
		// on a count of 3.
		SplashView.writeDataToFile("RateUs.txt", "1", mMenu);
		SplashView.mAppCounter = 3;
		openMenu();
		assertNull(GameHost.nextStarted(mMenu));
	}
}
