/*
 * Checks FreeCellGame's rules by laying chosen cards on an empty model and calling makeMove; a
 * refused move leaves the piles as they were. Piles are addressed by one number: 0–7 are columns,
 * 8–11 free cells and 12–15 foundations. A card is on top once it is the last one laid on its
 * pile. Further tests cover how many cards a move may carry, dead ends, hint scores and the map
 * that saveTo writes and loadState reads back.
 */
package com.zenvario.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FreeCellGameTest {
    /**
     * A new game's piles are empty until newGame deals, and JUnit makes a new instance for each
     * test, so every test starts from bare piles.
     */
    FreeCellGame game = new FreeCellGame();

    static Sprite card(int suit, int rank) {
        return new Sprite(suit, rank, true);
    }

    List pile(int number) {
        // Picks the pile's group by number and its place in that group by pileIndex; for example,
        // 13 is the foundation that takes suit 1.
        return (List) game.getPileGroup(number).get(FreeCellGame.pileIndex(number));
    }

    void lay(int number, Sprite... cards) {
        for (Sprite card : cards) {
            pile(number).add(card);
        }
    }

    // Every column holds one card of the odd colour that nothing fits on, so none is empty.
    void fillColumns() {
        for (int i = 0; i < 8; i++) {
            // Even i gives suit 1 and odd i gives suit 3, with ranks 13 down to 6, so column 7
            // holds a 6 of suit 3.
            lay(i, card(1 + 2 * (i & 1), 13 - i));
        }
    }

    @Test
    public void tableauTakesTheOtherColourOneLower() {
        lay(0, card(2, 9));
        lay(1, card(1, 8));
        lay(2, card(4, 8));
        lay(3, card(3, 7));
        // The 8 of suit 4 has the same colour as the 9 of suit 2, and the 7 of suit 3 is two
        // lower, so both moves are refused.
        game.makeMove(2, 0);
        game.makeMove(3, 0);
        assertEquals(1, pile(0).size());
        game.makeMove(1, 0);
        assertEquals(2, pile(0).size());
    }

    @Test
    public void freeCellTakesOneCardWhenEmpty() {
        lay(0, card(2, 9), card(1, 8));
        lay(1, card(2, 5));
        // The move takes the 8, the card laid last, and leaves the 9.
        game.makeMove(0, 8);
        assertEquals(1, pile(8).size());
        assertEquals(1, pile(0).size());
        // Free cell 8 already holds the 8, so the 5 stays in column 1.
        game.makeMove(1, 8);
        assertEquals(1, pile(8).size());
        game.makeMove(8, 0);
        assertTrue(pile(8).isEmpty());
        assertEquals(2, pile(0).size());
    }

    @Test
    public void foundationsTakeTheirAceThenTheNextValue() {
        lay(0, card(2, 1));
        lay(1, card(1, 1));
        lay(2, card(1, 3));
        lay(3, card(1, 2));
        game.makeMove(0, 12);
        assertTrue(pile(12).size() == 1 && pile(0).isEmpty());
        // Pile 12 already holds suit 2, so the ace of suit 1 is refused there; pile 13 takes it
        // next.
        game.makeMove(1, 12);
        assertEquals(1, pile(1).size());
        game.makeMove(1, 13);
        // A 3 cannot follow the ace, so it waits until the 2 is home.
        game.makeMove(2, 13);
        assertEquals(1, pile(13).size());
        game.makeMove(3, 13);
        game.makeMove(2, 13);
        assertEquals(3, pile(13).size());
    }

    @Test
    public void aMoveCarriesAsManyCardsAsTheFreeSpaceAllows() {
        fillColumns();
        pile(0).clear();
        lay(0, card(2, 9), card(1, 8), card(2, 7), card(1, 6), card(2, 5), card(1, 4));
        pile(1).clear();
        lay(1, card(1, 10));
        // Four free cells and no empty column carry five cards, not a run of six.
        game.makeMove(0, 1);
        assertEquals(1, pile(1).size());
        // An empty column doubles it.
        pile(2).clear();
        // With one empty column the limit is (4 + 1) × 2 = 10, so the whole run of six moves and
        // column 1 holds 1 + 6 = 7.
        game.makeMove(0, 1);
        assertEquals(7, pile(1).size());
        // Into an empty column, the other empty columns only double it: 4 + 1 of the run's seven.
        lay(0, card(3, 13));
        // Column 0 now holds the king, so the target column 2 is the only empty column and the
        // limit is 4 + 1 = 5: the 8 down to the 4 move, and the 10 and 9 stay.
        game.makeMove(1, 2);
        assertEquals(5, pile(2).size());
    }

    @Test
    public void savedGameLoadsTheSamePosition() {
        game.newGame();
        for (int i = 0; i < 3; i++) {
            FreeCellGame.Candidate hint = (FreeCellGame.Candidate) game.getHints().get(0);
            game.makeMove(hint.fromPile, hint.toPile);
            game.autoMoveToFoundations(false, false, null);
        }
        game.restartDeal();
        FreeCellGame.Candidate hint = (FreeCellGame.Candidate) game.getHints().get(0);
        game.makeMove(hint.fromPile, hint.toPile);
        game.autoMoveToFoundations(false, false, null);
        HashMap state = new HashMap();
        // saveTo writes strings into the map, among them the seed, the moves and the restart
        // count.
        game.saveTo(state);
        FreeCellGame loaded = new FreeCellGame();
        assertTrue(loaded.loadState(state));
        for (int number = 0; number < 16; number++) {
            List expected = pile(number);
            List actual = (List) loaded.getPileGroup(number).get(FreeCellGame.pileIndex(number));
            assertEquals(expected.size(), actual.size());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(((Sprite) expected.get(i)).suit, ((Sprite) actual.get(i)).suit);
                assertEquals(((Sprite) expected.get(i)).rank, ((Sprite) actual.get(i)).rank);
            }
        }
        HashMap again = new HashMap();
        loaded.saveTo(again);
        // Saving the loaded game gives an equal map, so loading keeps the move list and the
        // restart count exactly.
        assertEquals(state, again);
        assertEquals("1", again.get("restarts"));
    }

    @Test
    public void loadStateRefusesAMissingSeedOrAnEmptyMove() {
        assertFalse(game.loadState(new HashMap()));
        HashMap state = new HashMap();
        state.put("seed", "42");
        // Each move is written as from + 16 × to and separated by "|": "8" moves free cell 8 to
        // column 0, and "24" = 8 + 16 × 1 moves it to column 1. The empty entry between them makes
        // the load fail.
        state.put("moves", "8||24");
        assertFalse(game.loadState(state));
        // The seed is read before the moves are refused.
        assertEquals(42, game.getSeed());
    }

    @Test
    public void deadEndWhenNothingCanMove() {
        fillColumns();
        for (int i = 8; i < 12; i++) {
            // Cells 8–11 take the 10 up to the king of suit 3. Every column top has that colour
            // too, there is no ace and no place is empty, so nothing can move.
            lay(i, card(3, 2 + i));
        }
        assertTrue(game.isDeadEnd());
        // Two empty places are never a dead end.
        pile(8).clear();
        pile(9).clear();
        assertFalse(game.isDeadEnd());
    }

    @Test
    public void hintIsScoredWithTheCardItFreesGoneHome() {
        fillColumns();
        pile(0).clear();
        // The 9 covers the ace, so sending the 9 to free cell 8 frees the ace for its foundation.
        lay(0, card(2, 1), card(1, 9));
        FreeCellGame.Candidate toFreeCell = null;
        for (Object hint : game.getHints()) {
            if (((FreeCellGame.Candidate) hint).fromPile == 0 && ((FreeCellGame.Candidate) hint).toPile == 8) {
                toFreeCell = (FreeCellGame.Candidate) hint;
            }
        }
        game.makeMove(0, 8);
        game.autoMoveToFoundations(false, false, null);
        assertEquals(1, pile(12).size());
        // The hint's raw score equals the heuristic of the position after the move with the ace
        // already home.
        assertEquals(game.heuristicScore(), toFreeCell.rawScore);
    }
}
