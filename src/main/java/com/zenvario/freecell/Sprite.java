package com.zenvario.freecell;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

/**
 * A card. suit runs 1 to 4, and its parity is the colour; rank runs from 1, the ace, to 13, the
 * king.
 */
class Sprite {
    // Pixels per second at which a card homes in on its target.
    static int maxSpeed = 3000;
    private static final Random random = new Random();

    int suit;
    int rank;
    boolean faceUp;
    Vector2 position = new Vector2();
    Vector2 targetPosition = new Vector2();
    Vector2 velocity = new Vector2();
    // Own offset in spacing units when cards are fanned, so a pile shows its top few cards.
    Vector2 drift;
    // While timeLeft runs down the card is held here, when set.
    Vector2 anchor;
    float angle;
    float targetAngle;
    float flipAngle;
    float timeLeft;

    Sprite(int suit, int rank, boolean faceUp) {
        this.suit = suit;
        this.rank = rank;
        this.faceUp = faceUp;
        drift = new Vector2((random.nextFloat() - 0.5f) * 0.06f, (random.nextFloat() - 0.5f) * 0.06f);
    }

    /**
     * Runs one frame of dt seconds: the card waits out timeLeft, then flies to targetPosition by
     * the step FreeCellTable.stepFlyingCard simulates. Returns true while it is still moving.
     */
    boolean update(float dt) {
        if (timeLeft > 0) {
            timeLeft = Math.max(0, timeLeft - dt);
            if (anchor != null) {
                position.copyFrom(anchor);
            }
            if (timeLeft > 0) {
                return true;
            }
            anchor = null;
        }
        angle = targetAngle;
        Vector2 toTarget = targetPosition.minus(position);
        if (!(toTarget.length() > maxSpeed * dt)) {
            position.copyFrom(targetPosition);
            velocity.set(0, 0);
            return false;
        }
        toTarget.setLength(maxSpeed);
        if (velocity.length() > 5) {
            velocity.scale((float) Math.pow(0.95f, 60 * dt));
            position.add(velocity.scaled(dt));
            if (maxSpeed > velocity.length()) {
                position.add(toTarget.scaled((maxSpeed - velocity.length()) * dt / maxSpeed));
            }
            if (velocity.length() < 5) {
                velocity.set(0, 0);
            }
        } else {
            position.add(toTarget.scaled(dt));
        }
        return true;
    }

    // The card is cardStep wide and spacing high around its position.
    boolean isHit(float x, float y, float cardStep, float spacing, boolean fanned) {
        return Math.abs(x - position.x) <= cardStep * 0.5f && Math.abs(y - position.y) <= spacing * 0.5f;
    }

    void draw(Canvas canvas, BitmapSource cardSet, Paint paint, float cardStep, float spacing, boolean fanned) {
        canvas.save();
        canvas.translate(position.x, position.y);
        canvas.rotate(angle + flipAngle);
        canvas.drawBitmap(cardSet.getBitmap(), cardSet.getFace(suit, rank),
                new RectF(-0.5f * cardStep, -0.5f * spacing, 0.5f * cardStep, 0.5f * spacing), paint);
        canvas.restore();
    }

    // An empty card's outline, for empty piles and hint ghosts.
    static void drawCard(Canvas canvas, Paint fill, Paint stroke, float x, float y, float cardStep, float spacing, float angle) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(angle);
        RectF rect = new RectF(-0.5f * cardStep, -0.5f * spacing, 0.5f * cardStep, 0.5f * spacing);
        canvas.drawRoundRect(rect, 0.075f * cardStep, 0.075f * cardStep, fill);
        canvas.drawRoundRect(rect, 0.075f * cardStep, 0.075f * cardStep, stroke);
        canvas.restore();
    }
}
