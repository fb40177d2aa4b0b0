package com.lorsalin.notewidget.tools.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the waveform of the recording (updateVisualizer) or of the player's output (setPlayer)
 * through its renderers.
 */
public class VisualizerView extends View {

    private final List<WaveRenderer> renderers = new ArrayList<>();
    private final Rect rect = new Rect();
    private byte[] bytes;
    private Visualizer visualizer;

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRenderer(WaveRenderer renderer) {
        renderers.add(renderer);
    }

    public void setPlayer(MediaPlayer player) {
        release();
        int[] captureSizeRange = Visualizer.getCaptureSizeRange();
        if (captureSizeRange == null) {
            // the platform has no visualizer: the player plays without a waveform
            return;
        }
        visualizer = new Visualizer(player.getAudioSessionId());
        visualizer.setCaptureSize(captureSizeRange[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                updateVisualizer(waveform);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        invalidate();
    }

    public void release() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (WaveRenderer renderer : renderers) {
            renderer.render(canvas, bytes, rect);
        }
    }
}
