/*
 * Checks the game's touch controls, the progress bar, the timer callback and the file store under
 * Robolectric, with native graphics so drawn pixels can be read back. Buttons and tabs are driven
 * by reflection: drawnColor calls a control's draw on a 200 by 200 bitmap and reads the pixel at
 * 50, 40, which lies inside the place 10, 20, 100, 50 each control is given. touch calls onTouch
 * and then lets 250 ms of work run. Clicks and tab choices collect in mPressed.
 */
package com.selbelor.mmit_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.selbelor.pickawire.GameHost;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.tools.MmitToolsTimeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

	private final Activity mActivity = Robolectric.setupActivity(Activity.class);
	private final List<Integer> mPressed = new ArrayList<>();

	/**
	 * A 4 by 4 bitmap of one colour, so however a control scales it, every pixel it draws has that
	 * colour and drawnColor can tell the images apart.
	 */
	private static Bitmap solid(int aColor) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(aColor);
		return bitmap;
	}

	private static int drawnColor(Object aControl) throws Exception {
		Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		aControl.getClass().getMethod("draw", Canvas.class).invoke(aControl, new Canvas(screen));
		return screen.getPixel(50, 40);
	}

	private static void touch(Object aControl, int aAction, float aX, float aY) throws Exception {
		MotionEvent event = MotionEvent.obtain(0, 0, aAction, aX, aY, 0);
		// onTouch is called directly with a null View; the settle afterwards gives work the
		// control posts time to run before the next draw is checked.
		aControl.getClass().getMethod("onTouch", android.view.View.class, MotionEvent.class).invoke(aControl, null, event);
		GameHost.settle(250);
	}

	@Test
	public void buttonShowsItsPressedImageAndReportsAClickReleasedInside() throws Exception {
		// Red is the normal image, blue the pressed one, and 7 is the id reported on a click.
		Mmit_Button button = new Mmit_Button(solid(Color.RED), solid(Color.BLUE), 10, 20, 100, 50, new MmitButtonCallback() {
			public boolean buttonPressed(int aButtonId) {
				mPressed.add(aButtonId);
				return false;
			}

			public boolean refresh() {
				return true;
			}
		}, mActivity, 7);
		assertEquals(Color.RED, drawnColor(button));
		touch(button, MotionEvent.ACTION_DOWN, 50, 40);
		assertEquals(Color.BLUE, drawnColor(button));
		touch(button, MotionEvent.ACTION_UP, 50, 40);
		assertEquals(List.of(7), mPressed);
		assertEquals(Color.RED, drawnColor(button));

		touch(button, MotionEvent.ACTION_DOWN, 50, 40);
		// The release at 150, 150 is outside, so this press reports nothing; the down at 5, 5
		// misses the control too, and the list stays [7].
		touch(button, MotionEvent.ACTION_UP, 150, 150);
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(List.of(7), mPressed);
		assertEquals(Color.RED, drawnColor(button));
	}

	@Test
	public void tabIsChosenOnTouchDownAndOnlyTheActiveTabDrawsItsNormalImage() throws Exception {
		MmitTabCallBack callback = new MmitTabCallBack() {
			public boolean tabPressed(int aTabId) {
				mPressed.add(aTabId);
				return false;
			}

			public boolean refreshTab() {
				return true;
			}
		};
		Mmit_Tab first = new Mmit_Tab(solid(Color.RED), solid(Color.GRAY), 10, 20, 100, 50, callback, mActivity, 1);
		Mmit_Tab second = new Mmit_Tab(solid(Color.GREEN), solid(Color.GRAY), 10, 20, 100, 50, callback, mActivity, 2);
		// Only the enabled tab draws its normal image; the other shows the shared gray one.
		first.SetEnabledTab();
		assertEquals(Color.RED, drawnColor(first));
		assertEquals(Color.GRAY, drawnColor(second));
		// A down alone chooses tab 2, with no up needed, and tab 1 falls back to gray.
		touch(second, MotionEvent.ACTION_DOWN, 50, 40);
		assertEquals(List.of(2), mPressed);
		assertEquals(Color.GRAY, drawnColor(first));
		assertEquals(Color.GREEN, drawnColor(second));
	}

	@Test
	public void progressBarCoversThenHidesTimerCallsBackLaterAndFilesKeepAValue() {
		RelativeLayout layout = new RelativeLayout(mActivity);
		mActivity.setContentView(layout);
		MmitToolsProgressBar.showProgressBar(layout, mActivity);
		assertEquals(2, layout.getChildCount());
		assertTrue(MmitToolsProgressBar.IsVisible());
		MmitToolsProgressBar.StopProgressBar();
		GameHost.settle(50);
		assertFalse(MmitToolsProgressBar.IsVisible());

		List<Thread> callers = new ArrayList<>();
		long start = System.currentTimeMillis();
		// The callback must not run at once, must arrive within 2 s but no sooner than 200 ms, and
		// on a thread other than the main looper's.
		MmitToolsTimeHandler.TimeNotificationHandler(200, () -> callers.add(Thread.currentThread()));
		assertTrue(callers.isEmpty());
		assertTrue(GameHost.runUntil(() -> !callers.isEmpty(), 2000));
		assertTrue(System.currentTimeMillis() - start >= 200);
		assertNotSame(Looper.getMainLooper().getThread(), callers.get(0));

		// Read returns the given default until something is written; an int written reads back as
		// its decimal string.
		assertEquals("none", FileHandler.Read("level.txt", "none", mActivity));
		FileHandler.Write("level.txt", 12, mActivity);
		assertEquals("12", FileHandler.Read("level.txt", "none", mActivity));
	}
}
