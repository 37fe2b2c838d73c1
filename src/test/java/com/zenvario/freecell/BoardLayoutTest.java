/*
 * Sets one BoardLayout up for four screen sizes with a 40 by 56 card face and checks that each
 * picks the expected layout mode, keeps its 16 slots on the board without overlap, and places its
 * six buttons on the board in board-width units. A second test checks card step, spacing, inset
 * and the lowest column position against the face and screen size.
 */
package com.zenvario.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardLayoutTest {
    /**
     * 56/40 = 1.4, the ratio the second test expects between spacing and cardStep.
     */
    static final CardSize FACE = new CardSize(40, 56);

    RectF slot(BoardLayout layout, int number) {
        Vector2 centre = layout.getSlotPosition(number);
        // A slot spans cardStep across and spacing down around its centre, as Sprite draws a card.
        return new RectF(centre.x - 0.5f * layout.cardStep, centre.y - 0.5f * layout.spacing,
                centre.x + 0.5f * layout.cardStep, centre.y + 0.5f * layout.spacing);
    }

    void assertSlotsApartOnTheBoard(BoardLayout layout, BoardLayout.LayoutMode mode) {
        assertEquals(mode, layout.layout);
        RectF board = new RectF(0, 0, layout.boardWidth, layout.boardHeight);
        for (int i = 0; i < 16; i++) {
            assertTrue(mode + " slot " + i, board.contains(slot(layout, i)));
            // j < i checks each pair of slots once.
            for (int j = 0; j < i; j++) {
                assertFalse(mode + " slots " + j + " and " + i, RectF.intersects(slot(layout, i), slot(layout, j)));
            }
        }
        // Buttons are in units of the board width, so the board is 1 wide and height/width high.
        RectF unit = new RectF(0, 0, 1, layout.boardHeight / layout.boardWidth);
        for (RectF button : new RectF[] {layout.getHintRect(), layout.getDealRect(), layout.getUndoRect(),
                layout.getRestartRect(), layout.getOptionsRect(), layout.getMenuRect()}) {
            assertTrue(mode + " button " + button, unit.contains(button) && !button.isEmpty());
        }
    }

    @Test
    public void fourLayoutsKeepTheSlotsApartOnTheBoard() {
        BoardLayout layout = new BoardLayout();
        // 1000x600 (1.67:1) and 1000x800 (1.25:1) give the two landscape modes; 600x1000 and
        // 600x800 give the two portrait ones.
        layout.setup(FACE, 1000, 600);
        assertSlotsApartOnTheBoard(layout, BoardLayout.LayoutMode.landscape_side);
        layout.setup(FACE, 1000, 800);
        assertSlotsApartOnTheBoard(layout, BoardLayout.LayoutMode.landscape_under);
        layout.setup(FACE, 600, 1000);
        assertSlotsApartOnTheBoard(layout, BoardLayout.LayoutMode.portrait_side);
        layout.setup(FACE, 600, 800);
        assertSlotsApartOnTheBoard(layout, BoardLayout.LayoutMode.portrait_under);
    }

    @Test
    public void sizesFollowTheCardFace() {
        BoardLayout layout = new BoardLayout();
        layout.setup(FACE, 1000, 600);
        // 920/10.2 ≈ 90.20 px a card at 1000 wide, spacing ≈ 126.27 and inset ≈ 25.25.
        assertEquals(920 / 10.2f, layout.cardStep, 0.01);
        assertEquals(1.4f * layout.cardStep, layout.spacing, 0.01);
        assertEquals(0.2f * layout.spacing, layout.inset, 0.01);
        // Columns go no lower than the board's bottom less half a card.
        assertTrue(layout.getStackBottomY(0) + 0.5f * layout.spacing <= 600);
    }
}
