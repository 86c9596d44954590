/*
 * Stand-in for Naver's licensing client: the answer of a licence check.
 */
package com.nhn.android.lclient;

public interface LicenseCheckListener {
	void onLicenseCheckCompleted(int resultCode);
}
