/*
 * Builds the card set, board layout, table and background, queues the card bitmap and ten sounds
 * on the shared AssetLoader, and restores the four option switches from shared preferences. Each
 * onDraw lets the loader draw its progress until it reports done, lays the board out again
 * whenever the view size changes, then draws background, table and buttons and records statistics
 * by watching the table's seed and state. A touch either presses a button, acted on only if
 * released over it, or starts a one-pointer swipe fed to the table's swipe callbacks; further
 * fingers are ignored until that ends.
 */
package com.zenvario.freecell;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows and plays the game: the progress bar until the assets are loaded, then the backdrop, the
 * table and the buttons. A touch on a button presses it; any other touch is a swipe for the table.
 */
public class GameView extends View {
    /**
     * Static, and set again by each GameView constructed; setOption writes through prefsEditor.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    /**
     * Button ids index WORDS and are what buttonAt returns and press takes; -1 stands for no
     * button.
     */
    static final int HINT = 0, DEAL = 1, UNDO = 2, RESTART = 3, OPTIONS = 4, MENU = 5;
    private static final int[] WORDS = {R.string.hint, R.string.deal, R.string.undo, R.string.restart,
            R.string.options, R.string.menu};
    // Sound, fanned cards, dim cards that cannot move, left-handed: the switches in Options.
    static final String[] OPTION_KEYS = {"sound", "fanned", "dim", "mirrored"};

    BitmapSource cardSet;
    BoardLayout layout;
    FreeCellTable table;
    AnimatedBackground background;
    GameStats stats;
    /**
     * The seed and win state seen by the last recordStats; starting at 0 and false, the first call
     * records the current deal as started unless getSeed returns 0.
     */
    private long statsSeed;
    private boolean statsWon;
    SwipeTracker swipe;
    int pressedButton = -1;
    private int laidOutWidth;
    private int laidOutHeight;
    /**
     * Zero means no frame drawn yet, so the first frame gets a zero time step.
     */
    private long lastFrameTime;
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameView(Context context) {
        super(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        AssetLoader loader = AssetLoader.getInstance();
        loader.setContext(context);
        cardSet = new BitmapSource(R.drawable.cards);
        loader.addPlaceholder(cardSet.resourceId);
        for (int sound : new int[] {IntResources.resourceId1, IntResources.resourceId2, IntResources.resourceId3,
                IntResources.resourceId4, IntResources.resourceId5, IntResources.resourceId6, IntResources.resourceId7,
                IntResources.resourceId8, IntResources.resourceId9, IntResources.resourceId10}) {
            loader.loadSound(sound);
        }
        layout = new BoardLayout();
        table = new FreeCellTable(this, layout);
        background = new AnimatedBackground();
        // getOption supplies the current table or layout value as the default for a key never
        // saved; setOption then writes every key back and resets the board.
        for (int option = 0; option < OPTION_KEYS.length; option++) {
            setOption(option, prefs.getBoolean(OPTION_KEYS[option], getOption(option)));
        }
        // Made after the table because recordStats reads the table's seed and state.
        stats = new GameStats();
        recordStats();
        wordPaint.setColor(0xFFFFFFFF);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // Seconds since the last frame: a frame 16 ms after the previous gets 0.016.
        float seconds = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        // drawProgress returns false until every asset is loaded, and the view redraws at once to
        // keep the bar moving.
        if (!AssetLoader.getInstance().drawProgress(canvas, getResources())) {
            invalidate();
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The card size comes from the decoded bitmap, so layout waits until loading is done;
        // laidOutWidth and laidOutHeight start at 0, forcing it on the first full frame.
        if (width != laidOutWidth || height != laidOutHeight) {
            layout.setup(cardSet.getCardSize(), width, height);
            table.resetBoard();
            laidOutWidth = width;
            laidOutHeight = height;
        }
        boolean animating = background.drawAnimated(canvas, width, height, table.state == FreeCellTable.GameState.win, seconds);
        boolean hint = table.updateHint();
        boolean moving = table.draw(canvas, seconds, width, height);
        // Runs every frame, so a new deal or a win reached through any button, menu item or swipe
        // is recorded without those paths calling it.
        recordStats();
        for (int button : shownButtons()) {
            drawButton(canvas, button);
        }
        // Redraws at once while anything moves; otherwise, during a game, it polls every 500 ms,
        // and it stops when the game is over.
        if (animating || moving || hint) {
            invalidate();
        } else if (table.state == FreeCellTable.GameState.game) {
            // A hint falls due a few seconds after the last move.
            postInvalidateDelayed(500);
        }
    }

    int[] shownButtons() {
        // Hint or Deal comes last, drawn over the Menu button where the portrait layouts overlap them.
        return new int[] {UNDO, RESTART, OPTIONS, MENU, table.state == FreeCellTable.GameState.game ? HINT : DEAL};
    }

    RectF buttonRect(int button) {
        RectF rect;
        switch (button) {
            case HINT:
                rect = layout.getHintRect();
                break;
            case DEAL:
                rect = layout.getDealRect();
                break;
            case UNDO:
                rect = layout.getUndoRect();
                break;
            case RESTART:
                rect = layout.getRestartRect();
                break;
            case OPTIONS:
                rect = layout.getOptionsRect();
                break;
            default:
                rect = layout.getMenuRect();
                break;
        }
        // The layout gives button rectangles in units of the board width.
        return new RectF(rect.left * layout.boardWidth, rect.top * layout.boardWidth,
                rect.right * layout.boardWidth, rect.bottom * layout.boardWidth);
    }

    /**
     * Pressed buttons are drawn green, others slate, with corners rounded at 15% of the height.
     */
    private void drawButton(Canvas canvas, int button) {
        RectF rect = buttonRect(button);
        buttonPaint.setColor(button == pressedButton ? 0xFF2E7D32 : 0xFF37474F);
        canvas.drawRoundRect(rect, 0.15f * rect.height(), 0.15f * rect.height(), buttonPaint);
        String word = getResources().getString(WORDS[button]);
        // Measured first at 0.4 of the height; the second size brings a wider word to 90% of the
        // button width, since 0.36/0.4 = 0.9: on a 100-high, 200-wide button a word measuring 300
        // gets min(40, 24) = 24.
        wordPaint.setTextSize(0.4f * rect.height());
        // The word is made smaller where it would not fit across the button.
        wordPaint.setTextSize(Math.min(0.4f * rect.height(), 0.36f * rect.height() * rect.width() / wordPaint.measureText(word)));
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the button.
        canvas.drawText(word, rect.centerX(),
                rect.centerY() - 0.5f * (wordPaint.ascent() + wordPaint.descent()), wordPaint);
    }

    // Where buttons overlap, the one drawn last, on top, is pressed.
    private int buttonAt(float x, float y) {
        int[] buttons = shownButtons();
        for (int i = buttons.length - 1; i >= 0; i--) {
            if (buttonRect(buttons[i]).contains(x, y)) {
                return buttons[i];
            }
        }
        return -1;
    }

    /**
     * Reached only when a touch is released over the button it went down on. Options and Menu cast
     * the context to FreeCellActivity, so this view only works hosted by that activity.
     */
    void press(int button) {
        switch (button) {
            case HINT:
                table.resetHintTimer();
                break;
            case DEAL:
                table.newGame();
                break;
            case UNDO:
                table.restoreMoves(null);
                break;
            case RESTART:
                table.restartGame();
                break;
            case OPTIONS:
                ((FreeCellActivity) getContext()).showOptions();
                break;
            case MENU:
                ((FreeCellActivity) getContext()).showMenu();
                break;
        }
    }

    /**
     * Numbers follow OPTION_KEYS; any number above 2 falls to mirrored.
     */
    boolean getOption(int option) {
        switch (option) {
            case 0:
                return table.soundEnabled;
            case 1:
                return table.fannedCards;
            case 2:
                return table.dimEmptyPiles;
            default:
                return layout.mirrored;
        }
    }

    // Applies a switch at once, laying the board out again, and keeps it for the next start.
    void setOption(int option, boolean on) {
        switch (option) {
            case 0:
                table.soundEnabled = on;
                break;
            case 1:
                table.fannedCards = on;
                break;
            case 2:
                table.dimEmptyPiles = on;
                break;
            default:
                layout.mirrored = on;
                break;
        }
        // apply saves asynchronously; the value is already live in the table or layout.
        prefsEditor.putBoolean(OPTION_KEYS[option], on).apply();
        // Every switch, including the four set in the constructor, makes the table place its cards
        // again.
        table.resetBoard();
        invalidate();
    }

    // Records each new deal and each game that turns won.
    private void recordStats() {
        long seed = table.gameModel.getSeed();
        boolean won = table.state == FreeCellTable.GameState.win;
        // A changed seed means a new deal, whether from Deal, the menu or anything else.
        if (seed != statsSeed) {
            stats.recordGameStart(seed);
            statsSeed = seed;
            stats.save();
        } else if (won && !statsWon) {
            stats.recordWin(seed, table.gameModel.getMoveCount(), SystemClock.uptimeMillis() - table.startTime);
            stats.save();
        }
        statsWon = won;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The index of the pointer that went down or up; for ACTION_MOVE the swipe's own pointer
        // is looked up instead.
        int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only one button press or swipe at a time; a second finger is ignored while
                // either is active.
                if (pressedButton >= 0 || swipe != null) {
                    break;
                }
                pressedButton = buttonAt(x, y);
                if (pressedButton < 0) {
                    swipe = new SwipeTracker(event.getPointerId(index), event.getEventTime(), x, y);
                    table.onSwipeBegin(swipe);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // findPointerIndex gives -1 when the swipe's pointer is not in this event.
                if (swipe != null && event.findPointerIndex(swipe.pointerId) >= 0) {
                    index = event.findPointerIndex(swipe.pointerId);
                    swipe.addSample(event.getEventTime(), event.getX(index), event.getY(index));
                    table.onSwipeMove(swipe);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel or release elsewhere clears the press without acting on it.
                if (pressedButton >= 0 && buttonAt(x, y) == pressedButton) {
                    press(pressedButton);
                }
                pressedButton = -1;
                // Only the swipe's own pointer ends it; other fingers lifting leave it running.
                if (swipe != null && event.getPointerId(index) == swipe.pointerId) {
                    swipe.addSample(event.getEventTime(), x, y);
                    table.onSwipeEnd(swipe);
                    swipe = null;
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        invalidate();
        return true;
    }
}
