/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.e.b;

/** File metadata: name, path and revision */
public class h extends t {

    private final String path;
    private final String rev;

    public h(String name, String path, String rev) {
        super(name);
        this.path = path;
        this.rev = rev;
    }

    public String b() {
        return path;
    }

    public String c() {
        return rev;
    }
}
