package com.lorsalin.notewidget.tools;

public class ErrorLogger {

    public static void log(Throwable e) {
        Logger.logError(e);
    }
}
