package com.lorsalin.notewidget;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
