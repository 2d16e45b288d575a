/*
 * Draws a circle centred in the shape's bounds, with a radius of half the shorter side; draws
 * nothing without bounds and offers no animator.
 */
package com.jalrolio.spincoinlink;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleShape extends ShapeBase {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (getBounds() != null) {
            // Integer division: bounds of 200×121 give a radius of 60.
            int radius = Math.min(getBounds().width(), getBounds().height()) / 2;
            canvas.drawCircle(getBounds().centerX(), getBounds().centerY(),
                    radius, paint);
        }
    }

    @Override
    public ValueAnimator createAnimator() {
        return null;
    }
}
