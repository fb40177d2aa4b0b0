package com.lorsalin.notewidget.model.data;

public class Style {

    private static Style instance;

    public static Style getInstance() {
        if (instance == null) {
            instance = new Style();
        }
        return instance;
    }
}
