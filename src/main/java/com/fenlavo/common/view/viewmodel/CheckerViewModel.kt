/*
 * Runs two background checks on every resume and posts their integer results to `result` on the
 * main thread, cancelling pending work on pause. The base class also assembles checker list items
 * through overridable factory methods, so subclasses change the list by returning null or other
 * items. `Main` adds a response and error channel, fed by an observer that is registered on the
 * shared response store between `onCreateView` and `onDestroyView`. `Service` and `Info` are
 * `Main` variants that drop the ad, page and header items and do not auto-load, and `Info` also
 * returns a note from `createInfoItem`.
 */
package com.fenlavo.common.view.viewmodel

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import checker.CheckCallable
import checker.CheckResponse
import container.AppContainer
import events.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import loader.LoadCallable
import tasks.ResultObserver
import java.util.concurrent.Callable

open class CheckerViewModel : LifecycleViewModel() {

  companion object {

    /**
     * Read from the container's live config on every access, not cached.
     */
    val config get() = AppContainer.instance().configLive.value
  }

  open class Main : CheckerViewModel() {

    /**
     * False for `Info` and its subclasses, and `Service` overrides it to false too, so only other
     * `Main` subclasses re-publish the cached response.
     */
    open val isAutoLoad: Boolean get() = this !is Info

    val response = SingleLiveEvent<CheckResponse.Data>()
    val error = MutableLiveData<Throwable>()

    /**
     * Kept as a field so the same instance that `onCreateView` adds can be removed in
     * `onDestroyView`.
     */
    val observer = object : ResultObserver<CheckResponse.Data> {

      override fun onError(throwable: Throwable) {
        error.value = throwable
      }

      override fun onSuccess(data: CheckResponse.Data) {
        response.value = data
      }
    }

    @CallSuper
    final override fun onCreateView() {
      AppContainer.instance().responseStore().addObserver(observer)
    }

    @CallSuper
    final override fun onDestroyView() {
      AppContainer.instance().responseStore().removeObserver(observer)
    }

    @CallSuper
    final override fun onResume() {
      // Starts the base class's two checks before the cached response is re-published.
      super.onResume()
      if (isAutoLoad) {
        // Re-publish the last cached response, if any
        AppContainer.instance().responseStore().run {
          cached?.let { relay.publish(it, null) }
        }
      }
    }
  }

  open class Service : Main() {

    final override val isAutoLoad: Boolean get() = false

    final override fun createAdItem(enabled: Boolean): CheckerItem? = null

    final override fun createPageItem(page: Int, enabled: Boolean): CheckerItem? = null

    final override fun createHeaderItem(): CheckerItem? = null
  }

  open class Info : Main() {

    final override fun createAdItem(enabled: Boolean): CheckerItem? = null

    final override fun createPageItem(page: Int, enabled: Boolean): CheckerItem? = null

    final override fun createHeaderItem(): CheckerItem? = null

    final override fun createInfoItem(): CheckerItem? = CheckerItem.Note()
  }

  val disposables = CompositeDisposable()

  val result = MutableLiveData<Int>()

  open fun publishResult(value: Int) = result.postValue(value)

  open fun createHeaderItem(): CheckerItem? = CheckerItem.Header()

  open fun createPageItem(page: Int, enabled: Boolean): CheckerItem? = CheckerItem.Page(enabled, page)

  open fun createExtraItem(): CheckerItem? = null

  open fun createSecondaryItem(): CheckerItem? = null

  open fun createAdItem(enabled: Boolean): CheckerItem? = CheckerItem.Ad(enabled, config)

  open fun createInfoItem(): CheckerItem? = CheckerItem.Info()

  /**
   * Appends to the given list without clearing it: title, status and divider always, then the
   * optional items in fixed order, skipping any null. For `Info` with default extra and secondary
   * items, only the three fixed items are added.
   */
  open fun buildItems(list: ArrayList<CheckerItem>) {
    list.add(CheckerItem.Title())
    list.add(CheckerItem.Status())
    list.add(CheckerItem.Divider())
    createPageItem(2, false)?.let { list.add(it) }
    createHeaderItem()?.let { list.add(it) }
    createAdItem(true)?.let { list.add(it) }
    createExtraItem()?.let { list.add(it) }
    createSecondaryItem()?.let { list.add(it) }
  }

  /**
   * `defer` makes the callable run at subscribe time on the io scheduler, and results arrive on
   * the main thread. Each subscription joins `disposables`, so `onPause` cancels it.
   */
  fun runCheck(callable: Callable<SingleSource<Int>>) {
    Single.defer(callable)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : DisposableSingleObserver<Int>() {

          // Only `Main` instances surface errors; for a plain `CheckerViewModel` the failure is
          // dropped.
          override fun onError(e: Throwable) {
            (this@CheckerViewModel as? Main)?.error?.value = e
          }

          override fun onSuccess(value: Int) {
            // Both checks post into the same `result`, so its final value comes from whichever
            // finishes last.
            publishResult(value)
          }
        })
        .also { disposables.add(it) }
  }

  @CallSuper
  override fun onResume() {
    runCheck(CheckCallable(this, 2))
    runCheck(LoadCallable(this, 1))
  }

  @CallSuper
  final override fun onPause() {
    // `clear` disposes pending checks but leaves the composite usable, so the next `onResume` can
    // add new ones.
    disposables.clear()
  }
}
