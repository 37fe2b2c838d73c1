package com.zenvario.freecell;

import android.graphics.Path;

/**
 * The empty foundations' icons, one plain shape each in a 0..100 box: a circle, a square, a
 * triangle and a diamond. Each call returns a new Path, since the caller transforms it.
 */
class IconPaths {
    static Path slot0() {
        Path path = new Path();
        path.addCircle(50, 50, 40, Path.Direction.CW);
        return path;
    }

    static Path slot1() {
        Path path = new Path();
        path.addRect(15, 15, 85, 85, Path.Direction.CW);
        return path;
    }

    static Path slot2() {
        return polygon(50, 10, 90, 85, 10, 85);
    }

    static Path slot3() {
        return polygon(50, 5, 90, 50, 50, 95, 10, 50);
    }

    private static Path polygon(float... points) {
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
        return path;
    }
}
