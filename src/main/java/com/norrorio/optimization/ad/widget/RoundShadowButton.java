package com.norrorio.optimization.ad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.norrorio.optimization.R;

import app.usage.SystemUtils;

public class RoundShadowButton extends Button {
    public static final int shadowRadius = SystemUtils.dpToPxSystem(5.0f);
    public static final int shadowDy = SystemUtils.dpToPxSystem(4.0f);
    public static final int shadowColor = Color.parseColor("#16000000");
    public final Paint paint;

    public final RectF rect = new RectF();

    public RoundShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundShadowButton);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The white pill is drawn before super.onDraw, so the button text lands on top of it.
        paint.setColor(Color.WHITE);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 不启用硬件加速
        paint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
        // A radius of half the height makes the ends fully round. With h = 100, the rect is 70
        // tall and the radius is 35.
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // the bottom 30% of the height is left for the shadow
        final int bottomShadowHeight = (int) (h * .3f);
        // Bottom padding keeps the text centred over the pill rather than over the shadow strip.
        setPadding(0, 0, 0, bottomShadowHeight);

        rect.set(0, 0, w, h - bottomShadowHeight);
    }
}
