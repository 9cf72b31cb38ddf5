/*
 * Draws each selected FFT bin as a straight line whose x comes from the bin index over the bin
 * count and whose length is the bin's dB as a share of the view height.
 */
package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Vertical bars of the FFT, one every `divisions` bins, from the top or bottom edge. */
public class BarGraphRenderer extends Renderer {
	private final int mDivisions;
	private final Paint mPaint;
	private final boolean mTop;

	public BarGraphRenderer(int divisions, Paint paint, boolean top) {
		super(false);
		// A division count below 1 is raised to 1 so the loop always advances.
		mDivisions = Math.max(1, divisions);
		mPaint = paint;
		mTop = top;
	}

	@Override
	public void renderFft(Canvas canvas, byte[] fft, Rect rect) {
		int bins = fft.length / 2;
		// Bin 0 is skipped; for example, a 1024-byte FFT has 512 bins, and with 4 divisions bars
		// fall at k = 1, 5, 9 … 509.
		for (int k = 1; k < bins; k += mDivisions) {
			float x = rect.left + rect.width() * k / (float) bins;
			float height = rect.height() * db(fft, k) / MAX_DB;
			if (mTop) {
				canvas.drawLine(x, rect.top, x, rect.top + height, mPaint);
			} else {
				canvas.drawLine(x, rect.bottom, x, rect.bottom - height, mPaint);
			}
		}
	}
}
