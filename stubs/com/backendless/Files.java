package com.backendless;

/** Stand-in for Backendless.Files: the file store of Store (nothing in the app uploads). */
public class Files {

    public int remove(String fileUrl) {
        return Store.removeFile(fileUrl);
    }
}
