/*
 * Shows a help screen where tapping play loads a video URL through the app module's video loader
 * and plays it in a VideoView sized to fit a phone-frame drawable. onCreate wires the views and
 * sizes the frame. It attaches the completion, error and view-model state observers, then starts
 * with the help text and play button shown and progress hidden. videoCallback drives the screen
 * during a load: onLoading swaps the controls for progress views, onProgress updates the
 * percentage text, and onReceived or onFailure hide progress and either set up playback or restore
 * the controls. setControlsVisible and setProgressVisible are the two toggles that all these paths
 * share.
 */
package com.fenlavo.common.view.activity

import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.ViewModelProvider
import cf.PayWallEvents
import com.lorsalin.notewidget.R
import df.BaseActivity
import df.CompletionListener
import df.ErrorListener
import df.PreparedListener
import df.StateObserver
import g0.ContextCompat
import hf.HelpViewModel
import lg.ActivityProvider
import og.ProgressViews
import og.ScreenUtils
import og.ViewUtils
import qf.ResultCallback
import rf.Registry
import we.ModuleHolder
import xe.AppModule
import zf.DisposableSet

class HelpActivity : BaseActivity(), View.OnClickListener {
    /**
     * Passed to the video loader on each play tap; onDestroy removes videoCallback from it.
     */
    val disposables = DisposableSet()
    lateinit var helpTextView: TextView
    lateinit var progressTextView: TextView
    lateinit var progressContainer: FrameLayout
    lateinit var progressBar: ProgressBar
    lateinit var videoView: VideoView
    lateinit var playButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sdk_activity_help)
        helpTextView = findViewById(R.id.help_text_view)
        progressContainer = findViewById(R.id.video_container)
        videoView = findViewById(R.id.video_view)
        playButton = findViewById(R.id.play_button)
        playButton.setOnClickListener(this)

        progressBar = findViewById(R.id.progress_bar)
        progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(Registry.get().config.context, R.color.progress_bar_color),
            PorterDuff.Mode.MULTIPLY
        )
        progressTextView = findViewById(R.id.progress_text_view)

        findViewById<ImageButton>(R.id.help_close_button).setOnClickListener(this)
        // Stays 0 when the platform has no status_bar_height dimension, so the container then
        // takes the full screen height.
        var statusBarHeight = 0
        val resourceId = ActivityProvider.get().context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            // get the height of the status bar in pixels
            statusBarHeight = ActivityProvider.get().context.resources.getDimensionPixelSize(resourceId)
        }

        val size = ScreenUtils.getScreenSize(applicationContext)
        // Index 1 of the returned size is read as the screen height in pixels.
        val screenHeight = size[1].toFloat()
        val drawable = ContextCompat.getDrawable(this, R.drawable.smart_phone)
        val drawableWidth = drawable!!.intrinsicWidth.toFloat()
        val drawableHeight = drawable.intrinsicHeight.toFloat()
        // fit the video container into the phone frame drawable
        val layoutParams = progressContainer.layoutParams as ViewGroup.MarginLayoutParams
        // Height is the screen height minus two status bars, and width keeps the drawable's aspect
        // ratio, e.g. screen 2000, status bar 60, drawable 300x600 gives height 1880 and width 0.5
        // * 1880 = 940.
        layoutParams.height = (screenHeight - 2 * statusBarHeight).toInt()
        layoutParams.width = ((drawableWidth / drawableHeight) * layoutParams.height).toInt()
        // The fixed insets are measured against the drawable's intrinsic size and scaled to the
        // container; with the numbers above, the sides get 30 * 940 / 300 = 94, the top 60 * 1880
        // / 600 = 188 and the bottom 72 * 1880 / 600 = 225.6, truncated to 225.
        progressContainer.setPadding(
            (30f * layoutParams.width / drawableWidth).toInt(),
            (60f * layoutParams.height / drawableHeight).toInt(),
            (30f * layoutParams.width / drawableWidth).toInt(),
            (72f * layoutParams.height / drawableHeight).toInt()
        )

        videoView.setOnCompletionListener(CompletionListener(this))
        videoView.setOnErrorListener(ErrorListener(this))

        val viewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[HelpViewModel::class.java]
        lifecycle.addObserver(viewModel)
        // The state observer is bound to this activity's lifecycle, so it only receives updates
        // while the activity is active.
        viewModel.state.observe(this, StateObserver(this))

        setControlsVisible(true)
        setProgressVisible(false)
        // The result is set up front, so every way of finishing, including the close button,
        // reports RESULT_OK.
        setResult(RESULT_OK)

        ModuleHolder.get(AppModule::class.java).analytics().send(PayWallEvents.Origin.HELP)
    }

    override fun onDestroy() {
        disposables.remove(videoCallback)
        super.onDestroy()
    }

    override fun onSetup() {
    }

    fun setControlsVisible(visible: Boolean) {
        ViewUtils.setVisible(helpTextView, visible)
        ViewUtils.setVisible(playButton, visible)

        // -0x1000000 is opaque black in ARGB, 0xFF000000; 0 is fully transparent, which lets the
        // playing video show through.
        val color = if (visible) -0x1000000 else 0
        videoView.setBackgroundColor(color)
    }

    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            ProgressViews.show(progressTextView)
            ProgressViews.show(progressBar)
        } else {
            ProgressViews.hide(progressTextView)
            ProgressViews.hide(progressBar)
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.play_button) {
            val appModule = ModuleHolder.get(AppModule::class.java)
            // The load reports its progress and outcome back through videoCallback.
            appModule.videoLoader.load(disposables, videoCallback)
        } else if (view.id == R.id.help_close_button) {
            finish()
        }
    }

    val videoCallback = object : ResultCallback {
        override fun onLoading() {
            setProgressVisible(true)
            setControlsVisible(false)
        }

        override fun onProgress(total: Long, loaded: Long) {
            // A total of 0 or less means the size is unknown; skipping it avoids dividing by zero.
            // Loaded 512 of 2048 shows "25.00%".
            if (total > 0L) {

                val value = String.format("%.2f%s", 100.0 * (loaded) / total, "%")
                // Posted to the UI thread, because view updates must run there, whichever thread
                // reports progress.
                runOnUiThread { progressTextView.text = value }
            }
        }

        override fun onReceived(value: Any?) {
            // A null or empty URL leaves nothing to play. Progress is hidden, and controls are
            // shown again here.
            val url = value as String?
            setProgressVisible(false)
            try {
                if (url != null && !url.isEmpty()) {
                    videoView.requestFocus()
                    videoView.setVideoURI(Uri.parse(url))
                    videoView.setOnPreparedListener(PreparedListener(this@HelpActivity))
                } else {
                    setControlsVisible(true)
                }
            } catch (th: Throwable) {
                // playback setup failures are ignored
            }
        }

        override fun onUnavailable() {
            // Only reports the error; progress and control visibility are left as they are.
            showError(Exception("Video is temporary unavailable"))
        }

        override fun onFailure(th: Throwable) {
            // Restores the initial layout, with controls on and progress off, before reporting the
            // error.
            setProgressVisible(false)
            setControlsVisible(true)
            showError(th)
        }
    }
}
