/*
 * Draws a pinned header over an expandable list. After the list's own rows are drawn, the listener
 * fills one header view for the group of the top row, and this view measures it, lays it out and
 * draws it at the top edge. setOnHeaderUpdateListener must run first; until it does, header is
 * null and nothing is pinned.
 */
package com.norrorio.optimization.junkfilemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/** An ExpandableListView that keeps the header of the first visible group pinned at its top. */
public class PinnedHeaderExpandableListView extends ExpandableListView {
    private OnHeaderUpdateListener headerUpdateListener;
    private View header;

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View header, int groupPosition);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // The header view is fetched once here and reused on every frame; the listener only
        // refills it.
        header = listener.getPinnedHeader();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after super, so it paints over the rows.
        super.dispatchDraw(canvas);
        // Maps the first visible flat position to its group. A negative group means there is no
        // group or child at that position, and no header is drawn.
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (header == null || group < 0) {
            return;
        }
        headerUpdateListener.updatePinnedHeader(header, group);
        // The width is forced to the list's and the height is left free, so the header keeps its
        // own height. Laying it out at 0,0 always puts it at the top edge.
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        drawChild(canvas, header, getDrawingTime());
    }
}
