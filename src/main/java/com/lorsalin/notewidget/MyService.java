package com.lorsalin.notewidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Supplies the factory that builds the rows of the widget's note list.
 */
public class MyService extends RemoteViewsService {
	/**
	 * Holds the most recently created factory; each new request replaces it.
	 */
	public static MyFactory myFactory;
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		myFactory = new MyFactory(getApplicationContext(), intent);
		return myFactory;
	}
}
