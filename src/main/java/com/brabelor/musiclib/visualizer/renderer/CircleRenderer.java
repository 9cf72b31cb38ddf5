/*
 * Draws the waveform as a closed ring of line segments around the view's centre. Sample i sits at
 * angle 2πi/n, and its distance from the centre swings around a base radius by the sample's
 * amplitude; the paint's hue is advanced once per frame when cycling is on.
 */
package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The waveform drawn around a circle whose radius follows the amplitude. */
public class CircleRenderer extends Renderer {
	private final Paint mPaint;

	public CircleRenderer(Paint paint, boolean cycleColor) {
		super(cycleColor);
		mPaint = paint;
	}

	@Override
	public void renderWaveform(Canvas canvas, byte[] waveform, Rect rect) {
		cycleColor(mPaint);
		int n = waveform.length;
		// Four floats per segment (start x, start y, end x, end y), with one segment per sample.
		float[] points = new float[n * 4];
		float radius = Math.min(rect.width(), rect.height()) / 4f;
		for (int i = 0; i < n; i++) {
			// Wraps to sample 0 after the last sample so the ring closes.
			int j = (i + 1) % n;
			// An amplitude of −128..127 divided by 256 scales the radius from 0.5 to just under
			// 1.5 times the base; for example, amplitude 64 gives 1.25 × radius.
			point(points, i * 4, i, n, radius * (1 + amplitude(waveform, i) / 256f), rect);
			point(points, i * 4 + 2, j, n, radius * (1 + amplitude(waveform, j) / 256f), rect);
		}
		canvas.drawLines(points, mPaint);
	}

	private static void point(float[] points, int at, int i, int n, float r, Rect rect) {
		double angle = 2 * Math.PI * i / n;
		points[at] = rect.exactCenterX() + (float) (r * Math.cos(angle));
		points[at + 1] = rect.exactCenterY() + (float) (r * Math.sin(angle));
	}
}
