/*
 * Stand-in for Google's licensing client and its licence server, which cannot be reached here. It
 * always refuses: every check is answered with dontAllow, later and never inside the call.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	/** The reason given with every refusal: the server knows no licence for this user. */
	public static final int NOT_LICENSED = 0x0231;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		// Answers on the main thread, unlike the library, which answers on a background thread.
		mHandler.post(new Runnable() {
			public void run() {
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}

	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
