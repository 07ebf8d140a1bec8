package app.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

public class BounceSpinAnimation extends anim.AnimatorItem
{
    /**
     * Five of the six entries repeat logo_4, so a uniform pick lands on logo_3 only one time in
     * six.
     */
    public static final int[] LOGO_IDS = {R.drawable.logo_4, R.drawable.logo_4, R.drawable.logo_4, R.drawable.logo_4, R.drawable.logo_4, R.drawable.logo_3};

    public Drawable drawable;
    public float rotation = 0f;

    public BounceSpinAnimation()
    {
        drawable = ContextCompat.getDrawable(MobileGuardApplication.getInstance(),  LOGO_IDS[(int)randomFloat(LOGO_IDS.length)]);
    }

    @Override
    public void onStart()
    {
        // centerBounds must run first, because applyInset reads drawBounds.top, which centerBounds
        // places.
        centerBounds();
        applyInset();

        rotation = 0f;

        // every fifth element, starting at index 2, also spins
        if(index % 5 == 2) rotation = randomInRange(360f, 180f);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        paint.setAlpha(alpha());
        // The cast needs a BitmapDrawable resource, and any other drawable type throws here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int s = canvas.save();
        if(rotation != 0f) canvas.rotate(rotationAngle(), drawBounds.centerX(), drawBounds.centerY());
        canvas.drawBitmap(bitmap, null, drawBounds, paint);
        canvas.restoreToCount(s);
    }

    public final int alpha()
    {
        // Fades from 255 at progress 0 to 85 at progress 1, so halfway gives 170.
        return (int)(85 + 170 * (1f - getProgress()));
    }

    public final float rotationAngle()
    {
        return rotation * getProgress();
    }

    public final void applyInset()
    {
        // shrink elements placed higher up on the canvas
        float f = (canvasHeight - drawBounds.top) * 1f / canvasHeight / 2;
        float width = drawBounds.width();
        float height = drawBounds.height();
        // Example: a top at mid-canvas gives f = 0.25, which halves width and height. A top at the
        // very edge gives f = 0.5 and shrinks it to nothing.
        drawBounds.inset(width * f, height * f);
    }

    public final void centerBounds()
    {
        setInterpolator(new OvershootInterpolator());

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Unary minus binds before the shift, so a 5-pixel width spans -3 to 2 and keeps its full
        // size.
        drawBounds.set(-intrinsicWidth >> 1, -intrinsicHeight >> 1, intrinsicWidth >> 1, intrinsicHeight >> 1);

        float sx = randomFloat(canvasWidth);
        float sy = randomFloat(canvasHeight);
        drawBounds.offset(sx, sy);
    }
}
