/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.v2.files;

/** Metadata of an entry */
public class Metadata {

    protected final String name;

    public Metadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
