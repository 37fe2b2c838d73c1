package com.zenvario.freecell;

/**
 * A point or offset on the board. plus, minus and scaled give new vectors; add, scale, set,
 * setLength, clampLength and copyFrom change this one.
 */
class Vector2 {
    float x;
    float y;

    Vector2() {
    }

    Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    Vector2 plus(Vector2 other) {
        return new Vector2(x + other.x, y + other.y);
    }

    Vector2 minus(Vector2 other) {
        return new Vector2(x - other.x, y - other.y);
    }

    Vector2 scaled(float factor) {
        return new Vector2(x * factor, y * factor);
    }

    void add(Vector2 other) {
        x += other.x;
        y += other.y;
    }

    void scale(float factor) {
        x *= factor;
        y *= factor;
    }

    void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void copyFrom(Vector2 other) {
        set(other.x, other.y);
    }

    float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    // A zero vector has no direction and stays zero.
    void setLength(float newLength) {
        float length = length();
        if (length > 0) {
            scale(newLength / length);
        }
    }

    void clampLength(float maxLength) {
        if (length() > maxLength) {
            setLength(maxLength);
        }
    }

    float distanceTo(Vector2 other) {
        return minus(other).length();
    }

    boolean sameAs(Vector2 other) {
        return x == other.x && y == other.y;
    }
}
