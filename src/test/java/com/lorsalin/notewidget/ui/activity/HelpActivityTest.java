package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.fenlavo.data.request.VideoRequest;
import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.LoopbackHost;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.WidgetTaps;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private final byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
    private LoopbackHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new LoopbackHost();
        host.serve("/video/", video);
        VideoRequest.host = host.url("/video/");
        app = (Application) AppStart.boot();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static View visiblePlayButton(View view) {
        if (view.getId() == R.id.play_help_button && view.getVisibility() == View.VISIBLE) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visiblePlayButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void helpPagesAndPlaysTheVideoFromTheHost() throws Exception {
        ActivityController<TitleActivity> title = WidgetTaps.open(app, R.id.title, TitleActivity.class);
        title.get().findViewById(R.id.help_button).performClick();
        android.content.Intent help = shadowOf(title.get()).getNextStartedActivity();
        title.pause();
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();

        Button pages = activity.findViewById(R.id.help_page_checkbox);
        int count = Integer.parseInt(pages.getText().toString().split("/")[1]);
        assertEquals("1/" + count, pages.getText().toString());
        pages.performClick();
        LoopbackHost.settle();
        assertEquals("2/" + count, pages.getText().toString());

        visiblePlayButton(activity.findViewById(R.id.help_view_pager)).performClick();
        VideoView videoView = activity.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(videoView);
        LoopbackHost.await(() -> player.getVideoURIString() != null);
        // page 2 plays the first video, asked for by its file name
        assertEquals("/video/" + app.getResources().getStringArray(R.array.video_names)[0], host.requested.get(0));
        assertArrayEquals(video, Files.readAllBytes(new File(player.getVideoURIString()).toPath()));

        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
