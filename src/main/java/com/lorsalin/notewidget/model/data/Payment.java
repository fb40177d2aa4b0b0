package com.lorsalin.notewidget.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.lorsalin.notewidget.App;

import java.util.List;

/**
 * The plan bought in the store: lite (nothing bought), basic or premium. Only purchases that the
 * store reports raise it.
 */
public class Payment {

    public static final int LITE = 0;
    public static final int BASIC = 1;
    public static final int PREMIUM = 3;

    private static Payment instance;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    private final SharedPreferences prefs;
    private int planLevel;

    private Payment() {
        prefs = App.getContext().getSharedPreferences("Payment", Context.MODE_PRIVATE);
        planLevel = prefs.getInt("planLevel", LITE);
    }

    private static int levelOf(Purchase purchase) {
        if (purchase == null) {
            return LITE;
        }
        switch (purchase.getSku()) {
            case "base_version":
                return BASIC;
            case "donate_3":
            case "basic_to_premium_version":
                return PREMIUM;
            default:
                return LITE;
        }
    }

    /**
     * The store's inventory: the plan is the highest level among the owned purchases.
     */
    public void updateFromPurchases(List<Purchase> purchases, List<SkuDetails> skuDetails) {
        int level = LITE;
        for (Purchase purchase : purchases) {
            level = Math.max(level, levelOf(purchase));
        }
        setPlanLevel(level);
    }

    /**
     * A purchase just made. True when it raised the plan.
     */
    public boolean recordPurchase(Purchase purchase) {
        int level = levelOf(purchase);
        if (level > planLevel) {
            setPlanLevel(level);
            return true;
        }
        return false;
    }

    private void setPlanLevel(int level) {
        planLevel = level;
        prefs.edit().putInt("planLevel", level).apply();
    }

    public int getPlanLevel() {
        return planLevel;
    }

    public String getPlanLabel() {
        return planLevel >= PREMIUM ? "Premium" : planLevel >= BASIC ? "Basic" : "Lite";
    }

    public boolean isLite() {
        return planLevel == LITE;
    }

    public boolean isBasic() {
        return planLevel == BASIC;
    }

    public boolean isPaidPlan() {
        return planLevel >= BASIC;
    }

    public boolean isPurchased() {
        return isPaidPlan();
    }

    public boolean isPro() {
        return isPaidPlan();
    }

    public boolean isPremium() {
        return planLevel >= PREMIUM;
    }

    public boolean shouldShowAds() {
        return !isPaidPlan();
    }
}
