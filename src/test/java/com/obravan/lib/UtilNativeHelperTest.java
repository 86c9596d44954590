/*
 * Starts MainActivity and checks UtilNativeHelper's static calls against it: the exit dialog,
 * store and review pages for each target store, the Facebook page fallback, mail and URL intents,
 * and device facts. nextStarted runs the main looper before it takes the next started intent. Each
 * check therefore sees only what the call under test started, or null when it started nothing.
 */
package com.obravan.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.obravan.hangeulpuzzle.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilNativeHelperTest {
	private MainActivity mActivity;
	private ShadowActivity mShadow;

	@Before
	public void startTheGame() {
		mActivity = Robolectric.setupActivity(MainActivity.class);
		mShadow = shadowOf(mActivity);
	}

	private Intent nextStarted() {
		// Idling first lets posted work start its activity before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return mShadow.getNextStartedActivity();
	}

	@Test
	public void exitAsksOnceAndOnlyConfirmFinishes() {
		// The first exitApp shows a dialog; a second call while that dialog is open shows no new
		// one.
		UtilNativeHelper.exitApp();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		UtilNativeHelper.exitApp();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// Declining leaves the activity running and lets the next exitApp build a new dialog;
		// confirming that new dialog finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(mActivity.isFinishing());

		UtilNativeHelper.exitApp();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mActivity.isFinishing());
	}

	private Intent openStoreOrReview(boolean review, int store) {
		if (review) {
			UtilNativeHelper.gotoReview("app.id", store);
		} else {
			UtilNativeHelper.openStore("app.id", store);
		}
		return nextStarted();
	}

	@Test
	public void storeAndReviewPagesOpenPerStore() {
		// Store pages and review pages are checked alike for each store; only the T store byte
		// extra differs, gaining "/REVIEW" for a review.
		for (boolean review : new boolean[] { false, true }) {
			assertEquals(Uri.parse("market://details?id=app.id"),
					openStoreOrReview(review, UtilNativeHelper.kAndroidTargetStoreGoogle).getData());
			assertEquals(Uri.parse("appstore://store?packageName=app.id"),
					openStoreOrReview(review, UtilNativeHelper.kAndroidTargetStoreNaver).getData());
			Intent tstore = openStoreOrReview(review, UtilNativeHelper.kAndroidTargetStoreTStore);
			// The T store is reached through an explicit package and COLLAB_ACTION, with its path
			// passed as bytes, for example PRODUCT_VIEW/app.id/0/REVIEW for a review.
			assertEquals("com.skt.skaf.A000Z00040", tstore.getComponent().getPackageName());
			assertEquals("COLLAB_ACTION", tstore.getAction());
			assertArrayEquals(("PRODUCT_VIEW/app.id/0" + (review ? "/REVIEW" : "")).getBytes(),
					tstore.getByteArrayExtra("com.skt.skaf.COL.URI"));
			// With no target store nothing is started, so the next started intent is null.
			assertNull(openStoreOrReview(review, UtilNativeHelper.kAndroidTargetStoreNone));
		}
	}

	@Test
	public void facebookPageFallsBackToTheWebWithoutTheApp() {
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/hangeul"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		// Only the browser can handle the https page, and checkActivities makes starting an intent
		// with no handler fail, so the call must fall back to that web URI.
		shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(mActivity.getApplication()).checkActivities(true);

		UtilNativeHelper.gotoFacebookPage("1234", "hangeul");
		assertEquals(web.getData(), nextStarted().getData());
	}

	@Test
	public void mailUrlAndDeviceFacts() {
		// The mail intent is wrapped in a chooser, and its address travels as a one-element array.
		UtilNativeHelper.openMail("a@b.c", "subject", "text");
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text", mail.getStringExtra(Intent.EXTRA_TEXT));

		UtilNativeHelper.openURL("http://example.com/a");
		assertEquals(Uri.parse("http://example.com/a"), nextStarted().getData());

		// The application id expected, com.obravan.hangeulpuzzle.kakao, differs from
		// MainActivity's package, com.obravan.hangeulpuzzle.
		assertEquals("com.obravan.hangeulpuzzle.kakao", UtilNativeHelper.getApplicationID());
		// The country, OS name and device name are compared with the default locale and the Build
		// values that Robolectric supplies.
		assertEquals(Locale.getDefault().getCountry(), UtilNativeHelper.getCountryCode());
		assertEquals("Android " + android.os.Build.VERSION.RELEASE, UtilNativeHelper.getOSName());
		assertEquals(android.os.Build.MODEL, UtilNativeHelper.getDeviceName());
	}
}
