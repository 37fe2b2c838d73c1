/*
 * Two static string resource ids; FreeCellActivity passes leaderboard to showLeaderboard.
 */
package com.zenvario.freecell;

public abstract class StringIds {
    public static int signInFailed = R.string.sign_in_failed,
            leaderboard = R.string.leaderboard;
}
