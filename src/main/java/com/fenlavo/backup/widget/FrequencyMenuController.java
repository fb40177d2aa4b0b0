/*
 * Holds the frequency options shown by the popup and handles the popup's callbacks. A menu click
 * moves the selected flag, writes the enabled flag and interval to the journal, saves, and calls
 * onSelectedStateChanged. Dismissal and applyCurrent call onOptionStateChanged with the journal's
 * enabled flag. Both hooks are empty here, and AutoBackupView overrides them.
 */
package com.fenlavo.backup.widget;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.fenlavo.backup.BackupManager;
import com.fenlavo.backup.model.BackupFrequency;
import com.fenlavo.util.CollectionUtils;

public class FrequencyMenuController implements PopupMenu.OnDismissListener, PopupMenu.OnMenuItemClickListener {

    protected SparseArray<BackupFrequency> options;

    public SparseArray<BackupFrequency> getOptions() {
        // Builds the defaults only when options is null or empty. After that, selection flags live
        // in these objects and are not re-read from the journal.
        if (CollectionUtils.isEmpty(options)) {
            options = BackupFrequency.createDefaults();
        }
        return options;
    }

    public void onOptionStateChanged(boolean enabled, BackupFrequency option) {
    }

    public BackupFrequency getSelectedOption() {
        SparseArray<BackupFrequency> options = getOptions();
        int N = options.size();
        BackupFrequency selectedOption = null;
        for (int index = 0; index < N; index++) {
            BackupFrequency option = options.valueAt(index);
            if (option.isSelected()) {
                selectedOption = option;
                break;
            }
        }
        // Falls back to the first option (key 0, disabled) when nothing is selected, for example
        // when the stored interval is 5 minutes.
        return selectedOption != null ? selectedOption : options.valueAt(0);
    }

    public void onSelectedStateChanged(boolean enabled, BackupFrequency option) {
    }

    public void applyCurrent() {
        BackupFrequency currentOption = getSelectedOption();
        if (currentOption != null) {
            this.onOptionStateChanged(BackupManager.getInstance().getJournal().isEnabled(), currentOption);
        }
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        BackupFrequency selectedOption = getSelectedOption();
        this.onOptionStateChanged(BackupManager.getInstance().getJournal().isEnabled(), selectedOption);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        BackupFrequency selectedOption = getSelectedOption();
        SparseArray<BackupFrequency> options = getOptions();
        BackupFrequency currentOption = options.get(itemId);
        // Clicking the already-selected item, or an id with no option, changes nothing.
        if (selectedOption != null && currentOption != null && selectedOption != currentOption) {
            selectedOption.setSelected(false);
            currentOption.setSelected(true);
            // Id 0 saves interval 0 with backups off; any other id enables them, so id 3 saves
            // 3600000 with enabled true.
            if (itemId == 0) {
                BackupManager.getInstance().getJournal().setEnabledAndInterval(currentOption.getIntervalMillis(), false).save();
            } else {
                BackupManager.getInstance().getJournal().setEnabledAndInterval(currentOption.getIntervalMillis(), true).save();
            }
            onSelectedStateChanged(BackupManager.getInstance().getJournal().isEnabled(), currentOption);
        }
        // Returns true in every case, which marks the click as handled.
        return true;
    }
}
