/*
 * Home-screen widget provider that pages through notes, one note per page, and keeps each widget's
 * current page in preferences under the widget id followed by "page_number". Callers ask for
 * redraws through requestUpdate, whose UpdateType picks how much of the RemoteViews is rebuilt. A
 * full update rebinds the title, every button, the list adapter and the click template. Partial
 * updates rebind only the title and some buttons and rely on the rest already being on the widget.
 * The back and forward buttons send ACTION_LEFT and ACTION_RIGHT broadcasts back to onReceive,
 * which moves the stored page and triggers a partial redraw. The static forceRedraw flag is set
 * before a full update and consumed once by bindListService.
 */
package com.lorsalin.notewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NoteRepository;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.lorsalin.notewidget.ui.activity.title.MenuActivity;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;
import com.lorsalin.notewidget.widget_classes.MyService;

import java.util.Random;

public class MyProvider extends AppWidgetProvider {

	/**
	 * Rebuild scope for requestUpdate: PART_VIEWS goes to buildWidgetViews,
	 * PART_VIEWS_LIST_REDIRECT to updateWidgetDelayed, INITIAL and FULL_HARD to updateWidgetFully,
	 * FULL_LITE to partiallyUpdateWidget, and the ALL_ types act on every placed widget.
	 */
	public enum UpdateType {
        NONE,
        PART_VIEWS,
        PART_VIEWS_LIST_REDIRECT,
        INITIAL,
        FULL_LITE,
		FULL_HARD,
        ALL_LISTS,
        ALL_WIDGETS,
        ALL_RESET
	}

    /**
     * Size used for the menu, back and forward icons, five units larger than the title text; a
     * title size of 14 gives 19.
     */
    public static float getIconSize() {
        return Style.getInstance().getTitleTextSize() + 5f;
    }

    /**
     * PART_VIEWS path, run after a page change. It rebinds only the title, the title click and the
     * back button, then merges them into the existing widget with partiallyUpdateAppWidget. The
     * menu, forward button, adapter and item template stay as the last full update left them. This
     * works because onReceive reads the page from preferences, not from the forward intent's
     * extras. Notifying the list makes the adapter reload for the new page.
     */
    private static RemoteViews buildWidgetViews(AppWidgetManager appWidgetManager, int widgetID) {
        RemoteViews views = Style.getInstance().getShape().buildRemoteViews(AppInitializer.getAppContext());
        applyMenuSelection(views);
        // An unset page defaults to 1, not 0, so a new widget starts with its back button visible.
        int notePosition = DataManager.getInstance().getPrefs().getInt(widgetID + "page_number", 1);
        applyTitle(views, notePosition);
        bindTitleIntent(views, AppInitializer.getAppContext(), widgetID, notePosition);
        bindLeftButton(views, AppInitializer.getAppContext(), widgetID, notePosition);
        appWidgetManager.partiallyUpdateAppWidget(widgetID, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetID, R.id.widget_listview);
        return views;
    }

    /**
     * Only stores the page; nothing is redrawn until a requestUpdate call.
     */
    public static void setPageNumber(int widgetID, int newPosition) {
        DataManager.getInstance().getPrefs().putInt(widgetID + "page_number", newPosition);
    }

	/**
	 * Used for INITIAL and FULL_HARD. updateAppWidget replaces the whole view tree rather than
	 * merging, so every binding has to be set here, including the list adapter and the item click
	 * template.
	 */
	private static void updateWidgetFully(Context context, AppWidgetManager appWidgetManager, int widgetID) {
        RemoteViews views = Style.getInstance().getShape().buildRemoteViews(context);
        int notePosition = DataManager.getInstance().getPrefs().getInt(widgetID + "page_number", 1);
        bindMenuButton(views, context, widgetID, notePosition);
        applyTitle(views, notePosition);
        bindTitleIntent(views, context, widgetID, notePosition);
        bindLeftButton(views, context, widgetID, notePosition);
        bindRightButton(views, context, widgetID, notePosition);
        bindListService(views, context, widgetID, notePosition);
        bindItemTemplate(views, context, widgetID, notePosition);
        appWidgetManager.updateAppWidget(widgetID, views);
	}

	/**
	 * A stored search position other than -1 is consumed: the key is removed and the list scrolls
	 * back to the top. The next partial redraw therefore does not reapply it.
	 */
	private static void applyMenuSelection(RemoteViews views) {
        if (DataManager.getInstance().getPrefs().getInt(MenuActivity.searchedPositionKey, -1) != -1) {
            DataManager.getInstance().getPrefs().remove(MenuActivity.searchedPositionKey);
            ViewHelper viewHelper = new ViewHelper();
            viewHelper.setRemoteScrollPosition(views, R.id.widget_listview, 0);
        }
	}

    /**
     * The id argument is the page number and is also used as the note id for NoteRepository. The
     * line height is scaledDensity × 1.45 × title size, rounded. For example, density 2 and size
     * 14 give 40.6, which rounds to 41. The triangle icon is 0.375 × title size, truncated, so
     * size 14 gives 5.
     */
    static void applyTitle(RemoteViews views, int id) {
	    String title = NoteRepository.getEntryById(id).getText();
	    title = TextHelper.prefixWithIndex(title, id);
        views.setTextViewText(R.id.title, title+ "\n");
        views.setTextColor(R.id.title, Style.getInstance().getTitleTextColor());
        float titleSize = Style.getInstance().getTitleTextSize();
        views.setFloat(R.id.title, NData.getInstance().textSizeMethod, titleSize);
        float titleS = TextHelper.getLocalizedResources().getDisplayMetrics().scaledDensity * 1.45f * titleSize;
        int titleSizeInt = Math.round(titleS);
        views.setInt(R.id.title, NData.getInstance().lineHeightMethod, titleSizeInt);
        Logger.debug("MyProvider","titleS: "+titleS+" titleSize: "+titleSizeInt);
        Bitmap bmp = Font.createIcon(Font.getInstance().triangleIcon, Style.getInstance().getTitleTextColor(), (int)(titleSize * 0.375f));
        views.setImageViewBitmap(R.id.triangle, bmp);
	}

    /**
     * The request code combines the widget and the page, as in bindItemTemplate, so each widget's
     * menu PendingIntent for each page can carry its own extras.
     */
    static void bindMenuButton(RemoteViews views, Context context, int widgetID, int notePosition) {
        Intent configIntent = new Intent(context, MenuActivity.class);
        configIntent.setAction("ACTION_OPEN_LISTING");
        configIntent.putExtra(NData.getInstance().widgetIdExtra, widgetID);
        configIntent.putExtra(NData.getInstance().notePositionExtra, notePosition);
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, widgetID + notePosition * 100, configIntent, 0);
        views.setOnClickPendingIntent(R.id.menu, configPendingIntent);

        Bitmap bmp = Font.createIcon(Font.getInstance().menuIcon, Style.getInstance().getTitleTextColor(), getIconSize());
        views.setImageViewBitmap(R.id.menu, bmp);
    }

	/**
	 * Passes -1 as the widget id, which only NONE, ALL_LISTS, ALL_WIDGETS and ALL_RESET ignore.
	 */
	public static void requestUpdate(UpdateType updateType) {
		requestUpdate(updateType, -1);
	}

	/**
	 * Works from the application context, so it can be called from activities and services as well
	 * as from this provider's own callbacks.
	 */
	public static void requestUpdate(UpdateType updateType, int widgetID) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppInitializer.getAppContext());
		switch (updateType) {
			case NONE:
				break;
			case PART_VIEWS:
				buildWidgetViews(appWidgetManager, widgetID);
				break;
			case PART_VIEWS_LIST_REDIRECT:
                updateWidgetDelayed(appWidgetManager, widgetID);
                break;
			case INITIAL:
				updateWidgetFully(AppInitializer.getAppContext(), appWidgetManager, widgetID);
				break;
			case FULL_LITE:
				partiallyUpdateWidget(AppInitializer.getAppContext(), appWidgetManager, widgetID);
				break;
			case FULL_HARD:
                // Must be set before updateWidgetFully, because bindListService reads and clears
                // the flag during that call.
                forceRedraw = true;
				updateWidgetFully(AppInitializer.getAppContext(), appWidgetManager, widgetID);
				break;
			case ALL_LISTS:
				refreshAllLists();
				break;
			case ALL_WIDGETS:
				updateAllWidgets();
				break;
            case ALL_RESET:
                resetAllWidgets();
                break;
		}
	}

	/**
	 * Every placed widget goes back to page 1 and is fully rebuilt. forceRedraw is set again
	 * inside the loop because each updateWidgetFully call consumes it.
	 */
	public static void resetAllWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppInitializer.getAppContext());
        int[] widgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(AppInitializer.getAppContext(), MyProvider.class));
        for (int widgetID : widgetIDs) {
            forceRedraw = true;
            DataManager.getInstance().getPrefs().putInt(widgetID + "page_number", 1);
            updateWidgetFully(AppInitializer.getAppContext(), appWidgetManager, widgetID);
        }
    }

	/**
	 * PART_VIEWS_LIST_REDIRECT path. It redraws the title and back button and reloads the list,
	 * then waits 1000 ms before scrolling to the stored search position (default 0) and applying
	 * the views. The delay lets the reloaded list exist before the scroll. Unlike
	 * applyMenuSelection, this path leaves the search key in place. new Handler() posts to the
	 * calling thread's Looper, so that thread needs one.
	 */
	private static void updateWidgetDelayed(final AppWidgetManager appWidgetManager,
                                            final int widgetID) {
        final RemoteViews views = Style.getInstance().getShape().buildRemoteViews(AppInitializer.getAppContext());
        int notePosition = DataManager.getInstance().getPrefs().getInt(widgetID + "page_number", 1);
        applyTitle(views, notePosition);
        bindTitleIntent(views, AppInitializer.getAppContext(), widgetID, notePosition);
        bindLeftButton(views, AppInitializer.getAppContext(), widgetID, notePosition);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetID, R.id.widget_listview);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int listPosition = DataManager.getInstance().getPrefs().getInt(MenuActivity.searchedPositionKey, 0);
                ViewHelper viewHelper = new ViewHelper();
                viewHelper.setRemoteScrollPosition(views, R.id.widget_listview, listPosition);
                appWidgetManager.partiallyUpdateAppWidget(widgetID, views);
            }
        }, 1000);
    }

    /**
     * FULL_LITE path: rebinds the title and all three buttons and merges them in, but keeps the
     * current list adapter and click template. Only the list data is reloaded.
     */
    private static void partiallyUpdateWidget(Context context, AppWidgetManager appWidgetManager,int widgetID) {
        RemoteViews views = Style.getInstance().getShape().buildRemoteViews(context);
        int notePosition = DataManager.getInstance().getPrefs().getInt(widgetID + "page_number", 1);
        bindMenuButton(views, context, widgetID, notePosition);
        applyTitle(views, notePosition);
        bindTitleIntent(views, context, widgetID, notePosition);
        bindLeftButton(views, context, widgetID, notePosition);
        bindRightButton(views, context, widgetID, notePosition);
        appWidgetManager.partiallyUpdateAppWidget(widgetID, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetID, R.id.widget_listview);
    }

	/**
	 * Reloads the list contents of every instance with a single call, without rebuilding any other
	 * view.
	 */
	private static void refreshAllLists() {
		final Context context = AppInitializer.getAppContext();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] widgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyProvider.class));
		appWidgetManager.notifyAppWidgetViewDataChanged(widgetIDs, R.id.widget_listview);
	}

    /**
     * Runs this provider's own onUpdate with every placed widget id, so each widget gets a full
     * updateWidgetFully rebuild.
     */
    private static void updateAllWidgets() {
        final Context context = AppInitializer.getAppContext();
        int[] widgetIDs = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MyProvider.class));
        new MyProvider().onUpdate(context, AppWidgetManager.getInstance(context), widgetIDs);
    }

    /**
     * Set by FULL_HARD and resetAllWidgets, and read and cleared by the next bindListService call;
     * it is shared by all widgets.
     */
    public static boolean forceRedraw = false;
    static void bindListService(RemoteViews views, Context context, int widgetID, int notePosition) {
        Intent listIntent = new Intent(context, MyService.class);
        listIntent.putExtra(NData.getInstance().widgetIdExtra, widgetID);
        listIntent.putExtra(NData.getInstance().notePositionExtra, notePosition);
        listIntent.setAction(NData.getInstance().listServiceAction);

        Random r = new Random();
        int random = r.nextInt();
        // a changed extra gives the intent a new data URI, so the list adapter is rebound
        if(forceRedraw) {
            forceRedraw = false;
            listIntent.putExtra("random",random);
        }
        // Turning the whole intent, extras included, into its data URI means each widget and page
        // pair produces a distinct adapter intent. Without it, intents that differ only in extras
        // would be treated as equal.
        listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // CloudSyncPaths.sdkVersion picks between the two-argument and the three-argument
        // setRemoteAdapter overloads.
        if (CloudSyncPaths.sdkVersion >= 14) {
            views.setRemoteAdapter(R.id.widget_listview, listIntent);
        } else {
            views.setRemoteAdapter(widgetID, R.id.widget_listview, listIntent);
        }
    }

    static void bindItemTemplate(RemoteViews views, Context context, int widgetID, int notePosition) {
        Intent clickIntent = new Intent(context, ItemActivity.class);
        clickIntent.setAction("android.appwidget.action.APPWIDGET_CONFIGURE");
        clickIntent.putExtra(NData.getInstance().widgetIdExtra, widgetID);
        clickIntent.putExtra(NData.getInstance().notePositionExtra, notePosition);
        // Item clicks share this template; widget and page are folded into the request code,
        // e.g. widget 5, page 3 gives 305.
        PendingIntent clickPI = PendingIntent.getActivity(context, widgetID + notePosition * 100,
                clickIntent, 0);
        views.setPendingIntentTemplate(R.id.widget_listview, clickPI);
    }

    /**
     * Uses only the widget id as the request code. It still stays separate from the forward
     * PendingIntent because the action differs. The back button is hidden on page 0, so the first
     * page cannot be left to the left.
     */
    static void bindLeftButton(RemoteViews views, Context context, int widgetID, int notePosition) {
        Intent intentLeft = new Intent(context, MyProvider.class);
        intentLeft.setAction("ACTION_LEFT");
        intentLeft.putExtra(NData.getInstance().widgetIdExtra, widgetID);
        intentLeft.putExtra(NData.getInstance().notePositionExtra, notePosition);
        // Flags 0 reuse any existing matching PendingIntent, keeping its original extras.
        // onReceive reads only the widget id from these extras, and that id never changes.
        PendingIntent pIntentLeft = PendingIntent.getBroadcast(context, widgetID, intentLeft, 0);
        views.setOnClickPendingIntent(R.id.back, pIntentLeft);

        Bitmap bmp = Font.createIcon(Font.getInstance().backIcon, Style.getInstance().getTitleTextColor(), getIconSize());
        views.setImageViewBitmap(R.id.back, bmp);

        if(notePosition == 0) {
            views.setViewVisibility(R.id.back, View.INVISIBLE);
        } else {
            views.setViewVisibility(R.id.back, View.VISIBLE);
        }

		Logger.debug("MyProvider","setLeftNote notePosition: "+notePosition+" widgetID: "+widgetID);
    }

    /**
     * The forward button is always visible, unlike the back button.
     */
    static void bindRightButton(RemoteViews views, Context context, int widgetID, int notePosition) {
        Intent intentRight = new Intent(context, MyProvider.class);
        intentRight.setAction("ACTION_RIGHT");
        intentRight.putExtra(NData.getInstance().widgetIdExtra, widgetID);
        intentRight.putExtra(NData.getInstance().notePositionExtra, notePosition);
        PendingIntent pIntentRight = PendingIntent.getBroadcast(context, widgetID, intentRight, 0);
        views.setOnClickPendingIntent(R.id.forward, pIntentRight);

        Bitmap bmp = Font.createIcon(Font.getInstance().forwardIcon, Style.getInstance().getTitleTextColor(), getIconSize());
        views.setImageViewBitmap(R.id.forward, bmp);

        Logger.debug("MyProvider","setRightNote notePosition: "+notePosition+" widgetID: "+widgetID);
    }

	/**
	 * Uses the same widget-plus-page request code as the menu, so the title PendingIntent is
	 * distinct for each page.
	 */
	static void bindTitleIntent(RemoteViews views, Context context, int widgetID, int notePosition) {
        Intent configIntent = new Intent(context, TitleActivity.class);
        configIntent.setAction("ACTION_TITLE");
        configIntent.putExtra(NData.getInstance().widgetIdExtra, widgetID);
        configIntent.putExtra(NData.getInstance().notePositionExtra, notePosition);
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, widgetID + notePosition * 100, configIntent, 0);
        views.setOnClickPendingIntent(R.id.title, configPendingIntent);
    }

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Removing the page keys stops preferences from keeping entries for widgets that no longer
		// exist.
		super.onDeleted(context, appWidgetIds);
		for (int widgetID : appWidgetIds) {
		    DataManager.getInstance().getPrefs().remove(widgetID + "page_number");
        }
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The super call still dispatches the standard widget broadcasts to onUpdate and
		// onDeleted; only the custom actions are handled below.
		super.onReceive(context, intent);

		Bundle extras = intent.getExtras();
		// Without extras the widget id falls back to 0, so the page key read becomes
		// "0page_number".
		int widgetIDInt = 0;
		if (extras != null) {
			widgetIDInt = extras.getInt(NData.getInstance().widgetIdExtra, 0);
		}
		int notePosition;

		// Any stored page of 0 or more moves forward by one. For example, an unset page reads as 1
		// and is stored as 2, then PART_VIEWS redraws.
		if (intent.getAction().equalsIgnoreCase("ACTION_RIGHT"))  {
			notePosition = DataManager.getInstance().getPrefs().getInt(widgetIDInt + "page_number", 1);
			if(notePosition >= 0) {
				notePosition += 1;
				DataManager.getInstance().getPrefs().putInt(widgetIDInt + "page_number", notePosition);
				Logger.debug("MyProvider","onReceive ACTION_RIGHT notePosition: " + notePosition);
                requestUpdate(UpdateType.PART_VIEWS, widgetIDInt);
			}
		}

		// Only pages above 0 move back, so page 0 is the lowest the back button can reach.
		if (intent.getAction().equalsIgnoreCase("ACTION_LEFT")) {
			notePosition = DataManager.getInstance().getPrefs().getInt(widgetIDInt + "page_number", 1);
			if(notePosition > 0) {
				notePosition -= 1;
				DataManager.getInstance().getPrefs().putInt(widgetIDInt + "page_number", notePosition);
				Logger.debug("MyProvider","onReceive ACTION_LEFT notePosition: "+notePosition);
                requestUpdate(UpdateType.PART_VIEWS, widgetIDInt);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int widgetID : appWidgetIds) {
			updateWidgetFully(context, appWidgetManager, widgetID);
		}
	}

}
