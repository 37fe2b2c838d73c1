/*
 * Keeps lifetime statistics: games played, wins, score, total play time and moves, best time and
 * moves, and win streak. They are loaded from GameView.prefs on construction and written back by
 * save. gameID is the game last started and winID the game last won; recordGameStart and recordWin
 * compare against them so that repeated calls for one game count it only once.
 */
package com.zenvario.freecell;

public class GameStats {
    private int gamesPlayed = 0;
    private int wins = 0;
    private long score = 0;
    private long playTime = 0;
    private int moveCount = 0;
    /**
     * -1 means no win recorded yet; recordWin replaces it on the first win.
     */
    private long bestTime = -1;
    private int bestMoves = -1;
    private int streak = 0;

    private long gameID = 0;
    private long winID = 0;

    GameStats() {
        gameID = GameView.prefs.getLong("gameID", 0);
        // Defaulting to gameID+1 keeps a fresh load from treating the current game as won.
        winID = GameView.prefs.getLong("winID", gameID+1);
        gamesPlayed = GameView.prefs.getInt("gameCnt", 0);
        wins = GameView.prefs.getInt("winCnt", 0);
        long cnt = GameView.prefs.getLong("keyCnt", 0);
        // A stored value of 0 or below leaves score at 0.
        if (cnt > score)
            score = cnt;
        playTime = GameView.prefs.getLong("time", 0);
        moveCount = GameView.prefs.getInt("moves", 0);
        bestTime = GameView.prefs.getLong("bestTime", -1);
        bestMoves = GameView.prefs.getInt("bestMoves", -1);
        streak = GameView.prefs.getInt("streak", 0);
    }

    int getBestMoves() {return bestMoves;}
    long getBestTime() {return bestTime;}
    int getStreak() {return streak;}
    int getGamesPlayed() {return gamesPlayed;}

    long getScore() {return score;}
    void raiseScore(long toScore) {if (toScore > score) score = toScore;}

    /**
     * Best time and moves are updated even when this game's win was already counted.
     */
    void recordWin(long gID, int movesWin, long timeCost) {
        if (gameID != gID)
            gamesPlayed++;

        gameID = gID;

        if (winID != gID) {
            score += 10;
            wins++;
            streak++;
            playTime += timeCost;
            moveCount += movesWin;
        }

        winID = gID;
        if (bestTime < 0 || timeCost < bestTime)
            bestTime = timeCost;
        if (bestMoves < 0 || movesWin < bestMoves)
            bestMoves = movesWin;
    }

    void recordGameStart(long gID) {
        if (gameID != gID) {
            gamesPlayed++;
            // winID equals gameID only if the previous game was won, so an unwon game resets the
            // streak.
            if (winID != gameID)
                streak = 0;
            gameID = gID;
            // gID+1 marks the new game as not yet won.
            winID = gID+1;
        }
    }

    float getWinRate() {
        if (gamesPlayed <= 0)
            return 0.5f;
        return (float)wins/(float)gamesPlayed;
    }

    void save() {
        GameView.prefsEditor.putLong("gameID", gameID);
        GameView.prefsEditor.putLong("winID", winID);
        GameView.prefsEditor.putInt("gameCnt", gamesPlayed);
        GameView.prefsEditor.putInt("winCnt", wins);
        GameView.prefsEditor.putLong("keyCnt", score);
        GameView.prefsEditor.putLong("time", playTime);
        GameView.prefsEditor.putInt("moves", moveCount);
        GameView.prefsEditor.putLong("bestTime", bestTime);
        GameView.prefsEditor.putInt("bestMoves", bestMoves);
        GameView.prefsEditor.putInt("streak", streak);
        GameView.prefsEditor.apply();
    }
}
