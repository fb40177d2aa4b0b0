package com.backendless.files;

/** Stand-in for the Backendless SDK's uploaded file: its URL (a file:// URL, see Files). */
public class BackendlessFile {
    private final String fileURL;

    public BackendlessFile(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getFileURL() {
        return fileURL;
    }
}
