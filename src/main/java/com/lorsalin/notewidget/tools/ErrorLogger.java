package com.lorsalin.notewidget.tools;

public class ErrorLogger {
}
