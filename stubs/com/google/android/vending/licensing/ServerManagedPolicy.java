/*
 * Stand-in for Google's licensing client (the licence server cannot be reached here): the policy
 * only holds what it is given.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	private final Context mContext;
	private final AESObfuscator mObfuscator;

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
		mContext = context;
		mObfuscator = obfuscator;
	}
}
