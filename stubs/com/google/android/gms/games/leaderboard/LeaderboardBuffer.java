/*
 * Stand-in for the Play Games leaderboard buffer: the stand-in server sends no leaderboard
 * metadata, so there is nothing to release.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardBuffer {
	public void close() {
	}
}
