/*
 * Keeps a map from key to in-flight task so the same key is never started twice at once. add and
 * addReusable first register an observer that removes the entry on error, onStart2 or completion,
 * and only then call execute.
 */
package com.fenlavo.task.core;

import com.fenlavo.task.observer.SimpleObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskManager {

    protected final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public Task getTask(String key) {
        return tasks.get(key);
    }

    public void add(final Task task) {

        if (task == null) {
            return;
        }

        final String key = task.getKey();

        if (!task.isRunning()) {
            // The null check must come first, because ConcurrentHashMap rejects null keys and
            // containsKey(null) would throw.
            if (key == null || tasks.containsKey(key)) {
                return;
            }

            register(task);
            task.execute();
        }
    }

    public void addReusable(final Task task) {

        if (task == null) {
            return;
        }

        final String key = task.getKey();

        // Same as add, except tasks whose isReusable is false are ignored.
        if (!task.isRunning() && task.isReusable()) {
            if (key == null || tasks.containsKey(key)) {
                return;
            }
            register(task);
            task.execute();
        }
    }

    public void remove(Task task) {
        // A task with a null key makes ConcurrentHashMap throw here.
        tasks.remove(task.getKey());
    }

    /**
     * Takes the BaseTask from the base package, not this package's, and only calls its start
     * without registering it.
     */
    public void execute(com.fenlavo.task.base.BaseTask task) {
        task.start();
    }

    protected void register(final Task task) {

        final String key = task.getKey();

        // drop the task from the map once it has finished
        task.addObserver(new SimpleObserver() {

            @Override
            public void onError(Throwable e) {
                task.removeObserver(this);
                tasks.remove(key);
            }

            @Override
            public void onStart2() {
                task.removeObserver(this);
                tasks.remove(key);
            }

            @Override
            public void onComplete() {
                task.removeObserver(this);
                tasks.remove(key);
            }
        });

        tasks.put(task.getKey(), task);
    }
}
