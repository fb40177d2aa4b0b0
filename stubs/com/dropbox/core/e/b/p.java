/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.e.b;

import java.util.List;

/** Folder listing */
public class p {

    private final List<t> entries;

    public p(List<t> entries) {
        this.entries = entries;
    }

    public List<t> a() {
        return entries;
    }
}
