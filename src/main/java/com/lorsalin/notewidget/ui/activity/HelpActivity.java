/*
 * Shows help pages in an NViewPager over a phone-shaped frame whose video area is sized from the
 * screen height and the phone drawable's proportions. When the pager reports a video for a page, a
 * VideoRequest resolves its URL, and the spinner stays up until the VideoView is prepared and
 * playback starts. An empty URL or an error hides the spinner and shows the pager again. Selecting
 * a page stops playback, cancels the shared request and updates the "current/total" button, which
 * itself advances one page per tap; the request is also cancelled on destroy.
 */
package com.lorsalin.notewidget.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.HelpItem;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.ui.views.NViewPager;
import com.lorsalin.notewidget.ui.views.RotateProgressView;
import com.fenlavo.data.request.VideoRequest;
import com.fenlavo.task.observer.SimpleObserver;
import com.rd.PageIndicatorView;

import java.util.List;

public class HelpActivity extends BaseActivity implements NViewPager.NViewPagerListener {

    /**
     * The help items load once, when the activity is constructed. pageCount is fixed from that
     * list and serves as the denominator of the page label.
     */
    private List<HelpItem> helpPages = HelpItem.loadHelpItems();
    private int pageCount = helpPages.size();

    @BindView(R.id.help_view_pager)
    NViewPager viewPager;
    @BindView(R.id.help_indicator)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.video_container)
    RelativeLayout videoContainer;
    @BindView(R.id.root_helpview)
    RelativeLayout rootHelpView;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.progress_view)
    RotateProgressView progress;

    @BindView(R.id.help_page_checkbox)
    Button pagesCheckBox;

    /**
     * page is 1-based: the second of five help items shows "2/5".
     */
    private void updatePageText(int page) {
        String pageCurrent = String.valueOf(page);
        String pageTotal = String.valueOf(pageCount);

        pagesCheckBox.setText(pageCurrent + "/" + pageTotal);
    }

    private void updatePagesLayout() {
        RelativeLayout.LayoutParams pageCheckboxParams = (RelativeLayout.LayoutParams) pagesCheckBox.getLayoutParams();
        // In landscape the button aligns to the parent's right edge. Passing 0 in portrait removes
        // that rule again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageCheckboxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        } else {
            pageCheckboxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
    }

    private void playVideo() {
        // A background colour on the VideoView covers its video. It is therefore cleared before
        // start, and stopVideo sets it back to black once playback ends.
        videoView.setBackgroundColor(Color.TRANSPARENT);
        videoView.start();
    }

    private void stopVideo() {
        videoView.stopPlayback();
        videoView.setBackgroundColor(Color.BLACK);
    }

    /**
     * A single request object serves every page. onPageSelected and onDestroy cancel this same
     * instance.
     */
    private final VideoRequest videoRequest = new VideoRequest();

    @Override
    public void onPagerEvent(String link, String videoName) {
        progress.showProgress();
        videoRequest.load(videoName, 22, null);
        videoRequest.subscribe(new SimpleObserver<String>() {
            @Override
            public void onResult(String videoUrl) {
                if (TextHelper.isNotEmpty(videoUrl)) {
                    videoView.requestFocus();
                    Uri video = Uri.parse(videoUrl);
                    videoView.setVideoURI(video);
                    // The URI loads asynchronously, so playback starts only in the prepared
                    // callback, and the spinner stays visible until then.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            progress.hideProgress();
                            playVideo();
                        }
                    });
                } else {
                    progress.hideProgress();
                    // No URL means no video to play. The recovery is the same as on error and on
                    // completion: hide the spinner and show the pager again.
                    viewPager.setShowing(true);
                }
            }

            @Override
            public void onError(Throwable error) {
                progress.hideProgress();
                viewPager.setShowing(true);
                createMessageDialog("Video", "Error: " + error.toString()).show();
            }
        });
        // The request is handed to the app-wide task manager only after the observer is
        // subscribed, so the observer is in place before any result arrives.
        AppServices.getInstance().taskManager.add(videoRequest);
    }

    @Override
    public void onPageSelected(int position) {
        progress.hideProgress();
        stopVideo();
        // Pager positions are 0-based while the label is 1-based, so position 0 shows "1/N".
        updatePageText(position + 1);
        videoRequest.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        EventLogger.logView(EventLogger.ViewEvent.HELP_VIEW);

        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        float[] screen = helper.getScreenSize();

        Drawable phoneDrawable = ViewHelper.loadDrawable(R.drawable.nexus_5);

        int phoneHeight = phoneDrawable.getIntrinsicHeight();
        float phoneWidth = phoneDrawable.getIntrinsicWidth();

        RelativeLayout.LayoutParams videoContainerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        //Set phone height without status bar
        videoContainerParams.height = (int) screen[1] - statusBarHeight * 2;
        // phoneWidth is a float, so the ratio is a float division; with both values int it would
        // truncate, usually to 0. Example: a screen height of 1920 and a status bar of 75 give a
        // height of 1920 − 150 = 1770. A drawable 500 wide and 1000 tall then gives a width of
        // 1770 × 0.5 = 885.
        videoContainerParams.width = (int) (videoContainerParams.height * (phoneWidth / phoneHeight));

        // The paddings scale the drawable's fixed insets (15 px on each side, 60 at the top, 80 at
        // the bottom, in drawable pixels) to the container size, so the video sits inside the
        // frame's inner area. Example: a width of 885 and a drawable width of 500 give 885 × 15 /
        // 500 = 26 px left and right.
        int paddingLeft = (int) (videoContainerParams.width * 15f / phoneWidth);
        int paddingTop = (int) (videoContainerParams.height * 60f / phoneHeight);
        int paddingRight = (int) (videoContainerParams.width * 15f / phoneWidth);
        int paddingBottom = (int) (videoContainerParams.height * 80f / phoneHeight);

        videoContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        int transparentBackground = ViewHelper.withAlpha(backgroundColor, 80);

        rootHelpView.setBackgroundColor(transparentBackground);

        progress.setStyle(accentColor, backgroundColor);

        ViewHelper.tintBackground(pagesCheckBox, transparentBackground);
        pagesCheckBox.setTextColor(accentColor);

        updatePageText(1);
        // Each tap asks the pager for the next page with smooth scrolling.
        pagesCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Next page
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        viewPager.setData(helpPages);
        viewPager.setViewPagerListener(this);

        // When a video ends, the pager is shown again and the view returns to its black
        // background.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                viewPager.setShowing(true);
                stopVideo();
            }
        });
        pageIndicatorView.setUnselectedColor(Style.getInstance().getElementsColorInactive());
        pageIndicatorView.setSelectedColor(Style.getInstance().getElementsColorOpaque());

        updatePagesLayout();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here ends the pending video lookup before the activity's views are torn down
        // by super.onDestroy.
        videoRequest.cancel();
        super.onDestroy();
    }

}
