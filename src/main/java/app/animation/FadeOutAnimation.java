/*
 * Fills the whole canvas with white whose alpha falls linearly as progress rises.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import anim.AnimatorItem;

/**
 * A white flash over the whole canvas that fades out; looped with a short duration it twinkles.
 */
public class FadeOutAnimation extends AnimatorItem
{
    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        // Alpha runs from 96 at progress 0 down to 0 at progress 1; at 0.5 it is 48.
        paint.setColor(Color.argb((int)(96 * (1f - getProgress())), 255, 255, 255));
        canvas.drawPaint(paint);
    }
}
