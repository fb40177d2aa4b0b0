/*
 * Groups the app's long-lived service objects into one lazily created singleton, all built
 * together in the private constructor. getInstance creates it on first use under a lock, and init
 * then gives the network checker, exposed as billing, a context and links it to the settings task
 * builder as its data loader, with the task manager as the builder's callback.
 */
package com.lorsalin.notewidget.tools;

import android.content.Context;

import com.lorsalin.notewidget.model.db.SortSettings;
import com.lorsalin.notewidget.network.NetworkChecker;
import com.lorsalin.notewidget.network.settings.SettingsTaskBuilder;
import com.lorsalin.notewidget.tools.drawing.AnalyticsTracker;
import com.fenlavo.autostart.AutostartPermission;
import com.fenlavo.task.core.TaskManager;

public class AppServices {

    public final TaskManager taskManager;
    public final NetworkChecker billing;
    public final SettingsTaskBuilder settings;
    public final AutostartPermission autostartPermission;
    public final AnalyticsTracker analyticsTracker;
    public final SortSettings sortSettings;

    // instance
    private static AppServices instance;

    private AppServices() {
        taskManager = new TaskManager();
        billing = new NetworkChecker();
        settings = new SettingsTaskBuilder();
        autostartPermission = new AutostartPermission();
        analyticsTracker = new AnalyticsTracker();
        sortSettings = new SortSettings();
    }

    /**
     * Returns the singleton instance of the service
     */
    public static AppServices getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (AppServices.class) {
                if (instance == null) {
                    instance = new AppServices();
                }
            }
        }
        return instance;
    }

    /**
     * Gives billing the context, makes it the data loader of settings and makes taskManager its
     * callback. Returns this for chaining.
     */
    public AppServices init(Context context) {
        // Order matters: billing gets its context before settings is pointed at it; until init
        // runs, none of these links are set by this class.
        billing.setContext(context);
        settings.setDataLoader(billing);
        settings.setCallback(taskManager);
        return this;
    }
}
