package com.zenvario.freecell;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The card faces: one bitmap, registered with AssetLoader, holding 13 values across and 4 suits
 * down. Sprite.suit picks the row and Sprite.rank the column.
 */
class BitmapSource {
    static final int COLUMNS = 13;
    static final int ROWS = 4;
    final int resourceId;

    BitmapSource(int resourceId) {
        this.resourceId = resourceId;
    }

    Bitmap getBitmap() {
        return AssetLoader.getInstance().getBitmap(resourceId);
    }

    CardSize getCardSize() {
        Bitmap bitmap = getBitmap();
        return new CardSize(bitmap.getWidth() / COLUMNS, bitmap.getHeight() / ROWS);
    }

    Rect getFace(int suit, int rank) {
        CardSize size = getCardSize();
        int left = (rank - 1) * size.width;
        int top = (suit - 1) * size.height;
        return new Rect(left, top, left + size.width, top + size.height);
    }
}
