/*
 * Checks the licence check that ObravanHelper.requestLicensing runs for each store type, and the
 * dialog where each case ends. request builds a fresh helper with the licence flag on or off,
 * makes the request, runs the main looper and returns the latest alert dialog. Store 1 with a key
 * is refused after a progress dialog. Store 2 asks to install its store. Store 3, an empty key or
 * the flag off each end in an error message.
 */
package com.obravan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckHelperTest {
	private final Activity mActivity = Robolectric.setupActivity(Activity.class);

	private AlertDialog request(boolean licenseCheckOn, int store, String key) {
		// The helper is built only for its side effects; requestLicensing is then called as a
		// static method.
		new ObravanHelper(mActivity, false, false, false, false, false, licenseCheckOn, false, "test");
		ObravanHelper.requestLicensing(store, key);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private void assertButtonFinishes(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void googleServerRefusesAfterTheProgressDialog() {
		AlertDialog refusal = request(true, 1, "public-key");

		// The first dialog shown is a progress dialog whose content is a ProgressBar, and the
		// refusal comes after it.
		ViewGroup content = ShadowDialog.getShownDialogs().get(0).findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof ProgressBar);
		assertEquals(mActivity.getString(R.string.licensing_dontallow), message(refusal));
		// The licence reads as not allowed both before and after the refusal's button finishes the
		// activity.
		assertFalse(ObravanHelper.isAllowedLicense());
		assertButtonFinishes(refusal, DialogInterface.BUTTON_POSITIVE);
		assertFalse(ObravanHelper.isAllowedLicense());
	}

	@Test
	public void naverAsksToInstallItsStoreThenFinishes() {
		AlertDialog install = request(true, 2, "app-code");
		assertEquals("앱 실행을 위해서는 네이버 앱스토어설치가 필요합니다.", message(install));

		// Declining the install opens a second error dialog, and its positive button finishes the
		// activity.
		install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("네이버 앱스토어를 설치 후 다시 시도해 주세요.", message(error));
		assertButtonFinishes(error, DialogInterface.BUTTON_POSITIVE);
		assertFalse(ObravanHelper.isAllowedLicense());
	}

	@Test
	public void unknownStoreMissingKeyAndCheckOffShowErrors() {
		assertEquals("라이센스 TYPE이 지정되지 않았습니다.", message(request(true, 3, "public-key")));
		// For an empty key and for the flag off, only the start of the message is compared.
		assertTrue(message(request(true, 1, "")).startsWith("key를 가져올 수 없었습니다."));
		assertTrue(message(request(false, 1, "public-key")).startsWith("구매 내역 체크 기능이 ON 되어 있지 않습니다."));
	}
}
