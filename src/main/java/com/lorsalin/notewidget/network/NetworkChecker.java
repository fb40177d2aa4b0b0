package com.lorsalin.notewidget.network;

import android.app.Activity;

import com.fenlavo.network.DataLoader;
import com.fenlavo.view.activity2.ActivityHelper;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.ui.activity.ThemedActivity;

/**
 * The app's DataLoader (AppServices.billing): the connection check and the premium check.
 */
public class NetworkChecker extends DataLoader {

    public static boolean isConnected(boolean showToast) {
        return AppServices.getInstance().billing.checkConnection(showToast);
    }

    public boolean isAvailable(boolean showToast) {
        return checkConnection(showToast);
    }

    /**
     * Without premium, showDialog offers the activation on the current screen.
     */
    public boolean checkPremium(boolean showDialog) {
        if (Payment.getInstance().isPremium()) {
            return true;
        }
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        if (showDialog && ActivityHelper.isAvailable(activity) && activity instanceof ThemedActivity) {
            ((ThemedActivity) activity).showActivationDialog().showCurrent();
        }
        return false;
    }
}
