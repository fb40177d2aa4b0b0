/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.v2.files;

/** Write mode */
public class WriteMode {

    public static final WriteMode OVERWRITE = new WriteMode();
}
