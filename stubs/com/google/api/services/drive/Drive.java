/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Drive service. Files live under {@link #folder} (a setting; default: the app's files dir/drive):
 * the content of each under its id, names, types and parents in index.json.
 */
public class Drive {

    public static java.io.File folder;

    private final java.io.File root;

    private Drive(java.io.File root) {
        this.root = root;
        root.mkdirs();
    }

    public Files files() {
        return new Files();
    }

    public static class Builder {
        private final GoogleAccountCredential credential;

        public Builder(Object transport, Object jsonFactory, GoogleAccountCredential credential) {
            this.credential = credential;
        }

        public Builder setApplicationName(String name) {
            return this;
        }

        public Drive build() {
            if (folder == null) {
                folder = new java.io.File(credential.getContext().getFilesDir(), "drive");
            }
            return new Drive(folder);
        }
    }

    private JSONObject readIndex() throws IOException {
        java.io.File index = new java.io.File(root, "index.json");
        if (!index.exists()) {
            return new JSONObject();
        }
        try (InputStream in = new FileInputStream(index)) {
            byte[] bytes = new byte[(int) index.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private File store(File meta, String id, AbstractInputStreamContent content) throws IOException {
        JSONObject index = readIndex();
        try {
            JSONObject entry = index.optJSONObject(id);
            if (entry == null) {
                entry = new JSONObject();
                entry.put("mimeType", meta.getMimeType() != null ? meta.getMimeType(): content.getType());
                entry.put("parents", new JSONArray(meta.getParents() == null ? new ArrayList<String>(): meta.getParents()));
            }
            if (meta != null && meta.getName() != null) {
                entry.put("name", meta.getName());
            }
            index.put(id, entry);
            if (content != null) {
                try (InputStream in = content.getInputStream(); OutputStream out = new FileOutputStream(new java.io.File(root, id))) {
                    copy(in, out);
                }
            }
            try (OutputStream out = new FileOutputStream(new java.io.File(root, "index.json"))) {
                out.write(index.toString().getBytes(StandardCharsets.UTF_8));
            }
            return toFile(id, entry);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static File toFile(String id, JSONObject entry) throws JSONException {
        List<String> parents = new ArrayList<>();
        JSONArray array = entry.getJSONArray("parents");
        for (int i = 0; i < array.length(); i++) {
            parents.add(array.getString(i));
        }
        return new File().setId(id).setName(entry.getString("name"))
                .setMimeType(entry.getString("mimeType")).setParents(parents);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public class Files {

        public Create create(File meta, AbstractInputStreamContent content) {
            return new Create(meta, content);
        }

        public Create create(File meta) {
            return new Create(meta, null);
        }

        public Update update(String id, File meta, AbstractInputStreamContent content) {
            return new Update(id, meta, content);
        }

        public Get get(String id) {
            return new Get(id);
        }

        public ListRequest list() {
            return new ListRequest();
        }
    }

    public class Create {
        private final File meta;
        private final AbstractInputStreamContent content;

        Create(File meta, AbstractInputStreamContent content) {
            this.meta = meta;
            this.content = content;
        }

        public Create setFields(String fields) {
            return this;
        }

        public File execute() throws IOException {
            if (content == null && meta.getMimeType() == null) {
                throw new IOException("No content");
            }
            return store(meta, UUID.randomUUID().toString(), content);
        }
    }

    public class Update {
        private final String id;
        private final File meta;
        private final AbstractInputStreamContent content;

        Update(String id, File meta, AbstractInputStreamContent content) {
            this.id = id;
            this.meta = meta;
            this.content = content;
        }

        public File execute() throws IOException {
            if (!readIndex().has(id)) {
                throw new IOException("File not found: " + id);
            }
            return store(meta, id, content);
        }
    }

    public class Get {
        private final String id;

        Get(String id) {
            this.id = id;
        }

        public InputStream executeMediaAsInputStream() throws IOException {
            return new FileInputStream(new java.io.File(root, id));
        }

        public void executeMediaAndDownloadTo(OutputStream out) throws IOException {
            try (InputStream in = executeMediaAsInputStream()) {
                copy(in, out);
            }
        }
    }

    public class ListRequest {

        public ListRequest setSpaces(String spaces) {
            return this;
        }

        public ListRequest setPageToken(String pageToken) {
            return this;
        }

        public FileList execute() throws IOException {
            JSONObject index = readIndex();
            List<File> files = new ArrayList<>();
            try {
                for (Iterator<String> ids = index.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    files.add(toFile(id, index.getJSONObject(id)));
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            return new FileList(files);
        }
    }
}
