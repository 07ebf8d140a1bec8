/*
 * Places logo_4 at the canvas centre once per run. Each frame it rotates the canvas about that
 * centre by progress times 360 degrees while alpha falls from 255 to 0.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import anim.AnimatorItem;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

/**
 * The logo turns once around the canvas centre while it fades out.
 */
public class RotationAnimation extends AnimatorItem
{
    public final Drawable drawable = ContextCompat.getDrawable(MobileGuardApplication.getInstance(), R.drawable.logo_4);

    @Override
    public void onStart()
    {
        // Bounds follow the canvas size current at each start; they are not recomputed on each
        // frame.
        int halfWidth = drawable.getIntrinsicWidth() >> 1;
        int halfHeight = drawable.getIntrinsicHeight() >> 1;
        drawable.setBounds((canvasWidth >> 1) - halfWidth, (canvasHeight >> 1) - halfHeight, (canvasWidth >> 1) + halfWidth, (canvasHeight >> 1) + halfHeight);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        // Restoring undoes the rotation, so items drawn after this one are not rotated.
        int s = canvas.save();
        canvas.rotate(360f * getProgress(), canvasWidth >> 1, canvasHeight >> 1);
        drawable.setAlpha((int)(255 * (1f - getProgress())));
        drawable.draw(canvas);
        canvas.restoreToCount(s);
    }
}
