/*
 * Checks that a VisualizerView, given a BarGraphRenderer and linked to a player, draws a captured
 * FFT as vertical bars rising from its bottom edge. A Robolectric shadow supplies the capture
 * range and rate a device reports. It also keeps the last Visualizer that was given a listener, so
 * the test can feed it a spectrum and trigger a capture. A Canvas subclass records each drawLine
 * call in place of drawing.
 */
package com.brabelor.musiclib.visualizer;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;

import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.visualizer.renderer.BarGraphRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisualizerViewTest.DeviceVisualizer.class)
public class VisualizerViewTest {

    /** Robolectric's Visualizer with the capture sizes and rate a device reports (Robolectric gives none). */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        /**
         * Set by every setDataCaptureListener call, so after link it points at the Visualizer the
         * view registered with. It is static because the test has no other handle on that
         * instance.
         */
        static DeviceVisualizer last;

        @Implementation
        protected static int[] getCaptureSizeRange() {
            // The range tops out at 1024 bytes, the capture size that the bar count and positions
            // asserted below depend on.
            return new int[] {128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }

        @Override
        @Implementation
        protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
            last = this;
            return super.setDataCaptureListener(listener, rate, waveform, fft);
        }
    }

    /** The lines drawn: x0, y0, x1, y1 each. */
    static class LineCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();

        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
            lines.add(new float[] {x0, y0, x1, y1});
        }
    }

    @Test
    public void theLinkedPlayersSpectrumIsDrawnAsBarsFromTheBottom() {
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 512, 200);
        view.addRenderer(new BarGraphRenderer(4, new Paint(), false)); // as BaseActivity adds it
        view.link(new BrabelorMediaPlayer());

        // the audio: full power in FFT bin 5, silence elsewhere
        DeviceVisualizer.last.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Android's FFT layout keeps bin k's real and imaginary parts at bytes 2k and
                // 2k+1. This sets both parts of bin 5 to the largest value a byte holds.
                fft[2 * 5] = 127;
                fft[2 * 5 + 1] = 127;
                return Visualizer.SUCCESS;
            }
        });
        DeviceVisualizer.last.triggerDataCapture();
        LineCanvas canvas = new LineCanvas();
        view.draw(canvas);

        // 1024-byte captures: 512 bins, a bar every 4th (1, 5, 9...), at x = bin
        assertEquals(128, canvas.lines.size());
        for (int i = 0; i < 128; i++) {
            float[] line = canvas.lines.get(i);
            assertEquals(1 + 4 * i, line[0], 0.01);
            assertEquals(200, line[1], 0.01);
            // Bar i sits at x = 1 + 4i, so i = 1 is bin 5. Only that bar reaches y = 0, the top of
            // the 200-pixel view, while every silent bar ends where it starts, at 200.
            assertEquals(i == 1 ? 0 : 200, line[3], 1);
        }
    }
}
