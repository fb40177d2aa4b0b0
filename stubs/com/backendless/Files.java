package com.backendless;

import android.graphics.Bitmap;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.files.BackendlessFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Stand-in for Backendless.Files: the file store of Store. Uploaded images are written under the
 * folder of the "backendless.files" system property (default: the temp folder) and answered with
 * their file:// URL.
 */
public class Files {

    public final Android Android = new Android();

    public int remove(String fileUrl) {
        return Store.removeFile(fileUrl);
    }

    public static class Android {

        public void upload(final Bitmap bitmap, final Bitmap.CompressFormat format, final int quality,
                           final String name, final String path, AsyncCallback<BackendlessFile> callback) {
            UserService.deliver(callback, new Callable<BackendlessFile>() {
                @Override
                public BackendlessFile call() throws Exception {
                    File dir = new File(System.getProperty("backendless.files", System.getProperty("java.io.tmpdir")), path);
                    dir.mkdirs();
                    File file = new File(dir, name);
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(format, quality, out);
                    }
                    Store.addFile(path + "/" + name);
                    return new BackendlessFile(file.toURI().toString());
                }
            });
        }
    }
}
