/*
 * Draws live audio data from a MediaPlayer's session through a list of renderers. link creates a
 * Visualizer on the player's audio session, and its capture callbacks store the latest waveform
 * and FFT arrays and request a redraw. onDraw then passes whichever arrays have arrived to each
 * renderer with the view's bounds. The Visualizer is released before relinking and when the view
 * leaves its window.
 */
package com.brabelor.musiclib.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.brabelor.musiclib.visualizer.renderer.Renderer;

import java.util.ArrayList;

/**
 * View drawing the audio of a linked MediaPlayer, captured through
 * android.media.audiofx.Visualizer, with its renderers.
 */
public class VisualizerView extends View {
	/**
	 * Drawn in insertion order, so later renderers paint over earlier ones.
	 */
	private final ArrayList<Renderer> mRenderers = new ArrayList<Renderer>();
	private final Rect mRect = new Rect();
	private Visualizer mVisualizer;
	/**
	 * Latest captures, replaced whole by the listener; each stays null until the first capture of
	 * its kind.
	 */
	private byte[] mWaveform;
	private byte[] mFft;

	public VisualizerView(Context context) {
		super(context);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Captures the audio of the player's session from now on. */
	public void link(MediaPlayer player) {
		if (player == null) {
			throw new NullPointerException("Cannot link to null MediaPlayer");
		}
		// Any earlier Visualizer is released first, so only one capture session is held at a time.
		release();
		mVisualizer = new Visualizer(player.getAudioSessionId());
		// Index 1 of the range is the largest supported capture size.
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
				mWaveform = waveform;
				// postInvalidate can be called from any thread, so the redraw request works on
				// whatever thread delivers the capture.
				postInvalidate();
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
				mFft = fft;
				postInvalidate();
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, true);
		mVisualizer.setEnabled(true);
	}

	public void setVisualizerEnabled(boolean enabled) {
		if (mVisualizer != null) {
			mVisualizer.setEnabled(enabled);
		}
	}

	public void addRenderer(Renderer renderer) {
		if (renderer != null) {
			mRenderers.add(renderer);
		}
	}

	private void release() {
		if (mVisualizer != null) {
			mVisualizer.release();
			mVisualizer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		release();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The same Rect is reset to the full view size on each frame.
		mRect.set(0, 0, getWidth(), getHeight());
		for (Renderer renderer : mRenderers) {
			if (mWaveform != null) {
				renderer.renderWaveform(canvas, mWaveform, mRect);
			}
			if (mFft != null) {
				renderer.renderFft(canvas, mFft, mRect);
			}
		}
	}
}
