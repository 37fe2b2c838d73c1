/*
 * Loads bitmaps and sounds keyed by resource id and draws a loading bar while they load. Sounds
 * are queued with loadSound, which needs setContext first, and finish asynchronously through the
 * SoundPool callback. Bitmaps registered with addPlaceholder are decoded by drawProgress, one per
 * call. A caller calls drawProgress each frame until it returns true, then reads results with
 * getBitmap and getSoundId. The entries map and the loaded flag are the state these paths share,
 * and each new registration clears loaded so the loop resumes.
 */
package com.zenvario.freecell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

public class AssetLoader
{

    Context context;
    private static AssetLoader instance = new AssetLoader();
    BitmapFactory.Options decodeOptions;
    public static SoundPool soundPool;
    public boolean loaded = false;

    public static AssetLoader getInstance() {
        return instance;
    }

    public AssetLoader() {
        // Equal source and target densities mean decoded bitmaps keep their pixel size instead of
        // being scaled for the screen.
        decodeOptions = new BitmapFactory.Options() {
            {
                inScreenDensity = 100;
                inDensity = 100;
                inTargetDensity = 100;
            }
        };

        // Up to five sounds may play at once; the pool is static, so every constructor call
        // replaces it for all users of the class.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                markSoundLoaded(sampleId);

            }
        });

    }

    private void markSoundLoaded(int sid) {
        for (int i = 0; i < entries.size(); i++) {
            AssetEntry e = entries.get(entries.keyAt(i));
            if (e.type == AssetEntry.EntryType.sound && e.soundId == sid)
                e.loaded = true;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private SparseArray<AssetEntry> entries = new SparseArray<AssetEntry>();

    static final class AssetEntry
    {

        enum EntryType {bitmap, sound};
        public boolean loaded = false;
        EntryType type;
        public int resourceId = -1;
        public Bitmap bitmap;
        public int soundId;

        /**
         * A soundId of -1 marks a bitmap entry; any other value is taken as a pool sample id and
         * makes it a sound entry.
         */
        public AssetEntry(int resourceId, int soundId) {
            type = EntryType.bitmap;

            this.soundId = soundId;
            if (soundId != -1)
                type = EntryType.sound;

            this.resourceId = resourceId;
        }

    }

    private Paint blackPaint = new Paint() {
        {
            setColor(Color.BLACK);
        }
    };

    private Paint whitePaint = new Paint() {
        {
            setShadowLayer(5, 0, 0, 0x55000000);
            setAntiAlias(true);
            setColor(Color.WHITE);
        }
    };

    void addPlaceholder(int resourceId) {
        entries.put(resourceId, new AssetEntry(resourceId, -1));
        loaded = false;
    }

    void loadSound(int id) {
        if (context == null)
            return;
        // Putting an id that is already present replaces its entry, and clearing loaded makes the
        // next drawProgress call count again.
        entries.put(id, new AssetEntry(id, soundPool.load(context, id, 1)));
        loaded = false;
    }

    // Decodes at most one bitmap per call and draws the progress bar; returns true once everything is loaded.
    boolean drawProgress(Canvas canvas, Resources res) {

        if (loaded)
            return true;

        int loadedItems = 0;
        boolean loadedThisFrame = false;
        for (int i = 0; i < entries.size(); i++) {
            AssetEntry e = entries.get(entries.keyAt(i));
            // Only the first unloaded bitmap is decoded per call, which keeps each frame short; a
            // sound counts once the pool has loaded it.
            if (e.loaded || !loadedThisFrame && e.type == AssetEntry.EntryType.bitmap) {
                loadedItems++;
                if (!e.loaded) {
                    if (e.type == AssetEntry.EntryType.bitmap) {
                        e.bitmap = BitmapFactory.decodeResource(res, e.resourceId, decodeOptions);
                        e.loaded = true;
                        loadedThisFrame = true;
                    }
                }
            }
        }

        // The bar sits in a centered square whose side is the smaller canvas side; on a 1000x600
        // canvas the square spans x 200 to 800, the outline runs x 254 to 746 and y 270 to 330,
        // and half progress fills x 260 to 500.
        float size = Math.min(canvas.getWidth(), canvas.getHeight());
        RectF r = new RectF(canvas.getWidth() * .5f - size * .5f, canvas.getHeight() * .5f - size * .5f,
                canvas.getWidth() * .5f + size * .5f, canvas.getHeight() * .5f + size * .5f);

        whitePaint.setStrokeWidth(1);
        whitePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(r.left + size * .09f, r.top + size * .45f, r.left + size * .91f, r.bottom - size * .45f, whitePaint);
        whitePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r.left + size * .1f, r.top + size * .46f, r.left + size * .1f + size * .8f * loadedItems / entries.size(),
                r.bottom - size * .46f, whitePaint);

        // Example: three bitmaps plus one sound already loaded take three calls, the third setting
        // loaded, and the fourth returns true; with no entries the float division gives a NaN
        // width instead of an exception and loaded becomes true.
        loaded = entries.size() <= loadedItems;

        return false;
    }

    /**
     * Throws NullPointerException for an id never registered, and returns null for a bitmap not
     * yet decoded.
     */
    Bitmap getBitmap(int resourceId) {
        return entries.get(resourceId).bitmap;
    }

    int getSoundId(int resourceId) {
        return entries.get(resourceId).soundId;
    }

}
