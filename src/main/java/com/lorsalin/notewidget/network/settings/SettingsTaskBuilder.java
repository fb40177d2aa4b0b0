/*
 * Wraps one RemoteSettingsTask so it can be registered with a TaskManager. Listeners are added or
 * removed fluently. setDataLoader and setCallback supply the loader and the manager, and execute
 * or executeRemove hand the task over. setCallback must come before either of those calls, because
 * taskManager starts null and is used there. A loader left unset is passed on as null.
 */
package com.lorsalin.notewidget.network.settings;

import com.fenlavo.network.DataLoader;
import com.fenlavo.network.task.NetworkTask;
import com.fenlavo.task.listener.TaskListener;
import com.fenlavo.task.core.TaskManager;

public final class SettingsTaskBuilder {

    private final RemoteSettingsTask task;

    private TaskManager taskManager;
    private DataLoader dataLoader;

    public SettingsTaskBuilder() {
        task = new RemoteSettingsTask();
        taskManager = null;
        dataLoader = null;
    }

    public SettingsTaskBuilder addField(TaskListener field) {
        task.addListener(field);
        return this;
    }

    public void execute() {
        setReceiver(task);
    }

    public void setCallback(TaskManager callback) {
        this.taskManager = callback;
    }

    public void setReceiver(NetworkTask receiver) {
        // The receiver gets the loader and is activated before the manager receives it.
        receiver.setDataLoader(dataLoader);
        receiver.setActive(true);
        taskManager.add(receiver);
    }

    public void setDataLoader(DataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    public SettingsTaskBuilder removeField(TaskListener field) {
        task.removeListener(field);
        return this;
    }

    public void executeRemove() {
        removeReceiver(task);
    }

    public void removeReceiver(NetworkTask receiver) {
        // Removal also assigns the loader, then deactivates the receiver before taking it off the
        // manager.
        receiver.setDataLoader(dataLoader);
        receiver.setActive(false);
        taskManager.remove(receiver);
    }
}
