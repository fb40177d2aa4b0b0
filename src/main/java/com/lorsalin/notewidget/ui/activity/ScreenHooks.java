/*
 * Declares two hooks: a layout resource id getter and a readiness callback.
 */
package com.lorsalin.notewidget.ui.activity;

public interface ScreenHooks {

    void onReady();

    int getLayoutResId();
}
