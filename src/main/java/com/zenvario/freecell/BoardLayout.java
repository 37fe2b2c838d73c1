/*
 * Computes where buttons and card positions sit on the board for the current screen shape. setup
 * picks one of four layouts from the width-to-height ratio and derives the step, spacing and
 * margins from it. Every getter reads these fields, so setup must run first; until it does,
 * boardWidth is 0 and the float divisions give infinite or NaN values. The rect getters give
 * button areas, and getStackPos, getFinishedPos and getPilePos give points in the same units as
 * the width and height passed to setup. getSlotPosition chooses between these three by slot type,
 * and the mirrored flag flips horizontal placement.
 */
package com.zenvario.freecell;

import android.graphics.RectF;

// Button rectangles are returned in units of the board width.
public class BoardLayout {
    /**
     * Stays landscape_side only until setup reassigns it from the board shape.
     */
    LayoutMode layout = LayoutMode.landscape_side;
    /**
     * Read by the getters to swap left and right placement; nothing here sets it.
     */
    boolean mirrored = false;
    float spacing = 0;
    float cardStep = 0;
    /**
     * Geometric mean of the card size's pixel height and width, e.g. 100 by 150 gives about 122.5.
     */
    float cellSide = 0;
    /**
     * Set to a fifth of the step by setup, and used as a gap unit in every position formula.
     */
    float cardWidth = 0;
    float inset = 0;
    /**
     * Blank strip of 8% of the width, reserved only in landscape_side; it is on the left unless
     * mirrored.
     */
    float sideMargin = 0;
    float boardWidth = 0;
    float boardHeight = 0;
    /**
     * Geometric mean of board width and height, e.g. 1600 by 900 gives 1200.
     */
    float boardDiagonal = 0;

    /**
     * In landscape_side the 0.08-wide buttons form one column, all ending relative to y: restart
     * spans y-0.08 to y, options y-0.18 to y-0.1, undo y-0.28 to y-0.2 and stock y-0.38 to y-0.3.
     */
    RectF getStockRect() {
        if (layout == LayoutMode.landscape_side) {
            float yB = (boardHeight - cardWidth);
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float left = mir ? 0.92f : 0;
            float right = mir ? 1 : 0.08f;
            return new RectF(left, y-0.38f, right, y-0.3f);
        }
        else if (layout == LayoutMode.landscape_under) {
            // landscape_under lines the buttons up in one row ending at y: restart from 0, options
            // from 0.1, undo from 0.2, stock from 0.3, hint and deal from 0.42, and menu and talon
            // from 0.7, all mirrored about the centre.
            boolean mir = mirrored;
            float yB = (boardHeight - cardWidth);
            float y = yB/boardWidth;
            float left = mir ? 0.62f : 0.3f;
            float right = mir ? 0.7f : 0.38f;
            return new RectF(left,y-0.08f,right,y);
        }
        else if (layout == LayoutMode.portrait_side) {
            boolean mir = mirrored;
            float w = cardWidth;
            // Uses the same x as the portrait_side column of getStackPos. y is the height left
            // after four spacings and three cardWidth units, and l is a tenth of it, which gives a
            // square of side 2l at the top of the board.
            float x = w + 0.5f*cardStep;
            float y = boardHeight - (4*spacing + 3*w);
            float l = 0.25f*y*0.4f;
            x = mir ? boardWidth - x : x;
            return new RectF((x-l)/boardWidth,0,(x+l)/boardWidth,(2*l)/boardWidth);
        }
        else
        {
            boolean mir = mirrored;
            // In portrait_under, offsets are first taken in units of board height and then
            // multiplied by boardHeight/boardWidth. boardWidth/boardHeight is the right edge in
            // those units, so mirroring measures the same 0.3 to 0.38 from the right instead of
            // the left.
            float yB = 0.98f*boardHeight;
            float y = yB/boardWidth;
            float l_h = 0.08f;
            float left = mir ? boardWidth/boardHeight - (0.3f+l_h) : 0.3f;
            float right = mir ? boardWidth/boardHeight - 0.3f : 0.38f;
            return new RectF((left*boardHeight)/boardWidth,y-l_h*boardHeight/boardWidth,(right*boardHeight)/boardWidth,y);
        }
    }
    RectF getOptionsRect() {
        if (layout == LayoutMode.landscape_side) {
            float yB = (boardHeight - cardWidth);
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float left = mir ? 0.92f : 0;
            float right = mir ? 1 : 0.08f;
            return new RectF(left, y-0.18f, right, y-0.1f);
        }
        else if (layout == LayoutMode.landscape_under) {
            boolean mir = mirrored;
            float yB = (boardHeight - cardWidth);
            float y = yB/boardWidth;
            float left = mir ? 0.82f : 0.1f;
            float right = mir ? 0.9f : 0.18f;
            return new RectF(left,y-0.08f,right,y);
        }
        else if (layout == LayoutMode.portrait_side) {
            boolean mir = mirrored;
            // A quarter of the free height. The options square's bottom sits two quarters above
            // the board bottom, undo's one quarter above, and restart's on the bottom itself.
            float quarter = (boardHeight - (4*spacing + 3*cardWidth))*0.25f;
            float l = 0.4f*quarter;
            float x = cardWidth + 0.5f*cardStep;
            x = mir ? boardWidth - x : x;
            float y = boardHeight - 2*quarter;
            return new RectF((x-l)/boardWidth,(y-2*l)/boardWidth,(x + l)/boardWidth,y/boardWidth);
        }
        else
        {
            boolean mir = mirrored;
            float y = 0.98f*boardHeight/boardWidth;
            float h = 0.08f;
            float left = mir ? boardWidth/boardHeight - 0.18f : 0.1f;
            float right = mir ? boardWidth/boardHeight - 0.1f : 0.18f;
            return new RectF((left*boardHeight)/boardWidth,y-h*boardHeight/boardWidth,(right*boardHeight)/boardWidth,y);
        }
    }
    /**
     * In both landscape layouts, hint returns the same rectangle as getDealRect.
     */
    RectF getHintRect() {
        if (layout == LayoutMode.landscape_side) {
            float yB = (boardHeight - cardWidth);
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float left = mir ? 0.48f : 0.12f;
            float right = mir ? 0.88f : 0.52f;
            return new RectF(left, y-0.08f, right, y);
        }
        else if (layout == LayoutMode.landscape_under) {
            boolean mir = mirrored;
            float yB = (boardHeight - cardWidth);
            float y = yB/boardWidth;
            float left = mir ? 0.32f : 0.42f;
            float right = mir ? 0.58f : 0.68f;
            return new RectF(left,y-0.08f,right,y);
        }
        else if (layout == LayoutMode.portrait_side) {
            boolean mir = mirrored;
            float w = cardWidth;
            // x to x0 is the span beside the stack column: right of it normally, and 0 to 1-x when
            // mirrored. The result takes the 10% to 40% stretch of that span in the bottom 5%
            // band, e.g. x=0.3 and x0=1 give 0.37 to 0.58.
            float x0 = 1;
            float x = (w + w + cardStep)/boardWidth;
            x0 = mir ? 1 - x : x0;
            x = mir ? 0 : x;
            float y = boardHeight/boardWidth;
            return new RectF(0.9f*x + 0.1f*x0, y - 0.05f*y, 0.6f*x + 0.4f*x0, y);
        }
        else
        {
            boolean mir = mirrored;
            float w = cardWidth;
            float x0 = 1;
            float x = (w + w + cardStep)/boardWidth;
            x0 = mir ? 1 - x : x0;
            x = mir ? 0 : x;
            float y = boardHeight/boardWidth;
            // In portrait_under, hint takes 60% to 90% of that span, the same stretch getTalonRect
            // uses, but in a band 7% to 12% of y above the bottom.
            return new RectF(0.4f*x + 0.6f*x0, y - 0.12f*y, 0.1f*x + 0.9f*x0, y - 0.07f*y);
        }
    }
    RectF getDealRect() {
        if (layout == LayoutMode.landscape_side) {
            float yB = (boardHeight - cardWidth);
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float left = mir ? 0.48f : 0.12f;
            float right = mir ? 0.88f : 0.52f;
            return new RectF(left, y-0.08f, right, y);
        }
        else if (layout == LayoutMode.landscape_under) {
            boolean mir = mirrored;
            float yB = (boardHeight - cardWidth);
            float y = yB/boardWidth;
            float left = mir ? 0.32f : 0.42f;
            float right = mir ? 0.58f : 0.68f;
            return new RectF(left,y-0.08f,right,y);
        }
        else
        {
            boolean mir = mirrored;
            // l is the width beside the stack column, and x is its middle, measured from the left
            // edge when mirrored and from the right otherwise. This branch serves both portrait
            // layouts.
            float l = boardWidth - cardWidth - cardStep;
            float x = 0.5f*l/boardWidth;
            x = mir ? x : 1 - x;
            float y = (boardHeight - cardWidth)/boardWidth;
            float yT = y - 0.18f*boardHeight/boardWidth;
            float yB = y - 0.1f*boardHeight/boardWidth;
            // The half-width is capped at 0.35; otherwise it is half the room left after two
            // cardWidth units and one step.
            l = Math.min(0.35f, 0.5f*(boardWidth - cardWidth - cardWidth - cardStep)/boardWidth);
            return new RectF(x-l,yT,x + l,yB);
        }
    }
    RectF getUndoRect() {
        if (layout == LayoutMode.landscape_side) {
            float yB = boardHeight - cardWidth;
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float g = 0.08f;
            float left = mir ? 0.92f : 0;
            float right = mir ? 1 : 0.08f;
            return new RectF(left, y - 0.28f, right, y - 0.28f + g);
        }
        else if (layout == LayoutMode.landscape_under) {
            float yB = boardHeight - cardWidth;
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float g = 0.08f;
            float left = mir ? 0.72f : 0.2f;
            float right = mir ? 0.8f : 0.28f;
            return new RectF(left, y - g, right, y);
        }
        else if (layout == LayoutMode.portrait_side) {
            boolean mir = mirrored;
            float y = boardHeight - (4*spacing + 3*cardWidth);
            float l = 0.4f*y*0.25f;
            float x = cardWidth + 0.5f*cardStep;
            x = mir ? boardWidth - x : x;
            // Raises the bottom of the undo square to one quarter of the free height above the
            // board bottom.
            y = boardHeight - 0.25f * y;
            return new RectF((x-l)/boardWidth,(y-2*l)/boardWidth,(x + l)/boardWidth,y/boardWidth);
        }
        else
        {
            float yB = 0.98f*boardHeight;
            float y = yB/boardWidth;

            boolean mir = mirrored;
            float h = 0.08f;
            float left = mir ? boardWidth/boardHeight - (0.2f+h) : 0.2f;
            float right = mir ? boardWidth/boardHeight - 0.2f : 0.28f;
            return new RectF((left*boardHeight)/boardWidth,y-h*boardHeight/boardWidth,(right*boardHeight)/boardWidth,y);
        }
    }
    /**
     * Shares the restart rectangle in every layout.
     */
    RectF getPlaceRect() {
        return getRestartRect();
    }
    RectF getRestartRect() {
        // Both landscape layouts put restart in the 0.08 square at the left edge, or the right
        // edge when mirrored, ending at y.
        if (layout == LayoutMode.landscape_side || layout == LayoutMode.landscape_under) {
            float yB = (boardHeight - cardWidth);
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float left = mir ? 0.92f : 0;
            float right = mir ? 1 : 0.08f;
            return new RectF(left, y-0.08f, right, y);
        }
        else if (layout == LayoutMode.portrait_side) {
            boolean mir = mirrored;
            float y = boardHeight - (4*spacing + 3*cardWidth);
            float l = 0.4f*y*0.25f;
            float x = cardWidth + 0.5f*cardStep;
            x = mir ? boardWidth - x : x;
            y = boardHeight;
            return new RectF((x-l)/boardWidth,(y-2*l)/boardWidth,(x + l)/boardWidth,y/boardWidth);
        }
        else
        {
            float yB = 0.98f*boardHeight;
            float y = yB/boardWidth;

            boolean mir = mirrored;
            float h = 0.08f;
            float left = mir ? boardWidth/boardHeight - h : 0;
            float right = mir ? boardWidth/boardHeight : h;
            return new RectF((left*boardHeight)/boardWidth,y-h*boardHeight/boardWidth,(right*boardHeight)/boardWidth,y);
        }
    }
    /**
     * In both landscape layouts, menu returns the same rectangle as getTalonRect.
     */
    RectF getMenuRect() {
        if (layout == LayoutMode.landscape_side) {
            float yB = (boardHeight - cardWidth);
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float g = 0.08f;
            float left = mir ? 0.04f : 0.56f;
            float right = mir ? 0.44f : 0.96f;
            return new RectF(left, y-g, right, y);
        }
        else if (layout == LayoutMode.landscape_under) {
            float yB = (boardHeight - cardWidth);
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float g = 0.08f;
            float left = mir ? 0.04f : 0.7f;
            float right = mir ? 0.3f : 0.96f;
            return new RectF(left, y-g, right, y);
        }
        else if (layout == LayoutMode.portrait_side) {
            boolean mir = mirrored;
            // Same horizontal placement as the portrait branch of getDealRect, but the 0.08-high
            // band ends at y instead of sitting 0.1 to 0.18 above it.
            float l = boardWidth - cardWidth - cardStep;
            float x = 0.5f*l/boardWidth;
            x = mir ? x : 1 - x;
            float yB = (boardHeight - cardWidth)/boardWidth;
            float yT = yB - 0.08f*boardHeight/boardWidth;
            l = Math.min(0.35f, 0.5f*(boardWidth - cardWidth - cardWidth - cardStep)/boardWidth);
            return new RectF(x-l,yT,x + l,yB);
        }
        else
        {
            float yB = 0.98f*boardHeight;
            float y = yB/boardWidth;

            boolean mir = mirrored;
            // Spans from 0.40 heights off one side to 0.02 heights off the other; the wide gap is
            // on the left unless mirrored.
            float h = 0.02f;
            float left = mir ? h : 0.40f;
            float right = mir ? boardWidth/boardHeight - 0.40f : boardWidth/boardHeight - h;
            return new RectF((left*boardHeight)/boardWidth,y-0.08f*boardHeight/boardWidth,(right*boardHeight)/boardWidth,y);
        }
    }
    RectF getTalonRect() {
        if (layout == LayoutMode.landscape_side) {
            float yB = (boardHeight - cardWidth);
            boolean mir = mirrored;
            float y = yB/boardWidth;
            float l_h = 0.08f;
            float left = mir ? 0.04f : 0.56f;
            float right = mir ? 0.44f : 0.96f;
            return new RectF(left, y-l_h, right, y);
        }
        else if (layout == LayoutMode.landscape_under) {
            boolean mir = mirrored;
            float yB = (boardHeight - cardWidth);
            float y = yB/boardWidth;
            float l_h = 0.08f;
            float left = mir ? 0.04f : 0.7f;
            float right = mir ? 0.3f : 0.96f;
            return new RectF(left,y-l_h,right,y);
        }
        else
        {
            // Both portrait layouts use the bottom 5% band, 60% to 90% across the span beside the
            // stack column, computed as in getHintRect.
            float w = cardWidth;
            float x0 = 1;
            float x = (w + w + cardStep)/boardWidth;
            boolean mir = mirrored;
            x0 = mir ? 1 - x : x0;
            x = mir ? 0 : x;
            float left = 0.6f*x0 + 0.4f*x;
            float y = boardHeight/boardWidth;
            float l_h = 0.05f*y;
            return new RectF(left, y-l_h, 0.9f*x0 + 0.1f*x, y);
        }
    }

    /**
     * Landscape puts these on the same row as getStackPos, starting 4 steps plus 6 cardWidth units
     * past stack 0. portrait_under uses a two-by-two block, and portrait_side a row at the top.
     */
    Vector2 getFinishedPos(int index) {
        float x;
        float y;
        if (isLandscape()) {
            float x0 = mirrored ? 0 : sideMargin;
            x = x0 + 4.5f*cardStep + 7*cardWidth + index*(cardStep + cardWidth);
            y = 0.5f*spacing + cardWidth;
        }
        else if (layout != LayoutMode.portrait_side) {
            // two-by-two block
            float x0 = mirrored ? 4*cardStep + 6*cardWidth : cardWidth;
            x = x0 + 0.5f*cardStep + (index & 1)*(cardStep + cardWidth);
            // Bit 0 picks the column and bit 1 the row. (index & 2) - 1 is -1 or +1, so indices 0
            // and 1 sit half a spacing plus half a cardWidth above 0.225 of the height, and 2 and
            // 3 the same distance below it.
            y = ((index & 2) - 1)*(spacing + cardWidth)*0.5f + boardHeight*0.9f*0.25f;
        }
        else {
            float x0 = mirrored ? 0 : cardWidth + cardStep;
            // Starts half a step plus two cardWidth units past x0, which is 0 when mirrored and
            // one cardWidth plus one step otherwise; portrait_side getPilePos uses the same
            // columns.
            x = x0 + 0.5f*cardStep + 2*cardWidth + index*(cardStep + cardWidth);
            y = 0.5f*spacing + cardWidth;
        }
        return new Vector2(x, y);
    }

    /**
     * Example: 1400 by 800 is at least 1.4 times as wide, so it gets landscape_side with a 112
     * margin and a step of 1288/10.2, about 126.3. 1000 by 800 gives landscape_under with a step
     * of about 98.0, and 600 by 1000 gives portrait_side with a step of 93.75.
     */
    void setup(CardSize cardSize, float width, float height) {
        boardDiagonal = (float) Math.sqrt(width*height);
        int cardHeight = cardSize.height;
        int cardWidthPx = cardSize.width;
        // The cast avoids integer division of the pixel sizes; spacing later scales the step by
        // this height-to-width ratio.
        float ratio = (float) cardHeight / cardWidthPx;
        cellSide = (float) Math.sqrt((float) cardHeight * cardWidthPx);
        boardWidth = width;
        boardHeight = height;
        float step;
        if (width >= height) {
            if (width >= height*1.4f) {
                sideMargin = 0.08f*width;
                layout = LayoutMode.landscape_side;
            }
            else {
                sideMargin = 0;
                layout = LayoutMode.landscape_under;
            }
            // 10.2 steps fill the width left after the margin.
            step = (width - sideMargin)/10.2f;
            cardStep = step;
        }
        else {
            float columns;
            if (height >= 1.5f*width) {
                layout = LayoutMode.portrait_side;
                columns = 6.4f;
            }
            else {
                layout = LayoutMode.portrait_under;
                columns = 7.6f;
            }
            // Portrait fits 6.4 or 7.6 steps across the full width. sideMargin is left unchanged,
            // because only the landscape branches read it.
            cardStep = width/columns;
            step = cardStep;
        }
        // spacing is one step scaled by the card's height-to-width ratio, and inset is a fifth of
        // spacing.
        spacing = ratio*step;
        cardWidth = step*0.2f;
        inset = spacing*0.2f;
    }

    boolean isLandscape() {
        return layout == LayoutMode.landscape_side || layout == LayoutMode.landscape_under;
    }

    /**
     * Maps a slot to a getter by pile type, passing the slot's pile index. Any other type returns
     * null, which callers must handle.
     */
    Vector2 getSlotPosition(int slot) {
        switch (FreeCellGame.pileType(slot)) {
            case paklik:
                return getPilePos(FreeCellGame.pileIndex(slot));
            case hotove:
                return getFinishedPos(FreeCellGame.pileIndex(slot));
            case misto:
                return getStackPos(FreeCellGame.pileIndex(slot));
            default:
                return null;
        }
    }

    Vector2 getStackPos(int index) {
        float x;
        float y;
        if (isLandscape()) {
            float x0 = mirrored ? 0 : sideMargin;
            x = x0 + 0.5f*cardStep + cardWidth + index*(cardStep + cardWidth);
            y = 0.5f*spacing + cardWidth;
        }
        else if (layout == LayoutMode.portrait_side) {
            x = mirrored ? boardWidth - cardWidth - 0.5f*cardStep : cardWidth + 0.5f*cardStep;
            // A single column: index 0 sits a quarter of the free height plus half a spacing down,
            // and each further index adds cardWidth plus spacing.
            y = (boardHeight - 4*spacing - 3*cardWidth)*0.25f + 0.5f*spacing + (cardWidth + spacing)*index;
        }
        else {
            // two-by-two block
            float x0 = mirrored ? 4*cardStep + 6*cardWidth : cardWidth;
            x = x0 + 0.5f*cardStep + (index & 1)*(cardStep + cardWidth);
            // Same two-by-two block as getFinishedPos, but centred at 0.675 of the height.
            y = ((index & 2) - 1)*(spacing + cardWidth)*0.5f + boardHeight*0.9f*0.75f;
        }
        return new Vector2(x, y);
    }

    Vector2 getPilePos(int index) {
        float x;
        float y;
        if (isLandscape()) {
            float x0 = mirrored ? 0 : sideMargin;
            // Landscape puts every index in one row, one step plus cardWidth apart, below the row
            // of getStackPos.
            x = x0 + 2*cardWidth + 0.5f*cardStep + (cardStep + cardWidth)*index;
            y = 1.5f*spacing + 2*cardWidth;
        }
        else if (layout == LayoutMode.portrait_side) {
            // two rows of four columns
            float x0 = mirrored ? 0 : cardWidth + cardStep;
            x = x0 + 0.5f*cardStep + 2*cardWidth + (index & 3)*(cardStep + cardWidth);
            // index / 4 is integer division evaluated before the float product. Indices 0 to 3
            // take the top row, and 4 to 7 start lower by half the height left after one spacing
            // and two cardWidth units; index & 3 repeats the four columns.
            y = index / 4 * (boardHeight - spacing - 2*cardWidth)*0.5f + (1.5f*spacing + 2*cardWidth);
        }
        else {
            // two rows of four columns
            float x0 = mirrored ? 0 : (cardStep + cardWidth)*2;
            x = x0 + 0.5f*cardStep + 2*cardWidth + (index & 3)*(cardStep + cardWidth);
            // Same split as portrait_side, but the second row is 0.45 of the height lower, and the
            // columns shift two steps plus two cardWidth units right unless mirrored.
            y = index / 4 * (boardHeight*0.9f*0.5f) + (0.5f*spacing + cardWidth);
        }
        return new Vector2(x, y);
    }

    // Lowest y that the centre of a card in the given column may take.
    float getStackBottomY(int index) {
        float bottom;
        if (layout == LayoutMode.landscape_side) {
            bottom = boardHeight - cardWidth;
        }
        else if (layout == LayoutMode.landscape_under) {
            // Leaves room under the column for the landscape_under button row, whose height is
            // 0.08 of the width.
            bottom = boardHeight - 2*cardWidth - boardWidth*0.08f;
        }
        else if (layout == LayoutMode.portrait_side) {
            // For indices below 4 the half-spacing terms cancel, so the result is exactly half the
            // board height, e.g. 500 on a 1000-high board.
            bottom = (index < 4 ? 0.5f*spacing + cardWidth + 0.5f*boardHeight : boardHeight) - cardWidth;
        }
        else {
            // Upper-row piles stop at 0.45 of the height and the others at 0.9, each less
            // cardWidth and the final half spacing.
            bottom = (index < 4 ? boardHeight*0.9f*0.5f : boardHeight*0.9f) - cardWidth;
        }
        return bottom - 0.5f*spacing;
    }

    enum LayoutMode {
        landscape_side,
        landscape_under,
        portrait_side,
        portrait_under
    }
}
