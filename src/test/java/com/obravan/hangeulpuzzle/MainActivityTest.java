/*
 * Starts MainActivity under Robolectric and checks its wiring: the GL view sits in a FrameLayout,
 * Kakao receives the activity and launch URI, and billing binds one service that closeInAppBilling
 * later unbinds. ShadowMainActivity replaces sendMessageBridge, so each Kakao answer is recorded
 * as "function|first argument" in a static list instead of reaching native code. Those answers
 * appear only after the main looper runs, so the tests idle it before reading the list.
 */
package com.obravan.hangeulpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.kakao.cocos2dx.plugin.KakaoAndroid;
import com.obravan.lib.InAppBillingNativeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowMainActivity.class)
public class MainActivityTest {
	/** Reads what reaches the game's native Kakao bridge. */
	@Implements(MainActivity.class)
	public static class ShadowMainActivity extends ShadowActivity {
		/**
		 * The list is static and so outlives each activity; start clears it before every launch.
		 */
		static final List<String> sBridged = new ArrayList<String>();

		@Implementation
		protected void sendMessageBridge(String kakaoFunc, String arg1, String arg2) {
			// Only the first argument is kept, so a call with an empty first argument such as
			// "login" is recorded as "login|".
			sBridged.add(kakaoFunc + "|" + arg1);
		}
	}

	private MainActivity start(Uri data) {
		ShadowMainActivity.sBridged.clear();
		Intent launch = new Intent(Intent.ACTION_MAIN, data);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
		// setup() takes the activity through create, start, resume and visible, so views and the
		// billing binding exist before any assertion.
		return controller.setup().get();
	}

	@Test
	public void startShowsTheGlViewAndHandsKakaoThePlugin() {
		Uri uri = Uri.parse("kakao123://exec?k=v");
		MainActivity activity = start(uri);

		assertTrue(activity.getOpenGLView().isShown());
		assertTrue(activity.getOpenGLView().getParent() instanceof FrameLayout);
		assertSame(activity, KakaoAndroid.plugin);
		assertEquals(uri, KakaoAndroid.uri);
		// The billing connection that MainActivity turns on is open.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}

	@Test
	public void kakaoAnswersReachTheNativeBridgeOnTheGlThread() {
		MainActivity activity = start(null);

		activity.kakaoCocos2dxExtension("login");
		// Nothing is recorded before the looper runs, which shows the answer is posted rather than
		// sent inline.
		assertTrue(ShadowMainActivity.sBridged.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("login|", ShadowMainActivity.sBridged.get(0));

		ShadowMainActivity.sBridged.clear();
		// Request code 1234 is not forwarded to the bridge, while 17797 arrives as activityResult
		// with RESULT_OK, which is -1, as its argument.
		activity.onActivityResult(1234, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowMainActivity.sBridged.isEmpty());
		activity.onActivityResult(17797, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("activityResult|" + Activity.RESULT_OK, ShadowMainActivity.sBridged.get(0));
	}

	@Test
	public void billingGetsResultsAndClosesOnTeardown() {
		MainActivity activity = start(null);

		// The result passes through InAppBillingNativeHelper; RESULT_OK is -1 and the connection
		// never reports a purchase, so the logged line ends "(10001, -1) : not a purchase".
		activity.onActivityResult(10001, Activity.RESULT_OK, new Intent());
		assertTrue(ShadowLog.getLogsForTag("HanguelPuzzleForKakao").stream()
				.anyMatch(log -> log.msg.contains("(10001, -1) : not a purchase")));

		// Closing unbinds the single connection opened at start, which leaves one unbound
		// connection and none bound.
		InAppBillingNativeHelper.closeInAppBilling();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}
}
