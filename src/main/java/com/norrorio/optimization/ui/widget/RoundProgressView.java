/*
 * Paints a full faint ring as the track, then a white arc over it covering progress/max of a turn.
 * The arc starts at twelve o'clock and runs clockwise. Both setters redraw at once.
 */
package com.norrorio.optimization.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring whose arc sweeps with the progress; the "progress" property can be animated. */
public class RoundProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float max = 100;
    private float progress;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width, so the outer edge of the stroke stays inside
        // the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x40FFFFFF);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.WHITE);
        // E.g. progress 25 of max 100 sweeps 90 degrees. A max of 0 or less draws no arc instead
        // of dividing by zero.
        canvas.drawArc(bounds, -90, max > 0 ? 360 * progress / max : 0, false, paint);
    }
}
