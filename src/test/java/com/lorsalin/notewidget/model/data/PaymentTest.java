package com.lorsalin.notewidget.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.util.Purchase;
import com.lorsalin.notewidget.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** An item the store reports as owned (the stand-in store itself grants none). */
    private static Purchase owned(String sku) {
        return ReflectionHelpers.callConstructor(Purchase.class, ReflectionHelpers.ClassParameter.from(String.class, sku));
    }

    /** Test code alone: a purchase recorded through Payment's own API. */
    public static void buy(String sku) {
        Payment.getInstance().recordPurchase(owned(sku));
    }

    @Before
    public void setUp() throws Exception {
        AppStart.boot();
    }

    private static int levelFromStore(Purchase... purchases) {
        Payment.getInstance().updateFromPurchases(Arrays.asList(purchases), Collections.emptyList());
        return Payment.getInstance().getPlanLevel();
    }

    @Test
    public void planLevelsComeFromTheStoresPurchases() throws Exception {
        assertTrue(Payment.getInstance().isLite());
        assertEquals(Payment.LITE, levelFromStore(null, null, owned("donate_1"), owned("donate_4")));
        assertEquals(Payment.BASIC, levelFromStore(owned("base_version"), null));
        assertTrue(Payment.getInstance().isPaidPlan());
        assertFalse(Payment.getInstance().isPremium());
        assertEquals(Payment.PREMIUM, levelFromStore(owned("base_version"), owned("basic_to_premium_version")));
        assertEquals(Payment.PREMIUM, levelFromStore(owned("donate_3")));
        // the store no longer reports them: back to lite
        assertEquals(Payment.LITE, levelFromStore(null, null));
    }

    @Test
    public void aPurchaseRaisesThePlanAndItLastsARestart() throws Exception {
        assertFalse(Payment.getInstance().recordPurchase(owned("donate_2")));
        assertTrue(Payment.getInstance().recordPurchase(owned("base_version")));
        assertFalse(Payment.getInstance().recordPurchase(owned("base_version")));
        AppStart.resetApp();
        assertTrue(Payment.getInstance().isBasic());
        assertTrue(Payment.getInstance().recordPurchase(owned("basic_to_premium_version")));
        assertTrue(Payment.getInstance().isPremium());
    }
}
