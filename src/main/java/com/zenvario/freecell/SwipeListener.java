/*
 * Receives a swipe's start, each move and its end, each with its tracker.
 */
package com.zenvario.freecell;

interface SwipeListener {
        boolean onSwipeBegin(SwipeTracker swipe);

        void onSwipeMove(SwipeTracker swipe);

        void onSwipeEnd(SwipeTracker swipe);
    }
