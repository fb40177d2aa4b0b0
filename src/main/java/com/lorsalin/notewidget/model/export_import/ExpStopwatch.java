package com.lorsalin.notewidget.model.export_import;

public class ExpStopwatch {
}
