/*
 * Exposes billing data and UI messages to a view through LiveData fields and drives purchases
 * through a billing helper. The constructor takes a SKU resolver and a helper from the
 * BillingManager singleton, giving the helper a BillingListener bound to this model so its
 * callbacks can reach these fields. The helper is connected on the create event and destroyed on
 * the destroy event, so it lives between those two lifecycle calls. loadData starts three
 * background loads whose observers also receive this model. buy sends a product to a store page, a
 * toast, a subscription replacement flow or a plain purchase launch, and reports failures through
 * errorLive or the helper's onError.
 */
package com.fenlavo.common.view.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.fenlavo.view.activity2.ActivityHelper;

import billing.BillingException;
import billing.BillingHelper;
import billing.GoogleBillingHelper;
import billing.PurchaseFlowCallback;
import billing.PurchaseStore;

import billingcallbacks.BillingListener;
import billingcallbacks.ProductsObserver;
import billingcallbacks.PurchasesCallable;
import billingcallbacks.PurchasesObserver;
import billingcallbacks.StatusCallable;
import billingcallbacks.StatusObserver;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.lorsalin.notewidget.R;

import config.AppSkuResolver;

import java.util.ArrayList;

import loaders.ProductsCallable;

import manager.BillingManager;

import billing.Product;
import model.Purchase;

import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BillingViewModel extends LifecycleViewModel {

  public final AppSkuResolver billingManager;
  public final BillingHelper billingClient;

  /**
   * Boxed so that null means support is not yet known; buy rejects a purchase only when this is
   * explicitly false, so a null value lets the purchase go ahead.
   */
  public Boolean billingSupported;

  // material for products
  public final MutableLiveData<SparseArray<Product>> skuDetailsLive = new MutableLiveData<>();
  public final MutableLiveData<SparseArray<Product>> purchasesLive = new MutableLiveData<>();

  // UI updater
  public final MutableLiveData<String> statusMessage = new MutableLiveData<>();
  public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

  // user messages and errors
  public final MutableLiveData<String> toastMessage = new MutableLiveData<>();
  public final MutableLiveData<Throwable> errorLive = new MutableLiveData<>();

  /*
   * Constructor
   */
  public BillingViewModel() {
    billingManager = BillingManager.getInstance().getSkuResolver();
    // The helper is always cast to GoogleBillingHelper elsewhere in this class, so helperFactory
    // must produce that type or those casts throw ClassCastException.
    billingClient = BillingManager.getInstance().helperFactory.create(new BillingListener(this));
  }

  @Override
  public final void onCreateView() {
    ((GoogleBillingHelper) billingClient).connect(false);
  }

  public final void buy(Product product, Activity activity) {
    // Checks run in order: unsupported billing first, then a null product, and each posts its own
    // error and stops.
    if (billingSupported != null && !billingSupported) {
      errorLive.setValue(new UnknownError("\ud83d\ude03 " + ActivityHelper.getInstance().getContext().getString(R.string.error_unknown)));
      return;
    }

    if (product == null) {
      errorLive.setValue(new NullPointerException("Can't buy, because product is null"));
      return;
    }

    int type = product.type;
    // product types 1..6 are subscriptions
    boolean isSubscription = type == 6 || type == 5 || type == 4 || type == 3 || type == 2 || type == 1;
    String productSku = product.sku;
    if (product.purchased) {

      if (isSubscription) {
        // open the store page for managing subscriptions
        try {
          // With a null sku the generic subscriptions page opens; otherwise the sku and this app's
          // package name are added as query parameters.
          String url = productSku == null ? "https://play.google.com/store/account/subscriptions"
            : String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", productSku,
            activity.getPackageName());
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(url));
          activity.startActivity(intent);
        }
        catch (Throwable e) {
          // Any failure here, including a null activity or no app able to handle the intent, goes
          // to the helper's error path instead of propagating.
          billingClient.onError(new BillingException(e));
        }
      }
      else toastMessage.setValue(ActivityHelper.getInstance().getContext().getString(R.string.already_bought));
    }
    else {
      // Only subscriptions go through the resolver; if it returns null or empty the requested sku
      // is used, so productSkuReal is never empty unless productSku is.
      String productSkuReal = isSubscription ? billingManager.getReplacedSku(productSku) : productSku;
      if (TextUtils.isEmpty(productSkuReal)) productSkuReal = productSku;

      if (isSubscription) {
        GoogleBillingHelper googleHelper = (GoogleBillingHelper) billingClient;
        // With a null activity a subscription purchase does nothing and reports no error.
        if (activity != null) {
          if (TextUtils.isEmpty(productSku)) {
            googleHelper.onError(new BillingException("Can't buy, please check sku"));
          }
          else {
            // Details are looked up under the requested sku, while the owned purchase below is
            // looked up under the resolved one.
            SkuDetails details = (SkuDetails) googleHelper.getSkuDetails().get(productSku);
            if (details == null) {
              googleHelper.onError(new BillingException("Can't find the product details"));
            }
            else {
              Purchase oldPurchase = (Purchase) PurchaseStore.INSTANCE.getPurchases().get(productSkuReal);
              // Example: a request for "pro_new" that the resolver maps to "pro_old", with a
              // stored purchase under "pro_old", takes the replacement flow; if the resolver
              // returns the same sku, ignoring case, or nothing is owned, it becomes a plain
              // purchase.
              if (oldPurchase != null && !productSku.equalsIgnoreCase(productSkuReal)) {
                // replace the owned subscription with the new one
                JSONObject json = oldPurchase.json;
                // The old token is read from "token" first and falls back to "purchaseToken"; if
                // neither exists, optString yields an empty string.
                String oldToken = json.optString("token", json.optString("purchaseToken"));
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                  .setSkuDetails(details)
                  .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldToken)
                    .setReplaceSkusProrationMode(1)
                    .build())
                  .build();
                BillingClient client = googleHelper.billingClient;
                // The flow is launched only on a ready client, and its result is handed to
                // handleResult together with a fresh PurchaseFlowCallback.
                if (client != null && client.isReady()) {
                  googleHelper.handleResult(googleHelper.billingClient.launchBillingFlow(activity, flowParams), new PurchaseFlowCallback());
                }
                else googleHelper.onError(new BillingException("billing is not ready, please try again"));
              }
              else googleHelper.launchPurchase(activity, productSku);
            }
          }
        }
      }
      else ((GoogleBillingHelper) billingClient).launchPurchase(activity, productSkuReal);
    }
  }

  /**
   * loadingState mirrors the enabled setting, so when billing is disabled the view sees false and
   * none of the three loads start.
   */
  public final void loadData() {
    boolean enabled = BillingManager.getInstance().getSettings().enabled;
    loadingState.setValue(enabled);

    if (enabled) {
      // each load runs in the background and delivers its result on the main thread
      Single.fromCallable(new ProductsCallable()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProductsObserver(this));

      Single.fromCallable(new PurchasesCallable(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new PurchasesObserver(this));

      Single.fromCallable(new StatusCallable(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new StatusObserver(this));
    }
  }

  @Override
  public final void onDestroyView() {
    // Releases the helper connected in onCreateView; the null check only guards the field, since
    // it is final and set in the constructor.
    if (billingClient != null) ((GoogleBillingHelper) billingClient).destroy();
  }

  @Override
  public final void onStop() {

    // clearing data
    loadingState.postValue(null);
    toastMessage.postValue(null);
    errorLive.postValue(null);
  }

}
