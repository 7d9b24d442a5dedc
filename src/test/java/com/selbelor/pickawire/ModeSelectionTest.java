/*
 * Checks the GameModeOption screen, where the coin count written through FileHandler before the
 * screen opens decides which tiles show a lock. Clicks check the started game activity and the
 * mGameMode each tile sets, the dialog a locked tile shows, the classic and time-attack toggle,
 * the promo links and the back key. Each test starts in classic mode 1.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.view.GameOverView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModeSelectionTest {

	@Before
	public void classicMode() {
		GameModeOption.isTimeAttack = false;
		GameModeOption.mGameMode = 1;
	}

	private GameModeOption openWithCoins(int aCoins) {
		// The coin count is written before open so that the screen sees it when it builds its
		// tiles.
		FileHandler.Write(GameOverView.mFileCoins, aCoins, MmitApp.Context());
		return GameHost.open(GameModeOption.class);
	}

	private int background(GameModeOption aScreen, int aId) {
		// Reads the resource id the button's background drawable was created from, which tells a
		// lock image from an open one.
		return shadowOf(((ImageButton) aScreen.findViewById(aId)).getBackground()).getCreatedFromResId();
	}

	private String started(GameModeOption aScreen, int aId) {
		aScreen.findViewById(aId).performClick();
		// Returns the class of the next started activity; if nothing was started, getComponent is
		// called on null and the test fails.
		return GameHost.nextStarted(aScreen).getComponent().getClassName();
	}

	@Test
	public void openTilesStartTheirGamesAndLockedOnesSayHowToUnlock() throws Exception {
		// With 1200 coins the snake tile is open and the disk tile is locked.
		GameModeOption screen = openWithCoins(1200);
		GameHost.screenshot(screen, "mode-selection");
		assertEquals(R.drawable.image_button_snakemode, background(screen, R.id.SnakeMode));
		assertEquals(R.drawable.image_button_diskmodelock, background(screen, R.id.DiskMode));

		// A locked tile only shows the dialog, which asks for 1500 coins, and starts nothing.
		screen.findViewById(R.id.DiskMode).performClick();
		AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Locked Level", shadowOf(locked).getTitle().toString());
		assertEquals("Get 1500 Coins to unlock this level.", shadowOf(locked).getMessage().toString());
		assertEquals(null, GameHost.nextStarted(screen));

		// The snake tile sets mode 5 and finishes the screen, and the pencil tile sets mode 4 and
		// starts the wire game.
		assertEquals(SnakePlayActivity.class.getName(), started(screen, R.id.SnakeMode));
		assertEquals(5, GameModeOption.mGameMode);
		assertTrue(screen.isFinishing());
		assertEquals(WirePlayActivity.class.getName(), started(screen, R.id.PencilMode));
		assertEquals(4, GameModeOption.mGameMode);
	}

	@Test
	public void everyThresholdOpensItsModeAndItsGame() {
		GameModeOption screen = openWithCoins(2100);
		// The tiles are listed in mode order, so tiles[mode - 1] must set that mode. Modes 1 to 4
		// start the wire game, 5 the snake game and 6 to 8 the disk game.
		int[] tiles = {R.id.SingleWire, R.id.CurvedWire, R.id.RoundedWire, R.id.PencilMode, R.id.SnakeMode,
				R.id.DiskMode, R.id.PlateMode, R.id.BollMode};
		String[] games = {"Wire", "Wire", "Wire", "Wire", "Snake", "Disk", "Disk", "Disk"};
		for (int mode = 1; mode <= 8; mode++) {
			assertEquals("com.selbelor.pickawire." + games[mode - 1] + "PlayActivity", started(screen, tiles[mode - 1]));
			assertEquals(mode, GameModeOption.mGameMode);
		}
		// With one coin fewer the Boll tile is locked and the Plate tile is not, so Boll needs
		// exactly 2100 coins.
		screen = openWithCoins(2099);
		assertEquals(R.drawable.image_button_bolllock, background(screen, R.id.BollMode));
		assertEquals(R.drawable.image_button_platemode, background(screen, R.id.PlateMode));
	}

	@Test
	public void toggleAndPromosAndBack() {
		GameModeOption screen = openWithCoins(0);
		// Time attack swaps the two toggle images and sets the shared isTimeAttack flag, and
		// classic clears it again.
		screen.findViewById(R.id.timeAttack).performClick();
		assertTrue(GameModeOption.isTimeAttack);
		assertEquals(R.drawable.image_button_timeattack, background(screen, R.id.timeAttack));
		assertEquals(R.drawable.image_button_classic_press, background(screen, R.id.classic));
		screen.findViewById(R.id.classic).performClick();
		assertFalse(GameModeOption.isTimeAttack);

		// The two promo buttons open store pages for the other two games.
		screen.findViewById(R.id.Snake).performClick();
		assertTrue(GameHost.nextStarted(screen).getDataString().endsWith("package_id=com.selbelor.pickasnake"));
		screen.findViewById(R.id.Disk).performClick();
		assertTrue(GameHost.nextStarted(screen).getDataString().endsWith("package_id=com.selbelor.pickadisk"));

		// Back sets MenuActivity.isShowAdd, starts the menu and finishes this screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(MenuActivity.isShowAdd);
		assertEquals(MenuActivity.class.getName(), GameHost.nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
