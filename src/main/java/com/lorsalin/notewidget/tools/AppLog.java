package com.lorsalin.notewidget.tools;

public class AppLog {

    public static void log(String tag, String message) {
        Logger.debug(tag, message);
    }
}
