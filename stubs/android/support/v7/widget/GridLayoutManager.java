// Stand-in for android.support.v7.widget.GridLayoutManager (not served by any registry here): tells the stand-in RecyclerView to lay items out in spans.
package android.support.v7.widget;

import android.content.Context;

/**
 * Span counts below 1 become 1 here, while the support library throws IllegalArgumentException.
 */
public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = Math.max(1, spanCount);
    }

    /**
     * reverseLayout is ignored here, unlike the library.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        this(context, spanCount);
        setOrientation(orientation);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        int match = RecyclerView.LayoutParams.MATCH_PARENT;
        int wrap = RecyclerView.LayoutParams.WRAP_CONTENT;
        return isVertical() ? new RecyclerView.LayoutParams(match, wrap) : new RecyclerView.LayoutParams(wrap, match);
    }

    @Override
    int spanCount() {
        return mSpanCount;
    }

    @Override
    int spanSize(int position) {
        return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
