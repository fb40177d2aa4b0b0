package com.lorsalin.notewidget.model.data;

public class Font {

    private static Font instance;

    public static Font getInstance() {
        if (instance == null) {
            instance = new Font();
        }
        return instance;
    }
}
