/*
 * Records audio to a file and plays the same file back, keeping a seek bar, a waveform view and a
 * StatusListener up to date. toggleRecording switches between beginRecording, which drops any
 * player and starts a new AudioRecorder with this controller as its callback, and reset, which
 * stops that recorder. togglePlayback builds a MediaPlayer from the file on the first play, then a
 * Handler loop posts the position and "current/total" text once a second while playing. The seek
 * bar and visualizer are attached through bindSeekBar and bindVisualizer, and release tears
 * everything down and drops the activity reference.
 */
package com.lorsalin.notewidget.tools.audio;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.audio.record.RenderCallback;
import com.lorsalin.notewidget.tools.audio.record.VisualizerView;
import com.lorsalin.notewidget.tools.audio.record.WaveRenderer;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.tools.drawing.TimeFormatter;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

import java.io.File;

public class AudioPlaybackController implements ViewTreeObserver.OnGlobalLayoutListener, RecorderCallback {

    /**
     * True while no recording runs; toggleRecording flips it and returns it, so the result is
     * false right after a recording starts.
     */
    private boolean idle = true;
    /**
     * Replaced by a new instance on each recording start.
     */
    AudioRecorder recorder;
    private String filePath;
    private StatusListener listener;
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    /**
     * duration is in milliseconds from MediaPlayer.getDuration; sampleRate is handed to each new
     * AudioRecorder and stays 0 until setSampleRate is called.
     */
    private int duration, sampleRate;
    /**
     * Formatted total length, cached so each tick and each drag only formats the current position.
     */
    private String durationText;
    private Activity activity;
    private VisualizerView visualizer;
    private RenderCallback renderCallback;
    private TimeFormatter timeFormatter = new TimeFormatter();
    /**
     * Null means no tick loop is running; a new Handler is made on the thread that calls
     * startProgressUpdates.
     */
    private Handler progressHandler;
    /**
     * Ticks once a second while progressHandler is set. Clearing the handler also removes a tick
     * already queued, which ends the loop.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // Get current position
                long currentPosition = mediaPlayer.getCurrentPosition();
                // Update progress
                int percent = timeFormatter.percentOf(currentPosition, duration);
                // Skip writing to the seek bar once the activity is finishing.
                if (seekBar != null && !activity.isFinishing()) {
                    seekBar.setProgress(percent);
                }
                String currentText = timeFormatter.formatDuration(currentPosition);
                listener.showStatus(StatusType.PLAYER_TYPE, currentText + "/" + durationText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Repeat every second
            if (progressHandler != null) {
                progressHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Wall-clock milliseconds at recording start; onRecordingStatus subtracts it to show elapsed
     * time.
     */
    private long startTime;


    /**
     * filePath is both the recording target and the playback source; the seek bar may be replaced
     * later by bindSeekBar.
     */
    public AudioPlaybackController(Activity activity, SeekBar seekBar, String filePath) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.filePath = filePath;
    }


    private void startRecording() {
        beginRecording();
        idle = false;
    }

    private void stopRecording() {
        reset();
        idle = true;
    }

    private void beginRecording() {
        // Releasing the player here means the next play() opens the file again and so picks up the
        // new recording.
        releasePlayer();
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onRecordingStart();
        }
        if (seekBar != null && !activity.isFinishing()) {
            seekBar.setProgress(0);
        }
        // The recorder gets this controller as its callback, so status, audio data and finish
        // events come back through the RecorderCallback methods below.
        recorder = new AudioRecorder(this, sampleRate, filePath);
        recorder.start();
    }

    /**
     * Leaves mediaPlayer null when the path is null, the file is missing or preparation throws, so
     * play() then starts nothing; visualizer and seekBar are dereferenced here and must already be
     * bound.
     */
    private void preparePlayer() {
        if (filePath != null) {
            File f = new File(filePath);
            if (f.exists()) {
                try {
                    String file = f.getPath();
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(file);
                    mediaPlayer.prepare();
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    visualizer.setPlayer(mediaPlayer);
                    // Removing before adding keeps repeated preparation from registering this
                    // layout listener twice.
                    visualizer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    visualizer.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    // Get duration time of the audio file
                    duration = mediaPlayer.getDuration();
                    durationText = timeFormatter.formatDuration(duration);
                    // Set change event to show the time when you drag the slider
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Convert progress to a playback position
                            int currentPosition = timeFormatter.percentOf(progress, duration);
                            // Show label time
                            String currentText = timeFormatter.formatDuration(currentPosition);
                            // SeekBar also reports changes made by setProgress, so each playback
                            // tick refreshes this label as well as user drags.
                            listener.showStatus(StatusType.PLAYER_TYPE, currentText + "/" + durationText);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Pausing stops the tick loop so it does not move the thumb while the
                            // user drags it.
                            pause();
                            listener.onSeekStart();
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Move to the position corresponding to the current progress
                            int seekBarProgress = seekBar.getProgress();
                            int newPosition = timeFormatter.percentOf(seekBarProgress, duration);
                            if (mediaPlayer != null)
                                mediaPlayer.seekTo(newPosition);
                            // Playback always resumes after a drag, even if it was paused before
                            // the drag began.
                            play();
                            listener.onSeekFinished();
                        }
                    });
                    // When the playback ends, stop the timer
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopProgressUpdates();
                            listener.onPlaybackStopped();
                            // Rewinds but keeps the player, so the next play starts from the
                            // beginning without preparing again.
                            mediaPlayer.seekTo(0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        }
    }

    /**
     * Reuses an existing player; otherwise prepares one from the file and starts only if
     * preparation succeeded.
     */
    private void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            startProgressUpdates();
            listener.onPlaybackStart();
            return;
        }
        preparePlayer();
        if (mediaPlayer != null) {
            mediaPlayer.start();
            startProgressUpdates();
            if (listener != null) {
                listener.onPlaybackStart();
            }
        }
    }

    /**
     * Returns false when no player exists, so togglePlayback then calls play, which prepares one.
     */
    private boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    // Perform the progress update as long as the MediaPlayer is playing any sound
    private void startProgressUpdates() {
        // Clearing any earlier loop first keeps only one chain of ticks queued.
        stopProgressUpdates();
        progressHandler = new Handler();
        // The first tick comes after one second, not immediately.
        progressHandler.postDelayed(progressUpdater, 1000);
    }

    private void stopProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
        // A null handler also makes the runnable skip its self-repost.
        progressHandler = null;
    }


    /**
     * Tints the track and thumb with color and fixes the range to 0–100, the scale the percent
     * values use. If the activity is null or finishing, the current seek bar is returned
     * unchanged.
     */
    public SeekBar bindSeekBar(int seekId, int color) {
        if (activity != null && !activity.isFinishing()) {
            seekBar = activity.findViewById(seekId);
            seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable drawable = new ViewHelper().createTintedDrawable(R.drawable.thumb, color);
            seekBar.setThumb(drawable);
            seekBar.setProgress(0);
            seekBar.setMax(100);
        }
        return seekBar;
    }

    /**
     * The end of a recording is reported to the listener the same way as reset().
     */
    @Override
    public void onRecordingFinished() {
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * Registered by preparePlayer; empty, so layout passes have no effect.
     */
    @Override
    public void onGlobalLayout() {
    }

    /**
     * Takes effect on the next toggleRecording that starts a recording.
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRecordingStatus(String size) {
        if (listener != null) {
            // Elapsed time since beginRecording, joined to the size by File.separator, which is
            // "/" on Android.
            String time = timeFormatter.formatDuration(System.currentTimeMillis() - startTime);
            listener.showStatus(StatusType.RECORDER_TYPE, time + File.separator + size);
        }
    }

    @Override
    public void onAudioData(byte[] bytes) {
        if (visualizer != null) {
            // Raw recorder bytes are drawn live as they arrive.
            visualizer.updateVisualizer(bytes);
        }
    }

    /**
     * Sizes scale with screen density, 1 when there is no activity: at density 3 the stroke is 15
     * px and the renderer gets 6.
     */
    public VisualizerView bindVisualizer(int visualizerId, int color) {
        float density = 1f;
        if (activity != null) {
            density = activity.getResources().getDisplayMetrics().density;
        }
        VisualizerView view = activity.findViewById(visualizerId);
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(density * 5);
        linePaint.setAntiAlias(true);
        linePaint.setColor(color);
        view.addRenderer(new WaveRenderer((int) (density * 2), linePaint, false));
        if (view != null) {
            // Fixed byte pattern so the view shows a waveform before any audio arrives.
            view.updateVisualizer("0d2f1000df122d0000fd12d000fd00d0fdf21df2d2000f500ef025d25d0001120df2000df12d0f0d2f0000d2f1000df122d0000fd12d000fd00d0fdf21df2d2000f500ef025d25d0001120df2000df12d0f0d2f000".getBytes());
        }
        // Stored so recorder data and player setup can reach the view.
        visualizer = view;
        return view;
    }

    /**
     * Appends " duration" and "/size" to defaultText when the file exists and a temporary player
     * can read it; the temporary player is released in every case.
     */
    public String describeFile(String defaultText) {
        File file = new File(filePath);
        if (file.exists()) {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(file.getPath());
                mp.prepare();
                int duration = mp.getDuration();
                defaultText += " " + timeFormatter.formatDuration(duration);
                defaultText += File.separator + TechUtil.formatFileSize(file.length());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mp.release();
            }
        }
        return defaultText;
    }

    /**
     * False when there is no path, the file is missing or the delete fails.
     */
    public boolean deleteRecording() {
        boolean result = false;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                result = file.delete();
            }
        }
        return result;
    }

    /**
     * Replaces defaultText rather than appending to it.
     */
    public String getFileSizeText(String defaultText) {
        File file = new File(filePath);
        if (file.exists()) {
            defaultText = TechUtil.formatFileSize(file.length());
        }
        return defaultText;
    }

    /**
     * Returns the new idle state: true after stopping, false after starting.
     */
    public boolean toggleRecording() {
        if (idle) {
            startRecording();
        } else {
            stopRecording();
        }
        return idle;
    }

    /**
     * Sets idle before the teardown so the next toggleRecording starts a recording.
     */
    public void reset() {
        idle = true;
        if (renderCallback != null) {
            renderCallback.release();
            renderCallback = null;
        }
        if (listener != null) {
            listener.onReset();
        }
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Stops ticks even without a player; the listener is told only when a player exists.
     */
    public void pause() {
        stopProgressUpdates();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPlaybackStopped();
            }
        }
    }

    /**
     * Does not stop the tick loop itself; release() calls pause first for that.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Pauses first so ticks stop before the player is freed; afterwards seekBar and activity are
     * null, so bindSeekBar returns null.
     */
    public void release() {
        pause();
        releasePlayer();
        reset();
        if (visualizer != null) {
            visualizer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            visualizer.release();
            visualizer = null;
        }
        seekBar = null;
        activity = null;
    }

    /**
     * Tells the listener whether status text is playback position or recording progress.
     */
    public enum StatusType {
        PLAYER_TYPE,
        RECORDER_TYPE
    }


    /**
     * Notified from playback ticks, seek bar events, recorder callbacks and state changes.
     */
    public interface StatusListener {
        void showStatus(StatusType type, String text);

        void onReset();

        void onSeekStart();

        void onSeekFinished();

        void onPlaybackStopped();

        void onPlaybackStart();

        void onRecordingStart();
    }
}
