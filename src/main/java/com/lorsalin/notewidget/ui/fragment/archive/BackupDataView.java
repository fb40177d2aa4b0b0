package com.lorsalin.notewidget.ui.fragment.archive;

import com.fenlavo.view.contract.LoadingView;

/**
 * A loading view that also receives the backup list produced by BackupDataPresenter.
 */
public interface BackupDataView extends LoadingView {

    void showData(com.e.a.b_2 backups);

}
