/*
 * Keeps the state of a FreeCell game: eight tableau piles, four free cells and four foundations,
 * each addressed by one number from 0 to 15 (0-7, 8-11, 12-15). A deal is rebuilt from a stored
 * seed, and each move is recorded as from + to * 16. loadState, undo and restartDeal rebuild a
 * position by re-dealing the kept deck and, where they replay moves, applying
 * autoMoveToFoundations after each one. For hints, the copying constructor builds look-ahead
 * positions that share unchanged piles, autoPlay pushes cards to the foundations, heuristicScore
 * rates the result, and bestScore/bestMoveScore search one level deeper. getHints caches the
 * sorted Candidate list until moveCards or dealToTableau clears it.
 */
package com.zenvario.freecell;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

class FreeCellGame {

    final int baseValue = 1;
    /**
     * Each element is a List of Sprite with the bottom card at index 0 and the top (movable) card
     * last; the same holds for freeCells and foundations.
     */
    List tableau = new ArrayList(8);
    List freeCells = new ArrayList(4);
    List foundations = new ArrayList(4);
    /**
     * Uptime spent by the last hint computation in getHints; hintCount counts those computations.
     */
    long hintMillis;
    int hintCount;
    /**
     * The 52 cards in shuffled order, kept so restartDeal and undo can re-deal the same layout
     * from the same Sprite objects.
     */
    private List deck = null;
    private long seed = 0;
    /**
     * Encoded moves (from + to * 16) in play order; saveTo writes them and undo replays them.
     */
    private List moves = null;
    private int restarts = 0;
    private int undos = 0;
    /**
     * Cached result of getHints; null means it must be recomputed, and moveCards and dealToTableau
     * reset it.
     */
    private List hints = null;

    /**
     * Builds empty piles only; cards appear after newGame or loadState.
     */
    FreeCellGame() {
        hintMillis = 0;
        hintCount = 0;
        deck = new ArrayList(52);
        moves = new ArrayList();
        for (int i = 0; i < 8; i++) {
            tableau.add(new ArrayList());
        }
        for (int i = 0; i < 4; i++) {
            foundations.add(new ArrayList());
        }
        for (int i = 0; i < 4; i++) {
            freeCells.add(new ArrayList());
        }
    }

    /**
     * Only from and to are replaced; every other pile is the same list object as in game, and the
     * new game's deck, moves and hints stay null, so autoPlay and bestMoveScore only read and
     * score it.
     */
    FreeCellGame(FreeCellGame game, List from, List to, int n) {
        // copy of game in which the cards of from, starting at n, lie on to
        List newFrom = from.subList(0, n);
        List newTo = new ArrayList(to);
        int m = from.size();
        while (n != m) {
            newTo.add(from.get(n++));
        }
        for (int i = 0; i < 8; i++) {
            List p = (List) game.tableau.get(i);
            // Identity comparison (==) finds the exact from and to lists among game's piles.
            if (p == from) {
                p = newFrom;
            } else if (p == to) {
                p = newTo;
            }
            tableau.add(p);
        }
        for (int i = 0; i < 4; i++) {
            List p = (List) game.foundations.get(i);
            if (p == from) {
                p = newFrom;
            } else if (p == to) {
                p = newTo;
            }
            foundations.add(p);
        }
        for (int i = 0; i < 4; i++) {
            List p = (List) game.freeCells.get(i);
            if (p == from) {
                p = newFrom;
            } else if (p == to) {
                p = newTo;
            }
            freeCells.add(p);
        }
    }

    /**
     * Inverse of pileType/pileIndex: misto with offset 2 gives 10, hotove with offset 1 gives 13.
     */
    static int pileNumber(PileType type, int offset) {
        switch (type) {
            case paklik:
                break;
            case misto:
                offset += 8;
                break;
            case hotove:
                offset += 12;
                break;
            default:
                return -1;
        }
        return offset;
    }

    /**
     * Length of the ordered run that ends at the top card of the pile.
     */
    static int trailingRun(List pile) {
        return runLength(pile, pile.size());
    }

    static int runLength(List pile, int end) {
        // bepaal lengte van reeks (in correcte volgorde) op paklik
        // end is exclusief
        if (end < 2) {
            // Zero or one card is a run of that length by itself.
            return end;
        }
        int start = end - 1;
        Sprite card = (Sprite) pile.get(start);
        while (start > 0) {
            Sprite nextCard = (Sprite) pile.get(start - 1);
            // The run goes on downward while suit parity alternates and each lower card's rank is
            // exactly one higher.
            if ((nextCard.suit & 1) == (card.suit & 1) || nextCard.rank != card.rank + 1) {
                break;
            }
            start--;
            card = nextCard;
        }
        // Example: ranks 9, 8, 7 from the bottom with alternating suit parity and end 3 give 3; if
        // the 9 and 8 share parity the result is 2.
        return end - start;
    }

    /**
     * Returns -1 when the move from source to the pile numbered toOffset is not allowed.
     */
    private int findMovableIndex(List source, int toOffset, List dest) {
        // geef index terug van de eerste van de te verplaaten kaarten
        if (source.isEmpty()) {
            return -1;
        }
        boolean emptyDest = dest.isEmpty();
        switch (pileType(toOffset)) {
            case paklik:
                // Holds the start index of the top run, not its length.
                int runLength = source.size() - trailingRun(source);
                if (emptyDest) { // destination is empty, return first card of run
                    // Moves as much of the run as the free space allows. Example: 7 cards with a
                    // top run of 4 and a capacity of 2 give max(5, 3) = 5, so two cards move.
                    return Math.max(source.size() - emptySlotCapacity(true), runLength);
                } else {
                    Sprite destCard = (Sprite) dest.get(dest.size() - 1);
                    // Within a valid run ranks strictly drop, so at most one card can fit on
                    // destCard.
                    for (int i = runLength; i < source.size(); ++i) {
                        Sprite srcCard = (Sprite) source.get(i);
                        if ((srcCard.suit & 1) == (destCard.suit & 1) || srcCard.rank + 1 != destCard.rank) {
                            continue;
                        }
                        // The run from i to the top must fit the capacity counted with every empty
                        // column.
                        return emptySlotCapacity(false) >= source.size() - i ? i : -1;
                    }
                }
                break;
            case misto: // 1 kaart naar FreeCel
                // A free cell takes only the single top card, and only when empty.
                return emptyDest ? source.size() - 1 : -1;
            case hotove:
                Sprite moveCard = (Sprite) source.get(source.size() - 1);
                if (emptyDest) {
                    // An empty foundation i only takes a rank 1 card of suit (i^1)+1. Foundation 0
                    // takes suit 2, 1 takes suit 1, 2 takes suit 4 and 3 takes suit 3. The (suit -
                    // 1) ^ 1 used when auto-moving maps back the same way.
                    return moveCard.rank == 1 && moveCard.suit == (pileIndex(toOffset) ^ 1) + 1 ?
                            source.size() - 1 : -1;
                }
                Sprite destCard = (Sprite) dest.get(dest.size() - 1);
                // A started foundation takes a card of the same suit with rank one higher.
                return moveCard.suit == destCard.suit && moveCard.rank == destCard.rank + 1 ?
                        source.size() - 1 : -1;
        }
        return -1;
    }

    /**
     * Removing at the same index shifts the next card down, so the cards keep their order on dest.
     */
    private void moveCards(List source, List dest, int index) {
        while (index < source.size()) {
            dest.add(source.get(index));
            source.remove(index);
        }
        // Any change to the piles invalidates the cached hints.
        hints = null;
    }

    /**
     * Example: 10 gives free cell 2 and 13 gives foundation 1.
     */
    static int pileIndex(int pileIdx) {
        if (pileIdx < 8) {
        } else if (pileIdx < 12) {
            pileIdx -= 8;
        } else {
            pileIdx -= 8;
            pileIdx -= 4;
        }
        return pileIdx;
    }

    static PileType pileType(int offset) {
        return offset < 8 ? PileType.paklik : offset < 12 ? PileType.misto : PileType.hotove;
    }

    /**
     * Suits 1-4 and ranks 1-13; the shuffle depends only on random, so equal seeds give equal
     * deals.
     */
    private void shuffleDeck(Random random) {
        deck.clear();
        for (int i = 0; i < 4; ++i) {
            for (int j = 1; j <= 13; ++j) {
                deck.add(new Sprite(i + 1, j, true));
            }
        }
        Collections.shuffle(deck, random);
        dealToTableau();
    }

    /**
     * Card k of deck goes to pile k % 8, so piles 0-3 get 7 cards and piles 4-7 get 6.
     */
    private void dealToTableau() {
        int offset = 0;
        for (Object aDeck : deck) {
            ((List) tableau.get(offset)).add(aDeck);
            if (++offset == 8) {
                offset = 0;
            }
        }
        hints = null;
    }

    int getUndos() {
        return undos;
    }

    /**
     * Each foundation holds at most one suit in rank order, so 13 cards on each means all 52 are
     * home.
     */
    boolean isWon() {
        return ((List) foundations.get(0)).size() == 13
                && ((List) foundations.get(1)).size() == 13
                && ((List) foundations.get(2)).size() == 13
                && ((List) foundations.get(3)).size() == 13;
    }

    /**
     * Size of the foundation whose first card has this suit, or 0 while none has.
     */
    int foundationSize(int suit) {
        for (Object foundation1 : foundations) {
            List foundation = (List) foundation1;
            // The bottom card of a foundation fixes its suit, and its size equals its top rank.
            if (!foundation.isEmpty() && ((Sprite) foundation.get(0)).suit == suit) {
                return foundation.size();
            }
        }
        return 0;
    }

    /**
     * Example: moves 211 and 9 are stored as "211|9"; restarts, undos and moves are only written
     * when nonzero or nonempty.
     */
    void saveTo(HashMap state) {
        state.put("seed", Long.toString(seed));
        if (restarts > 0) {
            state.put("restarts", Integer.toString(restarts));
        }
        if (undos > 0) {
            state.put("undos", Integer.toString(undos));
        }
        String serializedMoves = "";
        String separator = "";
        for (Object move : moves) {
            serializedMoves += separator + Integer.toString((Integer) move);
            separator = "|";
        }
        if (!serializedMoves.isEmpty()) {
            state.put("moves", serializedMoves);
        }
    }


    /**
     * Repeatedly moves one allowed card to a foundation on a new copy and recurses, returning the
     * final copy or this when nothing moves; the piles of this are never changed.
     */
    FreeCellGame autoPlay() {
        List foundation = null;
        int foundationNumber;
        int sourceIndex;

        for (sourceIndex = 0; sourceIndex < 12; ++sourceIndex) {
            List source = (List) getPileGroup(sourceIndex).get(pileIndex(sourceIndex));
            if (source.isEmpty()) {
                continue;
            }

            Sprite sourceCard = (Sprite) source.get(source.size() - 1);

            // An ace always goes to its fixed foundation (suit - 1) ^ 1, since its top is empty.
            if (sourceCard.rank == 1) {
                foundationNumber = (sourceCard.suit - 1) ^ 1;
                foundation = (List) foundations.get(foundationNumber);
            } else {
                for (Object foundationPile : foundations) {
                    List candidate = (List) foundationPile;
                    if (candidate.isEmpty()) {
                        continue;
                    }
                    Sprite foundationCard = (Sprite) candidate.get(candidate.size() - 1);
                    if (sourceCard.suit == foundationCard.suit && foundationCard.rank + 1 == sourceCard.rank) {
                        // twos always go; higher cards only while both foundations of the other colour are at most two ranks behind
                        if (sourceCard.rank != 2 && (foundationSize((sourceCard.suit & 1) + 1) + 2 < sourceCard.rank || foundationSize((sourceCard.suit & 1) + 3) + 2 < sourceCard.rank)) {
                            break;
                        }
                        foundation = candidate;
                        break;
                    }
                }
            }

            if (foundation != null) {
                // Only the top card moves, and the recursion restarts the scan from pile 0 on the
                // new copy.
                return new FreeCellGame(this, source, foundation, source.size() - 1).autoPlay();
            }
        }
        return this;
    }

    /**
     * Clears every pile, makes a new seed and resets the move, restart and undo counts.
     */
    void newGame() {
        for (Object aTableau : tableau) {
            ((List) aTableau).clear();
        }
        for (Object foundation : foundations) {
            ((List) foundation).clear();
        }
        for (Object freeCell : freeCells) {
            ((List) freeCell).clear();
        }
        Random random = new Random();
        seed = random.nextLong();
        // Reseeding the same Random makes the shuffle reproducible, since new Random(seed) in
        // loadState yields the same sequence.
        random.setSeed(seed);
        shuffleDeck(random);

        moves.clear();
        restarts = 0;
        undos = 0;
    }

    long getSeed() {
        return seed;
    }

    /**
     * Number of cards that can move as one unit: (empty free cells + 1) * 2^(empty columns).
     */
    int emptySlotCapacity(boolean includeExistingEmptyRegion) {
        int unusedCellCount = 0;
        for (Object freeCellPile : freeCells) {
            if (((List) freeCellPile).isEmpty()) {
                unusedCellCount += 1;
            }
        }
        // With true the destination is itself an empty column and is not counted; callers pass
        // true only when it is.
        int unusedColumnCount = includeExistingEmptyRegion ? -1 : 0;
        for (Object tableauPile : tableau) {
            if (((List) tableauPile).isEmpty()) {
                unusedColumnCount += 1;
            }
        }
        // Example: 2 empty free cells and 1 usable empty column give 3 * 2 = 6 cards.
        return (unusedCellCount + 1) * (1 << unusedColumnCount);
    }

    void makeMove(int fromPileIndex, int toPileIndex) {
        tryMove(fromPileIndex, toPileIndex);
        // Example: from 3 to 13 is stored as 3 + 13 * 16 = 211, and 211 % 16 and 211 / 16 give
        // back 3 and 13.
        moves.add(fromPileIndex + toPileIndex * 16);
    }

    private boolean tryMove(int fromPileIndex, int toPileIndex) {
        // Values at or above 16 cannot name a pile.
        if (fromPileIndex >= 16 || toPileIndex >= 16) {
            return false;
        }
        List fromGroup = getPileGroup(fromPileIndex);
        List from = (List) fromGroup.get(pileIndex(fromPileIndex));
        List toGroup = getPileGroup(toPileIndex);
        List to = (List) toGroup.get(pileIndex(toPileIndex));
        int index = findMovableIndex(from, toPileIndex, to);
        if (index < 0) {
            return false;
        }
        moveCards(from, to, index);
        return true;
    }

    List getPileGroup(int pileIndex) {
        return pileIndex < 8 ? tableau : pileIndex < 12 ? freeCells : foundations;
    }

    /**
     * Reports no way forward: two or more empty cells or columns never count as stuck; otherwise
     * at least one hint must beat the current score.
     */
    boolean isDeadEnd() {
        int unusedCellCount = 0;
        for (Object freeCellPile : freeCells) {
            if (((List) freeCellPile).isEmpty()) {
                unusedCellCount += 1;
            }
        }
        for (Object tableauPile : tableau) {
            if (((List) tableauPile).isEmpty()) {
                unusedCellCount += 1;
            }
        }
        if (unusedCellCount > 1) {
            return false;
        }
        // The local list hides the field; getHints fills the cache if needed.
        List hints = getHints();
        if (hints.isEmpty()) {
            return true;
        }
        int heuristic = heuristicScore();
        for (Object hint : hints) {
            if (((Candidate) hint).score > heuristic) {
                return false;
            }
        }
        return true;
    }

    /**
     * Higher is better: each filled free cell costs 15, each empty column adds 5, and each run in
     * a column costs at least 15.
     */
    int heuristicScore() {
        int score = 0;
        for (Object freeCellPile : freeCells) {
            if (!((List) freeCellPile).isEmpty()) {
                score -= 3 * 5;
            }
        }
        for (Object tableauPile1 : tableau) {
            List tableauPile = (List) tableauPile1;
            if (tableauPile.isEmpty()) {
                score += 5;
                continue;
            }
            int pileSize = tableauPile.size();
            int end = pileSize;
            do {
                int runLength = runLength(tableauPile, end);
                int tableauPileScore;
                // Only possible on the first pass, when the top run reaches the bottom.
                if (runLength == pileSize) {
                    // A run covering the whole pile costs 15, less the pile size if its bottom
                    // card has rank 13. Any other run costs 15 plus the length of the pile's top
                    // run. Example: 5 cards split into a top run of 2 and a lower run of 3 cost 17
                    // + 17 = 34.
                    tableauPileScore = ((Sprite) tableauPile.get(0)).rank == 13 ? 3 * 5 - pileSize : 3 * 5;
                } else {
                    tableauPileScore = 3 * 5 + runLength(tableauPile, pileSize);
                }
                score -= tableauPileScore;
                // Steps down to the run below the one just scored until the bottom card is
                // reached.
                end -= runLength;
            } while (end > 0);
        }
        return score;
    }

    /**
     * Rebuilds the game from saveTo's map by re-dealing from the seed and replaying each move;
     * returns false if there is no seed or a move entry is empty, leaving the moves before it
     * applied.
     */
    boolean loadState(HashMap state) {

        for (Object aTableau : tableau) {
            ((List) aTableau).clear();
        }
        for (Object foundation : foundations) {
            ((List) foundation).clear();
        }
        for (Object freeCell : freeCells) {
            ((List) freeCell).clear();
        }
        moves.clear();
        restarts = 0;
        undos = 0;
        String seedString = (String) state.get("seed");
        if (seedString == null) {
            return false;
        }
        // Long.parseLong and Integer.parseInt throw NumberFormatException on text they cannot
        // read.
        seed = Long.parseLong(seedString);

        Random random = new Random(seed);
        shuffleDeck(random);

        String stateString = (String) state.get("undos");
        if (stateString != null) {
            undos = Integer.parseInt(stateString);
        }
        stateString = (String) state.get("restarts");
        if (stateString != null) {
            restarts = Integer.parseInt(stateString);
        }
        stateString = (String) state.get("moves");
        if (stateString == null) {
            return true;
        }
        // Automatic foundation moves run before the first and after each replayed move, as in
        // undo, so each encoded pile number sees the same pile contents.
        autoMoveToFoundations(false, false, null);
        for (String move : stateString.split("\\|")) {
            if (move.isEmpty()) {
                return false;
            }
            int movei = Integer.parseInt(move);
            // makeMove appends the move again, since moves was cleared above.
            makeMove(movei % 16, movei / 16);
            autoMoveToFoundations(false, false, null);
        }
        return true;
    }

    /**
     * Deals the kept deck again in the same order, counts a restart and drops the moves; with no
     * moves it does nothing.
     */
    void restartDeal() {
        if (getMoveCount() == 0) {
            return;
        }

        for (Object aTableau : tableau) {
            ((List) aTableau).clear();
        }
        for (Object foundation : foundations) {
            ((List) foundation).clear();
        }
        for (Object freeCell : freeCells) {
            ((List) freeCell).clear();
        }
        dealToTableau();
        moves.clear();
        restarts++;
        undos = 0;
    }

    /**
     * Moves cards to the foundations on this game one at a time under the same rule as autoPlay,
     * until no card can go; returns true if at least one card moved.
     */
    boolean autoMoveToFoundations(boolean animate, boolean showBackSides, List delayList) {
        float delta = 0.25f;
        float time = 0.0f;
        int foundationNumber;
        boolean result = false;

        while (true) {
            int sourceIndex;
            List source = null;
            List foundation = null;
            for (sourceIndex = 0; sourceIndex < 12; ++sourceIndex) {
                List pile = (List) getPileGroup(sourceIndex).get(pileIndex(sourceIndex));
                if (pile.isEmpty()) {
                    continue;
                }

                Sprite sourceCard = (Sprite) pile.get(pile.size() - 1);

                if (sourceCard.rank == 1) {
                    foundationNumber = (sourceCard.suit - 1) ^ 1;
                    foundation = (List) foundations.get(foundationNumber);
                } else {
                    for (Object foundationPile : foundations) {
                        List candidate = (List) foundationPile;
                        if (candidate.isEmpty()) {
                            continue;
                        }
                        Sprite foundationCard = (Sprite) candidate.get(candidate.size() - 1);
                        // Example: a rank 5 card with odd suit needs the foundations started by
                        // suits 2 and 4 to hold at least 3 cards each.
                        if (sourceCard.suit == foundationCard.suit && foundationCard.rank + 1 == sourceCard.rank) {
                            // twos always go; higher cards only while both foundations of the other colour are at most two ranks behind
                            if (sourceCard.rank != 2 && (foundationSize((sourceCard.suit & 1) + 1) + 2 < sourceCard.rank || foundationSize((sourceCard.suit & 1) + 3) + 2 < sourceCard.rank)) {
                                break;
                            }
                            foundation = candidate;
                            break;
                        }
                    }
                }
                if (foundation != null) {
                    source = pile;
                    break;
                }
            }
            if (source == null) {
                return result;
            }
            if (delayList != null) {
                // Collects the moved cards in move order for the caller.
                delayList.add(source.get(source.size() - 1));
            }
            moveCards(source, foundation, source.size() - 1);
            if (animate) {
                time += delta;
                // Each delay shrinks: 0.25 first, then (0.25^3 * 0.1)^0.25 ≈ 0.199, then ≈ 0.167,
                // so the cards land at 0.25, about 0.449, about 0.616 and so on.
                delta = (float) Math.pow(delta * delta * delta * 0.1f, 0.25);
                Sprite sprite = (Sprite) foundation.get(foundation.size() - 1);
                sprite.timeLeft = time;
                // The anchor gets its own Vector2 built from targetPosition.
                if (showBackSides && !sprite.targetPosition.sameAs(sprite.position)) {
                    sprite.anchor = new Vector2(sprite.targetPosition);
                }
            }
            result = true;
        }
    }

    /**
     * Returns the best of bestScore and the scores of the legal moves from one pile, each rated
     * after autoPlay and, with depth above 0, one more level of search.
     */
    int bestMoveScore(int fromPileIndex, List candidates, int depth, int bestScore) {
        // scores the moves from one pile, collecting them in candidates if given
        int fromi = pileIndex(fromPileIndex);
        List from = (List) getPileGroup(fromPileIndex).get(fromi);
        if (from.size() == 0) {
            return bestScore;
        }

        boolean emptyTried = false;
        // The search of this pile stops once a score of 0 or more is found, unless candidates is
        // still empty.
        for (int toPileIndex = 0; toPileIndex < 16 && (bestScore < 0 || (candidates != null && candidates.isEmpty())); ++toPileIndex) {
            if (toPileIndex == fromPileIndex) {
                continue;
            }
            int toi = pileIndex(toPileIndex);
            List to = (List) getPileGroup(toPileIndex).get(toi);
            // at depth 0 only one empty column is tried
            if (depth < 1 && toPileIndex < 8 && to.isEmpty()) {
                if (emptyTried) {
                    continue;
                }
                emptyTried = true;
            }
            int startIndex = findMovableIndex(from, toPileIndex, to);
            if (startIndex < 0) {
                continue;
            }
            // Moving a whole pile into an empty pile of the same kind changes nothing.
            if (startIndex == 0 && to.isEmpty() && pileType(fromPileIndex) == pileType(toPileIndex)) {
                continue;
            }
            int moveCount = from.size() - startIndex;

            FreeCellGame hintGame = new FreeCellGame(this, from, to, startIndex).autoPlay();

            int scoreChange = hintGame.heuristicScore();
            int score;
            if (scoreChange < 0 && depth > 0) {
                // The look-ahead starts at scoreChange + 1 and costs 2. Example: -40 with no
                // better follow-up gives -39 - 2 = -41; a follow-up reaching -30 gives -32.
                score = hintGame.bestScore(null, depth - 1, scoreChange + 1) - 2;
            } else {
                score = scoreChange;
            }
            if (score > bestScore) {
                bestScore = score;
            }
            if (candidates != null) {
                candidates.add(new Candidate(score, scoreChange, fromPileIndex, toPileIndex, moveCount));
            }
            // A free-cell move scores the same for every empty free cell, so the later ones are
            // added as candidates without a new search.
            if (toPileIndex >= 8 && toPileIndex < 12) {
                if (candidates != null) {
                    for (toi = toPileIndex + 1; toi < 12; ++toi) {
                        if (((List) freeCells.get(toi - 8)).size() == 0) {
                            candidates.add(new Candidate(score, scoreChange, fromPileIndex, toi, moveCount));
                        }
                    }
                }
                // the other free cells are done, go on with the foundations
                toPileIndex = 11;
            }
        }
        return bestScore;
    }

    /**
     * Takes the highest score over moves from each tableau pile and free cell, starting from
     * bestScore.
     */
    int bestScore(List candidates, int depth, int bestScore) {
        for (int fromPileIndex = 0; fromPileIndex < 12; ++fromPileIndex) {
            int score = bestMoveScore(fromPileIndex, candidates, depth, bestScore);
            if (score > bestScore) {
                bestScore = score;
            }
        }
        return bestScore;
    }

    List getHints() {
        if (hints == null) {
            long hintStartMillis = SystemClock.uptimeMillis();
            hints = new ArrayList();
            // Searches with one level of look-ahead, starting from the current score.
            bestScore(hints, 1, heuristicScore());
            // Candidate ordering puts the highest score first.
            Collections.sort(hints);
            hintMillis = SystemClock.uptimeMillis() - hintStartMillis;
            hintCount += 1;
        }
        return hints;
    }

    /**
     * Drops the last move, counts an undo and rebuilds by re-dealing and replaying the remaining
     * moves with automatic foundation moves; replay stops at the first move that is not allowed.
     */
    void undo() {
        if (getMoveCount() == 0) {
            return;
        }
        moves.remove(moves.size() - 1);
        undos++;
        for (Object aTableau : tableau) {
            ((List) aTableau).clear();
        }
        for (Object foundation : foundations) {
            ((List) foundation).clear();
        }
        for (Object freeCell : freeCells) {
            ((List) freeCell).clear();
        }

        dealToTableau();
        autoMoveToFoundations(false, false, null);
        for (Object move : moves) {
            int m = (Integer) move;
            boolean moved = tryMove(m % 16, m / 16);
            autoMoveToFoundations(false, false, null);
            if (!moved) {
                return;
            }
        }
        // Clears each card's delay and anchor so the rebuilt position shows at once.
        for (Object aDeck : deck) {
            Sprite sprite = (Sprite) aDeck;
            sprite.timeLeft = 0.0f;
            sprite.anchor = null;
        }
    }

    int getMoveCount() {
        return moves.size();
    }

    enum PileType {paklik, misto, hotove}

    /**
     * One suggested move: score includes look-ahead, rawScore is the heuristic right after the
     * move and autoPlay, and cardCount is how many cards move.
     */
    static class Candidate implements Comparable {
        int score;
        int rawScore;
        int fromPile;
        int toPile;
        int cardCount;

        Candidate(int score, int rawScore, int fromPile, int toPile, int cardCount) {
            this.score = score;
            this.rawScore = rawScore;
            this.fromPile = fromPile;
            this.toPile = toPile;
            this.cardCount = cardCount;
        }

        public int compareScore(Candidate other) {
            // Descending order: scores -10 and -20 give -20 - (-10) = -10, so -10 sorts first.
            return other.score - score;
        }

        @Override
        public int compareTo(Object other) {
            return compareScore((Candidate) other);
        }
    }
}
