/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.e.b;

/** Metadata of an entry */
public class t {

    protected final String name;

    public t(String name) {
        this.name = name;
    }

    public String a() {
        return name;
    }
}
