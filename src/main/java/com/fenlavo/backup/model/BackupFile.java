/*
 * Holds one backup payload, backed either by a file or by an in-memory string. Text content is
 * loaded lazily: from the file if there is one, otherwise from a raw resource when sourceId is
 * nonzero. The content and encoded stream methods call loadContent first, so they work on a
 * file-built instance that has not been read yet. openFileStream skips that step and reads the
 * file itself.
 */
package com.fenlavo.backup.model;

import android.text.TextUtils;

import com.fenlavo.backup.BackupManager;
import com.fenlavo.util.CacheStore;
import com.fenlavo.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class BackupFile {
    protected String name;
    protected File file;
    protected String content;
    protected int type, sourceId;

    public BackupFile(File file, int type) {
        this.file = file;
        this.name = this.file.getName();
        this.type = type;
    }

    public BackupFile(String name, String content, int type) {
        this.name = name;
        this.content = content;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Type 2 appends ".bjson" and type 3 appends ".bzip". Any other type returns the bare name, so
     * "notes" with type 2 gives "notes.bjson" and with type 1 stays "notes".
     */
    public String getFileName() {
        String result = getName();
        int type = getType();
        // The extension depends on the content type
        if (type == 2) {
            result += ".bjson";
        } else if (type == 3) {
            result += ".bzip";
        }
        return result;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    /**
     * The content is parsed into a JSONObject and serialized again before compression, so content
     * that is not a JSON object makes this throw a JSONException.
     */
    public String getEncodedContent() throws Throwable {
        loadContent();
        return CacheStore.compressAndEncode(new JSONObject(content).toString());
    }

    public InputStream openContentStream() throws Throwable {
        loadContent();
        return new ByteArrayInputStream(content.getBytes("UTF-8"));
    }

    public InputStream openEncodedStream() throws Throwable {
        String data = getEncodedContent();
        return new ByteArrayInputStream(data.getBytes("UTF-8"));
    }

    /**
     * Does not use loadContent and needs the file constructor; on an instance built from a name
     * and content, file is null and the FileInputStream constructor throws.
     */
    public InputStream openFileStream() throws Throwable {
        return new FileInputStream(this.file);
    }

    public File getFile() {
        return file;
    }

    /**
     * Reads only when content is null or empty, so later calls reuse the cached string. The file
     * takes priority over sourceId, and with neither, content is returned unchanged.
     */
    public String loadContent() {
        if (TextUtils.isEmpty(content)) {
            if (file != null) {
                content = FileUtils.readFile(file);
            } else if (sourceId != 0) {
                content = CacheStore.readRawResource(BackupManager.getInstance().getContext(), sourceId);
            }
        }
        return content;
    }
}
