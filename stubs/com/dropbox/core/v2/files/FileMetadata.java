/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.v2.files;

/** File metadata: name, path and revision */
public class FileMetadata extends Metadata {

    private final String path;
    private final String rev;

    public FileMetadata(String name, String path, String rev) {
        super(name);
        this.path = path;
        this.rev = rev;
    }

    public String getPathLower() {
        return path;
    }

    public String getRev() {
        return rev;
    }
}
