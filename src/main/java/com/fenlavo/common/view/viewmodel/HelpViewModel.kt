/*
 * Loads the help video list in the background when the view is created and sets it on `videos`
 * from the main thread. The subscription is kept so that `onDestroyView` can cancel a load still
 * in flight.
 */
package com.fenlavo.common.view.viewmodel

import actions.LoadVideosCallable
import androidx.lifecycle.MutableLiveData
import help.HelpData.Video
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class HelpViewModel : LifecycleViewModel() {

  var disposable: DisposableSingleObserver<List<Video>>? = null

  val videos = MutableLiveData<List<Video>>()

  override fun onCreateView() {
    Single.defer(LoadVideosCallable(this))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : DisposableSingleObserver<List<Video>>() {

          // Failures are ignored, so `videos` keeps its previous value or stays unset.
          override fun onError(e: Throwable) {
          }

          override fun onSuccess(value: List<Video>) {
            videos.value = value
          }
        }).also { disposable = it }
  }

  override fun onDestroyView() {
    disposable?.let {
      // Disposing only when not yet disposed avoids a repeat call once the load has completed or
      // been cancelled.
      if (!it.isDisposed) {
        it.dispose()
      }
    }
  }
}
