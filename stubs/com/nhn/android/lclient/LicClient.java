/*
 * Stand-in for Naver's licensing client and its licence server, which cannot be reached here. It
 * always refuses: Naver's store app is not installed, so every check returns that result at once.
 */
package com.nhn.android.lclient;

import android.app.Activity;
import android.content.Context;

public class LicClient {
	public static final int RESULT_APPSTORE_NOT_INSTALLED = 15206;

	private static final LicClient mInstance = new LicClient();

	public static LicClient getInstance() {
		return mInstance;
	}

	public int checkLicense(Activity activity, String appCode, LicenseCheckListener listener) {
		return RESULT_APPSTORE_NOT_INSTALLED;
	}

	public void finish(Activity activity) {
	}

	public void requestNaverLogin(Activity activity) {
	}

	public static String getResultMessage(Context context, int resultCode) {
		return "라이센스 확인 결과 코드 " + resultCode;
	}

	public static void openAppStoreInstallPage(Context context) {
	}
}
