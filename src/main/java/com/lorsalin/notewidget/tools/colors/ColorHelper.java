package com.lorsalin.notewidget.tools.colors;

import android.graphics.Color;

public class ColorHelper {

    public static class Palette {

        /**
         * The colour of a chat user's avatar circle (ViewHelper.loadAvatar).
         */
        public static int colorFor(long userId) {
            return Color.HSVToColor(new float[]{Math.abs(userId % 360), 0.5f, 0.8f});
        }
    }
}
