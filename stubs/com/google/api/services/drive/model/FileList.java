/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.services.drive.model;

import java.util.List;

public class FileList {

    private final List<File> files;

    public FileList(List<File> files) {
        this.files = files;
    }

    public List<File> getFiles() {
        return files;
    }

    /** Every file comes in one page, so there is never a next one. */
    public String getNextPageToken() {
        return null;
    }
}
