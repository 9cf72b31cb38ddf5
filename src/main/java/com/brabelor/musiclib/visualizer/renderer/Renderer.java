package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws one capture of a VisualizerView: the waveform (unsigned 8-bit PCM)
 * and/or the FFT (Visualizer.getFft layout) of the playing audio.
 */
public abstract class Renderer {
	/** Largest magnitude in dB of an FFT bin (10 * log10(128 * 128 * 2)). */
	protected static final float MAX_DB = 45f;
	private final boolean mCycleColor;

	protected Renderer(boolean cycleColor) {
		mCycleColor = cycleColor;
	}

	public void renderWaveform(Canvas canvas, byte[] waveform, Rect rect) {
	}

	public void renderFft(Canvas canvas, byte[] fft, Rect rect) {
	}

	/** Signed amplitude (-128..127) of waveform sample i. */
	protected static int amplitude(byte[] waveform, int i) {
		return (byte) (waveform[i] + 128);
	}

	/** Magnitude in dB (0..MAX_DB) of FFT bin k, 1 <= k < fft.length / 2. */
	protected static float db(byte[] fft, int k) {
		float re = fft[2 * k], im = fft[2 * k + 1];
		float power = re * re + im * im;
		return power > 1 ? (float) (10 * Math.log10(power)) : 0;
	}

	/** Turns the paint's hue a little further on each capture if cycling colours. */
	protected void cycleColor(Paint paint) {
		if (!mCycleColor) {
			return;
		}
		float[] hsv = new float[3];
		Color.colorToHSV(paint.getColor(), hsv);
		hsv[0] = (hsv[0] + 2) % 360;
		paint.setColor(Color.HSVToColor(Color.alpha(paint.getColor()), hsv));
	}
}
