/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.e;

import java.io.File;

/** Client. Files live under {@link #folder} (a setting; default: the app's files dir/dropbox) */
public class a_2 {

    public static File folder;

    private final com.dropbox.core.e.b.Files files;

    public a_2(com.dropbox.core.i config, String accessToken) {
        files = new com.dropbox.core.e.b.Files(root());
    }

    public com.dropbox.core.e.b.Files a() {
        return files;
    }

    static File root() {
        if (folder == null) {
            try {
                android.app.Application app = (android.app.Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                folder = new File(app.getFilesDir(), "dropbox");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return folder;
    }
}
