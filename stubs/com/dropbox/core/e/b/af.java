/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.e.b;

/** Write mode */
public class af {

    public static final af b = new af();
}
