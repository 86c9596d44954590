/*
 * Checks the full-screen ad flow of AdMobNativeHelper and what reaches the native side from it.
 * ShadowAdMobNativeHelper turns each native callback into a short string in a static list. Before
 * each test, ObravanHelper is built with one service flag set and given a Cocos2dx GL view, and
 * then the list is cleared. The tests check when requests and shows are accepted, and the order of
 * load, click and close reports.
 */
package com.obravan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdMobNativeHelperTest.ShadowAdMobNativeHelper.class)
public class AdMobNativeHelperTest {
	/** Reads what reaches the game's native side. */
	@Implements(AdMobNativeHelper.class)
	public static class ShadowAdMobNativeHelper {
		static final List<String> sNative = new ArrayList<String>();

		@Implementation
		protected static void nativeOnFullBannerClicked() {
			sNative.add("clicked");
		}

		@Implementation
		protected static void nativeOnFullBannerClosed() {
			sNative.add("closed");
		}

		@Implementation
		protected static void nativeOnReceivedFullBanner(int errorCode, String errorMessage) {
			// A good load is reported as error code 0 with an empty message, which is recorded as
			// "0:".
			sNative.add(errorCode + ":" + errorMessage);
		}
	}

	@Before
	public void turnAdMobOn() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		new ObravanHelper(activity, false, false, false, true, false, false, false, "test")
				.setGLSurfaceView(new Cocos2dxGLSurfaceView(activity));
		ShadowAdMobNativeHelper.sNative.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fullBannerLoadsShowsAndReportsClickAndClose() {
		// Show is refused while nothing has loaded, and a second request is refused while the
		// first ad is loaded and unshown.
		assertFalse(AdMobNativeHelper.showFullBanner());
		assertTrue(AdMobNativeHelper.requestFullBanner("unit-id"));
		idle();
		assertFalse(AdMobNativeHelper.requestFullBanner("unit-id"));
		assertTrue(AdMobNativeHelper.showFullBanner());
		idle();

		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		ad.dismiss();
		idle();
		assertEquals(Arrays.asList("0:", "clicked", "closed"), ShadowAdMobNativeHelper.sNative);
	}

	@Test
	public void invalidRequestFailsAndANewRequestIsAccepted() {
		assertTrue(AdMobNativeHelper.requestFullBanner(""));
		idle();
		// An empty unit id fails with 1001 and "Invalid request", and after that failure a new
		// request is accepted again.
		assertEquals(Arrays.asList("1001:Invalid request"), ShadowAdMobNativeHelper.sNative);
		assertTrue(AdMobNativeHelper.requestFullBanner("unit-id"));
	}
}
