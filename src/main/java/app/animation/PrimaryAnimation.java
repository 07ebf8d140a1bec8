/*
 * Each run fixes its own duration when it starts, then draws logo_3 scaled and faded in by
 * progress around a point taken from the canvas size.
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
 * The main loop of the trigger ad: over the same 4 s that the path sprite flies, the prize logo
 * grows at the point where every flight path ends, 70% across and 40% down.
 */
public class PrimaryAnimation extends AnimatorItem
{
    public final Drawable drawable = ContextCompat.getDrawable(MobileGuardApplication.getInstance(), R.drawable.logo_3);

    @Override
    public void onStart()
    {
        // The duration is set on every start, so any duration given before adding is replaced. The
        // first cycle already uses 4000 ms, because step compares against duration only after
        // onStart.
        setDuration(4000);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        float progress = getProgress();
        // Example: a drawable 200 px wide at progress 0.5 gets a half width of 50, so the logo is
        // drawn 100 px wide.
        int halfWidth = (int)(drawable.getIntrinsicWidth() * progress) >> 1;
        int halfHeight = (int)(drawable.getIntrinsicHeight() * progress) >> 1;
        int centerX = Math.round(canvasWidth * 0.7f);
        int centerY = Math.round(canvasHeight * 0.4f);
        drawable.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        drawable.setAlpha((int)(255 * progress));
        drawable.draw(canvas);
    }
}
