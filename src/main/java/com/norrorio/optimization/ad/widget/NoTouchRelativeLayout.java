package com.norrorio.optimization.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class NoTouchRelativeLayout extends RelativeLayout {
    public boolean canBeClicked;

    public NoTouchRelativeLayout(Context context, AttributeSet attrs) {
        // While canBeClicked is false, the listener consumes touches reaching this layout, so
        // onTouchEvent is skipped. When true, onTouchEvent returns false, so the layout never
        // claims the gesture.
        super(context, attrs);
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !canBeClicked;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void setCanBeClicked(boolean canBeClicked) {
        this.canBeClicked = canBeClicked;
    }
}
