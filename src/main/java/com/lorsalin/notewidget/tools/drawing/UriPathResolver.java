/*
 * Maps a content Uri to a file-system path by reading the media store's DATA column, with the
 * route picked by SDK level in getPath: a direct content-resolver query below 11, a CursorLoader
 * below 19, and a document-id lookup from 19 up. The two query routes return null when no row is
 * found, while the document route returns an empty string.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.lorsalin.notewidget.tools.AppInitializer;

public class UriPathResolver {

    @SuppressLint("NewApi")
    private static String getPathFromDocumentUri(Context context, Uri uri) {
        String filePath = "";
        Log.d("uri", uri.getPath());

        if (DocumentsContract.isDocumentUri(context, uri)) {
            // For a document Uri the part after the colon, such as 42 from image:42, is looked up
            // by _ID in the external images table; an id without exactly one colon leaves the
            // result empty, and a non-document Uri returns its raw path.
            String wholeID = DocumentsContract.getDocumentId(uri);
            Log.d("wholeID", wholeID);
            String[] splits = wholeID.split(":");

            if (splits.length == 2) {
                String id = splits[1];
                String[] column = {MediaStore.Images.Media.DATA};
                String sel = MediaStore.Images.Media._ID + "=?";
                Cursor cursor = context.getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                column, sel, new String[]{id}, null);
                int columnIndex = cursor.getColumnIndex(column[0]);

                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }

                cursor.close();
            }
        } else {
            filePath = uri.getPath();
        }

        return filePath;
    }

    public static String getPath(Uri uri) {
        String path;

        if (Build.VERSION.SDK_INT < 11) {
            path = getPathFromContentResolver(AppInitializer.getAppContext(), uri);
        } else if (Build.VERSION.SDK_INT < 19) {
            path = getPathFromCursorLoader(AppInitializer.getAppContext(), uri);
        } else {
            path = getPathFromDocumentUri(AppInitializer.getAppContext(), uri);
        }

        return path;
    }

    @SuppressLint("NewApi")
    private static String getPathFromCursorLoader(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        String result = null;

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Same single-row DATA lookup through ContentResolver.query directly; getColumnIndexOrThrow
     * throws if the result lacks that column.
     */
    private static String getPathFromContentResolver(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
            cursor.close();
        }

        return result;
    }
}
