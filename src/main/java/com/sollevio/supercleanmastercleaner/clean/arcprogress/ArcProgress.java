/*
 * Draws a circular gauge on each invalidate. It draws a full background track, then a filled arc
 * proportional to the progress, then the percent in the middle and the bottom text near the lower
 * edge. Both setters store the value and request a redraw.
 */
package com.sollevio.supercleanmastercleaner.clean.arcprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree gauge: the arc fills with the progress (0 to 100), the percent shows in the middle and
 * the bottom text under it.
 */
public class ArcProgress extends View {
    private static final float ARC_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String bottomText = "";

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width scales with the view, e.g. a width of 240 gives a stroke of 20. The
        // arc's bounds are inset by the stroke, so the stroke stays inside the view.
        float stroke = getWidth() / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Canvas angles run clockwise from three o'clock, so 270 - 135 = 135 starts the arc at the
        // lower left. It sweeps to 45 degrees, leaving the gap at the bottom.
        float start = 270 - ARC_ANGLE / 2;
        paint.setColor(Color.parseColor("#CFD8DC"));
        canvas.drawArc(bounds, start, ARC_ANGLE, false, paint);
        paint.setColor(Color.parseColor("#26A69A"));
        // The sweep is proportional and not clamped, e.g. progress 50 gives 135 degrees and 100
        // the full 270.
        canvas.drawArc(bounds, start, ARC_ANGLE * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#263238"));
        paint.setTextSize(getHeight() / 5f);
        // The text is centered horizontally. Its baseline sits at half the height, so the digits
        // sit just above the center.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextSize(getHeight() / 10f);
        // The bottom text's baseline is one stroke width above the bottom edge.
        canvas.drawText(bottomText, getWidth() / 2f, getHeight() - stroke, paint);
    }
}
