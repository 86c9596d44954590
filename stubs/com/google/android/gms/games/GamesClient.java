/*
 * Stand-in for the Play Games client and its sign-in and leaderboard server, which cannot be
 * reached here. One local player; until a client's sign-in screen has been started, its connections
 * fail with "sign-in required". Scores are kept in memory; every answer comes later on the main
 * looper.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client connects only after startResolutionForResult has run on one of its own
 * ConnectionResults, and connect() is then called again; the result of the sign-in screen is never
 * checked, unlike Play Games, which connects only after a real sign-in. Best scores sit in one
 * static map keyed by leaderboard id and shared by all clients, so they are lost when the process
 * ends. Loads ignore span and collection and give at most one score, the best at rank 1, whatever
 * maxResults is above zero.
 */
public class GamesClient {
	public static final int STATUS_OK = 0;
	public static final int STATUS_NOT_SIGNED_IN = 2;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	public interface ConnectionCallbacks {
		void onConnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** Why a connection failed: the player has to sign in, on the screen that it resolves to. */
	public class ConnectionResult {
		public static final int SIGN_IN_REQUIRED = 4;

		public int getErrorCode() {
			return SIGN_IN_REQUIRED;
		}

		public boolean hasResolution() {
			return true;
		}

		public void startResolutionForResult(Activity activity, int requestCode) {
			mSignInStarted = true;
			activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
		}
	}

	private static final Player mLocalPlayer = new Player("local_player", "Local Player");
	// leaderboard id -> the local player's best score
	private static final Map<String, Long> mBestScores = new HashMap<String, Long>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks mConnectionCallbacks;
	private final OnConnectionFailedListener mConnectionFailedListener;
	private boolean mSignInStarted = false;
	private boolean mConnected = false;

	public GamesClient(Activity activity, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		mConnectionCallbacks = connectionCallbacks;
		mConnectionFailedListener = connectionFailedListener;
	}

	public void connect() {
		mHandler.post(new Runnable() {
			public void run() {
				mConnected = mSignInStarted;
				if (mConnected) {
					mConnectionCallbacks.onConnected();
				} else {
					mConnectionFailedListener.onConnectionFailed(new ConnectionResult());
				}
			}
		});
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public Player getCurrentPlayer() {
		return mLocalPlayer;
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	public void submitScoreImmediate(final OnScoreSubmittedListener listener, final String leaderboardId, final long score) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mConnected) {
					listener.onScoreSubmitted(STATUS_NOT_SIGNED_IN, new SubmitScoreResult());
					return;
				}
				Long best = mBestScores.get(leaderboardId);
				if (best == null || score > best) {
					mBestScores.put(leaderboardId, score);
				}
				listener.onScoreSubmitted(STATUS_OK, new SubmitScoreResult());
			}
		});
	}

	public void loadTopScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
		loadScores(listener, leaderboardId, maxResults);
	}

	/** With one player, the scores around the player are the top scores. */
	public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
		loadScores(listener, leaderboardId, maxResults);
	}

	private void loadScores(final OnLeaderboardScoresLoadedListener listener, final String leaderboardId, final int maxResults) {
		mHandler.post(new Runnable() {
			public void run() {
				List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
				Long best = mBestScores.get(leaderboardId);
				if (mConnected && best != null && maxResults > 0) {
					scores.add(new LeaderboardScore(1, best, mLocalPlayer));
				}
				listener.onLeaderboardScoresLoaded(mConnected ? STATUS_OK : STATUS_NOT_SIGNED_IN,
						new LeaderboardBuffer(), new LeaderboardScoreBuffer(scores));
			}
		});
	}
}
