package app.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FadeColorAnimation extends anim.AnimatorItem
{
    public final int backgroundColor = Color.parseColor("#FF000120");

    @Override
    public void onStart()
    {
        setDuration(1000);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        // Alpha rises from 5 to 255. The cap catches progress above 1, such as 1.02, which would
        // give 260.
        int alpha = (int)(5.0f + getProgress() * 250.0f);
        if (alpha > 255) alpha = 255;

        paint.setColor(Color.argb(alpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
        canvas.drawPaint(paint);
    }
}
