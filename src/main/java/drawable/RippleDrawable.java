/*
 * Draws an optional background drawable, then a filled circle clipped to this drawable's bounds.
 * The background is given the same bounds when it is set and again on every bounds change.
 * setRipple moves or resizes the circle and asks for a redraw. Alpha and the colour filter apply
 * only to the circle's paint, never to the background.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A background drawable with a ripple circle painted over it. */
public class RippleDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable background;
    public float centerX;
    public float centerY;
    public float radius;

    public RippleDrawable(int color) {
        paint.setColor(color);
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
        if (background != null) {
            // Copies the current bounds at once, because onBoundsChange fires only on later
            // changes.
            background.setBounds(getBounds());
        }
        invalidateSelf();
    }

    /** A radius of 0 clears the ripple. */
    public void setRipple(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (background != null) {
            background.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
        if (radius > 0) {
            // The clip is saved and restored. A circle larger than the bounds is cut at the edge,
            // and what is drawn next is not clipped.
            canvas.save();
            canvas.clipRect(getBounds());
            canvas.drawCircle(centerX, centerY, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
