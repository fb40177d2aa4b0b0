package com.lorsalin.notewidget.ui.views;

/**
 * The side a DragView circle snaps to.
 */
public enum DragPosition {
    LEFT, RIGHT
}
