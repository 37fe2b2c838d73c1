/*
 * Draws AnimatedBackground into bitmaps and reads its cachedBitmap and elapsed fields directly.
 * One test covers the still frame cached per size; the other covers how animated frames advance
 * elapsed and how it resets once animation stops.
 */
package com.zenvario.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics draws real pixels, so sameAs compares actual content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedBackgroundTest {
    @Test
    public void stillFrameIsCachedUntilTheSizeChanges() {
        AnimatedBackground background = new AnimatedBackground();
        Bitmap screen = Bitmap.createBitmap(192, 120, Bitmap.Config.ARGB_8888);
        // Returns false when not animating, and the cached still frame matches what reached the
        // screen.
        assertFalse(background.drawAnimated(new Canvas(screen), 192, 120, false, 0.1f));
        Bitmap cached = background.cachedBitmap;
        assertTrue(cached.sameAs(screen));
        background.drawAnimated(new Canvas(screen), 192, 120, false, 0.1f);
        // Same size, so the same bitmap is reused.
        assertSame(cached, background.cachedBitmap);
        background.drawAnimated(new Canvas(screen), 96, 60, false, 0.1f);
        // A new size makes a new cache bitmap of the new width.
        assertNotSame(cached, background.cachedBitmap);
        assertEquals(96, background.cachedBitmap.getWidth());
    }

    @Test
    public void animatedFramesMoveOnAndStartOverWhenStopped() {
        AnimatedBackground background = new AnimatedBackground();
        Bitmap still = Bitmap.createBitmap(192, 120, Bitmap.Config.ARGB_8888);
        background.drawAnimated(new Canvas(still), 192, 120, false, 0);
        Bitmap frame = Bitmap.createBitmap(192, 120, Bitmap.Config.ARGB_8888);
        // The first animated frame is drawn at time 0, as the still one is.
        assertTrue(background.drawAnimated(new Canvas(frame), 192, 120, true, 30));
        assertTrue(frame.sameAs(still));
        // The second step has advanced time, so the frame now differs from the still one.
        background.drawAnimated(new Canvas(frame), 192, 120, true, 30);
        assertFalse(frame.sameAs(still));
        // Two 30-second steps add up to 60.
        assertEquals(60, background.elapsed, 0);
        background.drawAnimated(new Canvas(frame), 192, 120, false, 30);
        // Drawing with animation off sets elapsed back to 0.
        assertEquals(0, background.elapsed, 0);
    }
}
