/*
 * Draws a circular progress indicator: a full rim circle, a progress arc from the top, a filled
 * inner circle and centred text. onSizeChanged calls setupBounds, which computes circleBounds and
 * circleRadius from the current size and padding. onDraw reads those values and the colour and
 * width fields each frame. The setters store a value and call postInvalidate, which the platform
 * allows from any thread, so the next frame shows it.
 */
package com.brabelor.dm.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress bar: a rim, the progress bar drawn over it as an arc
 * from the top, a filled circle inside and a text in its middle.
 */
public class ProgressWheel extends View {

	int progress = 0;
	String text = "";

	/**
	 * Stroke widths and text size are in pixels; the constructor sets them from dp values.
	 */
	int barWidth, rimWidth, textSize;
	int circleRadius = 0;

	int barColor = 0xAA000000;
	int rimColor = 0xAADDDDDD;
	int circleColor = 0x00000000;
	int textColor = Color.WHITE;

	Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF circleBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// On a screen with density 2, for example, 4 dp gives an 8 px bar and 14 dp gives 28 px
		// text.
		float density = context.getResources().getDisplayMetrics().density;
		barWidth = (int) (4 * density);
		rimWidth = (int) (4 * density);
		textSize = (int) (14 * density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setupBounds();
	}

	void setupBounds() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int diameter = Math.min(width, height);
		// The bounds are a square of side diameter, centred in the padded area and inset by half a
		// bar width, because a stroke is drawn centred on the oval's edge. Example: a 200x100 view
		// with no padding and an 8 px bar gives diameter 100, left 54 and top 4, so the bounds are
		// 54..146 by 4..96 and circleRadius is 42.
		float left = getPaddingLeft() + (width - diameter) / 2f + barWidth / 2f;
		float top = getPaddingTop() + (height - diameter) / 2f + barWidth / 2f;
		circleBounds.set(left, top, left + diameter - barWidth, top + diameter - barWidth);
		// The inner circle fills the wheel inside the bar
		circleRadius = Math.max(0, diameter / 2 - barWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paints are set up again on every draw, so a colour changed by a setter takes effect
		// on the next frame.
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.FILL);
		rimPaint.setColor(rimColor);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		barPaint.setColor(barColor);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);

		canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(), circleRadius, circlePaint);
		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		// An angle of -90 degrees starts the arc at the top. The sweep uses float division, so
		// progress 33 gives 118.8 degrees rather than a truncated value.
		canvas.drawArc(circleBounds, -90, progress * 360 / 100f, false, barPaint);
		// The ascent is negative and the descent positive, so subtracting half their sum moves the
		// text's visual middle onto the centre line.
		float textY = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, circleBounds.centerX(), textY, textPaint);
	}

	/**
	 * @param progress the progress in percent (0 - 100)
	 */
	public void setProgress(int progress) {
		// Values are clamped to 0..100, so 150 draws a full circle and -5 draws none.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	public void setText(String text) {
		// Null is stored as an empty string, so drawText never receives null.
		this.text = text == null ? "" : text;
		postInvalidate();
	}

	/**
	 * Sets the radius in pixels of the filled inner circle; the wheel fits it to
	 * its size again whenever that changes.
	 */
	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
		postInvalidate();
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
		postInvalidate();
	}

	public void setCircleColor(String circleColor) {
		// Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and colour names. It throws
		// IllegalArgumentException for any other string.
		setCircleColor(Color.parseColor(circleColor));
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		postInvalidate();
	}

	public void setBarColor(String barColor) {
		setBarColor(Color.parseColor(barColor));
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		postInvalidate();
	}

	public void setRimColor(String rimColor) {
		setRimColor(Color.parseColor(rimColor));
	}
}
