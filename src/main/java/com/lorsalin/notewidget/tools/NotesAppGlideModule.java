package com.lorsalin.notewidget.tools;

import android.content.Context;

import com.bumptech.glide.d_2;

import v4.BaseGlideModule;

/**
 * Glide module for the app. Its only option sets one builder field.
 */
public class NotesAppGlideModule extends BaseGlideModule {

    @Override
    public void applyOptions(Context context, d_2 builder) {
        builder.l = 6;
    }
}
