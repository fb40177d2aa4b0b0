/*
 * Shows the backup screen either as a ViewPager of fragments or as left and right fragments in two
 * fixed containers. The mode comes from usesPager, which picks the pager only on a non-tablet
 * whose layout actually contains the pager view. A BackupEvent carrying data moves the pager to
 * its second page. Activity results are forwarded to the left fragment, which is looked up in the
 * adapter or the fragment manager according to the same mode.
 */
package com.lorsalin.notewidget.ui.activity.drag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ao;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.events.BackupEvent;
import com.lorsalin.notewidget.tools.analytics.Analytics;
import com.lorsalin.notewidget.tools.analytics.AnalyticsScreen;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.adapters.archive.ArchivePagerAdapter;
import com.lorsalin.notewidget.ui.fragment.archive.LeftBackupFragment;
import com.lorsalin.notewidget.ui.fragment.archive.RightBackupFragment;
import com.lorsalin.notewidget.ui.views.RotateProgressView;

import e.b.a.m;

public class BackupActivity extends BaseActivity {


    @Bind(R.id.admob_container) View admobContainer;
    @Bind(R.id.progress_view) RotateProgressView progressView;
    @Bind(R.id.archive_root_layout) View rootLayout;
    @Bind(R.id.archive_pager_container) ViewPager viewPager;

    private ArchivePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        ButterKnife.bind(this);

        rootLayout.setBackgroundColor(Style.getInstance().getBackgroundColor());
        admobContainer.setBackgroundColor(Style.getInstance().getPrimaryColor());

        progressView.setShowWithDelay(true);
        progressView.setEvents(ProgressShowEvent.class, ProgressHideEvent.class);

        if(usesPager()) {
            pagerAdapter = new ArchivePagerAdapter(e());
            viewPager.setAdapter(pagerAdapter);
        } else {
            ao f = e();
            // Each fragment is added only when its container is still empty. This way, fragments
            // restored after recreation are kept rather than stacked twice.
            if(f.a(R.id.left_fragment_container) == null)f.a().a(R.id.left_fragment_container, new LeftBackupFragment()).c();
            if(f.a(R.id.right_fragment_container) == null)f.a().a(R.id.right_fragment_container, new RightBackupFragment()).c();
        }

        Analytics.track(AnalyticsScreen.ARCHIVE_VIEW);
    }

    @Override
    public void onResume() {
        super.onResume();
        e.b.a.c_2.a().a(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        e.b.a.c_2.a().b(this);
    }

    @m
    public void onBackupEvent(BackupEvent e){
        // Index 1 is the second page. A null pager in two-container mode, or an event without
        // data, leaves the screen unchanged.
        if(viewPager != null && e.getData() != null)viewPager.setCurrentItem(1);
    }

    private boolean usesPager(){
        // viewPager can be null because the binder looks it up as optional. A tablet uses the two
        // containers even when the layout has a pager.
        return !NSettings.getInstance().isTablet() && viewPager != null;
    }

    public void showProgress(){
        progressView.show();
    }

    public void hideProgress(){
        progressView.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LeftBackupFragment fragment = null;
        if(usesPager()){
            // Assumes page 0 of the adapter holds the LeftBackupFragment, since the cast relies on
            // it.
            fragment = (LeftBackupFragment) pagerAdapter.getFragment(0);
        } else {
            fragment = (LeftBackupFragment) e().a(R.id.left_fragment_container);
        }

        // The fragment can be null if it was never created, and then the result is dropped.
        if(fragment != null)fragment.onActivityResult(requestCode, resultCode, data);
    }

}
