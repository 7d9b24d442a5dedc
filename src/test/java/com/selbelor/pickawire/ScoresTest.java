/*
 * Checks the high-score screen and the top-scorers list against a local ScoreServer that runs for
 * each test, with game mode 1 preset. Entries are put on the server through the same query the
 * game sends, and the local best is written straight to the files the game reads. The tests then
 * check the local and global values the ScoreView holds, editing the local name, the list rows in
 * best-first order with flags, rebuilding the list from its intent, parsing a cut reply and the
 * "No Data" case. One test checks that a top-scorer request made after a failed one downloads
 * again.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbelor.score_http_connection.ScoreHttpHandler;
import com.selbelor.score_module.IGlobalTopScorerCallback;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.score_more_top_scorers.ScoreListActivity;
import com.selbelor.view.GameOverView;
import com.selbelor.view.ScoreView;
import com.selbelor.view.SplashView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoresTest {

	private final ScoreServer mServer = new ScoreServer();

	@Before
	public void startServer() throws Exception {
		mServer.start();
		GameModeOption.mGameMode = 1;
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	private static void submit(String aName, String aCountry, int aScore) {
		// Spaces become '+' as query encoding expects, for example "New Zealand" becomes
		// "New+Zealand"; no other character is escaped, so names must avoid '&', '=' and '#'.
		ScoreHttpHandler.downloadDataFromServer(GameOverAndSubmitTest.SERVER + "mode=2&Gamecode=PickAWire_A&name="
				+ aName.replace(' ', '+') + "&country=" + aCountry.replace(' ', '+') + "&score=" + aScore);
	}

	@Test
	public void highScoreShowsLocalBestAndGlobalTopWithFlagThenEditAndMore() throws Exception {
		submit("Ann", "India", 90);
		submit("Raj", "New Zealand", 140);
		Activity game = Robolectric.setupActivity(Activity.class);
		// The local best, Bob with 150, is written to the same two files the game-over screen
		// fills.
		SplashView.writeDataToFile(GameOverView.mLocalScore1, "Bob", game);
		SplashView.writeDataToFile("score" + GameOverView.mLocalScore1, "150", game);
		// The static flag is cleared so that the wait below proves a fresh download of the flag
		// image.
		ReflectionHelpers.setStaticField(ScoreView.class, "mFlag", null);

		ScoreActivity screen = GameHost.open(ScoreActivity.class);
		View root = screen.getWindow().getDecorView();
		assertTrue(GameHost.runUntil(() -> GameHost.find(root, ScoreView.class) != null
				&& ReflectionHelpers.getStaticField(ScoreView.class, "mFlag") != null, 5000));
		ScoreView view = GameHost.find(root, ScoreView.class);
		assertEquals("Bob", ReflectionHelpers.getField(view, "mLocalPlayerName"));
		assertEquals("150", ReflectionHelpers.getField(view, "mLocalHighScore"));
		// Raj's 140 beats Ann's 90, so Raj is the global top scorer, shown apart from the local
		// best.
		assertEquals("Raj", ReflectionHelpers.getStaticField(ScoreView.class, "mTopScorerName"));
		assertEquals("New Zealand", ReflectionHelpers.getStaticField(ScoreView.class, "mTopScorerCountry"));
		GameHost.screenshot(screen, "high-score");

		// The edit button opens a dialog filled with the stored local name, and Save writes the
		// new name back to the file and closes the dialog.
		GameHost.tapPercent(view, 35, 87, 32, 6);
		Dialog editor = ShadowDialog.getLatestDialog();
		assertEquals("Bob", GameOverAndSubmitTest.field(editor.getWindow().getDecorView(), "Name").getText().toString());
		GameOverAndSubmitTest.field(editor.getWindow().getDecorView(), "Name").setText("Zed");
		GameHost.findText(editor.getWindow().getDecorView(), "Save").performClick();
		assertFalse(editor.isShowing());
		assertEquals("Zed", SplashView.readDataFromFile(GameOverView.mLocalScore1, screen));

		// The more button starts ScoreListActivity.
		GameHost.tapPercent(view, 35, 47, 32, 6);
		assertEquals(ScoreListActivity.class.getName(), GameHost.nextStarted(screen).getComponent().getClassName());
	}

	private ListView openList(String aScreen) throws Exception {
		Activity caller = Robolectric.setupActivity(Activity.class);
		// The list is launched from a plain activity and then followed. The wait ends when either
		// an adapter appears or the empty view reads "No Data", so both outcomes can be asserted
		// afterwards.
		new ScoreModuleHandler().LaunchMorePlayers(caller, SplashActivity.mGameCode, ScoreModuleHandler.EOrder.EDesc);
		Activity list = GameHost.follow(caller);
		ListView rows = list.findViewById(com.selbelor.score_module_library.R.id.list);
		TextView empty = list.findViewById(com.selbelor.score_module_library.R.id.emptyView);
		assertTrue(GameHost.runUntil(() -> rows.getAdapter() != null || "No Data".contentEquals(empty.getText()), 8000));
		GameHost.screenshot(list, aScreen);
		return rows;
	}

	private static String text(View aRow, int aId) {
		return ((TextView) aRow.findViewById(aId)).getText().toString();
	}

	@Test
	public void topScorersListShowsRowsBestFirstWithFlags() throws Exception {
		submit("Ann Lee", "New Zealand", 90);
		submit("Bob", "India", 140);
		submit("Cy", "Chile", 20);
		ListView rows = openList("top-scorers");
		// Rows come back highest first, 140, 90 then 20, whatever the order of submission.
		// mImage[2] being set means the third row's flag has loaded, so every row can show an
		// image.
		assertEquals(3, rows.getAdapter().getCount());
		assertTrue(GameHost.runUntil(() -> ScoreListActivity.mImage[2] != null, 5000));
		String[] names = {"Bob", "Ann Lee", "Cy"};
		String[] scores = {"140", "90", "20"};
		String[] countries = {"India", "New Zealand", "Chile"};
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(names[i], text(row, com.selbelor.score_module_library.R.id.txt));
			assertEquals(scores[i], text(row, com.selbelor.score_module_library.R.id.score));
			assertEquals(countries[i], text(row, com.selbelor.score_module_library.R.id.country));
			assertNotNull(((ImageView) row.findViewById(com.selbelor.score_module_library.R.id.img)).getDrawable());
		}

		// the system recreates the list in a new process, where only its intent is left
		ReflectionHelpers.setStaticField(ScoreListActivity.class, "mUrl", null);
		// The new list is built from the first list's intent alone, since mUrl was cleared above.
		ScoreListActivity again = Robolectric.buildActivity(ScoreListActivity.class, ((Activity) rows.getContext()).getIntent()).setup().get();
		ListView againRows = again.findViewById(com.selbelor.score_module_library.R.id.list);
		assertTrue(GameHost.runUntil(() -> againRows.getAdapter() != null && againRows.getAdapter().getCount() == 3, 8000));

		// a reply cut after a name's separator gives no row for that name
		ScoreListActivity.mTotalElements = 0;
		// mTotalElements and mCountry are static and still hold the three rows above, so they are
		// reset before parsing.
		ScoreListActivity.mCountry.clear();
		again.ParseRows("Bob#India#140<br/>Ann#");
		assertEquals(1, ScoreListActivity.mTotalElements);
	}

	@Test
	public void aTopScorerRequestAfterAFailedOneDownloadsAgain() throws Exception {
		Activity screen = Robolectric.setupActivity(Activity.class);
		// The callback keeps only the name in top[0], which the final wait polls.
		String[] top = new String[1];
		IGlobalTopScorerCallback callback = new IGlobalTopScorerCallback() {
			public void GlobalTopScorerNameAndScore(String aName, String aScore, String aCountry) {
				top[0] = aName;
			}

			public void GlobalTopScorerFlag(Bitmap aFlagBitmap) {
			}
		};
		ScoreModuleHandler handler = new ScoreModuleHandler();
		mServer.stop();
		// The first request is made while the server is down, and it is given 1000 ms to fail.
		handler.RequestGlobalTopScorerDetails(SplashActivity.mGameCode, ScoreModuleHandler.EOrder.EDesc, callback, screen);
		GameHost.settle(1000);
		mServer.start();
		submit("Raj", "India", 140);
		// The second request must download again and deliver Raj, rather than keep the failed
		// result.
		handler.RequestGlobalTopScorerDetails(SplashActivity.mGameCode, ScoreModuleHandler.EOrder.EDesc, callback, screen);
		assertTrue(GameHost.runUntil(() -> "Raj".equals(top[0]), 8000));
	}

	@Test
	public void topScorersListSaysNoDataWhenEmptyOrUnreachable() throws Exception {
		// An empty server and a stopped server both end with no adapter and "No Data" in the empty
		// view.
		assertNoData(openList("top-scorers-none"));
		mServer.stop();
		assertNoData(openList("top-scorers-unreachable"));
		mServer.start();
	}

	private static void assertNoData(ListView aRows) {
		assertEquals(null, aRows.getAdapter());
		assertEquals("No Data", ((TextView) aRows.getEmptyView()).getText().toString());
	}
}
