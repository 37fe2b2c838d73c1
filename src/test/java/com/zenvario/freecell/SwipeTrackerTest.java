/*
 * Checks SwipeTracker's flick test and velocity; addSample takes the time in ms, then x and y, and
 * velocity comes out in pixels per second, as the numbers below bear out.
 */
package com.zenvario.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SwipeTrackerTest {
    @Test
    public void flickIsShortOrSmall() {
        SwipeTracker swipe = new SwipeTracker(0, 0, 0, 0);
        assertTrue(swipe.isFlick());
        // At 100 ms and 300 px away it is still a flick; at 200 ms it is not, at 240 ms back at 10
        // px it is again, and at 250 ms it is not.
        swipe.addSample(100, 300, 0);
        assertTrue(swipe.isFlick());
        swipe.addSample(200, 300, 0);
        assertFalse(swipe.isFlick());
        swipe.addSample(240, 10, 0);
        assertTrue(swipe.isFlick());
        swipe.addSample(250, 10, 0);
        assertFalse(swipe.isFlick());
    }

    @Test
    public void velocityOverTheLast200Milliseconds() {
        SwipeTracker swipe = new SwipeTracker(0, 0, 0, 0);
        swipe.addSample(1000, 500, 0);
        // The samples at 1000 and 1100 ms fall in the window: 100 px and 50 px in 100 ms give 1000
        // and 500 px/s.
        swipe.addSample(1100, 600, 50);
        Vector2 velocity = swipe.getVelocity();
        assertEquals(1000, velocity.x, 0.01);
        assertEquals(500, velocity.y, 0.01);
        // Under 50 ms counts as 50 ms.
        swipe = new SwipeTracker(0, 0, 0, 0);
        swipe.addSample(20, 30, 0);
        // 30 px in 20 ms is taken over 50 ms, which gives 600 px/s.
        assertEquals(600, swipe.getVelocity().x, 0.01);
    }
}
