package com.jalrolio.spincoinlink;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A shape drawn with a paint inside its bounds, which are null until set.
 */
public abstract class ShapeBase {
    public Rect bounds;

    public Rect getBounds() {
        return bounds;
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ValueAnimator createAnimator();
}
