/*
 * Draws a divider between RecyclerView items using the theme's listDivider drawable, either as a
 * horizontal strip under each child or as a vertical strip to its right. getItemOffsets reserves
 * space the size of the drawable's intrinsic height or width after every item, and onDraw paints
 * the divider into that space. Both read the same orientation field, so each divider lands in the
 * gap that was reserved for it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider item decoration for RecyclerView
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * A one-element array, so obtainStyledAttributes returns the theme's listDivider at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    /**
     * Constructs a new DividerItemDecoration2
     *
     * @param context     The {@link Context} to calculate drawables and dimensions
     * @param orientation DividerItemDecoration2#HORIZONTAL or DividerItemDecoration2#VERTICAL
     */
    public DividerItemDecoration2(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled after reading, and the drawable taken from it stays
        // usable afterwards.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the orientation of the DividerItemDecoration2
     *
     * @param orientation DividerItemDecoration2#HORIZONTAL or DividerItemDecoration2#VERTICAL
     */
    public void setOrientation(int orientation) {
        // Any value other than 0 or 1 is rejected, so onDraw and getItemOffsets can treat anything
        // that isn't VERTICAL as HORIZONTAL.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Draws VERTICAL dividers
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Dividers span the parent's width inside its padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip starts below the child's bottom margin and is as tall as the drawable.
            // For example, a child ending at 200 px with a 4 px margin and a 2 px drawable gets a
            // strip from 204 to 206.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Draws HORIZONTAL dividers
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical on the other axis: the strip sits to the right of the child's
            // right margin and spans the parent's height inside its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            // Leaves space below every item, the last one included, matching the strip that
            // drawVertical paints.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Runs before the children are drawn, so a divider shows only where getItemOffsets left a
        // gap.
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
