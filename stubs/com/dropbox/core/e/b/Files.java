/* Stand-in for the Dropbox SDK (called under shortened names): keeps files in a local folder. */
package com.dropbox.core.e.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** File requests on the local folder */
public class Files {

    private final File root;

    public Files(File root) {
        this.root = root;
    }

    /** Lists a folder ("" is the root) */
    public p a(String path) throws FileNotFoundException {
        File dir = new File(root, path);
        File[] files = dir.listFiles();
        if (files == null) {
            throw new FileNotFoundException("path/not_found/: " + path);
        }
        List<t> entries = new ArrayList<>();
        for (File file : files) {
            entries.add(file.isFile() ? metadata(file) : new t(file.getName()));
        }
        return new p(entries);
    }

    /** Downloads a file */
    public Download a(String path, String rev) throws FileNotFoundException {
        File file = new File(root, path);
        if (!file.isFile()) {
            throw new FileNotFoundException("path/not_found/: " + path);
        }
        return new Download(file);
    }

    /** Starts an upload */
    public Upload b(String path) {
        return new Upload(path);
    }

    private h metadata(File file) {
        String path = file.getAbsolutePath().substring(root.getAbsolutePath().length());
        return new h(file.getName(), path, String.valueOf(file.lastModified()));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public class Download {
        private final File file;

        Download(File file) {
            this.file = file;
        }

        public InputStream a() throws IOException {
            return new FileInputStream(file);
        }

        public h a(OutputStream out) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            } finally {
                out.close();
            }
            return metadata(file);
        }
    }

    public class Upload {
        private final String path;

        Upload(String path) {
            this.path = path;
        }

        public Upload a(af mode) {
            return this;
        }

        public h a(InputStream in) throws IOException {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } finally {
                in.close();
            }
            return metadata(file);
        }
    }
}
