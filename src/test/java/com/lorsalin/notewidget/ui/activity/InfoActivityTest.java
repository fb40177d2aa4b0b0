package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.view.activity.HtmlActivity;
import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.LoopbackHost;
import com.lorsalin.notewidget.WidgetTaps;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.network.settings.RemoteSettingsTask;
import com.lorsalin.notewidget.tools.AppServices;
import com.android.vending.billing.util.IabHelper;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.fenlavo.view.widget.CheckedLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InfoActivityTest {

    private LoopbackHost host;
    private Application app;
    private ActivityController<InfoActivity> info;

    @Before
    public void setUp() throws Exception {
        host = new LoopbackHost();
        host.serve("/config/", "{\"website\":\"http://127.0.0.1/first\",\"privacyPolicy\":\"http://127.0.0.1/policy\"}");
        RemoteSettingsTask.host = host.url("/config/");
        app = (Application) AppStart.boot();
    }

    @After
    public void tearDown() {
        if (info != null) info.pause().stop().destroy();
        host.stop();
    }

    /** Opens the info screen as the user does: widget title -> TitleActivity -> info button. */
    private InfoActivity openInfo() {
        ActivityController<TitleActivity> title = WidgetTaps.open(app, R.id.title, TitleActivity.class);
        title.get().findViewById(R.id.license_button).performClick();
        Intent info = shadowOf(title.get()).getNextStartedActivity();
        title.pause();
        title.stop();
        this.info = Robolectric.buildActivity(InfoActivity.class, info).setup();
        return this.info.get();
    }

    private static void rows(View view, List<NoteCheckBox> out) {
        if (view instanceof NoteCheckBox) out.add((NoteCheckBox) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String text(NoteCheckBox row) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) b.append(((TextView) row.getChildAt(i)).getText());
        }
        return b.toString();
    }

    private static NoteCheckBox row(InfoActivity activity, String label) {
        List<NoteCheckBox> all = new ArrayList<>();
        rows(activity.findViewById(R.id.info_recycler_view), all);
        for (NoteCheckBox row : all) if (text(row).contains(label)) return row;
        throw new AssertionError("no row " + label);
    }

    private static void tap(InfoActivity activity, int label) {
        row(activity, activity.getString(label)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void infoButtonListsTheRows() {
        InfoActivity activity = openInfo();
        List<NoteCheckBox> all = new ArrayList<>();
        rows(activity.findViewById(R.id.info_recycler_view), all);
        assertEquals(10, all.size());
        for (int label : new int[]{R.string.donate_str_1, R.string.help, R.string.send_to_author, R.string.privacy_policy,
                R.string.fenlavo, R.string.google_play, R.string.update_license_text, R.string.tnanks_str}) {
            row(activity, activity.getString(label));
        }
        assertTrue(text(row(activity, activity.getString(R.string.update_license_text))).endsWith("Lite"));
        assertNotNull(activity.findViewById(R.id.app_version_button));
    }

    @Test
    public void buyingOnTheStandInStoreEndsUnpaid() {
        InfoActivity activity = openInfo();
        LoopbackHost.settle();
        int flows = IabHelper.purchaseFlows;
        activity.findViewById(R.id.app_version_button).performClick();
        LoopbackHost.settle();
        assertEquals(flows + 1, IabHelper.purchaseFlows);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Payment.getInstance().isLite());
        assertFalse(AppServices.getInstance().billing.checkPremium(false));
        assertTrue(text(row(activity, activity.getString(R.string.update_license_text))).endsWith("Lite"));
    }

    @Test
    public void activationDialogOpensInfoAndBuysOnTheStandInStore() {
        // a paid-only sort on the title screen offers the activation
        ShadowChoreographer.setPaused(true);
        ActivityController<TitleActivity> title = WidgetTaps.open(app, R.id.title, TitleActivity.class).visible();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        ((RecyclerView) title.get().findViewById(R.id.settings_recycler_view)).scrollToPosition(8);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        ScreenKit.find(title.get().getWindow().getDecorView(), CheckedLabel.class, app.getString(R.string.raiting_str)).performClick();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_title);
        assertEquals(app.getString(R.string.activation_str), prompt.getText().toString());
        assertEquals(0, AppServices.getInstance().sortSettings.getRating());
        int flows = IabHelper.purchaseFlows;
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_button).performClick();
        Intent autoPayment = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), autoPayment.getComponent().getClassName());
        title.pause().stop();
        info = Robolectric.buildActivity(InfoActivity.class, autoPayment).setup();
        LoopbackHost.settle();
        assertEquals(flows + 1, IabHelper.purchaseFlows);
        assertTrue(Payment.getInstance().isLite());
    }

    @Test
    public void refreshingTheSettingsReadsTheStandInHost() {
        InfoActivity activity = openInfo();
        assertEquals("http://127.0.0.1/first", NSettings.getInstance().getWebsite());
        host.serve("/config/", "{\"website\":\"http://127.0.0.1/second\",\"advertise\":{\"interstitialQueue\":[\"FACEBOOK\"]}}");
        // A day later the next check is due (the start's check moved it a day on).
        app.getSharedPreferences("NSettings", 0).edit().putLong("checkTime", 0).commit();
        tap(activity, R.string.update_license_text);
        LoopbackHost.await(() -> "http://127.0.0.1/second".equals(NSettings.getInstance().getWebsite()));
        assertEquals(BannerConfig.BannerType.FACEBOOK, NSettings.getInstance().getAdvertise().getInterstitialQueue().get(0));
        LoopbackHost.settle();
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void linksOpenTheirPages() {
        InfoActivity activity = openInfo();
        tap(activity, R.string.fenlavo);
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://127.0.0.1/first", site.getDataString());
        tap(activity, R.string.google_play);
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
        tap(activity, R.string.privacy_policy);
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), policy.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(HtmlActivity.class, policy).setup().get().findViewById(R.id.sdk_web_view);
        assertEquals(NSettings.getInstance().getPrivacyPolicy(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void appliedSettingsSurviveANewProcess() {
        LoopbackHost.await(() -> "http://127.0.0.1/first".equals(NSettings.getInstance().getWebsite()));
        LoopbackHost.settle();
        // A new process on the same day: the settings are not fetched again (the host has none now)
        host.serve("/config/", "{}");
        AppStart.boot();
        InfoActivity activity = openInfo();
        tap(activity, R.string.fenlavo);
        assertEquals("http://127.0.0.1/first", shadowOf(app).getNextStartedActivity().getDataString());
        tap(activity, R.string.privacy_policy);
        assertEquals("http://127.0.0.1/policy", shadowOf(app).getNextStartedActivity().getStringExtra("URL_KEY"));
    }
}
