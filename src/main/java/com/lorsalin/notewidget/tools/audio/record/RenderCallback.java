package com.lorsalin.notewidget.tools.audio.record;

/**
 * Something drawn from audio data that holds resources until released.
 */
public interface RenderCallback {
    void release();
}
