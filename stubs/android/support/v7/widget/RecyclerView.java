// Stand-in for android.support.v7.widget.RecyclerView (not served by any registry here): every adapter item is a child view, laid out and scrolled here.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps one child per adapter item, child i showing item i (no recycling), so getChildAt(position) is
 * the view of item position; LinearLayoutManager.findFirstVisibleItemPosition() is therefore 0.
 * Items that scroll into view are bound again, as a real RecyclerView would do.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<ItemDecoration>();
    private final HashMap<View, ViewHolder> mHolders = new HashMap<View, ViewHolder>();
    private final Rect mTmpRect = new Rect();
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocity;
    private float mLastTouch;
    private boolean mDragging;
    private boolean mBinding;
    private int mContentSize;
    private int mPendingScroll = NO_POSITION;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        removeAllViews();
        mHolders.clear();
        super.scrollTo(0, 0);
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        refresh(NO_POSITION);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing in this stub, while the support library keeps the flag so that adapter changes
     * can skip a relayout.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * A view that is not a child gives null here, while the support library throws
     * IllegalArgumentException when the view has another parent.
     */
    public ViewHolder getChildViewHolder(View child) {
        return mHolders.get(child);
    }

    private boolean isVertical() {
        // With no layout manager, this stub still lays items out in one vertical column, while the
        // support library skips layout and creates no item views.
        return mLayout == null || mLayout.isVertical();
    }

    /** Rebinds item position, or all items (creating and removing views as needed) when position is NO_POSITION. */
    @SuppressWarnings("unchecked")
    void refresh(final int position) {
        if (mBinding) {
            post(new Runnable() {
                @Override
                public void run() {
                    refresh(position);
                }
            });
            return;
        }
        mBinding = true;
        try {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (position >= 0 && position < count && position < getChildCount()) {
                ViewHolder holder = mHolders.get(getChildAt(position));
                if (holder != null && holder.mItemViewType == mAdapter.getItemViewType(position)) {
                    mAdapter.bindViewHolder(holder, position);
                    return;
                }
            }
            for (int i = 0; i < count; i++) {
                int type = mAdapter.getItemViewType(i);
                View old = i < getChildCount() ? getChildAt(i) : null;
                ViewHolder holder = old == null ? null : mHolders.get(old);
                if (holder == null || holder.mItemViewType != type) {
                    holder = mAdapter.onCreateViewHolder(this, type);
                    holder.mItemViewType = type;
                    if (old != null) {
                        removeViewAt(i);
                        mHolders.remove(old);
                    }
                    addView(holder.itemView, i);
                    mHolders.put(holder.itemView, holder);
                }
                mAdapter.bindViewHolder(holder, i);
            }
            while (getChildCount() > count) {
                mHolders.remove(getChildAt(count));
                removeViewAt(count);
            }
            requestLayout();
            invalidate();
        } finally {
            mBinding = false;
        }
    }

    /** Index of the last item whose view starts inside the viewport (all items before it count as visible). */
    int lastVisibleItem() {
        int n = getChildCount();
        int size = isVertical() ? getHeight() : getWidth();
        if (n == 0 || size == 0) {
            return n - 1;
        }
        int end = (isVertical() ? getScrollY() : getScrollX()) + size;
        for (int i = n - 1; i > 0; i--) {
            View child = getChildAt(i);
            if ((isVertical() ? child.getTop() : child.getLeft()) < end) {
                return i;
            }
        }
        return 0;
    }

    /** Scrolls so that item position starts at the top (left) edge, once laid out. */
    void scrollToItem(int position) {
        mPendingScroll = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = isVertical();
        int crossSpec = v ? widthSpec : heightSpec;
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossPad = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossAvail = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int spans = mLayout == null ? 1 : mLayout.spanCount();
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int lane = 0;
        int lineStart = v ? getPaddingTop() : getPaddingLeft();
        int lineSize = 0;
        int maxCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int span = Math.max(1, Math.min(spans, mLayout == null ? 1 : mLayout.spanSize(i)));
            if (lane + span > spans) {
                lineStart += lineSize;
                lane = 0;
                lineSize = 0;
            }
            Rect d = lp.mDecor;
            d.setEmpty();
            for (ItemDecoration decor : mDecorations) {
                mTmpRect.setEmpty();
                decor.getItemOffsets(mTmpRect, i, this);
                d.left += mTmpRect.left;
                d.top += mTmpRect.top;
                d.right += mTmpRect.right;
                d.bottom += mTmpRect.bottom;
            }
            int cellStart = crossAvail * lane / spans;
            int cellSpec = MeasureSpec.makeMeasureSpec(crossAvail * (lane + span) / spans - cellStart,
                    crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
            int wUsed = lp.leftMargin + lp.rightMargin + d.left + d.right;
            int hUsed = lp.topMargin + lp.bottomMargin + d.top + d.bottom;
            if (v) {
                child.measure(getChildMeasureSpec(cellSpec, wUsed, lp.width), getChildMeasureSpec(free, hUsed, lp.height));
                lineSize = Math.max(lineSize, child.getMeasuredHeight() + hUsed);
                maxCross = Math.max(maxCross, child.getMeasuredWidth() + wUsed);
            } else {
                child.measure(getChildMeasureSpec(free, wUsed, lp.width), getChildMeasureSpec(cellSpec, hUsed, lp.height));
                lineSize = Math.max(lineSize, child.getMeasuredWidth() + wUsed);
                maxCross = Math.max(maxCross, child.getMeasuredHeight() + hUsed);
            }
            lp.mMain = lineStart;
            lp.mCross = cellStart;
            lane += span;
        }
        mContentSize = lineStart + lineSize + (v ? getPaddingBottom() : getPaddingRight());
        int crossSize = MeasureSpec.getSize(crossSpec);
        if (crossMode == MeasureSpec.UNSPECIFIED) {
            crossSize = maxCross + crossPad;
        } else if (crossMode == MeasureSpec.AT_MOST && spans == 1) {
            crossSize = Math.min(crossSize, maxCross + crossPad);
        }
        int mainSize = resolveSize(mContentSize, v ? heightSpec : widthSpec);
        setMeasuredDimension(v ? crossSize : mainSize, v ? mainSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = isVertical();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = v ? getPaddingLeft() + lp.mCross : lp.mMain;
            int y = v ? lp.mMain : getPaddingTop() + lp.mCross;
            x += lp.mDecor.left + lp.leftMargin;
            y += lp.mDecor.top + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        int pending = mPendingScroll;
        mPendingScroll = NO_POSITION;
        if (pending >= 0 && pending < getChildCount()) {
            View child = getChildAt(pending);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int target = v ? child.getTop() - lp.topMargin - lp.mDecor.top - getPaddingTop()
                    : child.getLeft() - lp.leftMargin - lp.mDecor.left - getPaddingLeft();
            scrollTo(target, target);
        } else {
            scrollMainTo(v ? getScrollY() : getScrollX(), false);
        }
    }

    /**
     * Scrolls to an absolute offset here, while the support library ignores scrollTo, logs a
     * warning and points to scrollToPosition.
     */
    @Override
    public void scrollTo(int x, int y) {
        scrollMainTo(isVertical() ? y : x, true);
    }

    /** Scrolls along the layout orientation (clamped to the content), binding items that come into view. */
    private void scrollMainTo(int target, boolean bindEntering) {
        boolean v = isVertical();
        int size = v ? getHeight() : getWidth();
        int old = v ? getScrollY() : getScrollX();
        int pos = Math.max(0, Math.min(Math.max(0, mContentSize - size), target));
        if (pos == old && (v ? getScrollX() : getScrollY()) == 0) {
            return;
        }
        super.scrollTo(v ? 0 : pos, v ? pos : 0);
        for (int i = 0; bindEntering && i < getChildCount(); i++) {
            View child = getChildAt(i);
            int start = v ? child.getTop() : child.getLeft();
            int end = v ? child.getBottom() : child.getRight();
            boolean wasVisible = end > old && start < old + size;
            ViewHolder holder = mHolders.get(child);
            if (!wasVisible && end > pos && start < pos + size && holder != null && !mBinding) {
                mBinding = true;
                try {
                    mAdapter.bindViewHolder(holder, i);
                } finally {
                    mBinding = false;
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? mContentSize : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? super.computeHorizontalScrollRange() : mContentSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float c = isVertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = c;
                mDragging = !mScroller.isFinished();
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(c);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean v = isVertical();
        float c = v ? e.getY() : e.getX();
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastTouch = c;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(c);
                if (mDragging) {
                    int delta = (int) (mLastTouch - c);
                    mLastTouch -= delta;
                    scrollTo(getScrollX() + delta, getScrollY() + delta);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocity.computeCurrentVelocity(1000, mMaxFling);
                    int velocity = (int) -(v ? mVelocity.getYVelocity() : mVelocity.getXVelocity());
                    if (Math.abs(velocity) > mMinFling) {
                        int max = Math.max(0, mContentSize - (v ? getHeight() : getWidth()));
                        mScroller.fling(getScrollX(), getScrollY(), v ? 0 : velocity, v ? velocity : 0,
                                0, v ? 0 : max, 0, v ? max : 0);
                        postInvalidateOnAnimation();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocity.recycle();
                mVelocity = null;
                break;
        }
        return true;
    }

    private void startDrag(float c) {
        if (!mDragging && Math.abs(c - mLastTouch) > mTouchSlop
                && mContentSize > (isVertical() ? getHeight() : getWidth())) {
            mDragging = true;
            mLastTouch = c;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mDecorations) {
            decor.onDraw(c, this);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // With no layout manager, this gives wrap-content params, while the support library throws
        // IllegalStateException.
        return mLayout == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : mLayout.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> mObservers = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void bindViewHolder(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        public final void notifyDataSetChanged() {
            notifyItemChanged(NO_POSITION);
        }

        /**
         * Rebinds at once in each attached view, while the support library rebinds on its next
         * layout pass.
         */
        public final void notifyItemChanged(int position) {
            for (RecyclerView rv : new ArrayList<RecyclerView>(mObservers)) {
                rv.refresh(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect mDecor = new Rect();
        int mMain;
        int mCross;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /**
         * Jumps to the item on the next layout without animation and ignores state, while the
         * library's LinearLayoutManager scrolls there smoothly.
         */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            recyclerView.scrollToItem(position);
        }

        public abstract LayoutParams generateDefaultLayoutParams();

        boolean isVertical() {
            return true;
        }

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
