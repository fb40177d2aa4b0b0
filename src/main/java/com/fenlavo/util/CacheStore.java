/*
 * Keeps one process-wide store, created by the first getInstance() call, that encrypts string
 * values with DesCipher under a secret key and saves them through PrefsStore. It also offers
 * static helpers for reading raw resources and for gzip-plus-Base64 text. init(context, key) has
 * to run before put, get or getPrefs, because PrefsStore is built from the stored context and
 * every cipher call uses the stored key. put encrypts and then stores, and get loads and then
 * decrypts, so both sides share one key and one Base64 format. compressAndEncode and
 * decodeAndDecompress are a pair: the first writes a 4-byte length prefix ahead of the gzip body,
 * and the second skips it.
 */
package com.fenlavo.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Singleton cache storage with access to {@link Context} object.<br>
 */
public final class CacheStore {

    /**
     * Set by the first init call and null until then.
     */
    private Context context;

    /**
     * Passed unchanged to every encrypt and decrypt call.
     */
    private String secretKey;

    private PrefsStore prefs;

    private DesCipher cipher;

    /**
     * Private, so instances come only from getInstance(). The cipher is created eagerly here,
     * while prefs waits until a context exists.
     */
    private CacheStore() {
        getCipher();
    }

    public PrefsStore getPrefs() {
        // Created lazily on first use from the context given to init, so init must already have
        // run.
        if (prefs == null) {
            prefs = new PrefsStore(context);
        }
        return prefs;
    }

    public DesCipher getCipher() {
        if (cipher == null) {
            cipher = new DesCipher();
        }
        return cipher;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only the first call takes effect. Later calls, even with a different key, are ignored
     * because context is no longer null.
     */
    public void init(Context context, String secretKey) {
        if (this.context == null) {
            this.context = context;
            this.secretKey = secretKey;
        }
    }

    public void put(String key, String data) {
        // The stored value is the Base64 ciphertext from DesCipher, or null if encryption failed.
        data = getCipher().encrypt(secretKey, data);
        //noinspection ConstantConditions
        getPrefs().putString(key, data);
    }

    public String get(String key) {
        // A missing key yields the empty default, which is then handed to decrypt like any stored
        // value.
        String data = getPrefs().getString(key, "");
        //noinspection ConstantConditions
        data = getCipher().decrypt(secretKey, data);
        return data;
    }

    //----------------------------------------------------------------------------------------------
    //  Statics
    //----------------------------------------------------------------------------------------------

    public static String readRawResource(Context context, int resourceId) {
        // Reads the whole raw resource as UTF-8 text in 1024-char chunks. Any failure is printed
        // and makes the result null.
        String result;
        try {
            InputStream stream = context.getResources().openRawResource(resourceId);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // Closing in finally releases the resource stream even when reading fails midway.
                stream.close();
            }
            result = writer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /*
     * compress data and add size prefix
     */
    public static String compressAndEncode(String value) {
        byte[] compressedBytes = new byte[0];
        try {
            // The prefix is the string's char count as a 4-byte little-endian int, so a 5-char
            // value gives the bytes 05 00 00 00.
            byte[] lengthBytes = ByteBuffer.allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(value.length())
                .array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(value.length());
            GzipLevelStream gzipStream = new GzipLevelStream(byteArrayOutputStream);
            // The level is set before the first write, since the deflater applies a new level to
            // the data it compresses next.
            gzipStream.setCompressionLevel(Deflater.BEST_COMPRESSION);
            gzipStream.write(value.getBytes());
            // Closing the gzip stream writes its trailer, and the byte array is read only after
            // this, so it holds the complete gzip body.
            gzipStream.close();
            byteArrayOutputStream.close();

            // If an IOException occurs before this point, compressedBytes stays the zero-length
            // array, and that is what gets encoded.
            compressedBytes = new byte[byteArrayOutputStream.toByteArray().length + 4];
            System.arraycopy(lengthBytes, 0, compressedBytes, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, compressedBytes, 4, byteArrayOutputStream.toByteArray().length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Base64.encodeToString(compressedBytes, Base64.DEFAULT);
    }

    /*
     * skip size prefix and decompress
     */
    public static String decodeAndDecompress(String base64Data) {
        int b = 0;
        try {
            byte[] gzip = Base64.decode(base64Data, Base64.DEFAULT);
            // Input that decodes to 4 bytes or fewer has no gzip body and returns the empty
            // string. The prefix value itself is never read; decompression simply runs to the end
            // of the stream.
            if (gzip.length > 4) {
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(gzip, 4, gzip.length - 4));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Copies one byte at a time until read() returns -1. The bytes are collected first
                // and decoded as UTF-8 once, so multi-byte characters split across reads stay
                // intact.
                while (b != -1) {
                    b = gis.read();
                    if (b != -1)
                        baos.write(b);
                }
                gis.close();
                baos.close();
                return new String(baos.toByteArray(), "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Exposes the protected Deflater def of GZIPOutputStream so that the compression level can be
     * changed; the plain stream uses the default level.
     */
    private static class GzipLevelStream extends GZIPOutputStream {
        public GzipLevelStream(OutputStream out) throws IOException {
            super(out);
        }

        public void setCompressionLevel(int level) {
            def.setLevel(level);
        }
    }

    /**
     * volatile, so under double-checked locking a thread that sees a non-null reference also sees
     * the fully built instance.
     */
    private static volatile CacheStore cacheStore;

    public static CacheStore getInstance() {
        // Copies the volatile field into a local, so the common already-created path does one
        // volatile read. The second check inside the lock stops two threads from each creating an
        // instance.
        CacheStore localInstance = cacheStore;
        if (localInstance == null) {
            synchronized (CacheStore.class) {
                localInstance = cacheStore;
                if (localInstance == null) {
                    cacheStore = localInstance = new CacheStore();
                }
            }
        }
        return localInstance;
    }
}
