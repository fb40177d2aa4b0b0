/*
 * Loading view contract that can also display backup data as TableData.
 */
package com.lorsalin.notewidget.ui.fragment.archive;

import com.fenlavo.view.contract.LoadingView;
import com.table.model.TableData;

public interface BackupDataView extends LoadingView {

    void showData(TableData backups);

}
