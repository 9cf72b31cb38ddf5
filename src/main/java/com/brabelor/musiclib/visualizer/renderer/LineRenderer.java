/*
 * Draws the waveform as n−1 joined segments across the width. Each sample's y is offset from the
 * vertical centre by its amplitude over 128 times half the height, and the flash paint is chosen
 * when the mean absolute amplitude is above 0.4 of full scale.
 */
package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The waveform as a line across the middle, drawn with the flash paint while the audio is loud. */
public class LineRenderer extends Renderer {
	private final Paint mPaint;
	private final Paint mFlashPaint;

	public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
		super(cycleColor);
		mPaint = paint;
		mFlashPaint = flashPaint;
	}

	@Override
	public void renderWaveform(Canvas canvas, byte[] waveform, Rect rect) {
		cycleColor(mPaint);
		int n = waveform.length;
		// The max keeps an n of 0 from giving a negative array size; n of 0 or 1 draws no
		// segments.
		float[] points = new float[Math.max(0, n - 1) * 4];
		float level = 0;
		for (int i = 0; i < n - 1; i++) {
			points[i * 4] = rect.left + rect.width() * i / (float) (n - 1);
			points[i * 4 + 1] = rect.exactCenterY() + rect.height() / 2f * amplitude(waveform, i) / 128f;
			points[i * 4 + 2] = rect.left + rect.width() * (i + 1) / (float) (n - 1);
			points[i * 4 + 3] = rect.exactCenterY() + rect.height() / 2f * amplitude(waveform, i + 1) / 128f;
			// The last sample is left out of the level sum, which matches the division by n − 1.
			level += Math.abs(amplitude(waveform, i)) / 128f;
		}
		// For example, samples averaging an absolute amplitude of 60 give 60/128 ≈ 0.47, which
		// counts as loud; the n > 1 test avoids dividing by zero.
		boolean loud = n > 1 && level / (n - 1) > 0.4f;
		canvas.drawLines(points, loud ? mFlashPaint : mPaint);
	}
}
