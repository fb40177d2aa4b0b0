/*
 * Writes every note text from LegacyDbHelper to its own .txt file under
 * CloudSyncPaths.noteRootDir. An AsyncTask runs the work off the main thread. Each file name is
 * the note's first line with a Re_ prefix.
 */
package com.lorsalin.notewidget.transfer;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.LegacyDbHelper;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Export all notes
 */
public class NoteExporter {
    public void exportAll() {
        new ExportTask().execute();
    }

    class ExportTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return exportInBackground(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishExport(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void finishExport(Void aVoid) {
            super.onPostExecute(aVoid);
        }


        /**
         * Each note is handled in its own try, so a failing note is logged and skipped while the
         * rest are still written.
         */
        protected Void exportInBackground(Void... p) {
            try {
                LegacyDbHelper db = new LegacyDbHelper(AppInitializer.getAppContext());

                List<String> all = db.getAllNoteTexts();
                for (String item : all) {
                    try {

                        // The directory and any missing parents are created the first time they
                        // are needed.
                        File project = new File(CloudSyncPaths.noteRootDir);
                        if (!project.exists()) {
                            project.mkdirs();
                        }
                        String fileName = "Re_" + item.substring(0, item.indexOf(NData.getInstance().newLine)) + ".txt";
                        String filesss = CloudSyncPaths.noteRootDir + File.separator + fileName;

                        File testFile = new File(filesss);

                        // createNewFile leaves an existing file alone, and FileOutputStream then
                        // truncates it, so a later note with the same title replaces the earlier
                        // file.
                        testFile.createNewFile();
                        FileOutputStream fOut = new FileOutputStream(testFile);
                        try {
                            OutputStreamWriter osw = new OutputStreamWriter(fOut);
                            osw.append(item);
                            osw.close();
                        } finally {
                            fOut.close();
                        }
                    } catch (Exception e) {
                        Log.d("ExportActivity", e.toString());
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
            return null;
        }
    }
}
