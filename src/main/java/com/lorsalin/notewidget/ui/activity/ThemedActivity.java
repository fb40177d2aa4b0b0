/*
 * Theme and dialog layer beneath BaseActivity. Before the platform onCreate runs, it copies
 * colours from the Style singleton into public fields, and every dialog it creates or overrides is
 * tinted with the background and accent colours. After creation it applies a slide transition,
 * runs the settings task and, on API 23 and up, starts the permission helper. The banner view is
 * looked up on the first onStart. The empty dialog callbacks are the targets that
 * createCustomDialog wires up, so subclasses override them to react to button presses by action
 * string.
 */
package com.lorsalin.notewidget.ui.activity;

import android.os.Build;
import android.os.Bundle;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AdsHelper;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.ThemeHelper;
import com.lorsalin.notewidget.tools.drawing.PermissionHelper;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.fenlavo.ads.banner.BannerAds;
import com.fenlavo.view.activity.DialogActivity;
import com.fenlavo.view.dialog.BaseDialog;
import com.fenlavo.view.dialog.MessageDialog;

public class ThemedActivity extends DialogActivity {

    /**
     * Filled by initStyle before super.onCreate, and read by getStyleApplier, createDialogBuilder
     * and subclasses to colour their views.
     */
    public int accentColor, secondaryColor;
    public int backgroundColor;
    public int dimmedColor;

    protected Style style;

    protected BannerAds bannerAds;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Theme, style and content are prepared before super.onCreate, so the colour fields are
        // set before DialogActivity's creation code runs.
        new ThemeHelper(this);
        initStyle();
        prepareContent();

        super.onCreate(savedInstanceState);

        applySlideTransition();
        AppServices.getInstance().settings.execute();

        checkPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The null check limits the lookup and setup to the first onStart rather than every return
        // to the foreground. The view is null when the layout has no ads_view.
        if (bannerAds == null) {
            bannerAds = findViewById(R.id.ads_view);

            // Banner ads are not set up here for ItemActivity
            if (bannerAds != null && !(this instanceof ItemActivity)) {
                AdsHelper.setupBannerAds(bannerAds);
            }
        }
    }

    @Override
    public MessageDialog showConfirmDialog(String title, String message, String action) {
        return super.showConfirmDialog(title, message, action).configure(getStyleApplier());
    }

    protected MessageDialog createCustomDialog(String title,
                                               String message,
                                               String positiveText,
                                               String negativeText,
                                               String action) {

        MessageDialog.MessageBuilder builder = createDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(positiveText)
                .setNegativeText(negativeText)
                .setAction(action);

        // The listener is this activity, so button presses arrive in onPositive, onNegative or
        // onNeutral below, carrying the given action string.
        return builder.build().setListener((MessageDialog.ActionListener) this);
    }

    @Override
    public void onPositive(String action, Object extra) {
    }

    @Override
    public void onNegative(String action, Object extra) {
    }

    @Override
    public void onNeutral(String action, Object extra) {
    }

    @Override
    public void onDismiss(String action, Object extra) {
    }

    protected void prepareContent() {
    }

    protected void applySlideTransition() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void checkPermissions() {
        int version = android.os.Build.VERSION.SDK_INT;
        // API level 23 is the first with runtime permissions; below it no helper is created.
        if (version >= 23) {
            new PermissionHelper(this);
        }
    }

    protected void initStyle() {
        style = Style.getInstance();

        // secondaryColor passes through toAlpha, which BaseActivity overrides. dimmedColor is the
        // accent colour with an alpha value of 40.
        accentColor = style.getElementsColorOpaque();
        secondaryColor = toAlpha(style.getElementsColorInactive());
        backgroundColor = style.getBackgroundColorOpaque();
        dimmedColor = ViewHelper.withAlpha(accentColor, 40);
    }

    protected BaseDialog.BuilderCallback getStyleApplier() {
        // The fields are read when configure runs, not when the callback is created, so colour
        // changes made in between are picked up.
        return new BaseDialog.BuilderCallback() {

            @Override
            public void configure(MessageDialog.MessageBuilder builder) {
                builder.setColors(backgroundColor, accentColor);
            }
        };
    }

    protected int toAlpha(int color) {
        return ViewHelper.withAlpha(color, 255);
    }

    protected MessageDialog.MessageBuilder createDialogBuilder() {
        return new MessageDialog.MessageBuilder()
                .setColors(backgroundColor, accentColor);
    }

    @Override
    public MessageDialog createErrorDialog(Throwable error) {
        return super.createErrorDialog(error).configure(getStyleApplier());
    }

    protected MessageDialog createAppDialog(String message) {
        // Newlines in the app name string are removed before it is used as the title.
        String title = AppInitializer.getAppContext().getString(R.string.app_name).replace("\n", "");
        return createMessageDialog(title, message);
    }

    public MessageDialog createPaymentDialog(String header, String message, final String sku) {
        MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder()
                .setTitle(header)
                .setMessage(message)
                .setColors(backgroundColor, accentColor)
                .setPositiveText(TextHelper.getString(R.string.activation))
                .setNegativeText(TextHelper.getString(R.string.cancel))
                .setAction("PAYMENT_DIALOG");

        return builder.build().setListener(new MessageDialog.NoOpActionListener() {

            @Override
            public void onPositive(String action, Object extra) {
                // Checks the action string set above, so the sku is sent only from this dialog's
                // positive button.
                if (action.equalsIgnoreCase("PAYMENT_DIALOG")) {
                    InfoActivity.startAutoPayment(sku);
                }
            }
        });
    }

    public MessageDialog showActivationDialog() {
        String header = TextHelper.getString(R.string.activation_str);
        String message = TextHelper.getString(R.string.activation_message_1);
        // Uses the sku base_version for the activation purchase.
        return createPaymentDialog(header, message, "base_version");
    }

    @Override
    public MessageDialog createMessageDialog(String title, String message) {
        return super.createMessageDialog(title, message).configure(getStyleApplier());
    }

    protected MessageDialog createOkDialog(String title, String message, String okButtonText) {
        // The positive button shows the platform OK text; okButtonText goes on the neutral button.
        return createDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(android.R.string.ok)
                .setNeutralText(okButtonText)
                .build();
    }
}
