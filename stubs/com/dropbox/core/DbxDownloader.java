/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core;

import com.dropbox.core.v2.files.DbxUserFilesRequests;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A download of one stored file */
public class DbxDownloader<R> {

    private final R result;
    private final File file;

    public DbxDownloader(R result, File file) {
        this.result = result;
        this.file = file;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public R download(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            DbxUserFilesRequests.copy(in, out);
        } finally {
            out.close();
        }
        return result;
    }
}
