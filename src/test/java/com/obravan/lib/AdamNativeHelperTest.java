/*
 * Checks the Adam banner that AdamNativeHelper places over MainActivity's GL view: its layout,
 * when it loads, the height it reports, and how ObravanHelper's resume and destroy drive it. Loads
 * are counted from log lines under the "test" tag. loads() clears the log, so each count covers
 * only the steps since the previous count. idle advances the main looper by one second so delayed
 * work can run.
 */
package com.obravan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obravan.hangeulpuzzle.MainActivity;

import net.daum.adam.publisher.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdamNativeHelperTest {
	private MainActivity mActivity;
	private ObravanHelper mHelper;

	@Before
	public void setUpTheBanner() {
		mActivity = Robolectric.setupActivity(MainActivity.class);
		mHelper = new ObravanHelper(mActivity, false, false, false, false, true, false, true, "test");
		mHelper.setGLSurfaceView(mActivity.getOpenGLView());
		AdamNativeHelper.setup(true, "client-id", false, "");
		idle();
	}

	private static void idle() {
		// idleFor also runs tasks due within the next second, not only those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** How often the banner has loaded since the log was last cleared. */
	private static long loads() {
		long loads = ShadowLog.getLogsForTag("test").stream()
				.filter(log -> log.msg.equals("광고가 정상적으로 로딩되었습니다.")).count();
		ShadowLog.clear();
		return loads;
	}

	@Test
	public void bannerSitsAtTheBottomAndShowsWithItsHeight() {
		AdView banner = AdamNativeHelper.mAdView;
		// The banner shares the GL view's parent and spans the full width at the bottom.
		assertSame(mActivity.getOpenGLView().getParent(), banner.getParent());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width);
		assertEquals(Gravity.BOTTOM, lp.gravity);
		// Setup alone loads nothing; the first showBanner(true) gives exactly one load.
		assertEquals(0, loads());

		AdamNativeHelper.showBanner(true);
		idle();
		assertTrue(AdamNativeHelper.isBannerShowedOrRequested());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, loads());
		AdamNativeHelper.showBanner(true);
		idle();
		// After the second show and idle the banner has a height, and getBannerHeight reports that
		// same height; once hidden, the banner is GONE and the height reported is 0.
		assertTrue(banner.getHeight() > 0);
		assertEquals(banner.getHeight(), AdamNativeHelper.getBannerHeight());

		AdamNativeHelper.showBanner(false);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, AdamNativeHelper.getBannerHeight());
	}

	@Test
	public void resumeFollowsTheShownStateAndDestroyStopsTheBanner() {
		// A resume before any show loads nothing, so a reload on resume depends on the banner
		// having been shown.
		mHelper.onResume();
		idle();
		assertEquals(0, loads());

		AdamNativeHelper.showBanner(true);
		idle();
		mHelper.onPause();
		// This call only clears the log, so the next count covers the resume alone.
		loads();
		mHelper.onResume();
		idle();
		assertEquals(1, loads());

		mHelper.onDestroy();
		// Destroy drops the banner reference, and two minutes of looper time afterwards bring no
		// further load.
		assertNull(AdamNativeHelper.mAdView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals(0, loads());
	}
}
