/*
 * Static factory for Keyframe arrays; the caller's function decides every value.
 */
package app.usage;

import android.animation.Keyframe;

/** Evenly spaced float keyframes whose values a function gives. */
public final class KeyframeUtils {
    private KeyframeUtils() {
    }

    public interface KeyframeValueFunction {
        float computeValue(int index, float value);
    }

    /** n keyframes at fractions i / (n - 1), each with the value function(i, value). */
    public static Keyframe[] createKeyframes(int n, float value, KeyframeValueFunction function) {
        Keyframe[] keyframes = new Keyframe[n];
        for (int i = 0; i < n; i++) {
            // Example: n = 3 gives fractions 0, 0.5 and 1. n must be at least 2, because n = 1
            // divides 0 by 0.
            keyframes[i] = Keyframe.ofFloat(i / (float) (n - 1), function.computeValue(i, value));
        }
        return keyframes;
    }
}
