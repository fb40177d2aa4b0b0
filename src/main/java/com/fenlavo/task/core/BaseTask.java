/*
 * Observer-backed task that records a numeric state and passes each lifecycle event on to its
 * observers; subclasses supply run and the Task checks.
 */
package com.fenlavo.task.core;

import com.fenlavo.task.observer.ObserverList;

public abstract class BaseTask<DATA> extends ObserverList<DATA> implements Task<DATA> {

    // -1: initial, 1: running, 2: started, 3: error, 4: completed
    protected int state = -1;

    @Override
    public void cancel() {
        setState(-1);
        super.cancel();
    }

    protected void setState(int state) {
        this.state = state;
    }

    @Override
    public void dispatchResult(DATA result) {
        super.dispatchResult(result);
    }

    @Override
    public void dispatchError(Throwable e) {
        setState(3);
        super.dispatchError(e);
    }

    @Override
    public void dispatchProgress() {
        setState(1);
        super.dispatchProgress();
    }

    protected abstract void run();

    @Override
    public void execute() {
        // State goes back to -1 and observers get onCancel first. Then either the task becomes
        // running (state 1, onTaskStarted) and run is called, or, if canExecute is false, it
        // completes at once.
        cancel();
        if (canExecute()) {
            dispatchProgress();
            run();
        } else {
            finish();
        }
    }

    @Override
    public void dispatchStart() {
        setState(2);
        super.dispatchStart();
    }

    @Override
    public boolean isRunning() {
        return state == 1;
    }

    /**
     * Observers are notified with state 4 and then all dropped, so a reused task needs its
     * observers added again.
     */
    public void finish() {
        dispatchComplete();
        clear();
    }

    @Override
    public void dispatchComplete() {
        setState(4);
        super.dispatchComplete();
    }
}
