/*
 * Checks ObravanHelper's message box and one full lifecycle run. The lifecycle test uses the short
 * constructor, attaches a GL view after onCreate, and calls each lifecycle method in activity
 * order with looper runs in between. It then requires that no service connection is still bound,
 * so any service bound along the way must be unbound by the end of onDestroy.
 */
package com.obravan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ObravanHelperTest {
	@Test
	public void messageBoxShowsTitleAndMessage() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The dialog is read without running the looper, so showMessageBox shows it directly on
		// the calling thread.
		new ObravanHelper(activity, false, false, false, false, false, false, false, "test").showMessageBox("제목", "내용");

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("제목", dialog.getTitle());
		assertEquals("내용", dialog.getMessage());
	}

	@Test
	public void everyServiceRunsThroughTheLifecycle() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ObravanHelper helper = new ObravanHelper(activity, true, "test");
		helper.onCreate(null);
		helper.setGLSurfaceView(new Cocos2dxGLSurfaceView(activity));
		helper.onStart();
		helper.onResume();
		shadowOf(Looper.getMainLooper()).idle();
		// Request code 1 with RESULT_OK goes through the helper; the test checks only that the run
		// completes and ends with no bound service.
		helper.onActivityResult(1, Activity.RESULT_OK, null);
		helper.onPause();
		helper.onSaveInstanceState(new Bundle());
		helper.onStop();
		helper.onDestroy();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
	}
}
