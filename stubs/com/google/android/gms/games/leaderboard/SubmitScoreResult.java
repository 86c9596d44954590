/*
 * Stand-in for the Play Games score-submit result; nothing here reads its contents.
 */
package com.google.android.gms.games.leaderboard;

public class SubmitScoreResult {
}
