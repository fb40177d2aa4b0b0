/* Stand-in for the Google Drive API client (called partly under shortened names): keeps files in a local folder. */
package com.google.api.client.b;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Content of a string */
public class d_2 extends b_2 {

    private final byte[] bytes;

    private d_2(String type, byte[] bytes) {
        super(type);
        this.bytes = bytes;
    }

    public static d_2 a(String type, String content) {
        return new d_2(type, content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }
}
