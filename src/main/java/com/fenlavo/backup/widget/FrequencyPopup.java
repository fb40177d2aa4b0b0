/*
 * Builds a PopupMenu anchored to a view with one item per frequency option. The option's key is
 * used as the item id, so the controller can look up the option from a clicked id. The controller
 * is attached as both the click listener and the dismiss listener. A null anchor shows nothing.
 */
package com.fenlavo.backup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.fenlavo.backup.model.BackupFrequency;

public class FrequencyPopup {

    @SuppressLint("RestrictedApi")
    public void show(View anchor, FrequencyMenuController controller) {
        if (anchor == null) return;
        SparseArray<BackupFrequency> options = controller.getOptions();
        Context context = anchor.getContext();
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        Menu menu = popupMenu.getMenu();
        int N = options.size();
        for (int index = 0; index < N; index++) {
            int key = options.keyAt(index);
            BackupFrequency menuItem = options.get(key);
            // Only the selected item is made checkable, so it alone can show a check mark.
            boolean checked = menuItem.isSelected();
            menu.add(Menu.NONE, key, Menu.NONE, menuItem.getLabel())
                    .setCheckable(checked)
                    .setChecked(checked);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(controller);
        popupMenu.setOnDismissListener(controller);
    }

}
