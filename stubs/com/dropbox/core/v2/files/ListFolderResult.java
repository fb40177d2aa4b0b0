/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.v2.files;

import java.util.List;

/** Folder listing */
public class ListFolderResult {

    private final List<Metadata> entries;

    public ListFolderResult(List<Metadata> entries) {
        this.entries = entries;
    }

    public List<Metadata> getEntries() {
        return entries;
    }
}
