package com.selbelor.pickawire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Plays the phone's part for the tests and the start: lets time pass, opens the activities the
 * game starts, touches views, gives surfaces and takes screenshots.
 */
public final class GameHost {

	private GameHost() {
	}

	/** Lets the game's threads run and the main looper handle what they post, until aDone. */
	public static boolean runUntil(BooleanSupplier aDone, long aTimeoutMs) {
		long end = System.currentTimeMillis() + aTimeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (aDone.getAsBoolean())
				return true;
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return aDone.getAsBoolean();
	}

	public static void settle(long aMs) {
		runUntil(() -> false, aMs);
	}

	/** Moves the host's clock on, as a phone's clock moves while the game runs. */
	public static void passTime(long aMs) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(aMs));
	}

	public static void sleep(long aMs) {
		try {
			Thread.sleep(aMs);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Tells the host the game's sounds, then loads them again as the application does. */
	public static void knowSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		new AudioPlayer(MmitApp.Context());
		// a phone's player throws on a call its state does not allow
		for (java.lang.reflect.Field field : AudioPlayer.class.getDeclaredFields())
			if (field.getType() == MediaPlayer.class) {
				MediaPlayer player = ReflectionHelpers.getStaticField(field);
				shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			}
	}

	public static <T extends Activity> T open(Class<T> aActivity) {
		return Robolectric.buildActivity(aActivity).setup().get();
	}

	/** Opens the activity that aFrom started last, as the phone would. */
	public static Activity follow(Activity aFrom) throws Exception {
		Intent next = shadowOf(aFrom).getNextStartedActivity();
		if (next == null)
			throw new AssertionError(aFrom.getClass().getSimpleName() + " started nothing");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	public static Intent nextStarted(Activity aFrom) {
		return shadowOf(aFrom).getNextStartedActivity();
	}

	/** A finger down and up at aX, aY of the view, held as a person holds it, then time for the button's delayed click. */
	public static void tap(View aView, float aX, float aY) {
		touch(aView, MotionEvent.ACTION_DOWN, aX, aY);
		settle(100);
		touch(aView, MotionEvent.ACTION_UP, aX, aY);
		settle(300);
	}

	public static void touch(View aView, int aAction, float aX, float aY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, aAction, aX, aY, 0);
		aView.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the centre of aRect, a button's place given in screen percent. */
	public static void tapPercent(View aView, float aLeft, float aTop, float aWidth, float aHeight) {
		MmitApp app = MmitApp.Context();
		tap(aView, app.GetWidthFromPixelPercentageIntoDP(aLeft + aWidth / 2),
				app.GetHeightFromPixelPercentageIntoDP(aTop + aHeight / 2));
	}

	/** The first view of type aType in aRoot, or null. */
	public static <T extends View> T find(View aRoot, Class<T> aType) {
		return aType.cast(find(aRoot, aType::isInstance));
	}

	/** The TextView (or Button) in aRoot that shows aText, or null. */
	public static TextView findText(View aRoot, String aText) {
		return (TextView) find(aRoot, v -> v instanceof TextView && aText.contentEquals(((TextView) v).getText()));
	}

	/** The first view in aRoot, itself included, that aWanted accepts, or null. */
	public static View find(View aRoot, Predicate<View> aWanted) {
		if (aWanted.test(aRoot))
			return aRoot;
		if (aRoot instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) aRoot;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), aWanted);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Gives the game's SurfaceView a drawing surface, as a phone does once the view is shown: a
	 * holder whose canvas draws on the returned bitmap.
	 */
	public static Bitmap giveSurface(SurfaceView aView) {
		int width = MmitApp.Context().GetScreenResolution().x;
		int height = MmitApp.Context().GetScreenResolution().y;
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Surface surface = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2).getSurface();
		SurfaceHolder holder = new SurfaceHolder() {
			public void addCallback(Callback aCallback) {
			}

			public void removeCallback(Callback aCallback) {
			}

			public boolean isCreating() {
				return false;
			}

			public void setType(int aType) {
			}

			public void setFixedSize(int aWidth, int aHeight) {
			}

			public void setSizeFromLayout() {
			}

			public void setFormat(int aFormat) {
			}

			public void setKeepScreenOn(boolean aScreenOn) {
			}

			public Canvas lockCanvas() {
				return new Canvas(frame);
			}

			public Canvas lockCanvas(Rect aDirty) {
				return lockCanvas();
			}

			public void unlockCanvasAndPost(Canvas aCanvas) {
			}

			public Rect getSurfaceFrame() {
				return new Rect(0, 0, width, height);
			}

			public Surface getSurface() {
				return surface;
			}
		};
		ShadowSurfaceView shadow = Shadow.extract(aView);
		for (SurfaceHolder.Callback callback : shadow.getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		return frame;
	}

	/** Draws the activity's window as the phone shows it and saves it as target/screens/aName.png. */
	public static Bitmap screenshot(Activity aActivity, String aName) throws IOException {
		View root = layOut(aActivity);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		return save(shot, aName);
	}

	/** Measures and places the activity's window on the whole screen, as the phone does. */
	public static View layOut(Activity aActivity) {
		View root = aActivity.getWindow().getDecorView();
		int width = MmitApp.Context().GetScreenResolution().x;
		int height = MmitApp.Context().GetScreenResolution().y;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		return root;
	}

	public static Bitmap save(Bitmap aShot, String aName) throws IOException {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, aName + ".png"))) {
			aShot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + aName + " -> target/screens/" + aName + ".png");
		return aShot;
	}
}
