/*
 * Records the timed positions of one pointer's swipe and derives from them a recent velocity and
 * whether the gesture counts as a flick. The constructor stores the first sample and addSample
 * appends the rest, so points and times stay equal in length and aligned by index.
 */
package com.zenvario.freecell;

import java.util.ArrayList;
import java.util.List;

class SwipeTracker {
    /**
     * Distance below which a gesture lasting between 100 and 250 ms still counts as a flick.
     */
    public static float minDistance = 50.f;

    public List points;
    public List times;
    int pointerId;

    SwipeTracker(int newPointerId, long t, float x, float y) {
        points = new ArrayList();
        times = new ArrayList();

        pointerId = newPointerId;
        times.add(t);
        points.add(new Vector2(x, y));
    }

    public void addSample(long t, float x, float y) {
        times.add(t);
        points.add(new Vector2(x, y));
    }

    // Velocity per second over the samples of the last 200 ms.
    Vector2 getVelocity() {
        Vector2 totalVelocity = new Vector2();
        long totalMillisDuration = 0L;

        // Walks back from the last interval; an interval counts if its start lies within 200 ms of
        // the final sample.
        for (int i = points.size() - 2; i >= 0; i--) {
            long time = ((Long) times.get(i)).longValue();
            long endTime = ((Long) times.get(times.size() - 1)).longValue();
            if (time >= endTime - 200L) {
                Vector2 displacement = ((Vector2) points.get(i + 1)).minus((Vector2) points.get(i));
                totalVelocity.add(displacement);
                long nextTime = ((Long) times.get(i + 1)).longValue();
                long intervalDuration = nextTime - time;
                totalMillisDuration += intervalDuration;
            }
        }


        // Floors the duration at 50 ms, so 30 units covered in 20 ms gives 600 per second instead
        // of 1500.
        if (totalMillisDuration < 50L) {
            totalMillisDuration = 50L;
        }

        totalVelocity.scale(1000.0F / totalMillisDuration);
        return totalVelocity;
    }

    public boolean isFlick() {
        // Fewer than two samples, up to 100 ms, and 250 ms or more are decided by time alone; only
        // the range in between checks the straight-line distance from the first point to the last.
        if (points.size() < 2) {
            return true;
        }
        long time = ((Long) times.get(times.size() - 1)).longValue() - ((Long) times.get(0)).longValue();
        if (time <= 100L) {
            return true;
        }
        if (time >= 250L) {
            return false;
        }
        float dist = ((Vector2) points.get(points.size() - 1)).distanceTo((Vector2) points.get(0));
        return dist < minDistance;
    }

    float getLastX() {
        if (points.size() == 0) {
            return 0.f;
        }
        return ((Vector2) points.get(points.size() - 1)).x;
    }

    float getLastY() {
        if (points.size() == 0) {
            return 0.f;
        }
        return ((Vector2) points.get(points.size() - 1)).y;
    }

}
