package com.lorsalin.notewidget.tools.audio.record;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws 8-bit unsigned waveform bytes as a line, one point every step bytes: around the middle
 * of the view, or up from its bottom when top is set.
 */
public class WaveRenderer {

    private final int step;
    private final Paint paint;
    private final boolean top;

    public WaveRenderer(int step, Paint paint, boolean top) {
        this.step = Math.max(step, 1);
        this.paint = paint;
        this.top = top;
    }

    public void render(Canvas canvas, byte[] bytes, Rect rect) {
        int points = bytes.length / step;
        if (points < 2) {
            return;
        }
        float[] lines = new float[(points - 1) * 4];
        for (int i = 0; i < points - 1; i++) {
            lines[i * 4] = rect.width() * i / (float) (points - 1);
            lines[i * 4 + 1] = y(bytes[i * step], rect);
            lines[i * 4 + 2] = rect.width() * (i + 1) / (float) (points - 1);
            lines[i * 4 + 3] = y(bytes[(i + 1) * step], rect);
        }
        canvas.drawLines(lines, paint);
    }

    private float y(byte value, Rect rect) {
        // (byte + 128) maps 0..255 unsigned to -128..127 around the silent middle
        int amplitude = (byte) (value + 128);
        if (top) {
            return rect.height() - Math.abs(amplitude) * rect.height() / 128f;
        }
        return rect.height() / 2f + amplitude * (rect.height() / 2f) / 128f;
    }
}
