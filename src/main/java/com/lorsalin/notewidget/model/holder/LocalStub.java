package com.lorsalin.notewidget.model.holder;

/**
 * EventBus event: a backup was written, the backup list reloads.
 */
public class LocalStub {
}
