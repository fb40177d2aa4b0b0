/*
 * Opens an email compose chooser addressed to the configured address. The subject is the
 * suggestions text plus the app name, and the body is the debug info, which is also copied to the
 * clipboard. LogFile.txt from the note root directory is attached when it exists and is non-empty.
 * If no app can handle the intent, a toast is shown.
 */
package com.lorsalin.notewidget.export.mail;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

import java.io.File;

public class FeedbackMailer {
    public static void sendFeedbackEmail() {
        Resources resources = TextHelper.getLocalizedResources();

        EventLogger.logAction(EventLogger.ActionEvent.WRITE_TO_AUTHOR);

        String body = DataManager.getInstance().buildDebugInfo();

        // The debug info goes to the clipboard as well, so it can be pasted if the mail app drops
        // the body.
        TextHelper.copyToClipboard(body);

        Intent intent = new Intent(Intent.ACTION_SENDTO);

        // Each part is passed through Uri.encode so spaces, "&" or "?" in the address, subject or
        // body cannot break the mailto query.
        intent.setData(Uri.parse("mailto:" + Uri.encode(NSettings.getInstance().getEmail()) + "?subject=" + Uri.encode(TextHelper.getString(R.string.suggestions) + " " + resources.getString(R.string.app_name)) + "&body=" + Uri.encode(body)));

        String filename = CloudSyncPaths.noteRootDir + File.separator + "LogFile.txt";
        File exportedNotes = new File(filename);

        // A missing log file has length 0 too, so the mail is sent without an attachment.
        if (exportedNotes.length() != 0) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(exportedNotes));
        }

        try {
            Intent chooser = Intent.createChooser(intent, "Share with");
            // NEW_TASK is needed because the chooser is started from the application context.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppInitializer.getAppContext().startActivity(chooser);
        } catch (Throwable e) {
            Toast.makeText(AppInitializer.getAppContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

}
