/*
 * Checks the full-screen ad preloader, the menu's shutdown with ads switched on, and that About
 * and Help show their views under a banner pinned to the top. Activities come up under
 * Robolectric, and GameHost waits for threads and looper work, finds views and saves screenshots.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.mmit_ads.MmitWallAds;
import com.selbelor.view.AboutView;
import com.selbelor.view.HelpView;
import com.selbelor.view.MenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsAndInfoScreensTest {

	@Test
	public void preloaderMovesOnExactlyOnceWhenTheAdFails() {
		Activity caller = Robolectric.setupActivity(Activity.class);
		MmitAddAcitivity.SetTimeToWaitForFullScreenAds(300);
		MmitWallAds.StartFullScreenAds(caller, GameModeOption.class);
		// The preloader is built from the intent the caller started, as the phone would open it.
		Activity preloader = Robolectric.buildActivity(MmitAddAcitivity.class, GameHost.nextStarted(caller)).setup().get();

		// With the 300 ms wait set above, the preloader must start GameModeOption and finish
		// within 2 s; 800 ms more must bring no second start.
		assertTrue(GameHost.runUntil(() -> shadowOf(preloader).peekNextStartedActivity() != null, 2000));
		assertEquals(GameModeOption.class.getName(), GameHost.nextStarted(preloader).getComponent().getClassName());
		assertTrue(preloader.isFinishing());
		GameHost.settle(800);
		assertNull(GameHost.nextStarted(preloader));
	}

	@Test
	public void leavingTheMenuAfterModeSelectionAsksForAnAdWithoutError() {
		// With ads on, the menu is left through pause, stop and destroy once its MenuView shows,
		// and must end destroyed without throwing.
		MenuActivity.isShowAdd = true;
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		GameHost.runUntil(() -> GameHost.find(menu.get().getWindow().getDecorView(), MenuView.class) != null, 5000);
		menu.pause().stop().destroy();
		GameHost.settle(200);
		assertTrue(menu.get().isDestroyed());
	}

	private void assertShowsWithBannerOnTop(Activity aScreen, Class<? extends View> aView, String aName) throws Exception {
		View root = aScreen.getWindow().getDecorView();
		assertTrue(GameHost.runUntil(() -> GameHost.find(root, aView) != null, 5000));
		AdView banner = GameHost.find(root, AdView.class);
		assertNotNull(banner);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// The banner's RelativeLayout rule for the parent's top must be set, placing it at the top
		// of the screen.
		assertEquals(RelativeLayout.TRUE, place.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		GameHost.screenshot(aScreen, aName);
	}

	@Test
	public void aboutAndHelpShowTheirScreensWithTheBanner() throws Exception {
		// leaving About before its view is built
		Robolectric.buildActivity(About.class).setup().pause().stop().destroy();
		// After that early exit, fresh About and Help screens must each show their view with the
		// banner.
		assertShowsWithBannerOnTop(GameHost.open(About.class), AboutView.class, "about");
		assertShowsWithBannerOnTop(GameHost.open(HelpActivity.class), HelpView.class, "help");
	}
}
