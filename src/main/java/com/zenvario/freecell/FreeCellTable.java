/*
 * Runs a FreeCell board on an Android canvas. It turns swipe gestures into moves on the
 * FreeCellGame model, animates Sprite cards toward their layout positions each frame, shows timed
 * hints and saves the game to shared preferences. A touch goes through three steps. onSwipeBegin
 * puts the cards under the finger into draggedCards and records dragSource and dragEvent.
 * onSwipeMove shifts those cards by each pointer delta. onSwipeEnd picks a target, calls makeMove
 * and sets moveInProgress. draw then places every pile, draws moving and dragged cards on top,
 * runs the auto-move, plays landing sounds, plays the hint animation and settles the win or lose
 * state.
 */
package com.zenvario.freecell;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Gesture trackers call the three onSwipe methods. They share draggedCards, dragEvent, dragSource
 * and moveInProgress with draw, which renders the result of each gesture.
 */
public class FreeCellTable implements SwipeListener {
    /**
     * Semi-transparent grey fill for empty-slot outlines, foundation icons and the ghost cards of
     * the hint animation.
     */
    static Paint fillPaint = new Paint() {
        {
            setAntiAlias(true);
            setColor(0x55555555);
        }
    };
    /**
     * Outline paint used together with fillPaint on every placeholder shape.
     */
    static Paint strokePaint = new Paint() {
        {
            setAntiAlias(true);
            setColor(0xAAAAAAAA);
            setStyle(Style.STROKE);
        }
    };
    /**
     * Its colour is replaced by the background colour at the start of every draw and again in
     * drawHighlight, so the initial colour here is never what gets drawn.
     */
    static Paint highlightPaint = new Paint() {
        {
            setAntiAlias(true);
            setColor(0xFF333333);
            setStyle(Style.STROKE);
        }
    };
    /**
     * The LightingColorFilter multiplies each RGB channel by 0xBF/0xFF, about 75%, and adds
     * nothing. Cards drawn with this paint are darkened.
     */
    static Paint dimPaint = new Paint() {
        {
            setColorFilter(new LightingColorFilter(0xFFBFBFBF, 0));
        }
    };

    /**
     * win makes all three swipe callbacks ignore input. draw and restoreState assign the state
     * from the model's isWon and isDeadEnd.
     */
    enum GameState {
        game, win, lose
    }

    /**
     * Orders moving cards for drawing. A card without an anchor uses its timeLeft, and an anchored
     * card counts as 0; larger values sort first, so they are drawn underneath. Example:
     * a.timeLeft 0.3 and b.timeLeft 0.1 give (0.1 - 0.3) * 1000 = -200, so a comes first.
     * Differences under 0.001 truncate to 0 and count as equal.
     */
    static Comparator depthComparator = new Comparator() {

        public int compareDepth(Sprite sprite, Sprite sprite2) {
            return (int) (((sprite2.anchor == null ? sprite2.timeLeft : 0.0F) - (sprite.anchor == null ? sprite.timeLeft : 0.0F)) * 1000F);
        }

        @Override
        public int compare(Object obj, Object obj1) {
            return compareDepth((Sprite) obj, (Sprite) obj1);
        }
    };

    /**
     * Compares by reference, not equals, so only the same Sprite instance counts as contained.
     */
    private static boolean containsCard(List list, Sprite sprite) {
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Sprite sprite1 = (Sprite) iterator.next();
            if (sprite == sprite1) {
                return true;
            }
        }
        return false;
    }

    // Distance to a target, stretched along the throw direction and shrunk across it.
    private static float computeTravel(Vector2 start, Vector2 throwVector, Vector2 target, float scale) {
        // A throw shorter than 1% of scale falls back to the straight distance, which also avoids
        // dividing by a near-zero length.
        if (throwVector.length() < 0.01F * scale) {
            return target.distanceTo(start);
        }
        Vector2 offset = target.minus(start.plus(throwVector));
        float throwLength = throwVector.length();
        float stretch = throwLength / scale + 1.0F;
        // Worked example: a throw speed of twice scale gives stretch = 3, so an offset along the
        // throw counts three times and an offset across it counts a third. Offsets are measured from the
        // landing point (start plus throw), not from the start.
        float along = (offset.x * throwVector.x + offset.y * throwVector.y) / throwLength * stretch;
        // The 2D cross product gives the signed offset across the throw. Its sign is irrelevant
        // because the value is squared.
        float across = (offset.x * throwVector.y - offset.y * throwVector.x) / throwLength / stretch;
        return (float) Math.sqrt(along * along + across * across);
    }

    /**
     * Holds the tableau, freeCells and foundations lists of Sprite objects, which this class draws
     * and hit-tests directly.
     */
    FreeCellGame gameModel;
    /**
     * Set right after makeMove. The next draw runs an auto-move to the foundations and clears the
     * flag, and onSwipeBegin rejects new drags while it is set.
     */
    boolean moveInProgress;
    boolean dragActive;
    boolean autoSave;
    /**
     * When true, cards that no hint can move are drawn with dimPaint: free-cell cards with no
     * candidate from that cell, and cascade cards above the longest movable run.
     */
    boolean dimEmptyPiles;
    /**
     * Adds each card's drift offset to its target in updateCard and lets drawPile show up to five
     * foundation cards instead of one. It is also passed to Sprite hit-testing and drawing.
     */
    boolean fannedCards;
    GameState state;
    /**
     * Set by resetBoard. The next draw snaps every card to its pile position with angle 0, then
     * runs the auto-move.
     */
    boolean layoutDirty;
    /**
     * Uptime in milliseconds when the game started. saveState stores uptime minus startTime as
     * elapsed, and restoreState subtracts elapsed again so the clock carries on.
     */
    long startTime;
    BoardLayout layout;
    boolean soundEnabled;
    /**
     * Cards still waiting for their landing sound. They are only added while sound is on, and
     * updateFlyingCards removes each one as it arrives.
     */
    private List flyingCards;
    /**
     * Filtered candidates that updateHint shows in turn. The list is rebuilt whenever hintKey no
     * longer matches the model's move count.
     */
    List hintCards;
    /**
     * Move count that hintCards was built for. -1 forces a rebuild on the next updateHint.
     */
    int hintKey;
    int hintIndex;
    /**
     * Candidate whose hint animation is playing. draw clears it 1110 ms after hintStartTime, and
     * starting a drag clears it at once.
     */
    FreeCellGame.Candidate hintMove;
    long hintStartTime;
    private long lastHintTime;
    /**
     * Idle time in milliseconds since lastHintTime before updateHint may show a hint.
     */
    private final long hintDelayMs;
    private final int maxSpread;
    /**
     * Cards following the finger, in pile order. Pile drawing skips them, and draw paints them
     * last so they sit on top.
     */
    List draggedCards;
    /**
     * Pile number of the drag origin as built by FreeCellGame.pileNumber, which combines pile type
     * and index.
     */
    int dragSource;
    /**
     * Tracker that started the current drag. Moves and ends from any other tracker are ignored.
     */
    SwipeTracker dragEvent;
    String pendingState;
    GameView view;

    /**
     * Sets every default first, then tries restoreState. restoreState returns false only when no
     * saved entries exist, and in that case newGame deals and saves at once.
     */
    public FreeCellTable(GameView gameView, BoardLayout boardLayout) {
        gameModel = new FreeCellGame();
        moveInProgress = false;
        dragActive = false;
        autoSave = true;
        dimEmptyPiles = true;
        fannedCards = true;
        state = GameState.game;
        layoutDirty = false;
        startTime = 0L;
        hintDelayMs = 4000L;
        maxSpread = 4;
        layout = null;
        soundEnabled = true;
        flyingCards = new ArrayList();
        hintCards = new ArrayList();
        hintKey = -1;
        hintIndex = 0;
        hintMove = null;
        hintStartTime = 0L;
        lastHintTime = 0L;
        draggedCards = new ArrayList();
        dragSource = -1;
        dragEvent = null;
        pendingState = null;
        layout = boardLayout;
        view = gameView;
        if (!restoreState()) {
            newGame();
        }
    }

    public void addFlyingCard(Sprite sprite) {
        flyingCards.add(sprite);
    }

    /**
     * Returns false during a win or while a move is still settling, which rejects the gesture.
     * Otherwise it returns true, even when nothing was hit. An exception is printed and the
     * gesture is still accepted.
     */
    @Override
    public boolean onSwipeBegin(SwipeTracker swipetracker) {
        try {
            if (state == GameState.win) {
                return false;
            }
            if (moveInProgress) {
                return false;
            }
            dragActive = false;
            draggedCards.clear();
            for (int j = 0; j < gameModel.freeCells.size(); j++) {
                List list = (List) gameModel.freeCells.get(j);
                if (list.isEmpty()) {
                    continue;
                }
                Sprite card = (Sprite) list.get(0);
                // Hit-tests the top free-cell card at the tracker's latest point, using the card
                // size and fan mode.
                if (!card.isHit(swipetracker.getLastX(), swipetracker.getLastY(), layout.cardStep, layout.spacing, fannedCards)) {
                    continue;
                }
                draggedCards.clear();
                draggedCards.add(card);
                // A free-cell drag always carries one card. This pick stays unless a tableau hit
                // below replaces it.
                dragSource = FreeCellGame.pileNumber(FreeCellGame.PileType.misto, j);
                dragEvent = swipetracker;
                hintMove = null;
                if (soundEnabled) {
                    AssetLoader.soundPool.play(AssetLoader.getInstance().getSoundId(pickMoveSound()), 1.0F, 1.0F, 1, 0, 1.0F);
                }
            }

            List hints = gameModel.getHints();
            List runLengths = new ArrayList();
            for (int l = 0; l < gameModel.tableau.size(); l++) {
                List pile = (List) gameModel.tableau.get(l);
                if (pile.isEmpty()) {
                    continue;
                }
                runLengths.clear();
                for (Iterator iterator1 = hints.iterator(); iterator1.hasNext(); ) {
                    FreeCellGame.Candidate candidate = (FreeCellGame.Candidate) iterator1.next();
                    // Collects the distinct card counts of hint candidates whose fromPile equals
                    // l. The int is boxed, so contains compares by value.
                    if (candidate.fromPile == l && !runLengths.contains(candidate.cardCount)) {
                        runLengths.add(Integer.valueOf(candidate.cardCount));
                    }
                }
                // Sorting ascending makes the scan below try the shortest run first.
                Collections.sort(runLengths);
                // The smallest movable run that contains the touched card.
                int pickCount = 0;
                for (Iterator iterator2 = runLengths.iterator(); iterator2.hasNext(); ) {
                    int count = ((Integer) iterator2.next()).intValue();
                    int i;
                    // Checks whether the touch falls on any of the last count cards. Example: with
                    // counts [1, 3] and a touch on the third card from the top, run 1 misses and
                    // run 3 hits, so pickCount is 3.
                    for (i = 0; i < count; i++) {
                        Sprite card = (Sprite) pile.get((pile.size() - count) + i);
                        if (card.isHit(swipetracker.getLastX(), swipetracker.getLastY(), layout.cardStep, layout.spacing, fannedCards)) {
                            break;
                        }
                    }
                    if (i < count) {
                        pickCount = count;
                        break;
                    }
                }
                if (pickCount > 0) {
                    draggedCards.clear();
                    for (int i = 0; i < pickCount; i++) {
                        // Copies the run from its top-most card down to the pile's last card, so
                        // draggedCards keeps pile order.
                        draggedCards.add(pile.get((pile.size() - pickCount) + i));
                    }

                    dragSource = FreeCellGame.pileNumber(FreeCellGame.PileType.paklik, l);
                    dragEvent = swipetracker;
                    hintMove = null;
                    if (soundEnabled) {
                        AssetLoader.soundPool.play(AssetLoader.getInstance().getSoundId(pickMoveSound()), 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    // The first column with a hit ends the scan. That pick replaces any free-cell
                    // pick made above.
                    return true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return true;
    }

    /**
     * Moves every dragged card by the difference between the last two recorded points. It needs at
     * least two points, and it only responds to the tracker that started the drag.
     */
    @Override
    public void onSwipeMove(SwipeTracker swipetracker) {
        try {
            if (state == GameState.win) {
                return;
            }
            if (dragEvent != swipetracker) {
                return;
            }
            if (swipetracker.points.size() < 2) {
                return;
            }
            for (Iterator iterator = draggedCards.iterator(); iterator.hasNext(); ) {
                Sprite sprite = (Sprite) iterator.next();
                List points = swipetracker.points;
                Vector2 last = (Vector2) points.get(points.size() - 1);
                sprite.position.add(last.minus((Vector2) points.get(points.size() - 2)));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A flick plays the best-scored legal move for the dragged cards. A slow release lets the
     * cards carry the throw and picks the target nearest the predicted landing spot. Either way,
     * draggedCards is cleared at the end.
     */
    @Override
    public void onSwipeEnd(SwipeTracker swipetracker) {
        try {
            if (state == GameState.win) {
                return;
            }
            Vector2 throwVelocity = new Vector2();
            if (dragEvent != null) {
                throwVelocity.copyFrom(dragEvent.getVelocity());
                // Halves the tracker velocity and caps it at the board diagonal. This runs before
                // the tracker check below.
                throwVelocity.scale(0.5F);
                if (throwVelocity.length() > layout.boardDiagonal) {
                    throwVelocity.setLength(layout.boardDiagonal);
                }
            }
            if (dragEvent != swipetracker) {
                return;
            }
            dragEvent = null;
            if (swipetracker.isFlick()) {
                FreeCellGame.Candidate candidate = null;
                for (Iterator iterator = gameModel.getHints().iterator(); iterator.hasNext(); ) {
                    FreeCellGame.Candidate candidate2 = (FreeCellGame.Candidate) iterator.next();

                    // Keeps the highest-scoring candidate from the same pile with exactly the
                    // dragged card count. Because equal scores are skipped, the first of several
                    // tied candidates wins.
                    if (candidate2.fromPile != dragSource || candidate2.cardCount != draggedCards.size() || (candidate != null && candidate.score >= candidate2.score)) continue;
                    candidate = candidate2;
                }

                if (candidate != null) {
                    if (soundEnabled) {
                        // flyingCards only feeds landing sounds, so the card is queued only while
                        // sound is on.
                        addFlyingCard((Sprite) draggedCards.get(0));
                    }
                    state = GameState.game;
                    // makeMove is followed by moveInProgress so the next draw runs the auto-move.
                    // Saving follows the move, and lastHintTime restarts the hint delay.
                    gameModel.makeMove(dragSource, candidate.toPile);
                    moveInProgress = true;
                    view.invalidate();
                    saveState();
                    lastHintTime = SystemClock.uptimeMillis();
                }
            } else {
                for (Iterator iterator6 = draggedCards.iterator(); iterator6.hasNext(); ) {
                    Sprite sprite8 = (Sprite) iterator6.next();
                    // Each dragged card starts from the throw velocity, capped at Sprite.maxSpeed.
                    sprite8.velocity.copyFrom(throwVelocity);
                    sprite8.velocity.clampLength(Sprite.maxSpeed);
                }

                // Cuts the throw vector further, to 0.15 of the tracker velocity in total, before
                // using it to predict where the cards are aimed.
                throwVelocity.scale(0.3F);
                Vector2 center = new Vector2();
                for (Iterator iterator10 = draggedCards.iterator(); iterator10.hasNext(); ) {
                    Sprite sprite9 = (Sprite) iterator10.next();
                    center.add(sprite9.position);
                }

                // Averages the dragged card positions to get the point the throw starts from.
                center.scale(1.0F / draggedCards.size());
                List list1 = (List) gameModel.getPileGroup(dragSource).get(FreeCellGame.pileIndex(dragSource));
                Sprite sprite = (Sprite) list1.get(list1.size() - 1);
                // The baseline is the travel to the target position of the source pile's last
                // card. A candidate must beat it, so a release near the origin makes no move.
                float bestTravel = computeTravel(center, throwVelocity, sprite.targetPosition, layout.cellSide);
                int j = gameModel.heuristicScore();
                List arraylist = new ArrayList();
                // k starts one above the current board score and rises to the best candidate
                // score. Example: board 10 with candidates scoring 12, 15 and 15 gives k = 15, so
                // both 15s get the 0.75 factor. If every candidate scores 8, k stays 11 and none
                // is favoured.
                int k = j + 1;
                for (Iterator iterator1 = gameModel.getHints().iterator(); iterator1.hasNext(); ) {
                    FreeCellGame.Candidate candidate1 = (FreeCellGame.Candidate) iterator1.next();
                    // Keeps candidates from dragSource that either move exactly the dragged count,
                    // or move more cards onto an empty pile. Example: when dragging 2 cards, a
                    // 3-card move into an empty column is kept and a 1-card move is skipped.
                    if (candidate1.fromPile != dragSource || candidate1.cardCount != draggedCards.size()
                            && (candidate1.cardCount < draggedCards.size()
                            || ((List) gameModel.getPileGroup(candidate1.toPile).get(FreeCellGame.pileIndex(candidate1.toPile))).size() != 0)) {
                        continue;
                    }
                    if (candidate1.score > k) {
                        k = candidate1.score;
                    }
                    arraylist.add(candidate1);
                }
                // Pick the target pile closest to where the cards were thrown; the best-scored moves are favoured.
                int targetPile = -1;
                for (Iterator iterator11 = arraylist.iterator(); iterator11.hasNext(); ) {
                    FreeCellGame.Candidate candidate2 = (FreeCellGame.Candidate) iterator11.next();
                    List list4 = (List) gameModel.getPileGroup(candidate2.toPile).get(FreeCellGame.pileIndex(candidate2.toPile));
                    Vector2 vector2_9;
                    if (list4.isEmpty()) {
                        // An empty target is measured to its slot position. A filled target is
                        // measured to the current position of its last card.
                        vector2_9 = layout.getSlotPosition(candidate2.toPile);
                    } else {
                        Sprite sprite2 = (Sprite) list4.get(list4.size() - 1);
                        vector2_9 = new Vector2(sprite2.position.x, sprite2.position.y);
                    }
                    float travel = computeTravel(center, throwVelocity, vector2_9, layout.cellSide);
                    if (candidate2.score == k) {
                        travel *= 0.75F;
                    } else if (candidate2.cardCount != draggedCards.size()) {
                        travel *= 1.5F;
                    }
                    // The comparison is strict, so a tie keeps the earlier candidate, or no move
                    // at all if the tie is with the baseline.
                    if (travel < bestTravel) {
                        targetPile = candidate2.toPile;
                        bestTravel = travel;
                    }
                }
                if (targetPile >= 0) {
                    if (soundEnabled) {
                        addFlyingCard((Sprite) draggedCards.get(0));
                    }
                    state = GameState.game;
                    gameModel.makeMove(dragSource, targetPile);
                    moveInProgress = true;
                    view.invalidate();
                    saveState();
                    lastHintTime = SystemClock.uptimeMillis();
                }
            }
            // Cleared whether or not a move was made, so pile drawing takes these cards back.
            draggedCards.clear();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns true while anything is animating: a card still moving or a hint still playing. Cards
     * still in motion are queued in movingCards and drawn after all piles, sorted by
     * depthComparator. Dragged cards are drawn after those. The game state is only checked once
     * nothing animates.
     */
    public boolean draw(Canvas canvas, float dt, float width, float height) {
        highlightPaint.setColor(AnimatedBackground.backgroundColor);
        if (layoutDirty) {
            layoutDirty = false;

            for (int j = 0; j < gameModel.tableau.size(); ++j) {
                List list = (List) gameModel.tableau.get(j);
                Vector2 vector2 = layout.getPilePos(j);
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    Sprite sprite = (Sprite) iterator.next();
                    sprite.position.x = vector2.x;
                    sprite.position.y = vector2.y;
                    sprite.angle = 0.0F;
                }
            }

            for (int k = 0; k < gameModel.foundations.size(); k++) {
                List list1 = (List) gameModel.foundations.get(k);
                Vector2 vector2_1 = layout.getFinishedPos(k);
                for (Iterator iterator1 = list1.iterator(); iterator1.hasNext(); ) {
                    Sprite sprite1 = (Sprite) iterator1.next();
                    sprite1.position.x = vector2_1.x;
                    sprite1.position.y = vector2_1.y;
                    sprite1.angle = 0.0F;
                }
            }

            for (int l = 0; l < gameModel.freeCells.size(); l++) {
                List list2 = (List) gameModel.freeCells.get(l);
                Vector2 vector2_2 = layout.getStackPos(l);
                for (Iterator iterator2 = list2.iterator(); iterator2.hasNext(); ) {
                    Sprite sprite2 = (Sprite) iterator2.next();
                    sprite2.position.x = vector2_2.x;
                    sprite2.position.y = vector2_2.y;
                    sprite2.angle = 0F;
                }
            }

            // Runs only once per layout reset, after the snap, then clears moveInProgress and
            // restarts the hint delay.
            gameModel.autoMoveToFoundations(true, false, soundEnabled ? flyingCards : null);
            moveInProgress = false;
            lastHintTime = SystemClock.uptimeMillis();
        }
        List movingCards = new ArrayList();
        for (int i1 = 0; i1 < gameModel.foundations.size(); i1++) {
            Path path;
            Vector2 vector2_3 = layout.getFinishedPos(i1);
            // drawPile returns true when it drew a settled card. Otherwise the slot gets an icon
            // outline.
            if (drawPile(canvas, dt, (List) gameModel.foundations.get(i1), vector2_3, movingCards)) {
                continue;
            }
            // Each foundation index has its own icon; any index of 3 or more uses slot3.
            switch (i1) {
                case 0:
                    path = IconPaths.slot0();
                    break;
                case 1:
                    path = IconPaths.slot1();
                    break;
                case 2:
                    path = IconPaths.slot2();
                    break;
                default:
                    path = IconPaths.slot3();
                    break;
            }

            // The rectangle is cardStep wide and spacing tall, centred on the foundation position.
            RectF rectf = new RectF(
                    vector2_3.x - layout.cardStep * 0.5f,
                    vector2_3.y - layout.spacing * 0.5f,
                    vector2_3.x + layout.cardStep * 0.5f,
                    vector2_3.y + layout.spacing * 0.5f
            );
            Matrix matrix = new Matrix();
            // Maps the icon's -10..110 design box into the card rectangle, centred and keeping its
            // aspect ratio.
            matrix.setRectToRect(
                    new RectF(-10.0F, -10.0F, 110.0F, 110.0F),
                    rectf,
                    Matrix.ScaleToFit.CENTER
            );
            path.transform(matrix);
            // Adds a card-shaped rounded outline with corner radius 7.5% of cardStep. Fill and
            // stroke then cover both the icon and the outline.
            path.addRoundRect(rectf, 0.075f * layout.cardStep, 0.075f * layout.cardStep, Path.Direction.CCW);
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        // Hints are fetched once per frame and reused for both the cascade and the free-cell
        // passes.
        List list4 = gameModel.getHints();
        ArrayList arraylist = new ArrayList();
        for (int j1 = 0; j1 < gameModel.tableau.size(); j1++) {
            arraylist.clear();
            int k1 = FreeCellGame.pileNumber(FreeCellGame.PileType.paklik, j1);
            Iterator iterator3 = list4.iterator();
            while (iterator3.hasNext()) {
                FreeCellGame.Candidate candidate = (FreeCellGame.Candidate) iterator3.next();
                if (candidate.fromPile == k1 && !arraylist.contains(candidate.cardCount))
                    arraylist.add(Integer.valueOf(candidate.cardCount));
            }

            drawCascade(canvas, dt, (List) gameModel.tableau.get(j1), layout.getPilePos(j1),
                    layout.getStackBottomY(j1), arraylist, movingCards);
        }

        for (int l1 = 0; l1 < gameModel.freeCells.size(); l1++) {
            int i2 = FreeCellGame.pileNumber(FreeCellGame.PileType.misto, l1);
            // A free-cell card is dimmed unless some hint moves a card from that cell.
            Paint paint = dimEmptyPiles ? dimPaint : null;
            Iterator iterator4 = list4.iterator();
            while (iterator4.hasNext()) {
                FreeCellGame.Candidate candidate1 = (FreeCellGame.Candidate) iterator4.next();
                if (candidate1.fromPile == i2) {
                    paint = null;
                    break;
                }
            }
            Vector2 vector2_6 = layout.getStackPos(l1);
            List list5 = (List) gameModel.freeCells.get(l1);
            // The outline is drawn when the cell is empty, when its card is being dragged, or when
            // the card is still moving and so is drawn later from movingCards.
            if (list5.isEmpty() || isDragged((Sprite) list5.get(0))
                    || drawCard(canvas, (Sprite) list5.get(0), dt, vector2_6, 0.0F, paint, movingCards)) {
                Sprite.drawCard(canvas, fillPaint, strokePaint, vector2_6.x, vector2_6.y, layout.cardStep, layout.spacing, 0.0F);
            }
        }

        boolean animating;
        if (!movingCards.isEmpty()) {
            Collections.sort(movingCards, depthComparator);
            // Two passes: cards with nonzero timeLeft go first, then cards at zero, so the latter
            // end up on top whatever their sorted order.
            for (Iterator iterator5 = movingCards.iterator(); iterator5.hasNext(); ) {
                Sprite sprite5 = (Sprite) iterator5.next();
                if (sprite5.timeLeft != 0.0F) {
                    sprite5.draw(canvas, view.cardSet, null, layout.cardStep, layout.spacing, fannedCards);
                }
            }
            for (Iterator iterator5 = movingCards.iterator(); iterator5.hasNext(); ) {
                Sprite sprite5 = (Sprite) iterator5.next();
                if (sprite5.timeLeft == 0.0F) {
                    sprite5.draw(canvas, view.cardSet, null, layout.cardStep, layout.spacing, fannedCards);
                }
            }
            animating = true;
        } else {
            animating = false;
        }
        // Dragged cards are painted last, above all piles and moving cards.
        for (Iterator iterator6 = draggedCards.iterator(); iterator6.hasNext(); ) {
            Sprite sprite1 = (Sprite) iterator6.next();
            sprite1.draw(canvas, view.cardSet, null, layout.cardStep, layout.spacing, fannedCards);
        }

        // This auto-move follows a gesture's makeMove. The flag is cleared right after, so it runs
        // once per move.
        if (moveInProgress)
            gameModel.autoMoveToFoundations(true, true, soundEnabled ? flyingCards : null);
        moveInProgress = false;
        if (soundEnabled)
            updateFlyingCards(0.016666668F, 0.6F);
        // Hint timeline: from 0 to 110 ms the highlight fades in on the top card of the run, from
        // 110 to 1110 ms it stays while ghost cards travel, and after that hintMove is cleared.
        if (hintMove != null) {
            long l2 = SystemClock.uptimeMillis() - hintStartTime;
            if (l2 <= 110L) {
                List list7 = (List) gameModel.getPileGroup(hintMove.fromPile).get(FreeCellGame.pileIndex(hintMove.fromPile));
                // pile size minus cardCount indexes the top-most card of the run being moved.
                Sprite sprite6 = (Sprite) list7.get(list7.size() - hintMove.cardCount);
                drawHighlight(canvas, sprite6, l2 / 110F);
            } else if (l2 < 1110L) {
                long l3 = l2 - 110L;
                List list9 = (List) gameModel.getPileGroup(hintMove.fromPile).get(FreeCellGame.pileIndex(hintMove.fromPile));
                if (!list9.isEmpty()) {
                    drawHighlight(canvas, (Sprite) list9.get(list9.size() - hintMove.cardCount), 1.0F);
                }
                List list11 = (List) gameModel.getPileGroup(hintMove.toPile).get(FreeCellGame.pileIndex(hintMove.toPile));
                float f5;
                float f6;
                if (list11.isEmpty()) {
                    Vector2 vector2_10 = layout.getSlotPosition(hintMove.toPile);
                    f5 = vector2_10.x;
                    f6 = vector2_10.y;
                } else {
                    Sprite sprite7 = (Sprite) list11.get(list11.size() - 1);
                    f5 = sprite7.position.x;
                    f6 = sprite7.position.y;
                }
                Vector2 vector2_11;
                if (list9.isEmpty()) {
                    vector2_11 = layout.getSlotPosition(hintMove.fromPile);
                } else {
                    // The ghosts start from that card's current position, so they follow it if it
                    // is still animating.
                    vector2_11 = ((Sprite) list9.get(list9.size() - hintMove.cardCount)).position;
                }
                float f7 = vector2_11.x;
                float f8 = vector2_11.y;
                // Three ghost cards travelling from the source to the target pile.
                float f9 = l3 / 500F;
                for (int i3 = 0; i3 < 3; i3++) {
                    if (f9 >= 0.0F && f9 <= 1.0F) {
                        float f12 = 1.0F - f9;
                        // Linear interpolation between the source and the target. Example: at 360
                        // ms, l3 = 250 and f9 = 0.5, so the first ghost is halfway. The second
                        // ghost's value is -0.5, so it is not drawn yet, and each ghost starts 500
                        // ms after the previous one.
                        float f10 = f7 * f12 + f5 * f9;
                        float f11 = f12 * f8 + f6 * f9;
                        Sprite.drawCard(canvas, fillPaint, strokePaint, f10, f11, layout.cardStep, layout.spacing, 0.0F);
                    }
                    f9 -= 1.0F;
                }
            } else {
                hintMove = null;
            }
            if (hintMove != null)
                animating = true;
        }
        // Win and lose are only decided once nothing animates, so the final state appears after
        // the cards settle.
        if (!animating) {
            if (gameModel.isWon()) {
                state = GameState.win;
            } else if (gameModel.isDeadEnd()) {
                state = GameState.lose;
            }
        }
        return animating;
    }

    void drawHighlight(Canvas canvas, Sprite sprite, float progress)
    {
        // progress runs from 0 to 1, and alpha peaks at 110 of 255.
        int alpha = (int)(Math.min(1.0F, progress) * 110F);
        highlightPaint.setColor(AnimatedBackground.backgroundColor | alpha << 24);
        // Shrinks the outline as it fades in. At alpha 0 the scale is 1 + 110 * 0.0014 = 1.154,
        // and at alpha 110 it is exactly 1.
        float scale = (110 - alpha) * 0.0014F + 1.0F;
        canvas.save();
        canvas.translate(sprite.position.x, sprite.position.y);
        canvas.rotate(sprite.flipAngle + sprite.angle);
        RectF rectf = new RectF(layout.cardStep * -0.5F * scale, -0.5F * layout.spacing * scale,
                layout.cardStep * 0.5F * scale, layout.spacing * 0.5F * scale);
        // Three strokes on the same rectangle, with widths of 3.6%, 2.4% and 1.2% of spacing. The
        // translucent colour layers, so the centre of the line is the most opaque.
        highlightPaint.setStrokeWidth(layout.spacing * 0.036F);
        canvas.drawRoundRect(rectf, layout.cardStep * 0.1F, layout.cardStep * 0.1F, highlightPaint);
        highlightPaint.setStrokeWidth(layout.spacing * 0.024F);
        canvas.drawRoundRect(rectf, layout.cardStep * 0.1F, layout.cardStep * 0.1F, highlightPaint);
        highlightPaint.setStrokeWidth(layout.spacing * 0.012F);
        canvas.drawRoundRect(rectf, layout.cardStep * 0.1F, layout.cardStep * 0.1F, highlightPaint);
        canvas.restore();
    }

    /**
     * Returns false for an empty pile. Otherwise it steers every card toward slotPos, queues
     * moving cards in movingCards and draws only settled cards. It returns true if at least one
     * card settled.
     */
    boolean drawPile(Canvas canvas, float dt, List pile, Vector2 slotPos, List movingCards)
    {
        if(pile.isEmpty())
        {
            return false;
        } else
        {
            int size = pile.size();
            ArrayList settled = new ArrayList(size);
            for(int j = 0; j < size; j++)
            {
                Sprite sprite = (Sprite)pile.get(j);
                sprite.targetAngle = 0.0F;
                if(!updateCard(sprite, dt, slotPos, 0.0F, movingCards))
                    settled.add(sprite);
            }
            byte shown = 1;
            if(fannedCards)
                shown = 5;
            // Draws only the last one or five settled cards. Example: with 13 settled cards and
            // fanning on, indices 8 to 12 are drawn.
            int i = Math.max(0, settled.size() - shown);
            while(i < settled.size())
            {
                Sprite sprite1 = (Sprite)settled.get(i);
                sprite1.draw(canvas, view.cardSet, null, layout.cardStep, layout.spacing, fannedCards);
                i++;
            }
            return !settled.isEmpty();
        }
    }

    void drawCascade(Canvas canvas, float dt, List pile, Vector2 slotPos, float bottomY, List runLengths, List movingCards)
    {
        // An outline replaces the pile when it is empty or when the whole pile is being dragged,
        // that is, when its first card is dragged and the pile holds no more cards than the drag.
        if(pile.size() == 0 || isDragged((Sprite)pile.get(0)) && pile.size() <= draggedCards.size())
        {
            Sprite.drawCard(canvas, fillPaint, strokePaint, slotPos.x, slotPos.y, layout.cardStep, layout.spacing, 0.0F);
            return;
        } else
        {
            float step = layout.inset;
            // Counts the vertical gaps: one per card below the first, plus one extra for each run
            // length after the first. Example: inset 30, slot y 100, bottomY 400, 12 cards and 3
            // run lengths give 13 gaps. 100 + 390 exceeds 400, so step becomes 300 / 13, about
            // 23.1.
            int i = pile.size() - 1;
            if(!runLengths.isEmpty())
                i += runLengths.size() - 1;
            // Squeeze the spacing when the column would run past the bottom limit.
            if(layout.inset * i + slotPos.y > bottomY)
                step = (bottomY - slotPos.y) / i;
            Vector2 cardPos = new Vector2(slotPos);
            int j = 0;
            // j ends at the first dragged card, or at the pile size. Cards from j on are drawn by
            // draw's dragged-card loop instead.
            do
            {
                if(j >= pile.size())
                    break;
                if(isDragged((Sprite)pile.get(j)))
                    break;
                j++;
            } while(true);
            int longestRun = 0;
            for(Iterator iterator = runLengths.iterator(); iterator.hasNext();)
            {
                int i1 = ((Integer)iterator.next()).intValue();
                if(i1 > longestRun)
                    longestRun = i1;
            }

            Paint paint = dimEmptyPiles ? dimPaint : null;
            int l = 0;
            boolean flag = true;
            // Each pass groups cards whose suit parity alternates and whose rank falls by one,
            // then draws that group and spaces it.
            while(l < j)
            {
                Sprite sprite = (Sprite)pile.get(l);
                int j1 = l + 1;
                for(; j1 < j; j1++)
                {
                    Sprite sprite1 = (Sprite)pile.get(j1);
                    if((sprite.suit & 1) == (sprite1.suit & 1) || sprite.rank != sprite1.rank + 1)
                        break;
                    sprite = sprite1;
                }

                for(; l < j1; l++)
                {
                    // Cards in the longest movable run are never dimmed. With 7 cards and longestRun =
                    // 3, indices 4 to 6 draw normally and 0 to 3 use the dim paint.
                    if(!drawCard(canvas, (Sprite)pile.get(l), dt, cardPos, 0.0F, pile.size() - longestRun <= l ? null : paint, movingCards))
                        flag = false;
                    cardPos.y += step;
                    // This adds an extra gap above each shorter movable run; pile.size() - l - 1
                    // is the number of cards below card l.
                    if(longestRun != pile.size() - l - 1 && runLengths.contains(Integer.valueOf(pile.size() - l - 1)))
                        cardPos.y += step;
                }

            }
            // Still true when no card was drawn in place, because every card was moving or the
            // first card was dragged. The empty-slot outline is then drawn under the pile.
            if(flag)
            {
                Sprite.drawCard(canvas, fillPaint, strokePaint, slotPos.x, slotPos.y, layout.cardStep, layout.spacing, 0.0F);
            }
            return;
        }
    }

    /**
     * Clears the per-game UI state. layoutDirty makes the next draw snap every card into place.
     */
    void resetBoard()
    {
        state = GameState.game;
        layoutDirty = true;
        dragActive = false;
        draggedCards.clear();
        hintMove = null;
        hintKey = -1;
    }

    boolean isDragged(Sprite sprite)
    {
        return containsCard(draggedCards, sprite);
    }

    /**
     * Returns true when the card is still moving and was queued for later. Otherwise it draws the
     * card now, with the optional dimming paint.
     */
    boolean drawCard(Canvas canvas, Sprite sprite, float dt, Vector2 target, float angle, Paint paint, List movingCards)
    {
        if(updateCard(sprite, dt, target, angle, movingCards))
        {
            return true;
        } else
        {
            sprite.draw(canvas, view.cardSet, paint, layout.cardStep, layout.spacing, fannedCards);
            return false;
        }
    }

    /**
     * The target is the slot plus the card's drift scaled by spacing when fanned, so fanned cards
     * sit slightly apart.
     */
    boolean updateCard(Sprite sprite, float dt, Vector2 target, float angle, List movingCards)
    {
        sprite.targetPosition.x = target.x + (fannedCards ? sprite.drift.x * layout.spacing : 0.0F);
        sprite.targetPosition.y = target.y + (fannedCards ? sprite.drift.y * layout.spacing : 0.0F);
        sprite.targetAngle = angle;
        // A card still moving goes to movingCards, and the caller draws it later.
        if(sprite.update(dt))
        {
            movingCards.add(sprite);
            return true;
        } else
        {
            return false;
        }
    }

    // Simulates up to ten frames of the card's flight; true once it has arrived.
    public boolean stepFlyingCard(Sprite sprite, float dt)
    {
        // A card not in the list, or one whose timeLeft has not reached zero, is not reported as
        // arrived.
        if(!flyingCards.contains(sprite))
            return false;
        if(sprite.timeLeft > 0.0F)
            return false;
        if(!sprite.position.sameAs(sprite.targetPosition))
        {
            // Works on copies so the prediction never moves the real sprite.
            Vector2 position = new Vector2(sprite.position);
            Vector2 velocity = new Vector2(sprite.velocity);
            for(int i = 0; i < 10; i++)
            {
                Vector2 toTarget = new Vector2(sprite.targetPosition.minus(position));
                // The prediction runs ahead of the visible card. Arrival is reported as soon as
                // any of the ten simulated steps comes within maxSpeed * dt of the target, so at dt
                // = 1/60 the landing sound can start up to ten frames (about 0.17 s) before the
                // card is drawn in place.
                if(!(toTarget.length() > Sprite.maxSpeed * dt))
                {
                    flyingCards.remove(sprite);
                    return true;
                }
                // The pull toward the target always has magnitude maxSpeed.
                toTarget.setLength(Sprite.maxSpeed);
                if(velocity.length() > 5F)
                {
                    // Damping does not depend on frame rate because it is 0.95 raised to 60 * dt.
                    // At dt = 1/60 the velocity loses 5% per step, and at dt = 1/30 it loses about
                    // 9.75%.
                    velocity.scale((float)Math.pow(0.95f, 60F * dt));
                    position.add(velocity.scaled(dt));
                    if(Sprite.maxSpeed > velocity.length())
                        position.add(toTarget.scaled((Sprite.maxSpeed - velocity.length()) * dt / Sprite.maxSpeed));
                    // A velocity below 5 is zeroed, so later steps use only the straight pull.
                    if(velocity.length() < 5F)
                        velocity.set(0.0F, 0.0F);
                } else
                {
                    position.add(toTarget.scaled(dt));
                }
            }
            // The card did not reach the target within ten steps and stays in the list for the
            // next frame.
            return false;

        } else
        {
            flyingCards.remove(sprite);
            return true;
        }
    }

    public void newGame()
    {
        // startTime is reset before saveState, so the saved elapsed time is about zero.
        startTime = SystemClock.uptimeMillis();
        resetBoard();
        gameModel.newGame();
        saveState();
    }

    /**
     * The index only advances when the card stays in the list. An arrived card is removed by
     * stepFlyingCard, which shifts the next card into the same index.
     */
    public void updateFlyingCards(float dt, float volume)
    {
        int i = 0;
        while(i < flyingCards.size())
        {
            if(stepFlyingCard((Sprite)flyingCards.get(i), dt))
            {
                AssetLoader.soundPool.play(AssetLoader.getInstance().getSoundId(pickLandSound()), volume, volume, 1, 0, 1.0F);
                continue;
            }
            i++;
        }
    }

    public int pickMoveSound()
    {
        int soundId;
        // Math.random() * 5 truncates to 0 through 4 with equal chance, so all five sounds are
        // equally likely.
        switch((int)(Math.random() * 5D))
        {
        case 0:
            soundId = IntResources.resourceId1;
            break;

        case 1:
            soundId = IntResources.resourceId2;
            break;

        case 2:
            soundId = IntResources.resourceId3;
            break;

        case 3:
            soundId = IntResources.resourceId4;
            break;

        default:
            soundId = IntResources.resourceId5;
            break;
        }
        return soundId;
    }

    public int pickLandSound()
    {
        int soundId;
        // Same uniform choice as pickMoveSound, over the five landing sounds.
        switch((int)(Math.random() * 5D))
        {
        case 0:
            soundId = IntResources.resourceId6;
            break;

        case 1:
            soundId = IntResources.resourceId7;
            break;

        case 2:
            soundId = IntResources.resourceId8;
            break;

        case 3:
            soundId = IntResources.resourceId9;
            break;

        default:
            soundId = IntResources.resourceId10;
            break;
        }
      return soundId;
    }

    /**
     * Returns false only when nothing is saved. It returns true whenever any entry exists,
     * including when loadState rejects the map and a new deal starts.
     */
    boolean restoreState()
    {
        Set set =
                GameView.prefs.getStringSet("state", new HashSet());
        if(set.size() < 1)
            return false;
        HashMap map = new HashMap();
        for(Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            int i = s.indexOf('=');
            // Splits at the first '=', so a value may contain '='. Entries without '=' are
            // dropped.
            if(i != -1)
                map.put(s.substring(0, i), s.substring(i + 1));
        }

        startTime = SystemClock.uptimeMillis();
        String s1 = (String)map.get("elapsed");
        if(s1 != null)
            startTime = startTime - Long.parseLong(s1);
        resetBoard();
        if(!gameModel.loadState(map))
        {
            state = GameState.game;
            gameModel.newGame();
        } else
        {
            if(gameModel.isWon())
                state = GameState.win;
            else
            if(gameModel.isDeadEnd())
                state = GameState.lose;
            else
                state = GameState.game;
        }
        return true;
    }

    /**
     * Backdates lastHintTime by the full delay, so the next updateHint can show a hint at once.
     */
    void resetHintTimer()
    {
        lastHintTime = SystemClock.uptimeMillis() - hintDelayMs;
    }

    /**
     * Like newGame, but calls restartDeal on the model instead of dealing anew.
     */
    public void restartGame()
    {
        startTime = SystemClock.uptimeMillis();
        resetBoard();
        gameModel.restartDeal();
        saveState();
    }

    /**
     * Acts only after hintDelayMs without a move or hint and while nothing is dragged. It returns
     * true when a hint is set to play.
     */
    boolean updateHint()
    {
        boolean showing = false;
        long now = SystemClock.uptimeMillis();
        if(now - lastHintTime >= hintDelayMs && draggedCards.isEmpty())
        {
            int moveCount = gameModel.getMoveCount();
            if(hintKey != moveCount)
            {
                hintCards.clear();
                hintKey = moveCount;
                hintIndex = 0;
                List hints = gameModel.getHints();
                int boardScore = gameModel.heuristicScore();
                for(Iterator iterator = hints.iterator(); iterator.hasNext();)
                {
                    FreeCellGame.Candidate candidate = (FreeCellGame.Candidate)iterator.next();
                    // Only moves that raise the heuristic score are kept.
                    if(candidate.score <= boardScore)
                        continue;
                    // At most one free-cell move per source pile is kept.
                    if(FreeCellGame.pileType(candidate.toPile) == FreeCellGame.PileType.misto)
                    {
                        boolean repeated = false;
                        for(Iterator iterator1 = hintCards.iterator(); iterator1.hasNext();)
                        {
                            if(candidate.fromPile == ((FreeCellGame.Candidate)iterator1.next()).fromPile)
                            {
                                repeated = true;
                                break;
                            }
                        }

                        if(repeated)
                            continue;
                    }
                    // At most one move into an empty tableau pile per source pile is kept.
                    if(FreeCellGame.pileType(candidate.toPile) == FreeCellGame.PileType.paklik && ((List) gameModel.getPileGroup(candidate.toPile).get(FreeCellGame.pileIndex(candidate.toPile))).isEmpty())
                    {
                        boolean repeated = false;
                        for(Iterator iterator2 = hintCards.iterator(); iterator2.hasNext();)
                        {
                            FreeCellGame.Candidate candidate1 = (FreeCellGame.Candidate)iterator2.next();
                            if(candidate.fromPile == candidate1.fromPile && FreeCellGame.pileType(candidate1.toPile) == FreeCellGame.PileType.paklik && ((List) gameModel.getPileGroup(candidate1.toPile).get(FreeCellGame.pileIndex(candidate1.toPile))).isEmpty())
                            {
                                repeated = true;
                                break;
                            }
                        }

                        if(repeated)
                            continue;
                    }
                    hintCards.add(candidate);
                }
                // Keep only the first few hints, cutting at a change of score.
                if(hintCards.size() > 4)
                {
                    int k = ((FreeCellGame.Candidate)hintCards.get(4)).score;
                    int i1 = 3;
                    while(i1 > 0 && ((FreeCellGame.Candidate)hintCards.get(i1)).score == k)
                        i1--;
                    int j1 = 5;
                    while(j1 < hintCards.size() && ((FreeCellGame.Candidate)hintCards.get(j1)).score == k)
                        j1++;
                    // Cuts at a score change near the fifth hint. Example: scores
                    // [20,18,15,15,15,12,10] move i1 back to 1, so k1 = 2 and two hints remain.
                    // With eight equal scores, i1 reaches 0 and j1 reaches 8, so k1 falls back to
                    // 5.
                    int k1 = i1 + 1 >= 2 ? i1 + 1 : j1 <= 6 ? j1 : 5;
                    if(k1 < hintCards.size())
                        hintCards.subList(k1, hintCards.size()).clear();
                }
            }
            if(!hintCards.isEmpty())
            {
                hintStartTime = now;
                // Backdating by 1000 ms brings the next hint after 3 s instead of 4 s.
                lastHintTime = now - 1000L;
                hintMove = (FreeCellGame.Candidate)hintCards.get(hintIndex);
                // Cycles round-robin through hintCards on successive calls.
                hintIndex = (hintIndex + 1) % hintCards.size();
            }
            if(hintMove != null)
                showing = true;
        }
        return showing;
    }

    /**
     * Undoes one model move, then runs the auto-move, which fills movedCards. Hint state is
     * cleared so it is rebuilt for the restored board.
     */
    void restoreMoves(List movedCards)
    {
        state = GameState.game;
        gameModel.undo();
        gameModel.autoMoveToFoundations(false, false, movedCards);
        moveInProgress = false;
        hintMove = null;
        hintKey = -1;
        saveState();
    }

    void saveState()
    {
        HashMap map = new HashMap();
        // The model writes its state as string pairs. Each pair is stored as "key=value" because
        // restoreState splits at the first '='.
        gameModel.saveTo(map);
        Set set =
                new HashSet();
        for(Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            set.add(s + "=" + map.get(s));
        }
        long l = SystemClock.uptimeMillis() - startTime;
        set.add("elapsed=" + l);
        GameView.prefsEditor.putStringSet("state", set);
        // apply commits the preferences edit asynchronously, without blocking the caller.
        GameView.prefsEditor.apply();
    }


}
