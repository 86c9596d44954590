/*
 * Runs GoogleNativeHelper through ObravanHelper with one service flag set and checks what reaches
 * the native side: sign-in results, sent scores, score lists as JSON, and the leaderboard screen.
 * ShadowGoogleNativeHelper records each native callback as a short string. idle clears that list
 * before it runs the main looper, so the list it returns holds only what the posted work reported.
 * The setup creates the helper, attaches a GL view, starts it, and drains the start-up answers.
 */
package com.obravan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleNativeHelperTest.ShadowGoogleNativeHelper.class)
public class GoogleNativeHelperTest {
	/** Reads what reaches the game's native side. */
	@Implements(GoogleNativeHelper.class)
	public static class ShadowGoogleNativeHelper {
		static final List<String> sNative = new ArrayList<String>();

		@Implementation
		protected static void nativeOnGSSign(int errorCode, String errorMessage, String userid, String username) {
			// A failure with empty ids reads "sign 4  ", with two trailing spaces where userid and
			// username would be.
			sNative.add("sign " + errorCode + " " + userid + " " + username);
		}

		@Implementation
		protected static void nativeOnGSSendScore(int errorcode, String errorMessage, String leaderboard, int score) {
			sNative.add("score " + errorcode + " " + leaderboard + " " + score);
		}

		@Implementation
		protected static void nativeOnGSScores(int errorCode, String errorMessage, String tag, String leaderboard, int span, int collection, String jsonData) {
			sNative.add("scores " + errorCode + " " + tag + " " + jsonData);
		}
	}

	private Activity mActivity;
	private ObravanHelper mHelper;

	@Before
	public void startWithGoogleGames() {
		mActivity = Robolectric.setupActivity(Activity.class);
		mHelper = new ObravanHelper(mActivity, false, true, false, false, false, false, false, "test");
		mHelper.onCreate(null);
		mHelper.setGLSurfaceView(new Cocos2dxGLSurfaceView(mActivity));
		mHelper.onStart();
		idle();
	}

	private static List<String> idle() {
		// The caller gets the live list, which the next idle clears again.
		ShadowGoogleNativeHelper.sNative.clear();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowGoogleNativeHelper.sNative;
	}

	/** The user starts the sign-in; the sign-in screen answers with resultCode. */
	private List<String> signIn(int resultCode) {
		GoogleNativeHelper.beginUserInitiatedSignIn();
		idle();
		// The screen opened by the sign-in is answered by hand through the helper, using the
		// request code the screen was started with.
		IntentForResult screen = shadowOf(mActivity).getNextStartedActivityForResult();
		mHelper.onActivityResult(screen.requestCode, resultCode, null);
		return idle();
	}

	@Test
	public void automaticSignInFailsAndTheUserSignsIn() {
		// A second onStart makes another automatic attempt, which reports failure code 4 with
		// empty ids.
		mHelper.onStart();
		assertEquals(Arrays.asList("sign 4  "), idle());
		// After an OK answer the sign-in reports code 0 with the local player's id and name.
		assertEquals(Arrays.asList("sign 0 local_player Local Player"), signIn(Activity.RESULT_OK));
	}

	@Test
	public void cancelledSignInReportsTheFailure() {
		// A cancelled answer reports the same code 4 with empty ids as the failed automatic
		// attempt.
		assertEquals(Arrays.asList("sign 4  "), signIn(Activity.RESULT_CANCELED));
	}

	@Test
	public void signedInScoresAreKeptAndLoadedBestFirst() {
		signIn(Activity.RESULT_OK);
		// Both sends are reported in call order, but the loaded list holds only the best score,
		// 300, at rank 1.
		GoogleNativeHelper.submitScore("board-a", 300);
		GoogleNativeHelper.submitScore("board-a", 100);
		assertEquals(Arrays.asList("score 0 board-a 300", "score 0 board-a 100"), idle());

		String json = "{\"data\":[{\"rank\":1,\"score\":300,\"userid\":\"local_player\",\"username\":\"Local Player\"}]}";
		GoogleNativeHelper.loadTopScores("top", "board-a", 2, 0, 25);
		GoogleNativeHelper.loadPlayerCenteredScores("around", "board-a", 2, 0, 25);
		assertEquals(Arrays.asList("scores 0 top " + json, "scores 0 around " + json), idle());
	}

	@Test
	public void withoutSignInScoresAreRefused() {
		GoogleNativeHelper.submitScore("board-b", 300);
		GoogleNativeHelper.loadTopScores("top", "board-b", 2, 0, 25);
		List<String> answers = idle();
		assertEquals("score 1 board-b 300", answers.get(0));
		// Without sign-in the score is refused with code 1, and the list load fails with a nonzero
		// code; the string ends in " top " because the JSON is empty.
		assertTrue(answers.get(1).startsWith("scores ") && !answers.get(1).startsWith("scores 0 ") && answers.get(1).endsWith(" top "));
	}

	@Test
	public void leaderboardScreenStartsForResult() {
		GoogleNativeHelper.openLeaderboard("board-c");
		idle();
		IntentForResult screen = shadowOf(mActivity).getNextStartedActivityForResult();
		// The leaderboard screen is started for a result under request code 14929, and its intent
		// carries the board id.
		assertEquals(14929, screen.requestCode);
		assertTrue(screen.intent.toUri(0).contains("board-c"));
	}
}
