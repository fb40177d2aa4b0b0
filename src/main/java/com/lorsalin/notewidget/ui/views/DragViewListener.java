package com.lorsalin.notewidget.ui.views;

/**
 * Told where a DragView circle moves to, as a raw screen x, and over how many milliseconds.
 */
public interface DragViewListener {
    void onMove(float progress, long duration);
}
