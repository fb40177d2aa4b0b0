/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.client.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Content of a file */
public class FileContent extends AbstractInputStreamContent {

    private final File file;

    public FileContent(String type, File file) {
        super(type);
        this.file = file;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
