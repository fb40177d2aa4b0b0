package com.lorsalin.notewidget.model.holder;

/**
 * EventBus event: the style changed, the title fragments reload.
 */
public class LocalPlaceholder {
}
