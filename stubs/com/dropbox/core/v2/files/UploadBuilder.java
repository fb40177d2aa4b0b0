/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.v2.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An upload to one path */
public class UploadBuilder {

    private final DbxUserFilesRequests files;
    private final File file;

    UploadBuilder(DbxUserFilesRequests files, File file) {
        this.files = files;
        this.file = file;
    }

    public UploadBuilder withMode(WriteMode mode) {
        return this;
    }

    public FileMetadata uploadAndFinish(InputStream in) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            DbxUserFilesRequests.copy(in, out);
        } finally {
            in.close();
        }
        return files.metadata(file);
    }
}
