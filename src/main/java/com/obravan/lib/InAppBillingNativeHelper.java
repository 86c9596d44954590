package com.obravan.lib;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.android.vending.billing.BillingConnection;

/**
 * Holds the connection to the store's billing service for the activity; static state, so one
 * connection exists per process and init must run before any other call.
 */
public class InAppBillingNativeHelper {
	private static Activity mActivity = null;
	private static GLSurfaceView mGLSurfaceView = null;
	private static Handler mHandler = null;

	private static boolean mDebug = false;
	private static String mDebugLogTag = "[EBLog]";

	private static BillingConnection mBillingConnection = null;

	public static void init(Activity activity, boolean bDebug, String logTag) {
		mActivity = activity;
		// A Handler built without a looper uses the calling thread's looper, so init must run on a
		// thread that has one, normally the main thread.
		mHandler = new Handler();

		mDebug = bDebug;
		mDebugLogTag = logTag;

		mBillingConnection = new BillingConnection(mActivity);
		mBillingConnection.open();
		ObravanHelper.printDebug("> In App Billing opened.");
	}

	public static void setGLSurfaceView(GLSurfaceView gLSurfaceView) {
		mGLSurfaceView = gLSurfaceView;
	}

	// The store's purchase screen answers through the activity; the connection tells a purchase
	// from any other result.
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Needs an open connection: before init or after closeInAppBilling the field is null and
		// this call throws.
		boolean purchased = mBillingConnection.handleActivityResult(requestCode, resultCode, data);
		ObravanHelper.printLog("> In App Billing result (" + requestCode + ", " + resultCode + ") : "
				+ (purchased ? "purchased" : "not a purchase"));
	}

	/**
	 * Repeated calls close only once; the field is cleared so that a later init opens a fresh
	 * connection.
	 */
	public static void closeInAppBilling() {
		if (mBillingConnection != null) {
			mBillingConnection.close();
			mBillingConnection = null;
		}
		ObravanHelper.printDebug("> In App Billing closed.");
	}
}
