/*
 * Stand-in for the AdMob SDK's interstitial and its ad service, which cannot be reached here. A
 * request answers later on the main looper; the ad shown is a plain full-screen placeholder.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Loading succeeds exactly when the ad unit id is non-empty, whereas AdMob asks its ad service and
 * may report no fill or a network error. A tap on the placeholder reports onAdLeftApplication even
 * though no other app opens.
 */
public class InterstitialAd {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId = null;
	private AdListener mAdListener = null;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		mHandler.post(new Runnable() {
			public void run() {
				mLoaded = !TextUtils.isEmpty(mAdUnitId);
				if (mAdListener == null) {
					return;
				}
				if (mLoaded) {
					mAdListener.onAdLoaded();
				} else {
					mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView placeholder = new TextView(mContext);
		placeholder.setText("광고");
		placeholder.setTextSize(48);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.rgb(21, 101, 192));
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mAdListener != null) {
					mAdListener.onAdLeftApplication();
				}
			}
		});
		dialog.setContentView(placeholder);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialogInterface) {
				if (mAdListener != null) {
					mAdListener.onAdClosed();
				}
			}
		});
		dialog.show();
		if (mAdListener != null) {
			mAdListener.onAdOpened();
		}
	}
}
