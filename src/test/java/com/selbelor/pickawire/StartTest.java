/*
 * The score server is shared by the whole class, started once before the first test and stopped
 * after the last. The second test checks the launch counter and that a touch on the splash skips
 * its wait.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.view.MenuView;
import com.selbelor.view.SplashView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import scoreserver.ScoreServer;

/**
 * Starts the game on its host as a phone would: the launcher activity from the manifest, time
 * let pass, each activity the game starts opened in turn until the menu shows, and a screenshot
 * of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	private static ScoreServer sServer = new ScoreServer();

	@BeforeClass
	public static void startScoreServer() throws Exception {
		sServer.start();
	}

	@AfterClass
	public static void stopScoreServer() {
		sServer.stop();
	}

	@Test
	public void launcherOpensSplashThenPreloaderThenMenu() throws Exception {
		MmitApp app = MmitApp.Context();
		// The launcher intent from the manifest must name SplashActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertTrue(GameHost.runUntil(() -> GameHost.find(splash.getWindow().getDecorView(), SplashView.class) != null, 5000));
		GameHost.screenshot(splash, "1-splash");
		// On a first launch the stored counter becomes 1.
		assertEquals(1, SplashView.mAppCounter);

		// about three seconds of the phone's time, and the splash moves on
		for (int second = 0; second < 5 && shadowOf(splash).peekNextStartedActivity() == null; second++) {
			GameHost.passTime(1000);
			GameHost.settle(300);
		}
		assertTrue(splash.isFinishing());
		Activity preloader = GameHost.follow(splash);
		assertTrue(preloader instanceof MmitAddAcitivity);
		GameHost.screenshot(preloader, "2-ad-preloader");

		// The preloader is given up to 10000 ms to start the next screen, which must be
		// MenuActivity.
		assertTrue(GameHost.runUntil(() -> shadowOf(preloader).peekNextStartedActivity() != null, 10000));
		Activity menu = GameHost.follow(preloader);
		assertTrue(menu instanceof MenuActivity);
		assertTrue(GameHost.runUntil(() -> GameHost.find(menu.getWindow().getDecorView(), MenuView.class) != null, 5000));
		assertNotNull(GameHost.screenshot(menu, "3-menu"));
	}

	@Test
	public void aTouchOnTheSplashMovesOnAtOnceAndEachLaunchIsCounted() {
		// A stored count of 4 must read "5" once the splash is up.
		FileHandler.Write("AppCounter.txt", 4, MmitApp.Context());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(GameHost.runUntil(() -> GameHost.find(splash.getWindow().getDecorView(), SplashView.class) != null, 5000));
		assertEquals("5", SplashView.readDataFromFile("AppCounter.txt", splash));
		// A touch-down alone finishes the splash and starts the preloader without waiting.
		GameHost.touch(GameHost.find(splash.getWindow().getDecorView(), SplashView.class), MotionEvent.ACTION_DOWN, 100, 100);
		assertTrue(splash.isFinishing());
		assertEquals(MmitAddAcitivity.class.getName(), GameHost.nextStarted(splash).getComponent().getClassName());
	}
}
