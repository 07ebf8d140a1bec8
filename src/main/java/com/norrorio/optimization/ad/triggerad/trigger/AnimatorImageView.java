package com.norrorio.optimization.ad.triggerad.trigger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

import anim.AnimatedDrawable;
import app.ui.loading.BitmapLoadingAnimator;

/**
 * Image view that draws an animated drawable, or a fixed bitmap turned 45 degrees once show() has
 * been called.
 */
public class AnimatorImageView extends ImageView {

    public final AnimatedDrawable animator = new AnimatedDrawable(new BitmapLoadingAnimator());
    /**
     * Decoded once per view, through the application's resources, so the application instance must
     * exist before this view is inflated.
     */
    public final Bitmap bitmap =
            BitmapFactory.decodeResource(MobileGuardApplication.getInstance().getResources(), R.drawable.scan_app);
    public boolean running;
    public boolean rotating = false;

    public AnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing resets rotating, so after this call the view keeps drawing the bitmap instead of the
     * animator.
     */
    public void show(){
        rotating = true;
        invalidate();
    }

    public void start() {
        // Repeated calls do not restart an animation that is already running.
        if (running) {
            return;
        }

        animator.startAnimation();
        running = true;
    }

    public void stop() {
        animator.stopAnimation();
        running = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(rotating){
            // The rotation and scale below use the bitmap's centre, not the view's. For a 200x200
            // bitmap both use the pivot (100, 100).
            canvas.save();
            canvas.rotate(45,bitmap.getWidth() >> 1,bitmap.getHeight() >> 1);
            canvas.scale(0.65f,0.65f,bitmap.getWidth() >> 1,bitmap.getHeight() >> 1);
            canvas.drawBitmap(bitmap,0,0,null);
            canvas.restore();
        }else{
            // The animator drawable is drawn only in this branch.
            super.onDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawable is sized to the view before it is set, and this repeats on every size
        // change.
        animator.setSize(w, h);
        setImageDrawable(animator);
    }
}
