package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.WidgetTaps;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AutostartPromptTest {

    private Application phone(String vendor, String securityPackage) throws Exception {
        ShadowBuild.setManufacturer(vendor);
        ShadowBuild.setBrand(vendor);
        Application app = (Application) AppStart.boot();
        if (securityPackage != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = securityPackage;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        return app;
    }

    @Test
    public void xiaomiPhoneIsAskedAndShownItsAutostartSettings() throws Exception {
        Application app = phone("Xiaomi", "com.miui.securitycenter");
        WidgetTaps.open(app, R.id.title, TitleActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView question = prompt.findViewById(R.id.message_dialog_description);
        assertTrue(question.getText().toString().contains("Xiaomi"));
        prompt.findViewById(R.id.message_dialog_ok_button).performClick();
        // the settings open from a worker thread; the app's own screens (consent) may come first
        Intent opened = null;
        for (int i = 0; i < 100 && (opened == null || !"com.miui.securitycenter".equals(opened.getComponent().getPackageName())); i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
            else if (next.getComponent() != null) opened = next;
        }
        assertEquals("com.miui.securitycenter", opened.getComponent().getPackageName());
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", opened.getComponent().getClassName());
    }
}
