package com.lorsalin.notewidget.ui.activity.title;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.dragsort.recycler.adapter.DragSortAdapter;
import com.facebook.ads.StandInServer;
import com.sdk.privacypolicy.PrivacyManager;
import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.LoopbackHost;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.WidgetTaps;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.PaymentTest;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.network.settings.RemoteSettingsTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityAdsTest {

    private LoopbackHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.ads.facebook.fill", "true");
        host = new LoopbackHost();
        host.serve("/config/", "{\"advertise\":{\"interstitialQueue\":[\"FACEBOOK\"]}}");
        RemoteSettingsTask.host = host.url("/config/");
        app = (Application) AppStart.boot();
        LoopbackHost.await(() -> !NSettings.getInstance().getAdvertise().getInterstitialQueue().isEmpty());
        new Note().save();
    }

    @After
    public void tearDown() {
        host.stop();
        System.clearProperty("standin.ads.facebook.fill");
    }

    /** Opens the menu from the widget, drags the first note below the second; the interstitials shown. */
    private int dragANote() {
        ActivityController<MenuActivity> menu = WidgetTaps.open(app, R.id.menu, MenuActivity.class);
        menu.visible();
        LoopbackHost.settle();
        int shown = StandInServer.shown;
        RecyclerView list = menu.get().findViewById(R.id.menu_recycler_view);
        DragSortAdapter<?> adapter = (DragSortAdapter<?>) list.getAdapter();
        adapter.moveItem(1, 2);
        adapter.onDragFinished(1, 2);
        LoopbackHost.settle();
        return StandInServer.shown - shown;
    }

    @Test
    public void interstitialAfterADragReachesTheAdNetwork() {
        assertEquals(1, dragANote());
    }

    @Test
    public void paidPlanShowsNoInterstitial() throws Exception {
        PaymentTest.buy("base_version");
        assertEquals(0, dragANote());
    }

    @Test
    public void ageUnderTheThresholdShowsNoInterstitial() {
        // the consent flow ends with age 15
        PrivacyManager.getInstance().getSettings().setAge(15).acceptTerms(true).setConsentStatus(1);
        PrivacyManager.getInstance().syncVersion().commitSettings();
        assertEquals(0, dragANote());
    }
}
