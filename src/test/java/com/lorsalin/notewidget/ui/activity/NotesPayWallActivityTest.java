package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.LoopbackHost;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Payment;

import billing.Product;
import manager.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotesPayWallActivityTest {

    @Test
    public void paywallOpensAndItsBuyButtonGetsTheStoresAnswer() throws Exception {
        Application app = (Application) AppStart.boot();
        // The products on sale, as the app would configure them (nothing in the tree names any).
        Product product = new Product();
        product.type = 7;
        product.sku = "base_version";
        product.title = "Notes";
        BillingManager.getInstance().getSettings().products.put(7, product);

        NotesPayWallActivity.Companion.start(1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        NotesPayWallActivity activity = Robolectric.buildActivity(NotesPayWallActivity.class, intent).setup().get();
        LoopbackHost.settle();
        ViewPager pager = activity.findViewById(R.id.paywall_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(app.getResources().getStringArray(R.array.paywall_headers).length, pager.getAdapter().getCount());

        View buy = pager.findViewById(R.id.one_time_purchase);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        LoopbackHost.settle();
        // the Play billing client can't connect here: the buy is refused and nothing is granted
        TextView answer = ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_description);
        assertTrue(answer.getText().toString().contains(app.getString(R.string.error_unknown)));
        assertTrue(Payment.getInstance().isLite());
    }
}
