/*
 * Hosts the backup screen in one of two layouts. On a non-tablet whose layout contains a pager, a
 * BackupPagerAdapter supplies the pages. Otherwise a LeftBackupFragment and a RightBackupFragment
 * are added to two fixed containers. Activity and permission results are forwarded to the left
 * fragment, found through whichever layout is active. While resumed, the activity is registered on
 * the default EventBus, and a FileHolder event that carries a file moves the pager to its second
 * page; onFinish and onRetry show and hide the progress view.
 */
package com.lorsalin.notewidget.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.holder.FileHolder;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AdsHelper;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.ui.adapters.archive.BackupPagerAdapter;
import com.lorsalin.notewidget.ui.fragment.archive.LeftBackupFragment;
import com.lorsalin.notewidget.ui.fragment.archive.RightBackupFragment;
import com.lorsalin.notewidget.ui.views.RotateProgressView;
import com.fenlavo.ads.interstitial.InterstitialManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BackupActivity extends BaseActivity {

    @BindView(R.id.progress_view)
    RotateProgressView progressView;
    @BindView(R.id.archive_root_layout)
    View rootLayout;
    @BindView(R.id.admob_container)
    View admobContainer;

    public final InterstitialManager adHelper = new InterstitialManager();

    @BindView(R.id.fragment_pager_container)
    ViewPager viewPager;
    private BackupPagerAdapter pagerAdapter;

    /**
     * Pager mode needs both the non-tablet setting and a pager in the inflated layout. viewPager
     * is bound optionally and stays null when the layout has none, so a tablet-style layout on a
     * phone still falls back to the two containers.
     */
    private boolean isPagerMode() {
        return !NSettings.getInstance().isTablet() && viewPager != null;
    }

    private LeftBackupFragment getLeftFragment() {
        if (isPagerMode()) {
            // Position 0 of the pager holds the left fragment. Both callers null-check what this
            // returns before forwarding to it.
            return (LeftBackupFragment) pagerAdapter.getCachedFragment(0);
        } else {
            return (LeftBackupFragment) getSupportFragmentManager().findFragmentById(R.id.left_fragment_container);
        }
    }

    @Override
    public void onRetry() {
        progressView.hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LeftBackupFragment fragment = getLeftFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onBackupEvent(FileHolder event) {
        // Only the pager layout has a page to switch to; in the two-pane layout both fragments are
        // already visible. Index 1 is the right-hand page, and events with no file are ignored.
        if (viewPager != null && event.getFile() != null) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        ButterKnife.bind(this);

        rootLayout.setBackgroundColor(Style.getInstance().getElementsColorInactive());
        admobContainer.setBackgroundColor(Style.getInstance().getElementsColor());
        progressView.setShowWithDelay(true);
        progressView.setStyle(backgroundColor, accentColor);

        if (isPagerMode()) {
            pagerAdapter = new BackupPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // The null checks keep a recreated activity, for example after rotation, from adding a
            // second fragment on top of the one the FragmentManager restored from
            // savedInstanceState.
            if (supportFragmentManager.findFragmentById(R.id.left_fragment_container) == null) {
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.left_fragment_container, new LeftBackupFragment())
                        .commit();
            }
            if (supportFragmentManager.findFragmentById(R.id.right_fragment_container) == null) {
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.right_fragment_container, new RightBackupFragment())
                        .commit();
            }
        }
        EventLogger.logView(EventLogger.ViewEvent.ARCHIVE_VIEW);
        AdsHelper.setupInterstitialAds(adHelper, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register call in onResume. Registering the same
        // subscriber twice would make EventBus throw, and FileHolder events posted while paused
        // are not delivered to this screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LeftBackupFragment fragment = getLeftFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinish() {
        progressView.showProgress();
    }
}
