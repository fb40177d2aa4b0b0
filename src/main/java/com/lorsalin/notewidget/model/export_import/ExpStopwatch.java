package com.lorsalin.notewidget.model.export_import;

/**
 * Start and end times of an item's stopwatch, as exported.
 */
public class ExpStopwatch {

    public long startsAt;

    public long endsAt;
}
