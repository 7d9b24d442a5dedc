/*
 * Checks the rate-us screen: its animated stars, the like action that opens the store and records
 * the like, and the don't-like action that opens a mail chooser. A second test makes intents with
 * no handling app fail, so both actions must show their fallback toasts instead.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.view.RateUsView;
import com.selbelor.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RateUsTest {

	private RateUsView open(RateUsActivity aScreen) {
		// The test fails if the RateUsView is not found within 5000 ms.
		assertTrue(GameHost.runUntil(() -> GameHost.find(aScreen.getWindow().getDecorView(), RateUsView.class) != null, 5000));
		return GameHost.find(aScreen.getWindow().getDecorView(), RateUsView.class);
	}

	@Test
	public void starsTakeTurnsLikeOpensTheStoreAndDontLikeOpensMail() throws Exception {
		RateUsActivity screen = GameHost.open(RateUsActivity.class);
		RateUsView view = open(screen);
		GameHost.screenshot(screen, "rate-us");
		Set<Integer> frames = new HashSet<>();
		// HashSet.add returns false for a value already seen, so the wait ends only when a second
		// distinct mStarCount is added, which shows the stars change over time.
		GameHost.runUntil(() -> frames.add(ReflectionHelpers.getField(view, "mStarCount")) && frames.size() == 2, 3000);
		assertEquals(2, frames.size());

		// Like opens the store page through ACTION_VIEW and writes "1" to RateUs.txt, the file
		// MenuTest reads to stop the third-launch prompt.
		GameHost.tapPercent(view, 25, 70, 50, 7);
		Intent store = GameHost.nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.selbelor.pickawire", store.getDataString());
		assertEquals("1", SplashView.readDataFromFile("RateUs.txt", screen));

		// Don't like opens a chooser that wraps a message/rfc822 intent and stores "100" under the
		// "Rateus" key.
		GameHost.tapPercent(view, 25, 80, 50, 7);
		Intent chooser = GameHost.nextStarted(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Feedback for Pick A Wire(A)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("100", FileHandler.Read("Rateus", "0", MmitApp.Context()));
	}

	@Test
	public void withoutAStoreOrMailAppLikeAndDontLikeSaySo() {
		// checkActivities(true) makes Robolectric throw for intents that no installed activity
		// resolves, so both taps reach their fallback toasts.
		shadowOf(MmitApp.Context()).checkActivities(true);
		RateUsActivity screen = GameHost.open(RateUsActivity.class);
		GameHost.tapPercent(open(screen), 25, 70, 50, 7);
		assertEquals("No app store installed.", ShadowToast.getTextOfLatestToast());
		GameHost.tapPercent(open(screen), 25, 80, 50, 7);
		assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
	}
}
