package com.lorsalin.notewidget.model.event;

/**
 * EventBus event: the auto backup wrote its files.
 */
public class BackupCreatedEvent {
}
