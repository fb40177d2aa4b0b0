package com.rd.animation.type;

/**
 * Stand-in for PageIndicatorView (not served): how the selected dot moves between pages.
 */
public enum AnimationType {
    NONE, WORM
}
