/*
 * ImageView that zooms with a pinch and pans with a drag, both applied through one Matrix drawn
 * with ScaleType.MATRIX. The touch listener passes every event to a ScaleGestureDetector, whose
 * ScaleListener changes saveScale within minScale..maxScale. One-finger moves translate the
 * matrix. After each change, fixTranslation clamps the translation so the image stays in view.
 * fitImage resets the matrix to fit the image whenever the view size or drawable changes, so
 * saveScale counts zoom relative to that fitted size.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that the user can zoom with a pinch and pan with a drag.
 */
public class TouchImageView extends ImageView {

	Matrix matrix = new Matrix();
	/**
	 * m is a scratch array that receives the matrix's nine values in fixTranslation.
	 */
	float[] m = new float[9];
	PointF last = new PointF();
	float minScale = 1f;
	float maxScale = 3f;
	/**
	 * A saveScale of 1 means fitted. It stays between minScale and maxScale, so by default the
	 * image zooms up to 3 times its fitted size.
	 */
	float saveScale = 1f;
	int viewWidth, viewHeight;
	ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		super.setClickable(true);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector sees every event first, so isInProgress below reflects the current
				// gesture.
				mScaleDetector.onTouchEvent(event);
				PointF curr = new PointF(event.getX(), event.getY());
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					last.set(curr);
					break;
				case MotionEvent.ACTION_MOVE:
					// Panning needs one finger and no pinch in progress. last is updated on every
					// move anyway, so the next pan step does not jump.
					if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
						matrix.postTranslate(curr.x - last.x, curr.y - last.y);
						fixTranslation();
					}
					last.set(curr);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// go on panning from the finger that stays down
					int stay = event.getActionIndex() == 0 ? 1 : 0;
					// For example, lifting pointer 0 makes pointer 1 the reference point, and
					// lifting any other pointer makes pointer 0 the reference.
					last.set(event.getX(stay), event.getY(stay));
					break;
				}
				setImageMatrix(matrix);
				// let a parent pager have the swipe when the image is not zoomed
				getParent().requestDisallowInterceptTouchEvent(saveScale > minScale);
				return true;
			}
		});
	}

	public void setMaxZoom(float x) {
		maxScale = x;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			float origScale = saveScale;
			// When the product passes a limit, the factor is reduced to reach the limit exactly.
			// Example: saveScale 2.5 times 1.5 is 3.75, so saveScale becomes 3 and factor becomes
			// 1.2, which keeps the matrix scale in step with saveScale.
			saveScale *= factor;
			if (saveScale > maxScale) {
				saveScale = maxScale;
				factor = maxScale / origScale;
			} else if (saveScale < minScale) {
				saveScale = minScale;
				factor = minScale / origScale;
			}
			// Scaling about the focus point keeps the spot between the fingers still on screen.
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			fixTranslation();
			return true;
		}
	}

	/** Keeps the image inside the view: centred when smaller, its edges at the view's edges when larger. */
	void fixTranslation() {
		Drawable d = getDrawable();
		// Without a drawable or a known view size there is nothing to clamp.
		if (d == null || viewWidth == 0 || viewHeight == 0)
			return;
		matrix.getValues(m);
		// The content size is the intrinsic size times the current matrix scale.
		float contentW = d.getIntrinsicWidth() * m[Matrix.MSCALE_X];
		float contentH = d.getIntrinsicHeight() * m[Matrix.MSCALE_Y];
		float dx = fixTrans(m[Matrix.MTRANS_X], viewWidth, contentW);
		float dy = fixTrans(m[Matrix.MTRANS_Y], viewHeight, contentH);
		if (dx != 0 || dy != 0)
			matrix.postTranslate(dx, dy);
	}

	float fixTrans(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;
		if (contentSize <= viewSize) {
			// fixTrans returns the shift needed to bring trans into its allowed range. Example: a
			// 1000 px view with 600 px content allows only 200, so trans 150 gives +50. With 1500
			// px content the range is -500..0, so trans 100 gives -100 and trans -700 gives +200.
			minTrans = maxTrans = (viewSize - contentSize) / 2;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}
		if (trans < minTrans)
			return minTrans - trans;
		if (trans > maxTrans)
			return maxTrans - trans;
		return 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	/** Fits the whole image in the view, centred, at zoom 1. */
	void fitImage() {
		Drawable d = getDrawable();
		// Drawables without an intrinsic size report -1, and dividing by such a value would give a
		// useless scale.
		if (d == null || viewWidth == 0 || viewHeight == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0)
			return;
		// The smaller of the two ratios fits the whole image in the view. Example: a 2000x1000
		// image in a 1080x1920 view scales by 0.54 to 1080x540 and is moved down 690 px to centre
		// it.
		float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(),
				(float) viewHeight / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - scale * d.getIntrinsicWidth()) / 2,
				(viewHeight - scale * d.getIntrinsicHeight()) / 2);
		saveScale = 1f;
		setImageMatrix(matrix);
	}
}
