package com.obravan.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;

/**
 * Keeps the activity and GL view for the Facebook bridge; static state, so init must run before any
 * other call.
 */
public class FacebookNativeHelper {
	private static Activity mActivity = null;
	private static GLSurfaceView mGLSurfaceView = null;

	private static boolean mDebug = false;
	private static String mDebugLogTag = "[EBLog]";

	/**
	 * Replaces any earlier activity and debug settings; the GL view is set apart, so a second init
	 * keeps the view already set.
	 */
	public static void init(Activity activity, boolean bDebug, String logTag) {
		mActivity = activity;

		mDebug = bDebug;
		mDebugLogTag = logTag;
	}

	public static void setGLSurfaceView(GLSurfaceView gLSurfaceView) {
		mGLSurfaceView = gLSurfaceView;
	}
}
