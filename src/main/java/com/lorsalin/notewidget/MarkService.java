/*
 * Handles a tap on a note line's mark, started by ChangeItemActivity with the item number, widget
 * ID and page. When the per-widget preference "delete_on_the_fky" plus the widget ID is true, it
 * empties that item's text. Otherwise it toggles the item's mark with ChangeMarkValue. Both paths
 * close the database and request an INITIAL widget update. Any exception is logged and the service
 * returns normally.
 */
package com.lorsalin.notewidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

public class MarkService extends Service {
	
    private final String LOG_TAG = "myLogs";

	private int currentNotePage;
	private int itemNumber;
	private int widgetNumber;

	// called when the service is created
	@Override
	public void onCreate() {
		super.onCreate();
	}

	// this method calls on every startService() method call
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
			
		try {
			//get data from intent
			itemNumber = intent.getIntExtra("itemNumber_to_MarkService", 1);
			widgetNumber = intent.getIntExtra("widgetNumber_to_MarkService", 0);
			
			//widget user settings
			final SharedPreferences sp = getSharedPreferences("widget_pref", MODE_PRIVATE);
			// The key joins a fixed prefix with the widget ID, so each widget has its own
			// delete-on-tap setting, which defaults to off.
			boolean delFlyCheckBox = sp.getBoolean("delete_on_the_fky" + widgetNumber, false);
			if (delFlyCheckBox) {
				
				NoteDataBase noteDataBase = new NoteDataBase(this);
				
				noteDataBase.setNullData(itemNumber, widgetNumber);
				noteDataBase.close();
				
				//обновить виджет
		          AppWidgetManager wManager = AppWidgetManager.getInstance(this);
		    		MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, widgetNumber);
			}
			else {
				currentNotePage = intent.getIntExtra("page_number", 1);
				//обновляе таблицу данных - добавить или удалить метку
					NoteDataBase noteDataBase = new NoteDataBase(this);
					// Each tap flips the item's mark, so a second tap undoes the first.
					noteDataBase.ChangeMarkValue(widgetNumber, itemNumber);
					noteDataBase.close();
					
					//обновить виджет
			          AppWidgetManager wManager = AppWidgetManager.getInstance(this);
			    		MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, widgetNumber);
				
					}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Failed to handle mark tap", e);

		}
	return super.onStartCommand(intent, flags, startId);
}


	@Override
	public IBinder onBind(Intent intent) {
	    // Returning null means clients cannot bind; the service is only reached through
	    // startService.
	    return null;
	  }
	}
