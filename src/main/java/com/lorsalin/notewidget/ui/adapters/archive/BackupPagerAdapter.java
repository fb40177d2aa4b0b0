/*
 * Supplies a two-page fragment pager for the backup screen on top of CachedFragmentAdapter.
 * getCount fixes the page count at 2, and createFragment builds a LeftBackupFragment for page 0
 * and a RightBackupFragment for page 1.
 */
package com.lorsalin.notewidget.ui.adapters.archive;

import androidx.fragment.app.FragmentManager;

import com.lorsalin.notewidget.ui.adapters.pager.CachedFragmentAdapter;
import com.lorsalin.notewidget.ui.fragment.StyledFragment;
import com.lorsalin.notewidget.ui.fragment.archive.LeftBackupFragment;
import com.lorsalin.notewidget.ui.fragment.archive.RightBackupFragment;

public class BackupPagerAdapter extends CachedFragmentAdapter {

    public BackupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    protected StyledFragment createFragment(int position) {
        switch (position) {
            case 0:
                return new LeftBackupFragment();
            case 1:
                return new RightBackupFragment();
            // With getCount returning 2, only positions 0 and 1 are expected; any other position
            // gets null.
            default:
                return null;
        }
    }
}
