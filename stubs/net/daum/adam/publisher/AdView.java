/*
 * Stand-in for the Ad@m SDK's banner and its ad service, which cannot be reached here. The banner
 * is a plain solid placeholder; while resumed it "loads" at once and again every request interval.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

/**
 * Each round succeeds whenever a client id is set: it passes an address built from that id to the
 * will-load listener, then calls the loaded listener, whereas Ad@m asks its ad service. With an
 * empty id, the listener gets NO_CLIENT_ID once and no further rounds run until resume() is called
 * again. setAnimationType has no effect.
 */
public class AdView extends View {
	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String url);
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	public enum AnimationType {
		NONE
	}

	private static final int BANNER_HEIGHT_DP = 50;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnAdClickedListener mOnAdClickedListener = null;
	private OnAdFailedListener mOnAdFailedListener = null;
	private OnAdLoadedListener mOnAdLoadedListener = null;
	private OnAdWillLoadListener mOnAdWillLoadListener = null;
	private String mClientId = null;
	private int mRequestInterval = 60;
	private boolean mLoading = false;

	private final Runnable mLoadAd = new Runnable() {
		public void run() {
			loadAd();
		}
	};

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 193, 7));
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mOnAdClickedListener != null) {
					mOnAdClickedListener.OnAdClicked();
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
		mOnAdClickedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		mOnAdFailedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		mOnAdLoadedListener = listener;
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
		mOnAdWillLoadListener = listener;
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
		// The placeholder opens nothing, so nothing is ever closed.
	}

	public void setClientId(String clientId) {
		mClientId = clientId;
	}

	public void setAnimationType(AnimationType animationType) {
	}

	public void setRequestInterval(int seconds) {
		mRequestInterval = seconds;
	}

	public void resume() {
		if (!mLoading) {
			mLoading = true;
			mHandler.post(mLoadAd);
		}
	}

	public void pause() {
		mLoading = false;
		mHandler.removeCallbacks(mLoadAd);
	}

	public void destroy() {
		pause();
	}

	private void loadAd() {
		if (TextUtils.isEmpty(mClientId)) {
			mLoading = false;
			if (mOnAdFailedListener != null) {
				mOnAdFailedListener.OnAdFailed(AdError.NO_CLIENT_ID, "no client id");
			}
			return;
		}
		if (mOnAdWillLoadListener != null) {
			mOnAdWillLoadListener.OnAdWillLoad("adam://banner/" + mClientId);
		}
		if (mOnAdLoadedListener != null) {
			mOnAdLoadedListener.OnAdLoaded();
		}
		mHandler.postDelayed(mLoadAd, mRequestInterval * 1000L);
	}
}
