// Stand-in for android.support.v7.widget.LinearLayoutManager (not served by any registry here): tells the stand-in RecyclerView to stack items vertically or horizontally.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    /** 0 while there are items: the stand-in RecyclerView keeps every item as a child, child i being item i. */
    public int findFirstVisibleItemPosition() {
        return mRecyclerView == null || mRecyclerView.getChildCount() == 0 ? RecyclerView.NO_POSITION : 0;
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.lastVisibleItem();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }
}
