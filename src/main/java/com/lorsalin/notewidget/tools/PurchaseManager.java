/*
 * Refreshes in-app billing state and hands the results to Payment. refresh checks connectivity,
 * cancels any earlier PurchaseTask and starts a new one, whose background step calls initBilling
 * to create the IabHelper and start its setup. When setup finishes, the optional SetupListener
 * receives the helper, and on success an inventory query for six product ids is issued. Its
 * listener pairs each product's SkuDetails with its Purchase and passes both lists to
 * Payment.updateFromPurchases. mHelper is shared by all these callbacks, and dispose2 nulls it so
 * that a later initBilling builds a fresh helper.
 */
package com.lorsalin.notewidget.tools;

import android.os.AsyncTask;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.lorsalin.notewidget.model.data.Payment;

import java.util.Arrays;
import java.util.List;

public class PurchaseManager {

    private IabHelper mHelper;
    private PurchaseTask purchaseTask;
    // when set, the helper is disposed once the inventory query has finished
    private boolean retryOnFinish;
    private SetupListener setupListener;

    /**
     * Receives the inventory query result and, whatever the outcome, calls dispose2 at each exit
     * when retryOnFinish is set.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Logger.debug("PurchaseManager", "onQueryInventoryFinished");

            // The helper may have been disposed while the query was running, so the result is
            // dropped.
            if (mHelper == null) {
                if (retryOnFinish)
                    dispose2();
                return;
            }

            if (result.isFailure()) {
                if (retryOnFinish)
                    dispose2();
                Logger.debug("PurchaseManager", "onQueryInventoryFinished");
                return;
            }

            if (inventory != null) {
                SkuDetails base_version = inventory.getSkuDetails("base_version");
                SkuDetails basic_to_premium_version = inventory.getSkuDetails("basic_to_premium_version");
                SkuDetails donate_3 = inventory.getSkuDetails("donate_3");
                SkuDetails donate_1 = inventory.getSkuDetails("donate_1");
                SkuDetails donate_2 = inventory.getSkuDetails("donate_2");
                SkuDetails donate_4 = inventory.getSkuDetails("donate_4");

                Purchase purchaseBase_version = inventory.getPurchase("base_version");
                Purchase purchaseBasic_to_premium_version = inventory.getPurchase("basic_to_premium_version");
                Purchase purchaseDonate_3 = inventory.getPurchase("donate_3");
                Purchase purchaseDonate_1 = inventory.getPurchase("donate_1");
                Purchase purchaseDonate_2 = inventory.getPurchase("donate_2");
                Purchase purchaseDonate_4 = inventory.getPurchase("donate_4");


                // Both lists keep the same product order, so index i in purchases belongs to the
                // same product as index i in skuDetails.
                List<Purchase> purchases = Arrays.asList(
                        purchaseBase_version, purchaseBasic_to_premium_version, purchaseDonate_3, purchaseDonate_1, purchaseDonate_2, purchaseDonate_4
                );

                List<SkuDetails> skuDetails = Arrays.asList(base_version, basic_to_premium_version, donate_3, donate_1, donate_2, donate_4);

                // A failure inside Payment is only logged, so the disposal step below still runs.
                try { Payment.getInstance().updateFromPurchases(purchases, skuDetails); } catch (Throwable e) { Logger.logError(e); }
            }

            if (retryOnFinish)
                dispose2();
        }
    };

    /**
     * Does nothing while a helper already exists, so a new inventory query happens only after
     * dispose2 has cleared mHelper.
     */
    private void initBilling() {
        Logger.debug("PurchaseManager", "billingInit");
        try {
            if (mHelper == null) {
                String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

                mHelper = new IabHelper(AppInitializer.getAppContext(), base64EncodedPublicKey);
                mHelper.enableDebugLogging(Logger.isDebugEnabled());
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {

                        Logger.debug("PurchaseManager", "onIabSetupFinished");

                        // The listener is told before the result is checked, so it also receives
                        // the helper when setup failed.
                        if (setupListener != null)
                            setupListener.onSetupReady(mHelper);

                        if (!result.isSuccess())
                            return;

                        // mHelper is checked again because dispose2 may have cleared it before
                        // setup completed.
                        if (mHelper != null) {
                            try {
                                Logger.debug("PurchaseManager", "mHelper.queryInventoryAsync");
                                String[] strArray = new String[]{"base_version", "donate_3", "basic_to_premium_version", "donate_1", "donate_2", "donate_4"};
                                // The true argument asks for product details as well as purchases,
                                // which fills the SkuDetails read in mGotInventoryListener.
                                mHelper.queryInventoryAsync(true, Arrays.asList(strArray), mGotInventoryListener);

                            } catch (Throwable e) { Logger.logError(e); }
                        }
                    }
                });
            }
        } catch (Throwable e) { Logger.logError(e); }
    }

    /**
     * Releases the helper; mHelper is set to null even when dispose throws, so the next
     * initBilling starts over.
     */
    public void dispose2() {
        try {
            if (mHelper != null) {
                mHelper.dispose();
                Logger.debug("PurchaseManager", "dispose()");
            }
        } catch (Throwable e) { Logger.logError(e); }
        mHelper = null;
    }

    public void setSetupListener(SetupListener setupListener) {
        this.setupListener = setupListener;
    }

    public void refresh(boolean retryOnFinish) {
        // The flag is stored before the connection check, so it changes even when no task is
        // started.
        this.retryOnFinish = retryOnFinish;

        if (!AppServices.getInstance().billing.checkConnection(false)) {
            return;
        }

        // Cancelling the earlier task keeps only one PurchaseTask pending at a time.
        if (purchaseTask != null)
            purchaseTask.cancel(true);

        purchaseTask = new PurchaseTask();
        purchaseTask.execute();
    }

    public interface SetupListener {
        void onSetupReady(IabHelper mHelper);
    }

    public class PurchaseTask extends AsyncTask<Void, Void, Boolean>{

        @Override protected Boolean doInBackground(Void... params) {
            // Connectivity is checked again on the background thread because it may have changed
            // since refresh ran.
            boolean isOnline = AppServices.getInstance().billing.checkConnection(false);
            Logger.debug("PurchaseManager", "doInBackground isInternetAvailable: " + isOnline);
            if (isOnline) {
                initBilling();
            }
            return isOnline;
        }

        @Override protected void onPostExecute(Boolean isOnline) {
            super.onPostExecute(isOnline);

            Logger.debug("PurchaseManager", "onPostExecute");
        }
    }
}
