/*
 * Drives game-services sign-in for one activity around a single GamesClient, with this object as
 * both its connection and its failure listener. setup creates the client, so it must run before
 * onStart, onStop or beginUserInitiatedSignIn, which all use it. A failed connection is stored in
 * mConnectionResult. If the user began the sign-in and the result has a resolution, the resolution
 * screen opens under RC_RESOLVE. Otherwise giveUp records a SignInFailureReason for getSignInError
 * and calls onSignInFailed. onConnected clears all failure state before reporting success.
 */
package com.obravan.lib.googleservices;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to the game services and keeps the games client for the activity. Sign-in is
 * tried on start; when the user starts it and the failure can be resolved, the resolution screen
 * is started for a result and the connection is tried again when it succeeds.
 */
public class GameHelper implements GamesClient.ConnectionCallbacks, GamesClient.OnConnectionFailedListener {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** Why the sign-in failed: the service error code, and the activity result code where there is one. */
	public static class SignInFailureReason {
		/**
		 * Marks a failure that had no screen result, so toString leaves the activity code out; for
		 * example (4, -100) prints SignInFailureReason(serviceErrorCode:4), while (4, 0) prints
		 * both codes.
		 */
		public static final int NO_ACTIVITY_RESULT_CODE = -100;

		private final int mServiceErrorCode;
		private final int mActivityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode:" + mServiceErrorCode
					+ (mActivityResultCode == NO_ACTIVITY_RESULT_CODE ? ")" : ", activityResultCode:" + mActivityResultCode + ")");
		}
	}

	// Request code of the sign-in resolution screen.
	static final int RC_RESOLVE = 9001;

	private Activity mActivity = null;
	private GameHelperListener mListener = null;
	private GamesClient mGamesClient = null;
	/**
	 * Set only while a user-begun sign-in is under way and cleared by onConnected and giveUp;
	 * onConnectionFailed reads it to choose between opening a resolution screen and giving up.
	 */
	private boolean mUserInitiatedSignIn = false;
	/**
	 * The last failed connection result, kept so that a later beginUserInitiatedSignIn can go
	 * straight to its resolution instead of connecting again; it is cleared on connect.
	 */
	private GamesClient.ConnectionResult mConnectionResult = null;
	private SignInFailureReason mSignInFailureReason = null;

	private boolean mDebugLog = false;
	private String mDebugTag = "GameHelper";

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled, String tag) {
		mDebugLog = enabled;
		mDebugTag = tag;
	}

	public void setup(GameHelperListener listener, int clientsToUse, String[] additionalScopes) {
		mListener = listener;
		mGamesClient = new GamesClient(mActivity, this, this);
		debugLog("setup: games client created.");
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	/**
	 * The activity is replaced here because resolveConnectionResult starts the resolution screen
	 * from mActivity.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		debugLog("onStart: connecting.");
		mGamesClient.connect();
	}

	public void onStop() {
		debugLog("onStop: disconnecting.");
		mGamesClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		// When the client is already connected, success is reported at once with no new connect;
		// otherwise a stored resolvable failure skips a fresh attempt.
		if (mGamesClient.isConnected()) {
			mListener.onSignInSucceeded();
			return;
		}
		mUserInitiatedSignIn = true;
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			resolveConnectionResult();
		} else {
			debugLog("beginUserInitiatedSignIn: connecting.");
			mGamesClient.connect();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes belong to other screens, so they leave the sign-in state
		// untouched.
		if (requestCode != RC_RESOLVE) {
			return;
		}
		debugLog("onActivityResult: resolution result " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			mGamesClient.connect();
		} else {
			// The reason pairs the stored connection error with the screen's own result code, for
			// example RESULT_CANCELED, 0.
			giveUp(new SignInFailureReason(mConnectionResult.getErrorCode(), resultCode));
		}
	}

	@Override
	public void onConnected() {
		debugLog("onConnected: signed in.");
		mSignInFailureReason = null;
		mConnectionResult = null;
		mUserInitiatedSignIn = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(GamesClient.ConnectionResult result) {
		debugLog("onConnectionFailed: error " + result.getErrorCode());
		mConnectionResult = result;
		// An automatic attempt from onStart never opens a screen; it reports failure to the
		// listener, and the user can retry through beginUserInitiatedSignIn.
		if (mUserInitiatedSignIn && result.hasResolution()) {
			resolveConnectionResult();
		} else {
			giveUp(new SignInFailureReason(result.getErrorCode(), SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
		}
	}

	private void resolveConnectionResult() {
		debugLog("resolveConnectionResult: starting the resolution.");
		mConnectionResult.startResolutionForResult(mActivity, RC_RESOLVE);
	}

	private void giveUp(SignInFailureReason reason) {
		// Clearing the flag means a later automatic failure goes to the listener instead of
		// opening a screen.
		mUserInitiatedSignIn = false;
		mSignInFailureReason = reason;
		mListener.onSignInFailed();
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(mDebugTag, "GameHelper: " + message);
		}
	}
}
