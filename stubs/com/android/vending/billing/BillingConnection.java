/*
 * Stand-in for the store's in-app billing service connection. It binds to the store's billing
 * service as a client does, and answers unpaid: nothing is owned, and no result is a purchase.
 */
package com.android.vending.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BillingConnection implements ServiceConnection {
	private final Context mContext;
	private boolean mBound = false;

	public BillingConnection(Context context) {
		mContext = context;
	}

	public void open() {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		mBound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	/** Returns whether the result is a purchase: with nothing paid, it never is. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void close() {
		if (mBound) {
			mContext.unbindService(this);
			mBound = false;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
