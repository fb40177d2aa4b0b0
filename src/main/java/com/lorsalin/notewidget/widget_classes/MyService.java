package com.lorsalin.notewidget.widget_classes;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.lorsalin.notewidget.tools.Logger;

/**
 * In this case, we're using RemoteViewsService as the
 * intermediate between the individual widget items list data
 * and the view itself. The NoteRemoteViewsFactory class provides the
 * data to the RemoteViewsService.
 *
 */
public class MyService extends RemoteViewsService {
    /**
     * Each request gets a new factory, which reads the widget id and page number from this intent.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        NoteRemoteViewsFactory myFactory = new NoteRemoteViewsFactory(getApplicationContext(), intent);
        Logger.debug("Factory", "new MyFactory");
        return myFactory;
    }
}
