/*
 * Draws the FFT as spokes standing out from a circle around the view's centre, one every
 * mDivisions bins. Each spoke's length is the bin's dB as a share of the radius, and the paint's
 * hue is advanced once per frame when cycling is on.
 */
package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Bars of the FFT, one every `divisions` bins, standing out around a circle. */
public class CircleBarRenderer extends Renderer {
	private final Paint mPaint;
	private final int mDivisions;

	public CircleBarRenderer(Paint paint, int divisions, boolean cycleColor) {
		super(cycleColor);
		mPaint = paint;
		mDivisions = Math.max(1, divisions);
	}

	@Override
	public void renderFft(Canvas canvas, byte[] fft, Rect rect) {
		cycleColor(mPaint);
		int bins = fft.length / 2;
		// The radius is a quarter of the smaller side, so a full-scale spoke ends at half that
		// side; in a 400×600 view the radius is 100 and a spoke at MAX_DB reaches 200 from the
		// centre.
		float radius = Math.min(rect.width(), rect.height()) / 4f;
		for (int k = 1; k < bins; k += mDivisions) {
			// The angle grows with the bin index, and because k stops below bins the spokes cover
			// just under one full turn.
			double angle = 2 * Math.PI * k / bins;
			float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
			float length = radius * db(fft, k) / MAX_DB;
			canvas.drawLine(rect.exactCenterX() + radius * cos, rect.exactCenterY() + radius * sin,
					rect.exactCenterX() + (radius + length) * cos, rect.exactCenterY() + (radius + length) * sin, mPaint);
		}
	}
}
