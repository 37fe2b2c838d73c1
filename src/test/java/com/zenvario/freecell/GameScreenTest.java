/*
 * Runs FreeCellActivity under Robolectric with native drawing and plays it through its GameView.
 * Touches go in as MotionEvents on a hand-kept clock, and each frame idles the main looper for 20
 * ms, then draws the view into a bitmap. Results are read from the model behind view.table, the
 * preferences, the saved moves string, dialogs, toasts and activities started for a result.
 * Helpers find a tap's best target, count cards and push every card home to make a win, and
 * recreating the activity checks what survives it.
 */
package com.zenvario.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.common.ConnectionResult;

import games.GameServices;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
    /**
     * Kept so tests can recreate the activity and step it through its lifecycle.
     */
    ActivityController<FreeCellActivity> controller;
    GameView view;
    Bitmap screen;
    /**
     * Event time in ms, moved on by the callers so that each event is later than the one before.
     */
    long eventTime = 1000;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(FreeCellActivity.class).setup();
        soundsLoaded();
        view = controller.get().gameView;
        // The bitmap has the view's size, so pixels are read at the same coordinates as card
        // positions.
        screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // 30 frames give 600 ms of looper time for the start to run before a test reads the board.
        frames(30);
    }

    // The pool reports each sound loaded, as a device's audio system does.
    void soundsLoaded() {
        for (int sound : new int[] {R.raw.pick1, R.raw.pick2, R.raw.pick3, R.raw.pick4, R.raw.pick5,
                R.raw.land1, R.raw.land2, R.raw.land3, R.raw.land4, R.raw.land5}) {
            // Robolectric's sound pool reports no load by itself, so each of the ten sounds is
            // marked loaded; tests that recreate the activity call this again.
            shadowOf(AssetLoader.soundPool).notifyResourceLoaded(sound, true);
        }
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each frame moves the main looper's clock on by 20 ms, running the messages that fall
            // due, then draws, so pixel checks see the latest board.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.draw(new Canvas(screen));
        }
    }

    FreeCellGame game() {
        return view.table.gameModel;
    }

    List column(int index) {
        return (List) game().tableau.get(index);
    }

    Sprite top(List pile) {
        return (Sprite) pile.get(pile.size() - 1);
    }

    String savedMoves() {
        HashMap state = new HashMap();
        game().saveTo(state);
        return (String) state.get("moves");
    }

    void touch(int action, float x, float y) {
        // Down time and meta state stay 0; only the action, time and point vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, eventTime, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // 40 ms pass between down and up, then a second before the next gesture, and 30 frames let
        // the move and anything that follows it finish.
        eventTime += 40;
        touch(MotionEvent.ACTION_UP, x, y);
        eventTime += 1000;
        frames(30);
    }

    void press(int button) {
        RectF rect = view.buttonRect(button);
        tap(rect.centerX(), rect.centerY());
    }

    // The best move from a column that carries its top card, as a tap makes it.
    int bestTarget(int column) {
        FreeCellGame.Candidate best = null;
        for (Object hint : game().getHints()) {
            FreeCellGame.Candidate candidate = (FreeCellGame.Candidate) hint;
            // Only one-card moves from the column count, as a tap on the top card carries one
            // card; the strict > keeps the first of equal scores.
            if (candidate.fromPile == column && candidate.cardCount == 1 && (best == null || candidate.score > best.score)) {
                best = candidate;
            }
        }
        return best.toPile;
    }

    @Test
    public void startDealsAndSaves() {
        // Right after start, all 52 cards are in columns, cells or foundations, and the preference
        // set "state" already holds the deal's seed.
        assertEquals(52, countCards());
        assertTrue(GameView.prefs.getStringSet("state", null).contains("seed=" + game().getSeed()));
        // The top card of a column is drawn: the face's white below its bar.
        Sprite card = top(column(0));
        // The point 0.3 of a card spacing below the card's position must be near white: red over
        // 240 and blue over 230.
        int pixel = screen.getPixel((int) card.position.x, (int) (card.position.y + 0.3f * view.layout.spacing));
        assertTrue(Color.red(pixel) > 240 && Color.blue(pixel) > 230);
    }

    int countCards() {
        int count = 0;
        for (List group : new List[] {game().tableau, game().freeCells, game().foundations}) {
            for (Object pile : group) {
                count += ((List) pile).size();
            }
        }
        return count;
    }

    @Test
    public void dragAndThrowOntoFreeCell() {
        Sprite card = top(column(0));
        Vector2 from = new Vector2(card.position);
        // Stack position 2 is free cell 2, which is pile number 10.
        Vector2 to = view.layout.getStackPos(2);
        touch(MotionEvent.ACTION_DOWN, from.x, from.y);
        // Ten moves 40 ms apart carry the card to the cell in equal steps.
        for (int step = 1; step <= 10; step++) {
            eventTime += 40;
            touch(MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * step / 10, from.y + (to.y - from.y) * step / 10);
        }
        // Held still before the release, so the throw has no speed.
        eventTime += 300;
        touch(MotionEvent.ACTION_MOVE, to.x, to.y);
        eventTime += 20;
        touch(MotionEvent.ACTION_UP, to.x, to.y);
        frames(30);
        assertTrue(((List) game().freeCells.get(2)).contains(card));
        // A saved move is from + 16 × to: column 0 to pile 10 gives 0 + 160, written as "160".
        assertEquals(Integer.toString(16 * 10), savedMoves());
    }

    @Test
    public void tapMakesTheBestMove() {
        int target = bestTarget(3);
        Sprite card = top(column(3));
        tap(card.position.x, card.position.y);
        // Same encoding: from column 3 to the target bestTarget found before the tap.
        assertEquals(Integer.toString(3 + 16 * target), savedMoves());
        assertFalse(column(3).contains(card));
    }

    @Test
    public void cardsGoUpToTheFoundationsByThemselves() {
        int found = -1;
        while (found < 0) {
            // Deals until some column has an ace just under its top card; frames(2) lets each deal
            // run before the columns are read.
            view.table.newGame();
            frames(2);
            for (int i = 0; i < 8 && found < 0; i++) {
                List pile = column(i);
                if (((Sprite) pile.get(pile.size() - 2)).rank == 1) {
                    found = i;
                }
            }
        }
        Sprite ace = (Sprite) column(found).get(column(found).size() - 2);
        Sprite card = top(column(found));
        // Tapping the top card moves it away and uncovers the ace, which goes home with no further
        // tap.
        tap(card.position.x, card.position.y);
        // The foundation index is (suit − 1) xor 1: suit 1 goes to 1, suit 2 to 0, suit 3 to 3 and
        // suit 4 to 2.
        int foundation = (ace.suit - 1) ^ 1;
        assertTrue(((List) game().foundations.get(foundation)).contains(ace));
    }

    @Test
    public void undoTakesBackTheMove() {
        Sprite card = top(column(1));
        tap(card.position.x, card.position.y);
        press(GameView.UNDO);
        // Undo brings the move count back to 0 and raises the undo count to 1.
        assertEquals(0, game().getMoveCount());
        assertEquals(card, top(column(1)));
        assertEquals(1, game().getUndos());
    }

    @Test
    public void restartDealsTheSameCardsAgain() {
        long seed = game().getSeed();
        List deal = new ArrayList(column(2));
        tap(top(column(2)).position.x, top(column(2)).position.y);
        press(GameView.RESTART);
        assertEquals(seed, game().getSeed());
        assertEquals(0, game().getMoveCount());
        HashMap state = new HashMap();
        game().saveTo(state);
        assertEquals("1", state.get("restarts"));
        // containsAll only checks that column 2 holds no card from outside its first deal; it does
        // not check order.
        assertTrue(deal.containsAll(column(2)));
    }

    @Test
    public void hintShowsAtOnce() {
        assertEquals(null, view.table.hintMove);
        press(GameView.HINT);
        assertNotNull(view.table.hintMove);
    }

    // The hint on screen is a move of the position on screen.
    boolean hintFitsTheBoard() {
        FreeCellGame.Candidate shown = view.table.hintMove;
        for (Object hint : game().getHints()) {
            FreeCellGame.Candidate candidate = (FreeCellGame.Candidate) hint;
            // All five fields must match a current hint, so a hint left over from an earlier
            // position fails unless that move still scores the same.
            if (candidate.fromPile == shown.fromPile && candidate.toPile == shown.toPile && candidate.cardCount == shown.cardCount
                    && candidate.score == shown.score && candidate.rawScore == shown.rawScore) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hintsFollowNewGameAndUndo() {
        press(GameView.HINT);
        // Menu item 0 deals a new game while a hint is shown; the next hint must belong to the new
        // deal.
        choose(GameView.MENU, 0);
        press(GameView.HINT);
        assertTrue(hintFitsTheBoard());
        tap(top(column(3)).position.x, top(column(3)).position.y);
        press(GameView.HINT);
        // Undo right after a hint, then a new move: the hint shown next must fit the position
        // after both.
        press(GameView.UNDO);
        tap(top(column(5)).position.x, top(column(5)).position.y);
        press(GameView.HINT);
        assertTrue(hintFitsTheBoard());
    }

    // Every card onto its foundation, as a finished game leaves them.
    void winTheGame() {
        for (Object pile : game().tableau) {
            for (Object card : (List) pile) {
                Sprite sprite = (Sprite) card;
                ((List) game().foundations.get((sprite.suit - 1) ^ 1)).add(sprite);
            }
            ((List) pile).clear();
        }
        // 60 frames, 1.2 s of looper time, let the table reach its win state.
        frames(60);
    }

    @Test
    public void dealOnceWon() {
        winTheGame();
        assertEquals(FreeCellTable.GameState.win, view.table.state);
        long seed = game().getSeed();
        // DEAL after a win starts a new deal with another seed and a full 52 cards.
        press(GameView.DEAL);
        assertEquals(FreeCellTable.GameState.game, view.table.state);
        assertNotEquals(seed, game().getSeed());
        assertEquals(52, countCards());
    }

    @Test
    public void gameRestoredWhenTheActivityIsMadeAgain() {
        tap(top(column(4)).position.x, top(column(4)).position.y);
        long seed = game().getSeed();
        String moves = savedMoves();
        List columnFour = new ArrayList(column(4));
        // Recreating gives a new view, so it is fetched again; the seed, the move list and column
        // 4 must come back from what was saved.
        controller.recreate();
        soundsLoaded();
        view = controller.get().gameView;
        assertEquals(seed, game().getSeed());
        assertEquals(moves, savedMoves());
        assertEquals(columnFour.size(), column(4).size());
    }

    void choose(int button, int item) {
        press(button);
        // Clicks the item at that position in the dialog the button opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        frames(30);
    }

    @Test
    public void leftHandedKeptAfterTheActivityIsMadeAgain() {
        float undoX = view.buttonRect(GameView.UNDO).centerX();
        // Options item 3 turns on left-handed mode, which mirrors the buttons: undo's centre x
        // becomes width − x, within a pixel.
        choose(GameView.OPTIONS, 3);
        assertTrue(view.layout.mirrored);
        float mirroredX = view.buttonRect(GameView.UNDO).centerX();
        assertEquals(view.getWidth() - undoX, mirroredX, 1);
        controller.recreate();
        soundsLoaded();
        view = controller.get().gameView;
        frames(30);
        assertTrue(view.layout.mirrored);
        // After recreation the mirrored layout comes back at exactly the same x.
        assertEquals(mirroredX, view.buttonRect(GameView.UNDO).centerX(), 0);
    }

    @Test
    public void newGameFromTheMenu() {
        long seed = game().getSeed();
        choose(GameView.MENU, 0);
        assertNotEquals(seed, game().getSeed());
        assertEquals(0, game().getMoveCount());
    }

    String statistics() {
        choose(GameView.MENU, 1);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void statisticsCountWinsAndDeals() {
        winTheGame();
        // The statistics text is also the failure message. One win out of one deal gives 100% and
        // a streak of 1.
        assertTrue(statistics(), statistics().startsWith("Games played: 1\nWin rate: 100%\nStreak: 1\n"));
        // The same game won again counts once.
        press(GameView.RESTART);
        // Restarting and winning the same deal again leaves it counted as one game.
        winTheGame();
        assertEquals(FreeCellTable.GameState.win, view.table.state);
        // A new deal after the win is the second game played.
        choose(GameView.MENU, 0);
        // A deal left unwon breaks the streak.
        choose(GameView.MENU, 0);
        // The second deal was left unwon and a third is now dealt: 1 win in 3 is 33%, and the
        // streak is 0.
        assertTrue(statistics(), statistics().startsWith("Games played: 3\nWin rate: 33%\nStreak: 0\n"));
    }

    @Test
    public void leaderboardSignsInAndOpens() {
        FreeCellActivity activity = controller.get();
        assertFalse(activity.apiClient.isConnected());
        // Menu item 2 sets shouldConnect. The frames that follow idle the main looper, where the
        // stub client finishes its connection, and by then a leaderboard intent with the id from
        // R.string.leaderboard has been started.
        choose(GameView.MENU, 2);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GameServices.Leaderboards.ACTION_SHOW, intent.getAction());
        assertEquals(activity.getString(R.string.leaderboard), intent.getStringExtra("leaderboardId"));
        assertTrue(GameView.prefs.getBoolean("shouldConnect", false));
        // Signing in again at a later start opens nothing.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.apiClient.isConnected());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signInFailureWithoutResolutionStopsConnecting() {
        FreeCellActivity activity = controller.get();
        // openLeaderboard is called directly and the looper idled, which leaves shouldConnect set.
        activity.openLeaderboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.shouldConnect);
        // The stub client never reports a failure, so the activity's handler is called by hand; a
        // ConnectionResult built from a code alone carries no resolution.
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED));
        assertEquals(activity.getString(StringIds.signInFailed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.shouldConnect);
        // The toast shows the sign-in failure text, and shouldConnect is cleared both in the field
        // and in the saved preferences.
        assertFalse(GameView.prefs.getBoolean("shouldConnect", true));
    }

    @Test
    public void oneHintForACardThatFitsTwoEmptyColumns() {
        FreeCellGame game = new FreeCellGame();
        // An empty model replaces the dealt one, so only the cards laid below are on the table.
        view.table.gameModel = game;
        for (int i = 3; i < 8; i++) {
            // Columns 3–7 get one odd-colour card each, the 10 down to the 6, so none of them
            // takes the 5 of suit 1; columns 1 and 2 stay empty.
            column(i).add(new Sprite(1 + 2 * (i & 1), 13 - i, true));
        }
        // Full free cells, so the card over the ace can only go to column 1 or 2.
        for (int i = 0; i < 4; i++) {
            ((List) game.freeCells.get(i)).add(new Sprite(1 + 2 * (i & 1), 11 + i / 2, true));
        }
        column(0).add(new Sprite(2, 1, true));
        column(0).add(new Sprite(1, 5, true));
        // resetHintTimer and then updateHint build hintCards for this position.
        view.table.resetHintTimer();
        view.table.updateHint();
        int fromColumn = 0;
        for (Object hint : view.table.hintCards) {
            if (((FreeCellGame.Candidate) hint).fromPile == 0) {
                fromColumn++;
            }
        }
        // The 5 fits column 1 and column 2 alike, yet only one hint from column 0 is kept.
        assertEquals(1, fromColumn);
    }
}
