package com.lorsalin.notewidget.model.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A pair of main and background colours offered on the design tab.
 */
public class ColorScheme {

    private static final int[][] SCHEMES = {
            {0xFF0F88CA, 0xFFFFFFFF}, {0xFF43A047, 0xFFFFFFFF}, {0xFFE53935, 0xFFFFFFFF},
            {0xFFFB8C00, 0xFFFFFFFF}, {0xFF8E24AA, 0xFFFFFFFF}, {0xFF546E7A, 0xFFFFFFFF},
            {0xFFFFFFFF, 0xFF263238}, {0xFFFFD54F, 0xFF37474F}, {0xFF212121, 0xFFFFF8E1}
    };

    private final int id;
    private final int mainColor;
    private final int backgroundColor;

    public ColorScheme(int id, int mainColor, int backgroundColor) {
        this.id = id;
        this.mainColor = mainColor;
        this.backgroundColor = backgroundColor;
    }

    public static List<ColorScheme> loadAll() {
        List<ColorScheme> list = new ArrayList<>();
        for (int i = 0; i < SCHEMES.length; i++) {
            list.add(new ColorScheme(i, SCHEMES[i][0], SCHEMES[i][1]));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public int getMainColor() {
        return mainColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getHexMainColor() {
        return String.format("#%06X", mainColor & 0xFFFFFF);
    }
}
