/*
 * Extracts one named file from a zip archive on disk into a directory. unzipEntry scans the
 * entries in order and hands the stream, positioned at the first matching entry, to writeStream,
 * which copies that entry's bytes to the output file.
 */
package com.fenlavo.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    public static void unzipEntry(String filePath, String fileName,
                                  String destDir) throws IOException {
        ZipInputStream zipStream = new ZipInputStream(
                new FileInputStream(filePath));
        try {

        ZipEntry zipEntry = zipStream.getNextEntry();

        while (zipEntry != null) {

            // fileName must equal the entry's full stored name; if nothing matches, the loop ends
            // with nothing written and no error.
            if (!zipEntry.isDirectory() && fileName.equals(zipEntry.getName())) {

                // Only the last path segment of the entry is kept
                String entryName = zipEntry.getName();
                int n = entryName.lastIndexOf(File.separator);
                if (n > -1) {
                    entryName = entryName.substring(n + 1, entryName.length());
                }

                writeStream(zipStream, destDir + File.separator + entryName);

                break;
            }

            zipStream.closeEntry();
            zipEntry = zipStream.getNextEntry();
        }

        } finally {
            zipStream.close();
        }
    }

    /**
     * read returns -1 at the end of the current entry, not the archive, so only that entry is
     * copied; an existing file at outName is overwritten.
     */
    private static void writeStream(ZipInputStream zipStream, String outName)
            throws IOException {
        BufferedOutputStream fileStream = new BufferedOutputStream(
                new FileOutputStream(outName));
        try {

        int size;
        byte[] buffer = new byte[4096];

        while ((size = zipStream.read(buffer)) != -1) {
            fileStream.write(buffer, 0, size);
        }

        } finally {
            fileStream.close();
        }
    }

}
