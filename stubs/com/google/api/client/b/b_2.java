/* Stand-in for the Google Drive API client (called partly under shortened names): keeps files in a local folder. */
package com.google.api.client.b;

import java.io.IOException;
import java.io.InputStream;

/** Upload content */
public abstract class b_2 {

    public final String type;

    protected b_2(String type) {
        this.type = type == null ? "application/octet-stream" : type;
    }

    public abstract InputStream getInputStream() throws IOException;
}
