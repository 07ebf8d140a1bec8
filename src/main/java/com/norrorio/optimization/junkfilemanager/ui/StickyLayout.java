/*
 * Only holds the listener interface; the private constructor keeps the class from being
 * instantiated.
 */
package com.norrorio.optimization.junkfilemanager.ui;

import android.view.MotionEvent;

/** Holds the listener of a header that shrinks as the list below it scrolls. */
public final class StickyLayout {
    private StickyLayout() {
    }

    public interface StickyListener {
        /** True when the list shows its first row from the top. */
        boolean isListAtTop(MotionEvent event);

        void onHeaderHeightChanged(boolean expanded, int height, int maxHeight);
    }
}
