package com.fenlavo.network.task;

import com.fenlavo.network.DataLoader;
import com.fenlavo.task.core.BaseTask;
import com.fenlavo.task.listener.TaskListener;

import io.reactivex.disposables.Disposable;

/**
 * A keyed task that loads its data through {@link DataLoader}. It runs while active and due:
 * start, then load when canStart, else finish.
 */
public abstract class NetworkTask<T> extends BaseTask<T> {

    protected DataLoader loader;

    protected Disposable disposable;

    private boolean active;

    public void setDataLoader(DataLoader loader) {
        this.loader = loader;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void addListener(TaskListener<T> listener) {
        addObserver(listener);
    }

    public void removeListener(TaskListener<T> listener) {
        removeObserver(listener);
    }

    public void start() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    protected abstract void load();

    public abstract boolean canStart();

    public abstract boolean isDue();

    public abstract String getTag();

    public void onLoaded(T data) {
        dispatchResult(data);
    }

    public void onLoadCompleted() {
        finish();
    }

    public void onError(Throwable e) {
        dispatchError(e);
        finish();
    }

    @Override
    protected void run() {
        start();
        if (canStart()) {
            load();
        } else {
            finish();
        }
    }

    @Override
    public boolean canExecute() {
        return active && isDue();
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    @Override
    public String getKey() {
        return getTag();
    }
}
