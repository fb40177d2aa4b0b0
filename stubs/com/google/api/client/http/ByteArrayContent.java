/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.client.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Content of a string */
public class ByteArrayContent extends AbstractInputStreamContent {

    private final byte[] bytes;

    public ByteArrayContent(String type, byte[] bytes) {
        super(type);
        this.bytes = bytes;
    }

    public static ByteArrayContent fromString(String type, String content) {
        return new ByteArrayContent(type, content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }
}
