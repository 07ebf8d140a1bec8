package com.norrorio.optimization.ad.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class FitWidthImageView extends AppCompatImageView {

    //默认高宽比
    public float aspectRatio = 0.5802469f;
    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Copies the laid-out pixel width into the params. Otherwise MATCH_PARENT (-1) or
            // WRAP_CONTENT (-2) fails the width > 0 check.
            getLayoutParams().width = right - left;
            adjustHeight();
        }
    };

    public FitWidthImageView(Context context) {
        this(context, null);
    }

    public FitWidthImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The view stays hidden until a height has been fitted. Drawables without an intrinsic
        // size never pass that check and stay hidden.
        setVisibility(INVISIBLE);
        setAdjustViewBounds(true);
        addOnLayoutChangeListener(layoutChangeListener);
    }

    public FitWidthImageView setAspectRatio(float aRatio) {
        this.aspectRatio = aRatio;
        return this;
    }

    public final void adjustHeight() {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int width = layoutParams.width;
        // Height cap. Example: a width of 1000 gives 580.
        int targetHeight = (int) (aspectRatio * width);
        if (width > 0) {
            final Object object = getTag();
            if (object == null) {
                return;
            }
            // The tag must be the int[] of intrinsic width and height set in setImageDrawable.
            int[] data = (int[]) object;
            int contentWidth = data[0];
            int contentHeight = data[1];
            if (contentWidth > 0 && contentHeight > 0) {
                //宽度有效时停止监听
                removeOnLayoutChangeListener(layoutChangeListener);
                // With width 1000, a 1200x600 image gives 500 and FIT_XY. A 600x600 image gives
                // 1000, so the height is capped at 580 with CENTER_CROP.
                int fullHeight = width * contentHeight / contentWidth;
                layoutParams.height = Math.min(fullHeight, targetHeight);
                if (fullHeight <= targetHeight) {
                    setScaleType(ScaleType.FIT_XY);
                } else {
                    setScaleType(ScaleType.CENTER_CROP);
                }
                // Visibility and relayout are posted so they apply outside the current layout
                // pass.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        requestLayout();
                    }
                });
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            setTag(new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()});
            adjustHeight();
        }
    }
}
