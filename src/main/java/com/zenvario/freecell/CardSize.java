package com.zenvario.freecell;

/**
 * Pixel width and height of one card face.
 */
class CardSize {
    final int width;
    final int height;

    CardSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
