package com.lorsalin.notewidget.export.mail;

import static com.lorsalin.notewidget.ScreenKit.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.ui.activity.InfoActivity;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedbackMailerTest {

    private static View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void infoFeedbackMailsTheDebugInfoWithTheLogFile() throws Exception {
        Application app = (Application) ScreenKit.boot();
        File log = new File(CloudSyncPaths.noteRootDir, "LogFile.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "log".getBytes(StandardCharsets.UTF_8));
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class, ScreenKit.tapWidget(R.id.title)).setup().get();
        idle();
        title.findViewById(R.id.license_button).performClick();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, ScreenKit.started(InfoActivity.class)).setup().get();
        idle();

        RecyclerView rows = info.findViewById(R.id.info_recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        ((View) findText(rows, app.getString(R.string.send_to_author)).getParent()).performClick();
        idle();
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString(), mail.getData().getSchemeSpecificPart().contains("MODEL: robolectric"));
        assertEquals(Uri.fromFile(log), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
