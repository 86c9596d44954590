/*
 * Stand-in for the Play Games leaderboard score buffer: the scores that the stand-in server sent.
 */
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
	private final List<LeaderboardScore> mScores;

	public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		mScores = scores;
	}

	public int getCount() {
		return mScores.size();
	}

	public LeaderboardScore get(int position) {
		return mScores.get(position);
	}

	public void close() {
		mScores.clear();
	}
}
