package com.lorsalin.notewidget.model.holder;

import java.io.File;

/**
 * EventBus event: the backup file chosen on the left pane (null when none); downloaded marks a
 * file just fetched from the cloud.
 */
public class FileHolder {

    private final File file;

    public final boolean downloaded;

    public FileHolder(File file) {
        this(file, false);
    }

    public FileHolder(File file, boolean downloaded) {
        this.file = file;
        this.downloaded = downloaded;
    }

    public File getFile() {
        return file;
    }
}
