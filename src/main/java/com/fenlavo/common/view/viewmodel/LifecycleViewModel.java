/*
 * Base ViewModel that is also a lifecycle observer: after registration, each annotated no-op
 * method runs on its matching lifecycle event, and subclasses override only the events they need.
 */
package com.fenlavo.common.view.viewmodel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

@Deprecated
public class LifecycleViewModel extends ViewModel implements LifecycleObserver {

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreateView() {

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {

  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroyView() {

  }

}
