/*
 * Stand-in for Google's licensing client (the licence server cannot be reached here): the
 * obfuscator only holds what it is given.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
	private final byte[] mSalt;
	private final String mPackageName;
	private final String mDeviceId;

	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
		mSalt = salt;
		mPackageName = packageName;
		mDeviceId = deviceId;
	}
}
