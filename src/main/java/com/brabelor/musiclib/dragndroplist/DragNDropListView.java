/*
 * ListView that lets the user reorder rows by dragging them by a handle view. On ACTION_DOWN,
 * onInterceptTouchEvent calls startDrag, which checks that the touch lies on the visible handle
 * and then snapshots the row into mDragBitmap. A non-null mDragBitmap marks a drag in progress:
 * onTouchEvent tracks the finger and scrolls near the edges, dispatchDraw paints the snapshot over
 * the rows, and drop on release or cancel computes the target position. Dragging works only when
 * the adapter implements DragNDropAdapter; otherwise the view behaves as a plain ListView.
 */
package com.brabelor.musiclib.dragndroplist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows the user reorders by dragging them by their handle (the
 * view with the adapter's getDragHandler() id). While a row is dragged a copy
 * of it follows the finger; on release the adapter and then the listener get
 * onItemDrop with the start and end positions.
 */
public class DragNDropListView extends ListView {

	public interface OnItemDragNDropListener {
		public void onItemDrag(DragNDropListView parent, View view, int position, long id);

		public void onItemDrop(DragNDropListView parent, View view, int startPosition, int endPosition, long id);
	}

	/**
	 * Dragging is on by default. When it is off, startDrag refuses every touch.
	 */
	boolean mDraggingEnabled = true;
	OnItemDragNDropListener mDragNDropListener;
	View mDragView;
	Bitmap mDragBitmap;
	int mStartPosition = INVALID_POSITION;
	/**
	 * mDragOffset is the distance from the touch to the row's top, so the copy does not jump. For
	 * example, a touch at y 130 on a row whose top is 100 gives an offset of 30, and the copy is
	 * drawn at mDragY - 30.
	 */
	int mDragY, mDragOffset;
	final Paint mDragPaint = new Paint();

	public DragNDropListView(Context context) {
		this(context, null);
	}

	public DragNDropListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DragNDropListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// An alpha of 160 out of 255 makes the dragged copy partly transparent.
		mDragPaint.setAlpha(160);
	}

	public void setDraggingEnabled(boolean draggingEnabled) {
		mDraggingEnabled = draggingEnabled;
	}

	/**
	 * The adapter's type is checked again at each use, so an adapter set through plain setAdapter
	 * simply disables dragging.
	 */
	public void setDragNDropAdapter(DragNDropAdapter adapter) {
		setAdapter(adapter);
	}

	public void setOnItemDragNDropListener(OnItemDragNDropListener listener) {
		mDragNDropListener = listener;
	}

	private DragNDropAdapter getDragNDropAdapter() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof DragNDropAdapter ? (DragNDropAdapter) adapter : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the gesture away from the row views, so the following events reach
		// onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY()))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no snapshot there is no drag, and normal scrolling and clicks apply.
		if (mDragBitmap == null)
			return super.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mDragY = (int) ev.getY();
			// The edge zones are the top and bottom sixths of the list. For example, a 600 px list
			// has 100 px zones, and an 80 px row scrolls 40 px on each move inside a zone.
			int edge = getHeight() / 6;
			if (mDragY < edge)
				smoothScrollBy(-mDragBitmap.getHeight() / 2, 0);
			else if (mDragY > getHeight() - edge)
				smoothScrollBy(mDragBitmap.getHeight() / 2, 0);
			invalidate();
			break;
		// ACTION_UP falls through to ACTION_CANCEL on purpose, so both end the drag. A cancel
		// drops at the last moved position.
		case MotionEvent.ACTION_UP:
			mDragY = (int) ev.getY();
		case MotionEvent.ACTION_CANCEL:
			drop();
			break;
		}
		return true;
	}

	/** Picks up the row under (x, y) if the touch is on its drag handle. */
	private boolean startDrag(int x, int y) {
		DragNDropAdapter adapter = getDragNDropAdapter();
		if (!mDraggingEnabled || adapter == null)
			return false;
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION)
			return false;
		// getChildAt takes an index among the visible children, which is why the first visible
		// position is subtracted.
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(adapter.getDragHandler());
		if (handle == null || handle.getVisibility() != VISIBLE)
			return false;
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		// getDrawingRect gives the handle's rectangle in its own coordinates. Converting it to the
		// list's coordinates lets it be compared with the touch point.
		offsetDescendantRectToMyCoords(handle, rect);
		if (!rect.contains(x, y))
			return false;

		mStartPosition = position;
		mDragView = row;
		mDragY = y;
		mDragOffset = y - row.getTop();
		// createBitmap rejects a zero width or height, hence the minimum of 1 px.
		mDragBitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mDragBitmap));

		long id = adapter.getItemId(position);
		adapter.onItemDrag(this, row, position, id);
		if (mDragNDropListener != null)
			mDragNDropListener.onItemDrag(this, row, position, id);
		invalidate();
		return true;
	}

	/** Drops the dragged row at the position under mDragY. */
	private void drop() {
		DragNDropAdapter adapter = getDragNDropAdapter();
		int startPosition = mStartPosition;
		View view = mDragView;
		// The drag state is cleared first, so the drag ends even when the early return below skips
		// the callbacks.
		mDragBitmap.recycle();
		mDragBitmap = null;
		mDragView = null;
		mStartPosition = INVALID_POSITION;
		// If the adapter is gone or has shrunk below the start position, the drop is abandoned
		// without callbacks.
		if (adapter == null || startPosition >= adapter.getCount()) {
			invalidate();
			return;
		}

		// The default is the last visible row, for a finger below every row. Otherwise the result
		// is the first child whose bottom is below the finger. Example: first visible position 10,
		// child bottoms 80, 160 and 240, finger at y 170, gives position 12.
		int endPosition = getLastVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (mDragY < getChildAt(i).getBottom()) {
				endPosition = getFirstVisiblePosition() + i;
				break;
			}
		}
		endPosition = Math.max(0, Math.min(endPosition, adapter.getCount() - 1));

		// The id is read before onItemDrop, while startPosition still maps to the dragged item.
		long id = adapter.getItemId(startPosition);
		// The adapter reorders first, so the listener already sees the new order.
		adapter.onItemDrop(this, view, startPosition, endPosition, id);
		if (mDragNDropListener != null)
			mDragNDropListener.onItemDrop(this, view, startPosition, endPosition, id);
		invalidateViews();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The snapshot is drawn after the children so it lies on top of them, at the left edge.
		if (mDragBitmap != null)
			canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragOffset, mDragPaint);
	}
}
