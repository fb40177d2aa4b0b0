/*
 * Plays a bundled push sound through a single owned MediaPlayer. Each new play releases the
 * previous player first, and completion releases it again, so at most one player is held at a
 * time.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.media.MediaPlayer;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.AppInitializer;

public class SoundPlayer {
    private MediaPlayer player;

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * play push sound.
     */
    public void playPushSound() {
        release();
        player = MediaPlayer.create(AppInitializer.getAppContext(), R.raw.push);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        player.start();
    }
}
