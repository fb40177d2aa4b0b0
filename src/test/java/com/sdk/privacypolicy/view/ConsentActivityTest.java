package com.sdk.privacypolicy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.ui.activity.InfoActivity;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.b.PrivacySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    @Test
    public void infoConsentRowChangesTheStoredChoice() throws InterruptedException {
        AppStart.boot();
        // Consent given at the first start: an adult who agreed to personalised ads.
        PrivacyManager.getInstance().getSettings().setAge(30).acceptTerms(true).setConsentStatus(3);
        PrivacyManager.getInstance().syncVersion().commitSettings();
        // The remote-settings check of the start ends before the user reaches Info.
        for (int i = 0; i < 250 && AppServices.getInstance().taskManager.getTask("RemoteSettingsTask") != null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        row(info, PrivacyManager.getInstance().getStatusText()).performClick();
        shadowOf(info.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ConsentActivity.class.getName(), request.intent.getComponent().getClassName());

        ActivityController<ConsentActivity> controller = Robolectric.buildActivity(ConsentActivity.class, request.intent);
        shadowOf(controller.get()).setCallingActivity(info.getComponentName());
        ConsentActivity consent = controller.setup().get();
        consent.findViewById(com.fenlavo.res.R.id.cr_decline_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, null);

        assertEquals(2, new PrivacySettings().getConsentStatus());
        assertNotNull(row(info, PrivacyManager.getInstance().getStatusText()));
    }

    /** The info row that shows the text, scrolled to as the user does. */
    private static NoteCheckBox row(Activity info, String text) {
        RecyclerView list = info.findViewById(R.id.info_recycler_view);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            NoteCheckBox row = find(list, text);
            if (row != null) {
                return row;
            }
            list.scrollBy(0, 200);
        }
        return null;
    }

    private static NoteCheckBox find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            for (View v = view; v instanceof View; v = (View) v.getParent()) {
                if (v instanceof NoteCheckBox) {
                    return (NoteCheckBox) v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NoteCheckBox found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
