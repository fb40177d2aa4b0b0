/*
 * Static helpers that pick a cache file location, create an external directory, read a whole text
 * file, append lines to a file and copy a file into a directory. readFile and writeLine do nothing
 * unless PermissionUtils.hasStoragePermission() returns true. I/O failures are handled by printing
 * or logging them, so callers may see an empty string, a missing file or a partial copy instead of
 * an exception.
 */
package com.fenlavo.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/** Static file based utilities */
public final class FileUtils {

    public static File getCacheFile(Context context, String fileName) {
        File file;
        // startsWith also accepts the read-only mounted state, whose name begins with the mounted
        // one. Otherwise the internal cache directory is used.
        boolean isExternalStorageAvailable = Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED);
        if (isExternalStorageAvailable) {
            file = new File(context.getExternalCacheDir(), fileName);
        } else {
            file = new File(context.getCacheDir(), fileName);
        }
        return file;
    }

    public static File getExternalDirectory(String directoryName) {
        // mkdir creates only the last directory level, and its result is ignored, so the returned
        // File may not exist.
        File directory = new File(Environment.getExternalStorageDirectory(), directoryName);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return directory;
    }

    public static String readFile(File file) {
        String text = "";

        if(PermissionUtils.hasStoragePermission()) {
            try (FileInputStream fis = new FileInputStream(file);
                 BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {

                String line;
                // Each line gets a trailing \n and the whole text is trimmed at the end, so lines
                // "a" and "b" give "a\nb\n", returned as "a\nb". If reading fails midway, the
                // untrimmed text read so far is returned.
                while ((line = br.readLine()) != null) {
                    //noinspection StringConcatenationInLoop
                    text += line + "\n";
                }
                br.close();

                text = text.trim();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public static void writeLine(File file, String text, boolean overrideLastFile) {
        if(PermissionUtils.hasStoragePermission()) {
            // With overrideLastFile true, an existing file is deleted first so the line starts a
            // new file. With false, the line is appended.
            if (file.exists() && overrideLastFile) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }

            if (!file.exists()) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // BufferedWriter for performance, true to set append to file flag
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, true))) {
                // Ends each call's text with the platform line separator.
                buf.append(text);
                buf.newLine();
                buf.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the file at inputPath to outputPath/inputFile, so the third argument names the copy,
     * not the source. For example, ("/a/x.txt", "/b", "y.txt") writes /b/y.txt.
     */
    public static void copyFile(String inputPath, String outputPath, String inputFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath + File.separator + inputFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // write the output file
            out.flush();
            out.close();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            // Closing again in finally covers the paths where an exception skipped the explicit
            // close calls. A second close of an already closed file stream has no effect.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Closes c if it is non-null and swallows any IOException, so cleanup cannot replace the
     * original error.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
