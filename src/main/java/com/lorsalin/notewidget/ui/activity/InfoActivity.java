/*
 * Runs the info and license screen, a RecyclerView of action rows whose clicks lead to Play
 * billing purchases, outside links and screens, or a settings task. Billing goes through a
 * PurchaseManager started in onStart. Its onSetupReady callback stores the IabHelper that buy2 and
 * buyDirect need, and launches a purchase at once when the activity was opened with auto-payment
 * extras. Purchase results come back through onActivityResult to the helper and then to
 * purchaseListener, which records the purchase, updates the app type and logs the event.
 * Settings-task progress spins one row's checkbox between onTaskStarted and onComplete.
 */
package com.lorsalin.notewidget.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.export.mail.FeedbackMailer;
import com.lorsalin.notewidget.model.data.BillingConfig;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.PurchaseItem;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AnimationCallback;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.PurchaseManager;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.NavigationUtils;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.info.InfoAdapter;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.adapters.item.ItemClickListener;
import com.lorsalin.notewidget.ui.views.ToastBuilder;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.fenlavo.task.listener.TaskListener;
import com.fenlavo.view.activity.HtmlActivity;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.b.ConsentState;
import com.sdk.privacypolicy.view.ConsentActivity;
import com.sdk.privacypolicy.view.ResultCallback;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen listing purchase and info actions. It gets the billing helper through SetupListener, row
 * clicks from the adapter, and settings-task progress through the TaskListener it registers in
 * onCreate.
 */
public class InfoActivity extends BaseActivity implements PurchaseManager.SetupListener, ItemClickListener, TaskListener {

    /**
     * Created with the activity so that the consent callback in onActivityResult can rebuild its
     * rows; its click listener is set in onCreate.
     */
    private InfoAdapter adapter = new InfoAdapter();
    /**
     * Overwritten by each startBillingConnection call; onDestroy disposes only the one held at
     * that time.
     */
    private PurchaseManager billingConnection;
    /**
     * Filled from launch extras by handleExtras. When autoPayment is true, onSetupReady buys
     * autoPaymentSku as soon as billing is ready.
     */
    private boolean autoPayment;
    private String autoPaymentSku;
    /**
     * The spin animation made in onTaskStarted. It is null until the first task starts, is stopped
     * by showLoading, and is handed to the base class through getObjectAnimators.
     */
    private ObjectAnimator fadeAnimator;
    /**
     * Assigned only on the first click of row 8 and kept after that; onTaskStarted and
     * animatorListener both act on this one checkbox.
     */
    private CircleCheckBox checkBox;

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.title_textview)
    TextView title;
    @BindView(R.id.info_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.license_title_layout)
    View licenseTitleLayout;

    /**
     * Null until onSetupReady. While it is null, buy2 and buyDirect start a new billing connection
     * instead of buying, and purchaseListener drops results.
     */
    private IabHelper billingHelper;

    /**
     * Disables the checkbox for as long as the spin runs, so it can't be tapped mid-animation, and
     * enables it again when the animation ends normally.
     */
    private AnimationCallback animatorListener = new AnimationCallback() {
        @Override
        public void onAnimationStart(Animator animation) {
            checkBox.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            checkBox.setEnabled(true);
        }
    };

    /**
     * Receives the outcome of launchPurchaseFlow. A failure result is only logged, except that an
     * "Item Already Owned" message shows the thanks toast. A success records the purchase and
     * then, by SKU, sets the app type (base_version to 1, donate_3 and basic_to_premium_version to
     * 3) or thanks the user for a donation. Any other SKU is only recorded.
     */
    private IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (purchase != null) {
                Logger.debug("PurchaseManager", "mPurchaseFinishedListener: " + purchase.toString());
            }
            if (billingHelper == null) {
                return;
            }

            // Only a non-null failure stops here, so a null result that comes with a purchase
            // still reaches grantPurchase.
            if (result != null && result.isFailure()) {
                Logger.debug("PurchaseManager", "mPurchaseFinishedListener: " + result.getMessage());
                // Matched as a substring of the message text. An owned item gets the thanks toast
                // and no purchase is recorded.
                if (result.getMessage().contains("Item Already Owned")) {
                    showThanksDialog();
                }
                return;
            }

            if (purchase != null) {
                grantPurchase(purchase);

                // The three donation SKUs leave the app type as it is; they only log an event and
                // show the thanks toast.
                switch (purchase.getSku()) {
                    case "base_version":
                        NSettings.getInstance().setAppType(1);
                        EventLogger.logAction(EventLogger.ActionEvent.BASIC_PAYMENT);
                        break;
                    case "donate_3":
                        NSettings.getInstance().setAppType(3);
                        EventLogger.logAction(EventLogger.ActionEvent.PREMIUM_PAYMENT);
                        break;
                    case "basic_to_premium_version":
                        NSettings.getInstance().setAppType(3);
                        EventLogger.logAction(EventLogger.ActionEvent.BASIC_TO_PREMIUM_PAYMENT);
                        break;
                    case "donate_1":
                        EventLogger.logAction(EventLogger.ActionEvent.DONATE_1_PAYMENT);
                        showThanksDialog();
                        break;
                    case "donate_2":
                        EventLogger.logAction(EventLogger.ActionEvent.DONATE_2_PAYMENT);
                        showThanksDialog();
                        break;
                    case "donate_4":
                        EventLogger.logAction(EventLogger.ActionEvent.DONATE_3_PAYMENT);
                        showThanksDialog();
                        break;
                }
            }
        }
    };

    /**
     * Shows the thanks-for-buying dialog only when Payment.recordPurchase returns true, so a
     * purchase it declines gets no dialog.
     */
    private void grantPurchase(Purchase purchase) {
        if (Payment.getInstance().recordPurchase(purchase)) {
            Logger.debug("PurchaseManager", "mPurchaseFinishedListener: " + TextHelper.getString(R.string.thanks_for_buying));
            createAppDialog(TextHelper.getString(R.string.thanks_for_buying)).show();
        }
    }

    /**
     * Opens this screen as a new task from the application context. The extra keys must match the
     * ones handleExtras reads, and a null or empty sku does nothing.
     */
    public static void startAutoPayment(String sku) {
        if (!TextUtils.isEmpty(sku)) {
            Intent intent = NavigationUtils.createNewTaskIntent(InfoActivity.class);
            intent.putExtra("autoPayment", true);
            intent.putExtra("skuAutoPayment", sku);
            AppInitializer.getAppContext().startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // Without a bundle both fields keep their defaults of false and null; a missing boolean
        // key also reads as false, so no auto purchase runs.
        if (bundle != null) {
            autoPayment = bundle.getBoolean("autoPayment");
            autoPaymentSku = bundle.getString("skuAutoPayment");
        }
    }

    /**
     * Stops any running spin. The listeners are removed first, so end() and cancel() trigger no
     * animatorListener callbacks for this animator.
     */
    private void showLoading() {
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.end();
            fadeAnimator.cancel();
        }
    }

    /**
     * runOnUiThread makes the purchase start on the main thread, whichever thread delivers this
     * callback.
     */
    @Override
    public void onSetupReady(IabHelper helper2) {
        billingHelper = helper2;

        // autoPayment is not cleared here, so each later setup during this activity's life, which
        // happens on every onStart, launches the purchase again.
        if (autoPayment) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    buy2(autoPaymentSku);
                }
            });
        }
        Logger.debug("PurchaseManager", "IabHelperLoaded(IabHelper mHelper): " + helper2);
    }

    /**
     * Rows are told apart by their title parsed as an integer, so every item title must be numeric
     * or Integer.valueOf throws NumberFormatException. The clicked view is cast to NoteCheckBox. A
     * number with no case does nothing.
     */
    @Override
    public void onItemClick(ActionItem item, View view) {
        NoteCheckBox checkBoxNote = (NoteCheckBox) view;
        switch (Integer.valueOf(item.title)) {
            case 8:
                // When the billing service's connection check fails, the click is dropped before
                // the settings task starts.
                if (!AppServices.getInstance().billing.checkConnection(true)) return;
                // The checkbox captured here is the one onTaskStarted spins, so it has to be set
                // before settings.execute().
                if (checkBox == null) {
                    checkBox = checkBoxNote.getCircleCheckBox();
                }
                AppServices.getInstance().settings.execute();
                break;
            // Rows 1 and 3 go through buy2, which applies the ownership and upgrade checks; the
            // donation rows 5 to 7 use buyDirect, which skips them.
            case 1:
                buy2("base_version");
                break;
            case 3:
                buy2("donate_3");
                break;
            case 5:
                buyDirect("donate_1");
                break;
            case 6:
                buyDirect("donate_2");
                break;
            case 7:
                buyDirect("donate_4");
                break;
            case 13:
                DataManager.getInstance().openUrl(NSettings.getInstance().getWebsite());
                break;
            case 9:
                DataManager.getInstance().openStorePage();
                break;
            case 12:
                PrivacyManager.getInstance().showPolicyActivity(InfoActivity.this, ConsentActivity.class);
                break;
            case 11:
                HtmlActivity.start(NSettings.getInstance().getPrivacyPolicy());
                break;
            case 14:
                Intent intent = new Intent(InfoActivity.this, HelpActivity.class);
                startActivity(intent);
                break;
            case 10:
                FeedbackMailer.sendFeedbackEmail();
                break;
            case 15:
                showThanksDialog();
                break;
        }
    }

    /**
     * Task results are ignored; the end of the task is handled in onComplete.
     */
    @Override
    public void onResult(Object object) {
    }

    /**
     * Shows the throwable's toString text in an alert dialog titled "Alert".
     */
    @Override
    public void onError(Throwable throwable) {
        createMessageDialog("Alert", throwable.toString()).show();
    }

    @Override
    public void onStart2() {

    }

    /**
     * Shows a toast, not a dialog, built from the thanks icon, the thanks string and the toast
     * colour held by the Font and NData singletons.
     */
    private void showThanksDialog() {
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder
                .setMessage(Font.getInstance().thanksIcon, TextHelper.getString(R.string.thanks), NData.getInstance().thanksToastColor)
                .display();
    }

    /**
     * Guards a purchase against what the user already owns. A basic owner asking for donate_3 is
     * switched to basic_to_premium_version. A paid plan blocks base_version, and premium blocks
     * both premium SKUs, each with an already-bought dialog. For example, a basic owner tapping
     * donate_3 buys basic_to_premium_version, unless isPremium is also true. A null sku does
     * nothing.
     */
    public void buy2(String sku) {
        if (sku != null) {
            // owners of the basic version upgrade to premium instead of buying it in full
            if (Payment.getInstance().isBasic() && sku.equalsIgnoreCase("donate_3"))
                sku = "basic_to_premium_version";
            if (
                    (Payment.getInstance().isPaidPlan() && sku.equalsIgnoreCase("base_version")) ||
                            (Payment.getInstance().isPremium() && (sku.equalsIgnoreCase("donate_3") || sku.equalsIgnoreCase("basic_to_premium_version")))
                    ) {
                Logger.debug("PurchaseManager", "buy(): " + TextHelper.getString(R.string.already_bought));
                createAppDialog(TextHelper.getString(R.string.already_bought)).show();
                return;
            }

            // The connection check comes after the ownership checks, so an already-owned SKU is
            // reported even when billing is unreachable.
            if (!AppServices.getInstance().billing.checkConnection(true)) return;

            String tak = BillingConfig.developerPayload;
            // With no helper yet, a new connection is started and this call buys nothing. When
            // setup finishes, onSetupReady only buys if autoPayment is set.
            if (billingHelper != null && purchaseListener != null) {
                try {
                    billingHelper.launchPurchaseFlow(this, sku, 10001, purchaseListener, tak);
                } catch (Exception exception) {
                    String message = "buy(): " + TextHelper.getString(R.string.purcahse_service_not_loaded);
                    Logger.debug("PurchaseManager", message);
                    Logger.reportError(message, exception);
                    createAppDialog(TextHelper.getString(R.string.purcahse_service_not_loaded)).show();
                    billingHelper.flagEndAsync();
                }
            } else if (billingHelper == null) {
                startBillingConnection();
            }
        }
    }

    /**
     * Launches a purchase with none of buy2's ownership or upgrade checks. Unlike buy2, it checks
     * the connection before the sku and catches only IllegalStateException, so other launch
     * exceptions propagate to the caller.
     */
    public void buyDirect(String sku) {
        if (!AppServices.getInstance().billing.checkConnection(true)) return;
        if (TextUtils.isEmpty(sku)) return;

        String tak = BillingConfig.developerPayload;
        if (billingHelper != null && purchaseListener != null) {
            try {
                billingHelper.launchPurchaseFlow(this, sku, 10001, purchaseListener, tak);
            } catch (IllegalStateException illegalStateException) {
                String message = "buy(): " + TextHelper.getString(R.string.purcahse_service_not_loaded);
                Logger.debug("PurchaseManager", message);
                Logger.reportError(message, illegalStateException);
                createAppDialog(TextHelper.getString(R.string.purcahse_service_not_loaded)).show();
                billingHelper.flagEndAsync();
            }
        } else if (billingHelper == null) {
            startBillingConnection();
        }
    }

    /**
     * Arrays.asList returns a fixed-size list, and before the first task starts it holds a single
     * null element.
     */
    @Override
    protected List<ObjectAnimator> getObjectAnimators() {
        return Arrays.asList(fadeAnimator);
    }

    /**
     * The result is offered to the billing helper when there is one, and then always to
     * PrivacyManager, whose consent callback rebuilds the adapter's rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (billingHelper != null) {
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }

        PrivacyManager
                .getInstance()
                .handleResult(requestCode, resultCode, new ResultCallback() {
                    @Override
                    public void onResult(ConsentState state) {
                        adapter.buildItems();
                    }
                });
    }

    /**
     * Registers with the settings task and with EventBus; onDestroy undoes both. The title bar
     * uses the base class's accentColor, and the title text uses its backgroundColor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        ButterKnife.bind(this);

        EventLogger.logView(EventLogger.ViewEvent.LICENSE_VIEW);
        rootLayout.setBackgroundColor(Style.getInstance().getElementsColorInactive());
        title.setTextColor(backgroundColor);
        licenseTitleLayout.setBackgroundColor(accentColor);
        title.setText(TextHelper.getString(R.string.license));

        // Paired with removeField in onDestroy; delivers onTaskStarted and onComplete.
        AppServices.getInstance().settings.addField(this);

        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.buildItems();
        recyclerView.setAdapter(adapter);

        // Needed for onPurchase to receive PurchaseItem events.
        EventBus.getDefault().register(this);
    }

    /**
     * Disposes the current billing connection and undoes both registrations made in onCreate
     * before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (billingConnection != null) billingConnection.dispose2();
        EventBus.getDefault().unregister(this);
        AppServices.getInstance().settings.removeField(this);
        super.onDestroy();
    }

    /**
     * EventBus route into buy2, so posted PurchaseItems get the same upgrade and ownership checks.
     * A null item or an empty productId is ignored.
     */
    @Subscribe
    public void onPurchase(PurchaseItem item) {
        if (item != null && !TextUtils.isEmpty(item.productId)) {
            buy2(item.productId);
        }
    }

    /**
     * Each start builds a new PurchaseManager, whose setup ends in onSetupReady and replaces
     * billingHelper.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startBillingConnection();
    }

    /**
     * Uses the checkBox captured by the row-8 click. It stops any earlier spin before starting a
     * new one on that checkbox and attaches animatorListener to it.
     */
    @Override
    public void onTaskStarted() {
        checkBox.setEnabled(false);
        showLoading();
        fadeAnimator = AnimationHelper.spin(checkBox, true);
        fadeAnimator.addListener(animatorListener);
    }

    /**
     * refresh(false) begins the setup, which reports back to this activity through onSetupReady.
     */
    private void startBillingConnection() {
        billingConnection = new PurchaseManager();
        billingConnection.setSetupListener(InfoActivity.this);
        billingConnection.refresh(false);
    }

    @Override
    public void onCancel() {
    }

    /**
     * Posting to the UI thread lets the task report completion from any thread. It stops the spin
     * and shows a done toast.
     */
    @Override
    public void onComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
                ToastBuilder toastBuilder = new ToastBuilder();
                toastBuilder
                        .setMessage(Font.getInstance().doneIcon, TextHelper.getString(R.string.done), NData.getInstance().doneToastColor)
                        .display();
            }
        });
    }
}
