/*
 * Drives the game-over screen under Robolectric against a local ScoreServer that is started before
 * each test and stopped after it, with game mode 1 and a score of 120 preset in shared statics.
 * Most tests open GameOverActivity, wait for its GameOverView and tap into the submit dialog. They
 * then check the dialog, the toasts, the two local files that hold the best name and score, and
 * what the server sends back. One test calls ScoreModuleHandler directly to check how a better
 * score is chosen for each order, and the last cycles the play-again, rate and back actions.
 */
package com.selbelor.pickawire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.selbelor.score_http_connection.ScoreHttpHandler;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.score_module.ScoreModuleHandler.EOrder;
import com.selbelor.score_module.SubmitScoreDlg;
import com.selbelor.view.GameOverView;
import com.selbelor.view.SplashView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameOverAndSubmitTest {

	/**
	 * Base query that tests append parameters to, and ScoresTest reuses it: mode=2 with name,
	 * country and score submits an entry, and mode=0 with ecount and order reads the list back.
	 */
	static final String SERVER = "http://www.scoreserver.example/score/TopTenScore.aspx?";
	private final ScoreServer mServer = new ScoreServer();

	@Before
	public void startServer() throws Exception {
		mServer.start();
		// Statics keep their values from test to test, so each test resets them and sees mode 1
		// and a score of 120 whatever ran before.
		GameModeOption.mGameMode = 1;
		WirePlayActivity.mScore = 120;
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/**
	 * Finds the EditText under aRoot whose hint equals aHint; contentEquals compares against the
	 * CharSequence hint, so a null hint never matches.
	 */
	static EditText field(View aRoot, String aHint) {
		return (EditText) GameHost.find(aRoot, v -> v instanceof EditText && aHint.contentEquals(((EditText) v).getHint()));
	}

	private GameOverActivity openGameOver() {
		// The test fails if the GameOverView is not in the window within 5000 ms, so later view()
		// calls can rely on it being there.
		GameOverActivity over = GameHost.open(GameOverActivity.class);
		assertTrue(GameHost.runUntil(() -> GameHost.find(over.getWindow().getDecorView(), GameOverView.class) != null, 5000));
		return over;
	}

	private GameOverView view(Activity aOver) {
		return GameHost.find(aOver.getWindow().getDecorView(), GameOverView.class);
	}

	@Test
	public void gameOverShowsTheTopScorerAndSubmitKeepsAndSendsTheScore() throws Exception {
		// Seeds the server with a score of 90 and clears the static top-scorer name, so the name
		// read below must come from a fresh download and not from an earlier test.
		ScoreHttpHandler.downloadDataFromServer(SERVER + "mode=2&Gamecode=PickAWire_A&name=Ann&country=India&score=90");
		ReflectionHelpers.setStaticField(GameOverView.class, "mTopScorerName", null);
		GameOverActivity over = openGameOver();
		// mFlag being set is the sign that the global top scorer download has finished, so the
		// three static fields can be read after it.
		assertTrue(GameHost.runUntil(() -> ReflectionHelpers.getField(view(over), "mFlag") != null, 5000));
		assertEquals("Ann", ReflectionHelpers.getStaticField(GameOverView.class, "mTopScorerName"));
		assertEquals("90", ReflectionHelpers.getStaticField(GameOverView.class, "mTopScorerScore"));
		assertEquals("India", ReflectionHelpers.getStaticField(GameOverView.class, "mTopScorerCountry"));
		GameHost.screenshot(over, "game-over");

		// This tap area opens SubmitScoreDlg, as the next two assertions require.
		GameHost.tapPercent(view(over), 20, 20, 80, 12);
		Dialog submit = ShadowDialog.getLatestDialog();
		assertTrue(submit instanceof SubmitScoreDlg);
		assertTrue(submit.isShowing());
		field(submit.getWindow().getDecorView(), "Name").setText("Cy Lee");
		field(submit.getWindow().getDecorView(), "Country").setText("New Zealand");
		GameHost.findText(submit.getWindow().getDecorView(), "Submit").performClick();
		// Submit closes the dialog at once, while the send finishes later; that is why the success
		// toast is polled for up to 5000 ms.
		assertFalse(submit.isShowing());
		assertTrue(GameHost.runUntil(() -> "Score submitted.".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The local best is kept in two files: the name under mLocalScore1 and the score under
		// "score" plus mLocalScore1.
		assertEquals("Cy Lee", SplashView.readDataFromFile(GameOverView.mLocalScore1, over));
		assertEquals("120", SplashView.readDataFromFile("score" + GameOverView.mLocalScore1, over));
		// The list reply holds one "name#country#score" entry per row, each ended by "<br/>".
		assertEquals("Cy Lee#New Zealand#120<br/>",
				ScoreHttpHandler.downloadDataFromServer(SERVER + "mode=0&ecount=10&order=desc&Gamecode=PickAWire_A"));
	}

	@Test
	public void submitNeedsANameAndCancelCloses() {
		GameOverActivity over = openGameOver();
		GameHost.tapPercent(view(over), 20, 20, 80, 12);
		Dialog submit = ShadowDialog.getLatestDialog();
		// A name of a single space is refused: the dialog stays open and the Name field carries an
		// error.
		field(submit.getWindow().getDecorView(), "Name").setText(" ");
		GameHost.findText(submit.getWindow().getDecorView(), "Submit").performClick();
		assertTrue(submit.isShowing());
		assertNotNull(field(submit.getWindow().getDecorView(), "Name").getError());
		GameHost.findText(submit.getWindow().getDecorView(), "Cancel").performClick();
		assertFalse(submit.isShowing());
		// After Cancel the test expects "0" in the score file, so the 120 from the preset score
		// was never stored.
		assertEquals("0", SplashView.readDataFromFile("score" + GameOverView.mLocalScore1, over));
	}

	@Test
	public void failedSendIsReportedAndTheLocalBestIsStillKept() throws Exception {
		// With the server down the send fails and its failure toast may take up to 8000 ms. The
		// 120 is still in the local file, so the local write does not depend on the send. The
		// server is started again, and stopServer stops it at the end.
		mServer.stop();
		GameOverActivity over = openGameOver();
		GameHost.tapPercent(view(over), 20, 20, 80, 12);
		Dialog submit = ShadowDialog.getLatestDialog();
		field(submit.getWindow().getDecorView(), "Name").setText("Dee");
		GameHost.findText(submit.getWindow().getDecorView(), "Submit").performClick();
		assertTrue(GameHost.runUntil(() -> "Unable to submit score. Please try again..".equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertEquals("120", SplashView.readDataFromFile("score" + GameOverView.mLocalScore1, over));
		mServer.start();
	}

	@Test
	public void onlyABetterScoreReplacesTheKeptBest() {
		// A plain Activity is enough as context, because the handler only needs it for its files
		// and toasts.
		Activity activity = Robolectric.setupActivity(Activity.class);
		ScoreModuleHandler scores = new ScoreModuleHandler();
		// With EDesc the higher score wins, so Bob's 80 does not replace Ann's 90, and the toast
		// names the kept 90.
		scores.savePlayerLocalScore("best.txt", "Ann", "90", activity, EOrder.EDesc, true);
		scores.savePlayerLocalScore("best.txt", "Bob", "80", activity, EOrder.EDesc, true);
		assertEquals("Ann", scores.getLocalPlayerDetails("best.txt", activity).mTopScorerName);
		assertEquals("90", scores.getLocalPlayerDetails("best.txt", activity).mTopScorerScore);
		assertEquals("Your best score 90 is better.", ShadowToast.getTextOfLatestToast());

		// With EAsc the lower score wins, so in a separate file Bob's 80 replaces Ann's 90.
		scores.savePlayerLocalScore("fast.txt", "Ann", "90", activity, EOrder.EAsc, true);
		scores.savePlayerLocalScore("fast.txt", "Bob", "80", activity, EOrder.EAsc, true);
		assertEquals("Bob", scores.getLocalPlayerDetails("fast.txt", activity).mTopScorerName);
		assertEquals("80", scores.getLocalPlayerDetails("fast.txt", activity).mTopScorerScore);
	}

	@Test
	public void playAgainRestartsTheModesGameRateAndBack() {
		// Modes 1, 5 and 7 must restart the wire, snake and disk games in turn, and each
		// play-again finishes the game-over screen.
		int[] modes = {1, 5, 7};
		Class<?>[] games = {WirePlayActivity.class, SnakePlayActivity.class, DiskPlayActivity.class};
		for (int i = 0; i < modes.length; i++) {
			GameModeOption.mGameMode = modes[i];
			GameOverActivity over = openGameOver();
			GameHost.tapPercent(view(over), 22, 32, 80, 12);
			assertEquals(games[i].getName(), GameHost.nextStarted(over).getComponent().getClassName());
			assertTrue(over.isFinishing());
		}
		GameOverActivity over = openGameOver();
		// The tap one row lower opens RateUsActivity, and the back key returns to GameModeOption.
		GameHost.tapPercent(view(over), 24, 44, 80, 12);
		assertEquals(RateUsActivity.class.getName(), GameHost.nextStarted(over).getComponent().getClassName());
		over.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameModeOption.class.getName(), GameHost.nextStarted(over).getComponent().getClassName());
	}
}
