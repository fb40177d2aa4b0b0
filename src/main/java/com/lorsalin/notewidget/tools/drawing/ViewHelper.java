package com.lorsalin.notewidget.tools.drawing;

public class ViewHelper {
}
