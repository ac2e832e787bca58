/*
 * Draws three rings and a sweep line. Each draw moves the line forward and asks for another draw
 * 30 ms later while the view is shown, so the sweep animates without a separate timer.
 */
package com.sollevio.supercleanmastercleaner.clean.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar: three rings and a sweep line that turns while the view is shown.
 */
public class RadarScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int degrees;

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        // A stroke of 3 density-independent pixels, e.g. 6 px at density 2.0.
        this.paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        this.paint.setColor(0xFF43A047);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the stroke width, so the outer ring is not clipped at the edge.
        float radius = Math.min(cx, cy) - this.paint.getStrokeWidth();
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, this.paint);
        }
        double angle = Math.toRadians(this.degrees);
        // Angle 0 points right. The y axis grows downward, so rising angles turn clockwise.
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), this.paint);
        // The line advances 6 degrees per frame, so 60 frames make a full turn, about 1.8 s at one
        // frame per 30 ms.
        this.degrees = (this.degrees + 6) % 360;
        // When the view is not shown, no new frame is requested, so the sweep stops until
        // something redraws it.
        if (isShown()) {
            postInvalidateDelayed(30);
        }
    }
}
