package app.ui.loading;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;

import anim.AnimatedDrawable;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

/**
 * 位图加载动画器。
 *
 */
public class BitmapLoadingAnimator extends AnimatedDrawable.Animator {

    /**
     * Index order carries meaning: frame i draws FRAME_BITMAPS[i], and layout and animation treat
     * 0, 1–3, 4 and 5–7 as separate groups. Both arrays must stay the same length.
     */
    public static final int[] FRAME_RES_IDS = {
            R.drawable.loading_frame_0,
            R.drawable.loading_frame_1,
            R.drawable.loading_frame_2,
            R.drawable.loading_frame_3,
            R.drawable.loading_frame_4,
            R.drawable.loading_frame_5,
            R.drawable.loading_frame_6,
            R.drawable.loading_frame_7
    };

    // 帧位图数组，加载一次，供所有实例重复使用
    public static final Bitmap[] FRAME_BITMAPS = {
            loadFrame(0),
            loadFrame(1),
            loadFrame(2),
            loadFrame(3),
            loadFrame(4),
            loadFrame(5),
            loadFrame(6),
            loadFrame(7)
    };

    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public static final TimeInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    /**
     * alphas holds per-frame values in 0–255. startRects keeps the layout result, and frameRects
     * is rewritten on every draw.
     */
    public final int[] alphas;
    public final RectF[] startRects;
    public final RectF[] frameRects;

    /**
     * These are reset and recomputed per frame, and draw uses the values left by the last frame.
     * Their formulas do not depend on the index for frames 1–7, so one set fits all of them.
     */
    public float scale;
    public float translateX;
    public float translateY;

    public BitmapLoadingAnimator() {
        alphas = new int[FRAME_RES_IDS.length];
        startRects = new RectF[FRAME_RES_IDS.length];
        frameRects = new RectF[FRAME_RES_IDS.length];
    }

    /**
     * This runs during class initialisation, so the application instance must exist before the
     * class is first touched. A resource that is not a BitmapDrawable throws ClassCastException.
     */
    public static Bitmap loadFrame(int which) {
        return ((BitmapDrawable) ContextCompat.getDrawable(
                MobileGuardApplication.getInstance(), FRAME_RES_IDS[which])).getBitmap();
    }

    @Override
    public void start() {
        // Progress windows below are fractions of 9000 ms; for example, 0.43–0.6 is 3870–5400 ms.
        setDuration(9000); // 动画总时长
        // Layout reads viewWidth and viewHeight, so the view must already be sized.
        layoutFrames();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        animateFrames();

        for (int i = 0; i < FRAME_RES_IDS.length; i++) {
            // Restoring to this count stops rotation, scale and translation from accumulating
            // across frames.
            final int count = canvas.save();
            paint.setAlpha(alphas[i]);
            RectF rect = frameRects[i];
            Bitmap bitmap = FRAME_BITMAPS[i];
            paint.setFilterBitmap(true);
            canvas.rotate(45f, viewWidth >> 1, viewHeight >> 1);
            // Frame 0 skips the shared scale and translation and moves only through its own rect.
            if (i != 0) {
                canvas.scale(scale, scale, viewWidth >> 1, viewHeight >> 1);
                canvas.translate(translateX, translateY);
            }

            canvas.drawBitmap(bitmap, null, rect, paint);
            canvas.restoreToCount(count);
        }
    }

    public final void layoutFrames() {
        // The stack height is frames 2 and 4 together, because frames 2 and 3 sit one frame-4
        // height below the top.
        final int maxFrameHeight = FRAME_BITMAPS[2].getHeight() + FRAME_BITMAPS[4].getHeight();

        float scale;
        float v = viewHeight * 1f;
        float maxFrameHeight2 = maxFrameHeight * 1f;
        // Capped at 1, so bitmaps are only shrunk; a 300 px view with a 400 px stack gives 0.75.
        scale = Math.min(1f, v / maxFrameHeight2);

        for (int i = 0; i < FRAME_RES_IDS.length; i++) {
            int alpha;
            RectF rect = new RectF();

            Bitmap bitmap = FRAME_BITMAPS[i];
            final int frameHeight = (int) (bitmap.getHeight() * scale);
            final int frameWidth = (int) (bitmap.getWidth() * scale);
            float top = (viewHeight - maxFrameHeight2 * scale) / 2f;

            switch (i) {
                case 0:
                    alpha = 0;
                    break;
                case 1:
                    top += FRAME_BITMAPS[4].getHeight() * 0.65f * scale;
                    alpha = 255;
                    break;
                case 2:
                case 3:
                    top += FRAME_BITMAPS[4].getHeight() * scale;
                    alpha = 255;
                    break;
                case 4:
                    alpha = 255;
                    break;
                case 5:
                case 6:
                case 7:
                    // Centres frames 5–7 on frame 4 and drops them by 5% of its height. With frame
                    // 4 at 100 px and frame i at 60 px, that is 5 + 20 = 25 px before scaling.
                    top += (FRAME_BITMAPS[4].getHeight() * 0.05f
                            + ((FRAME_BITMAPS[4].getHeight() - FRAME_BITMAPS[i].getHeight()) >> 1)) * scale;
                    alpha = 255;
                    break;
                default:
                    alpha = 0;
            }

            // Shift binds looser than + and -, so this is (viewWidth ∓ frameWidth) / 2. A 400 px view and
            // a 100 px frame give 150 to 250.
            rect.set(viewWidth - frameWidth >> 1, top, viewWidth + frameWidth >> 1, top + frameHeight);
            alphas[i] = alpha;
            frameRects[i] = rect;
            startRects[i] = new RectF(rect);
        }
    }

    public final void animateFrames() {
        float progress = getProgress(); // 获取动画进度
        for (int i = 0; i < FRAME_RES_IDS.length; i++) { // 遍历帧位图
            // 处理尺寸变换

            // 获取当前帧矩形，并以模板重新设置
            RectF rect = frameRects[i];
            // Restarting from the layout copy keeps each draw independent of the previous one.
            rect.set(startRects[i]);

            // 重置变换
            scale = 1f;
            translateX = translateY = 0f;

            // 处理第 4-7 帧的收缩动画
            if (i == 4 || i == 5 || i == 6 || i == 7) {
                // The window is about 1350–1510 ms. The inset rises to a peak at factor 0.5, then
                // returns; for frame 4 the peak is 20% of the width on each side.
                if (progress > 0.15f && progress < 0.167800003f) { // 这个区间总时长 1.78%
                    // 计算当前动画进度的百分比, [0, 1], 单位 %
                    float factor = (progress - 0.15f) / 0.0178f;

                    // 计算收缩百分比
                    float f1 = i == 4 ? 0.4f : 0.9f;
                    float width = rect.width() * f1;
                    width = factor < 0.5f ? width * factor : (width * (1f - factor));
                    float height = factor < 0.5f ? rect.height() * f1 * factor : (rect.height() * f1 * (1 - factor));
                    rect.inset(width, height);
                    rect.offset(0, height * 0.3f);
                }
            }

            // 处理第 1-3 帧的收缩动画
            if (i == 1 || i == 2 || i == 3) {
                // This window starts before the previous one ends, so both groups can be shrinking
                // at once. The offset then lifts frame 1 by 2× and frames 2–3 by 3× the inset
                // height.
                if (progress > 0.160000001f && progress < 0.197800003f) { // 这个区间总时长 3.78%
                    // 计算当前动画进度的百分比, [0, 1], 单位 %
                    float factor = (progress - 0.160000001f) / 0.0378f;

                    // 计算收缩百分比
                    float f1 = i == 1 ? 0.7f : 0.6f;
                    float width = rect.width() * f1;
                    width = factor < 0.5f ? width * factor : (width * (1f - factor));
                    float height = factor < 0.5f ? rect.height() * f1 * factor : (rect.height() * f1 * (1 - factor));
                    rect.inset(width, height);
                    rect.offset(0, -height * (i == 1 ? 2 : 3));
                }
            }

            // 缩放并向左平移动画
            if (progress > 0.43f && progress < 0.6f) { // 这个区段总时长 17%
                // 计算当前动画进度的百分比, [0, 1], 单位 %
                float factor = (progress - 0.43f) / 0.17f;

                // Scale dips from 1 to 0.8 at the midpoint, then rises to 0.9, matching the 0.9
                // that the shake phase holds, so there is no jump at 0.6.
                scale = factor < 0.5f ?
                        1f - 0.19999999f * DECELERATE_INTERPOLATOR.getInterpolation(factor / 0.5f) :
                        0.8f + 0.099999964f * ACCELERATE_INTERPOLATOR.getInterpolation((factor - 0.5f) / 0.5f);

                // The leftward shift builds only in the second half and ends at −10% of the width,
                // the same value the shake phase starts from.
                translateX = factor < 0.5f ? 0 : -viewWidth * 0.1f * ACCELERATE_INTERPOLATOR.getInterpolation((factor - 0.5f) / 0.5f);

                // 位移和透明度变换
                if (i == 0) {
                    if (factor >= 0.5f) {
                        factor = (factor - 0.5f) / 0.5f;
                        // 透明度由 30 逐渐变为 20
                        alphas[i] = (int) (30 - factor * 10); // [30 - 20]

                        float domeWidth = rect.width() * 0.4f * factor;
                        rect.offset(domeWidth, 0);

                        float f1 = factor * 0.8f + 0.2f;
                        float width = rect.width() * 0.2f * f1;
                        float height = rect.height() * 0.2f * f1;
                        rect.inset(width, height);
                    }
                } else {
                    // Alpha follows the scale; a scale of 0.8 gives 204.
                    alphas[i] = (int) (scale * 255);
                }
            }

            // 抖动动画
            if (progress >= 0.6f && progress <= 0.88f) { // 这个区间总时长 28%
                // The shake runs 5400–7920 ms. Outside all the windows, alphas keep whatever was
                // written last.
                float factor = (progress - 0.6f) / 0.28f;
                if (factor < 0.6f) { // 这个区间时间占比 60%
                    scale = 0.9f;

                    // 计算抖动百分比 [0, 1]
                    float shakeProgress = (factor % 0.3f) / 0.3f;
                    // 判断动画朝向
                    boolean toRight = (((int) (factor / 0.3f)) & 1) == 0;

                    // 计算动画参数
                    if (i == 0) {
                        float width = rect.width() * 0.4f;
                        float height = viewHeight * 0.1f;
                        rect.offset(width, toRight ? height * shakeProgress : (height * (1f - shakeProgress)));
                        width = rect.width() * 0.2f;
                        height = rect.height() * 0.2f;
                        rect.inset(width, height);
                    } else {
                        translateX = -viewWidth * 0.1f;
                        float height = viewHeight * 0.1f;
                        translateY = toRight ? height * shakeProgress : (height * (1f - shakeProgress));
                    }
                } else if (factor < 0.7f) {
                    scale = 0.9f;

                    if (i == 0) {
                        float width = rect.width() * 0.4f;
                        rect.offset(width, 0);
                        width = rect.width() * 0.2f;
                        float height = rect.height() * 0.2f;
                        rect.inset(width, height);
                    } else {
                        translateX = -viewWidth * 0.1f;
                        translateY = 0;
                    }
                } else {
                    // The last 30% eases scale from 0.9 to 1 and the offsets back to 0, ending in
                    // the resting layout.
                    float phase = (factor - 0.7f) / 0.3f;
                    scale = 0.9f + 0.100000024f * phase;

                    if (i == 0) {
                        float f1 = 1f - phase;
                        float width = rect.width() * 0.4f;
                        rect.offset(width * f1, 0);
                        width = rect.width() * 0.2f;
                        float height = rect.height() * 0.2f;
                        rect.inset(width * f1, height * f1);
                    } else {
                        translateX = -viewWidth * 0.1f * (1f - phase);
                        translateY = 0;
                    }
                }

                // For frame 0 this value is overwritten just below.
                alphas[i] = (int) (scale * 255);

                // 处理第 0 帧透明度变换
                if (factor < 0.5f) {
                    alphas[0] = 20;
                } else {
                    factor = (factor - 0.5f) / 0.5f;
                    alphas[0] = (int) (20 + factor * 10); // [20 - 30]
                }

            }
        }
    }
}
