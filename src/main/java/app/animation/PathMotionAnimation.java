package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.content.ContextCompat;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

public class PathMotionAnimation extends anim.AnimatorItem
{
    /**
     * This is loaded once when the class initialises, so the application instance must exist
     * before first use. The resource must be a bitmap.
     */
    public static final BitmapDrawable PATH_DRAWABLE = (BitmapDrawable) ContextCompat.getDrawable(MobileGuardApplication.getInstance(), R.drawable.splash_next_floor);

    public final Path path = new Path();
    public final PathMeasure pathMeasure = new PathMeasure();

    public final float[] position = new float[2];
    public final float[] tangent = new float[2];

    /**
     * This is the same object as drawBounds, not a copy, so every write to clipBounds moves
     * drawBounds too.
     */
    public final RectF clipBounds = drawBounds;

    @Override
    public void onStart()
    {
        // The duration is set before updatePath, which already reads the progress to place the
        // sprite.
        setDuration(4000);
        updatePath();
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        updateBounds();

        int s = canvas.save();
        // The clip is set before the rotation, so it stays axis-aligned and trims the rotated
        // bitmap's corners.
        canvas.clipRect(clipBounds);
        canvas.rotate(tangentAngle(), clipBounds.centerX(), clipBounds.centerY());
        canvas.drawBitmap(PATH_DRAWABLE.getBitmap(), null, clipBounds, null);
        canvas.restoreToCount(s);
    }

    public final void buildPath()
    {
        int halfHeight = PATH_DRAWABLE.getIntrinsicHeight() >> 1;

        path.rewind();

        // pick one of four flight paths at random
        int ind = (int)(4d * Math.random());

        // Each path starts one bitmap height below the bottom edge, so the sprite rises in from
        // off-screen. All four paths end at 70% width, 40% height.
        switch(ind)
        {
            case 0:
            {
                path.moveTo(0f, canvasHeight + (halfHeight << 1));
                path.quadTo(0f, canvasHeight - (canvasHeight >> 2), canvasWidth >> 1, canvasHeight - (canvasHeight >> 3));

                path.cubicTo(
                        canvasWidth, Math.round(canvasHeight * 0.98f),
                        Math.round(canvasWidth * 0.65f), Math.round(canvasHeight * 0.5f),
                        Math.round(canvasWidth * 0.52f), canvasHeight - (canvasHeight >> 2));

                // Here case 0 departs from case 2, adding a loop before the shared end point.
                path.cubicTo(Math.round(canvasWidth * 0.45f), Math.round(canvasHeight * 0.99f), Math.round(canvasWidth * 0.99f), Math.round(canvasHeight * 0.7f), Math.round(canvasWidth * 0.6f), Math.round(canvasHeight * 0.55f));
                path.quadTo(canvasWidth >> 1, canvasHeight >> 1, Math.round(canvasWidth * 0.7f), Math.round(canvasHeight * 0.4f));
                break;
            }
            case 1:
            {
                path.moveTo(0f, canvasHeight + (halfHeight << 1));
                path.quadTo(0f, canvasHeight - (canvasHeight >> 2), canvasWidth >> 1, canvasHeight - (canvasHeight >> 3));
                path.cubicTo(Math.round(canvasWidth * 0.85f), Math.round(canvasHeight * 0.99f), Math.round(canvasWidth * 0.99f), Math.round(canvasHeight * 0.7f), Math.round(canvasWidth * 0.7), Math.round(canvasHeight * 0.4));
                break;
            }
            case 2:
            {
                path.moveTo(0f, canvasHeight + (halfHeight << 1));
                path.quadTo(0f, canvasHeight - (canvasHeight >> 2), canvasWidth >> 1, canvasHeight - (canvasHeight >> 3));

                path.cubicTo(
                        canvasWidth, Math.round(canvasHeight * 0.98f),
                        Math.round(canvasWidth * 0.65f), Math.round(canvasHeight * 0.5f),
                        Math.round(canvasWidth * 0.52f), canvasHeight - (canvasHeight >> 2));

                path.cubicTo(Math.round(canvasWidth * 0.45f), Math.round(canvasHeight * 0.99f), Math.round(canvasWidth * 0.99f), Math.round(canvasHeight * 0.7f), Math.round(canvasWidth * 0.7f), Math.round(canvasHeight * 0.4f));
                break;
            }
            default:
            {
                path.moveTo(canvasWidth >> 2, canvasHeight + (halfHeight << 1));
                path.cubicTo(canvasWidth >> 1, canvasHeight - (canvasHeight >> 3), canvasWidth >> 5, canvasHeight - (canvasHeight >> 4), Math.round(canvasWidth * 0.03f), Math.round(canvasHeight * 0.45f));
                path.cubicTo(0f, 0f, canvasWidth >> 1, Math.round(canvasHeight * 0.05f), Math.round(canvasWidth * 0.7), Math.round(canvasHeight * 0.4));
            }
        }
    }

    public final float tangentAngle()
    {
        // Travelling right, with tangent (1, 0), gives 90°. Travelling up, with (0, -1), gives 0°,
        // so the unrotated bitmap matches upward travel.
        return (float)(Math.atan2(tangent[1], tangent[0]) * (180f / Math.PI)) + 90f;
    }

    public final void updatePath()
    {
        int intrinsicWidth = PATH_DRAWABLE.getIntrinsicWidth();
        int intrinsicHeight = PATH_DRAWABLE.getIntrinsicHeight();

        bounds.set(0, 0, intrinsicWidth, intrinsicHeight);

        buildPath();

        // The path is left open so the length excludes a closing segment back to the start.
        pathMeasure.setPath(path, false);

        updateBounds();
    }

    public final void updateBounds()
    {
        float length = pathMeasure.getLength();
        float progress = length * getProgress();

        // PathMeasure pins the distance to [0, length], so progress beyond 1 holds the sprite at
        // the end point.
        pathMeasure.getPosTan(progress, position, tangent);

        clipBounds.set(bounds);
        clipBounds.offsetTo(position[0] - (bounds.width() / 2), position[1] - (bounds.height() / 2));

        // This uses the centred top before insetting. It is 1 at the top edge and 0 at the bottom,
        // and negative below the canvas, which enlarges the sprite.
        float sx = 1.0f - (clipBounds.top / canvasHeight);

        // Example: an 80-pixel-wide bitmap gets 10-pixel insets per side at the top edge,
        // shrinking it to 60.
        clipBounds.inset((bounds.width() >> 3) * sx, (bounds.height() >> 3) * sx);
    }
}
