/*
 * Records the user's answer to the feature navigation dialog under the "nvBtm" preference key. A
 * positive answer also asks the widget provider to refresh, using the ALL_WIDGETS update type with
 * -1 as the id.
 */
package com.lorsalin.notewidget.ui.activity;

import com.lorsalin.notewidget.MyProvider;

import app.AppComponent;
import core.Core;
import dialog.AppDialog;

public final class FeatureNavigationCallback extends AppDialog.Callback {
    @Override
    public final void onNegative(Object source, String tag) {
        Core.component(AppComponent.class).settings().preferences.putBoolean("nvBtm", false);
    }

    @Override
    public final void onPositive(Object source, String tag) {
        Core.component(AppComponent.class).settings().preferences.putBoolean("nvBtm", true);
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_WIDGETS, -1);
    }
}
