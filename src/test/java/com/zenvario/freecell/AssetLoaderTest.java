package com.zenvario.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetLoaderTest {
    // The game's loader gets its pool back for the other tests.
    final SoundPool gamePool = AssetLoader.soundPool;

    @After
    public void restoreTheGamePool() {
        AssetLoader.soundPool = gamePool;
    }

    @Test
    public void decodesOneBitmapAFrameAndDrawsTheProgress() {
        Context context = RuntimeEnvironment.getApplication();
        AssetLoader loader = new AssetLoader();
        loader.setContext(context);
        loader.addPlaceholder(R.drawable.cards);
        loader.addPlaceholder(android.R.drawable.star_on);
        loader.loadSound(R.raw.pick1);
        Bitmap screen = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);

        assertFalse(loader.drawProgress(new Canvas(screen), context.getResources()));
        // One of three entries: the bar is filled from 10% to 10% + 80% / 3 across.
        assertEquals(0xFFFFFFFF, screen.getPixel(300, 500));
        assertEquals(0, screen.getPixel(400, 500));
        assertFalse(loader.loaded);

        // The next frame decodes the other bitmap: two of three.
        assertFalse(loader.drawProgress(new Canvas(screen), context.getResources()));
        assertEquals(0xFFFFFFFF, screen.getPixel(600, 500));
        assertEquals(0, screen.getPixel(700, 500));
        // The sound, loading in the background, counts only once the pool has loaded it; that
        // frame still returns false and the next one true.
        assertFalse(loader.drawProgress(new Canvas(screen), context.getResources()));
        assertEquals(0, screen.getPixel(700, 500));
        assertFalse(loader.loaded);
        shadowOf(AssetLoader.soundPool).notifyResourceLoaded(R.raw.pick1, true);
        assertFalse(loader.drawProgress(new Canvas(screen), context.getResources()));
        assertEquals(0xFFFFFFFF, screen.getPixel(850, 500));
        assertTrue(loader.loaded);
        assertTrue(loader.drawProgress(new Canvas(screen), context.getResources()));
        assertEquals(13 * 40, loader.getBitmap(R.drawable.cards).getWidth());
        assertNotNull(loader.getBitmap(android.R.drawable.star_on));
    }
}
