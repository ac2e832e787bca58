/*
 * A loading spinner made of a 270-degree arc. start() shows the view and begins redrawing; each
 * draw turns the arc and requests the next animation frame while started is true. stop() clears
 * the flag and hides the view, which ends the chain of redraws.
 */
package com.sollevio.supercleanmastercleaner.clean.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner: a turning arc, shown from start() and hidden by stop().
 */
public class RotateLoading extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean started;
    public float angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF1E88E5"));
        // The view starts hidden, so it shows nothing until start() is called.
        setVisibility(INVISIBLE);
    }

    public void start() {
        started = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        started = false;
        // The angle is kept, so a later start() resumes from where the arc stopped.
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // The arc is inset by the stroke width, so it stays inside the view.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270, false, paint);
        if (started) {
            // The arc turns 10 degrees per frame, so 36 frames make a full turn.
            angle = (angle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
