/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.v2;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.files.DbxUserFilesRequests;

import java.io.File;

/** Client. Files live under {@link #folder} (a setting; default: the app's files dir/dropbox) */
public class DbxClientV2 {

    public static File folder;

    private final DbxUserFilesRequests files;

    public DbxClientV2(DbxRequestConfig config, String accessToken) {
        files = new DbxUserFilesRequests(root());
    }

    public DbxUserFilesRequests files() {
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
