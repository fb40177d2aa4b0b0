/*
 * Holds profile state for a screen and runs background work on the IO dispatcher within
 * viewModelScope; any failure in that work becomes an Error state posted through StateSink.
 */
package com.lorsalin.notewidget.ui.fragment.gcm

import androidx.lifecycle.viewModelScope
import com.lorsalin.notewidget.model.db.DBContact
import com.fenlavo.common.view.viewmodel.LifecycleViewModel
import component.ProfileModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import profile.ProfileTransformer
import store.Repository
import util.LiveEvent

class ProfileViewModel: LifecycleViewModel() {

    val state = LiveEvent<ProfileTransformer.State>()
    val contacts = LiveEvent<List<DBContact>>()

    private val repository = Repository.get(ProfileModule::class.java).getProfileTransformer()
    private val stateSink = StateSink(this)

    fun launchIO(block: (suspend () -> Unit)?) {
        // The work is cancelled with the ViewModel's scope. A null block launches a coroutine that
        // does nothing. Any Throwable becomes an Error state carrying the throwable's string.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block?.invoke()
            } catch (t: Throwable) {
                stateSink.publish(ProfileTransformer.State.Error("Error", t.toString()))
            }
        }
    }

    private class StateSink(private val viewModel: ProfileViewModel) {

        fun publish(state: ProfileTransformer.State) {
            viewModel.state.post(state)
        }
    }
}
