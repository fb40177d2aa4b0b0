/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.client.http;

import java.io.IOException;
import java.io.InputStream;

/** Upload content */
public abstract class AbstractInputStreamContent {

    private final String type;

    protected AbstractInputStreamContent(String type) {
        this.type = type == null ? "application/octet-stream" : type;
    }

    public String getType() {
        return type;
    }

    public abstract InputStream getInputStream() throws IOException;
}
