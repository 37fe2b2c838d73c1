/*
 * Stand-in for the game-services API, which is not rebuilt here. The leaderboard intent only
 * carries the leaderboard id, time span and collection it was given.
 */
package games;

import android.content.Intent;

import apiclient.ApiClient;

public final class GameServices {
    public static final String API = "games";
    public static final String SCOPE = "games.scope";
    public static final Leaderboards leaderboards = new Leaderboards();

    public static final class Leaderboards {
        public static final String ACTION_SHOW = "games.SHOW_LEADERBOARD";

        public Intent getIntent(ApiClient client, String leaderboardId, int timeSpan, int collection) {
            return new Intent(ACTION_SHOW)
                    .putExtra("leaderboardId", leaderboardId)
                    .putExtra("timeSpan", timeSpan)
                    .putExtra("collection", collection);
        }
    }
}
