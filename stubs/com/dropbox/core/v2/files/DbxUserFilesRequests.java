/* Stand-in for the Dropbox SDK: keeps files in a local folder. */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** File requests on the local folder */
public class DbxUserFilesRequests {

    private final File root;

    public DbxUserFilesRequests(File root) {
        this.root = root;
    }

    /** Lists a folder ("" is the root) */
    public ListFolderResult listFolder(String path) throws FileNotFoundException {
        // The root of a new account (no folder yet) lists empty, as the service answers
        File[] files = path.isEmpty() && !root.exists() ? new File[0] : new File(root, path).listFiles();
        if (files == null) {
            throw new FileNotFoundException("path/not_found/: " + path);
        }
        List<Metadata> entries = new ArrayList<>();
        for (File file : files) {
            entries.add(file.isFile() ? metadata(file) : new Metadata(file.getName()));
        }
        return new ListFolderResult(entries);
    }

    public DbxDownloader<FileMetadata> download(String path, String rev) throws FileNotFoundException {
        File file = new File(root, path);
        if (!file.isFile()) {
            throw new FileNotFoundException("path/not_found/: " + path);
        }
        return new DbxDownloader<>(metadata(file), file);
    }

    public UploadBuilder uploadBuilder(String path) {
        return new UploadBuilder(this, new File(root, path));
    }

    FileMetadata metadata(File file) {
        String path = file.getAbsolutePath().substring(root.getAbsolutePath().length());
        return new FileMetadata(file.getName(), path, String.valueOf(file.lastModified()));
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
