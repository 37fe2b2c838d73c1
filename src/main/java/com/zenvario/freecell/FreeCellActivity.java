/*
 * Hosts a GameView as its whole content and opens dialogs that read and change that view's state.
 * Options edits the switches through getOption and setOption. Menu starts a new deal, shows
 * statistics or opens the leaderboard. A leaderboard request made while apiClient is not connected
 * sets leaderboardAsked and calls connect; onSignInSucceeded then shows the leaderboard once and
 * clears the flag.
 */
package com.zenvario.freecell;

import android.app.AlertDialog;
import android.os.Bundle;

/**
 * The launcher activity: its content is the game screen, and it shows the Options, Menu and
 * Statistics dialogs and the leaderboard.
 */
public class FreeCellActivity extends BaseSignInActivity {
    GameView gameView;
    // Set when the player asked for the leaderboard before being signed in.
    boolean leaderboardAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every dialog method below reads gameView, and they are opened from its own buttons, so
        // it exists before any of them can run.
        gameView = new GameView(this);
        setContentView(gameView);
    }

    @Override
    void onSignInSucceeded() {
        if (leaderboardAsked) {
            // Cleared before showing, so a later sign-in that no leaderboard request started does
            // not open it again.
            leaderboardAsked = false;
            showLeaderboard(StringIds.leaderboard);
        }
    }

    void showOptions() {
        // One entry per OPTION_KEYS entry; the listener hands its checked index straight to
        // setOption, so item i of option_names is option i.
        boolean[] checked = new boolean[GameView.OPTION_KEYS.length];
        for (int option = 0; option < checked.length; option++) {
            checked[option] = gameView.getOption(option);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.options)
                .setMultiChoiceItems(R.array.option_names, checked, (dialog, option, on) -> gameView.setOption(option, on))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    void showMenu() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.menu)
                .setItems(R.array.menu_items, (dialog, item) -> {
                    // Item 0 deals a new game and redraws, item 1 shows statistics, and any other
                    // item goes to the leaderboard.
                    if (item == 0) {
                        gameView.table.newGame();
                        gameView.invalidate();
                    } else if (item == 1) {
                        showStatistics();
                    } else {
                        openLeaderboard();
                    }
                })
                .show();
    }

    void showStatistics() {
        GameStats stats = gameView.stats;
        String none = getString(R.string.none);
        long seconds = stats.getBestTime() / 1000;
        // getBestTime is in milliseconds, negative when there is none: 125000 gives 125 seconds,
        // shown as "2:05".
        String bestTime = stats.getBestTime() < 0 ? none : String.format("%d:%02d", seconds / 60, seconds % 60);
        String bestMoves = stats.getBestMoves() < 0 ? none : Integer.toString(stats.getBestMoves());
        // The win rate is a fraction shown as a rounded percentage: 0.375 becomes 38.
        new AlertDialog.Builder(this)
                .setTitle(R.string.statistics)
                .setMessage(getString(R.string.statistics_text, stats.getGamesPlayed(),
                        Math.round(100 * stats.getWinRate()), stats.getStreak(), bestTime, bestMoves, stats.getScore()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    void openLeaderboard() {
        if (apiClient.isConnected()) {
            showLeaderboard(StringIds.leaderboard);
        } else {
            // Remembered so that onSignInSucceeded opens the leaderboard once connect succeeds.
            leaderboardAsked = true;
            connect();
        }
    }
}
