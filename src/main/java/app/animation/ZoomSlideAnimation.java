package app.animation;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

import app.usage.SystemUtils;

public class ZoomSlideAnimation extends anim.AnimatorItem
{
    public static final int OFFSET_DP = SystemUtils.dpToPx(MobileGuardApplication.getInstance(), 10f);

    public static final BitmapDrawable DRAWABLE = (BitmapDrawable) ContextCompat.getDrawable(MobileGuardApplication.getInstance(), R.drawable.splash_next_floor);

    public static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator(2f);
    public static final TimeInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    @Override
    public void onStart()
    {
        setDuration(1200);
        setInterpolator(new AccelerateInterpolator(2f));

        // This keeps the existing centre of bounds and resizes it to the bitmap's intrinsic size,
        // so bounds must be placed before start.
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();

        int halfWidth = DRAWABLE.getIntrinsicWidth() >> 1;
        int halfHeight = DRAWABLE.getIntrinsicHeight() >> 1;

        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        applyMotion();

        int s = canvas.save();

        paint.setFilterBitmap(true);
        canvas.clipRect(drawBounds);
        canvas.rotate(45f, drawBounds.centerX(), drawBounds.centerY());
        canvas.drawBitmap(DRAWABLE.getBitmap(), null, drawBounds, paint);
        canvas.restoreToCount(s);
    }

    public final void applyMotion()
    {
        // drawBounds is reset from bounds each frame so insets and offsets never accumulate.
        drawBounds.set(bounds);

        float time = getProgress();

        // grow in, slide down-left, then shoot up-right
        if(time < 0.1f)
        {
            // Example: time 0.05 gives inset 0.5, which is 0.1 of the width per side, so the
            // sprite is at 80% size. At time 0 it starts at 60%.
            float inset = 1.0f - time / 0.1f;
            drawBounds.inset(bounds.width() * 0.2f * inset, bounds.height() * 0.2f * inset);
        }
        else if(time < 0.35f)
        {
            float interpolation = accelerateDecelerateInterpolator.getInterpolation((time - 0.1f) / 0.25f);
            drawBounds.offset(-OFFSET_DP * interpolation, OFFSET_DP * interpolation);
        }
        else
        {
            float progress = time - 0.35f;
            float interpolation = accelerateInterpolator.getInterpolation(progress / 0.65f);
            // This starts at (-OFFSET, +OFFSET), where the slide phase ended, and reaches
            // (+OFFSET, -OFFSET) at progress 1.
            drawBounds.offset(-OFFSET_DP + (OFFSET_DP << 1) * interpolation, OFFSET_DP - (OFFSET_DP << 1) * interpolation);
        }
    }
}
