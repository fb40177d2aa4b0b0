/*
 * Keeps a text label of a stopwatch's elapsed time current while the view model lives.
 * startTimerInternal collects a once-per-second ticker flow in viewModelScope, and each tick
 * copies stopwatch.durationLabel into the durationLabel state flow that observers read. onCleared
 * cancels that collection.
 */
package com.lorsalin.notewidget.ui.activity.item

import androidx.lifecycle.viewModelScope
import com.lorsalin.notewidget.R
import com.lorsalin.notewidget.model.db.Item
import com.lorsalin.notewidget.model.db.Stopwatch
import com.fenlavo.common.view.viewmodel.LifecycleViewModel
import core.AppHolder
import di.AppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.logError
import tools.tickerFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class StopwatchViewModel : LifecycleViewModel() {

    private val appComponent: AppComponent = AppHolder.inject(AppComponent::class.java)

    private var collectJob: Job? = null

    /**
     * Stays empty until the first tick writes a label. The zero initial delay makes that happen
     * right away.
     */
    val durationLabel = MutableStateFlow("")

    var item: Item? = null

    var stopwatch: Stopwatch? = null

    companion object {
        /**
         * Looked up again from the app component's resources on every access.
         */
        val counterLabel: String
            get() {
                val app: AppComponent = AppHolder.instance() as AppComponent
                return app.appResources().context.getString(R.string.counter_label)
            }

    }

    override fun onCleared() {
        collectJob?.cancel()
    }

    fun startTimerInternal(stopwatch: Stopwatch) {
        // Ticks every second, starting immediately, for up to 100 days
        val timer = tickerFlow(
            100.toDuration(DurationUnit.DAYS),
            1.toDuration(DurationUnit.SECONDS),
            0.toDuration(DurationUnit.SECONDS)
        )
            .onEach {
                // Reads from the stopwatch passed as the argument, not from the stopwatch
                // property.
                durationLabel.value = stopwatch.durationLabel
            }
            .flowOn(Dispatchers.IO)
            .catch { error -> logError(error) }
        collectJob = timer.launchIn(viewModelScope)
    }
}
