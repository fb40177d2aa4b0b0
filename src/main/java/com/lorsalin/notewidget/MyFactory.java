/*
 * Builds the rows of a home-screen widget's note list for one widget and one page of notes. The
 * constructor reads the widget id, widget height and page number from the service intent, then
 * changeStyle loads that widget's colors, font size, item height and row layout from shared
 * preferences. onCreate must run first: it creates the lists and the NoteDataBase that
 * onDataSetChanged uses to reload note/mark pairs into two parallel lists. getViewAt re-applies
 * the style and turns one pair into a row, with strike-through and a box drawable for marked notes
 * and fill-in click intents for the text and for the box.
 */
package com.lorsalin.notewidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.sql.SQLException;
import java.util.ArrayList;

public class MyFactory implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Static, so it holds the row most recently built by any instance; the local rView in
	 * getViewAt shadows it until the final assignment.
	 */
	public static RemoteViews rView;
	/**
	 * Row layout chosen by changeStyle and inflated for every item in getViewAt.
	 */
	private int layoutId;

	private Context context;
	private int widgetID;
	/**
	 * Used only when onCreate passes it to createDataBase.
	 */
	private int widgetHeight;

	private SharedPreferences sharedPreferences;

	private static final int GRAY = 0xFF888888;
	/**
	 * Per-instance colors; each changeStyle call overwrites them.
	 */
	private int inActiveColor;
	private int activeColor;
	private static int jeans;
	private int boxSelect;
	private int boxDeselect;
	private int itemHeight;

	private float textHeight;
	/**
	 * Height mode: 1 takes the stored item height, 1 or -1 makes getViewAt call setHeight, and 0
	 * leaves the height to the layout.
	 */
	private int itemHeightSetOrWrap;

	/**
	 * Selects which page's notes onDataSetChanged loads; defaults to 1 when the intent has no
	 * page_number.
	 */
	private int currentNotePage;

	protected static final String ID_THREAD = "id_thread";

	/**
	 * data and values are parallel lists: index i of each comes from the same note/mark pair.
	 */
	private ArrayList<String> data;
	private ArrayList<String> values;
	private ArrayList<String[]> noteAndMarkData;
	/**
	 * Pair returned by the database: [0] is the note text, [1] is the mark flag.
	 */
	private String[] twoData;

	private int row;

	NoteDataBase noteDataBase;

	protected final int LINES_YELLOW = R.layout.item_line_yellow;
	protected final int YELLOW_BOX_SELECT = R.drawable.brown_box_item_select;
	protected final int YELLOW_BOX_DESELECT = R.drawable.brown_box_item_deselect;

	protected final int LINES_GREEN = R.layout.item_line_green;
	protected final int GREEN_BOX_SELECT = R.drawable.green_box_item_select;
	protected final int GREEN_BOX_DESELECT = R.drawable.green_box_item_deselect;

	protected final int LINES_VIOLET = R.layout.item_line_violet;
	protected final int VIOLET_BOX_SELECT = R.drawable.violet_box_item_select;
	protected final int VIOLET_BOX_DESELECT = R.drawable.violet_box_item_deselect;

	protected final int LINES_BLUE = R.layout.item_line_blue;
	protected final int BLUE_BOX_SELECT = R.drawable.blue_box_item_select;
	protected final int BLUE_BOX_DESELECT = R.drawable.blue_box_item_deselect;

	protected final int LINES_CAGE_BLACK = R.layout.item_cage_grey;
	protected final int BLACK_CAGE_BOX_SELECT = R.drawable.grey_box_item_select;
	protected final int BLACK_CAGE_BOX_DESELECT = R.drawable.grey_box_item_deselect;

	protected final int CAGES_VIOLET = R.layout.item_cage_violet;
	protected final int GREEN_PAPER = R.layout.item_green_paper;
	protected final int BROWN_ROUGH_PAPER = R.layout.item_brown_rough_paper;
	protected final int LINES_GLASS = R.layout.item_line_glass;
	private final String LOG_TAG = "LOG_TAG";

	MyFactory(Context ctx, Intent intent) {
		context = ctx;
		widgetID = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		widgetHeight = intent.getIntExtra("widget_height", 0);
		currentNotePage = intent.getIntExtra("page_number", 1);
		Log.d("Factory", "MyFactory constructor");
		changeStyle();
	}

	private void changeStyle() {
		// Every key below is suffixed with the widget id, so each widget instance keeps its own
		// settings in this one file.
		sharedPreferences = context.getSharedPreferences("widget_pref", context.MODE_PRIVATE);
		int IdStyle = sharedPreferences.getInt(
				"widget_color_" + widgetID, 1);
		int currentStyleTheme = choiseStyle(IdStyle);
		textHeight = (float) (sharedPreferences.getInt("font_size" + widgetID,
				23));
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Scales the font size by screen density, e.g. size 23 at 440 dpi gives 23 * 440 / 110 =
		// 92.
		itemHeight = (int) (textHeight * metrics.densityDpi / 110);
		itemHeightSetOrWrap = sharedPreferences.getInt("item_height_choise"
				+ widgetID, 1);
		// styles 5 and 8 keep the computed item height
		if (IdStyle != 5 && IdStyle != 8) {
			// The computed height is the fallback when no height was stored.
			if (itemHeightSetOrWrap == 1) {
				itemHeight = sharedPreferences.getInt("item_height" + widgetID,
						itemHeight);
			}
			if (itemHeightSetOrWrap == -1) {
			}
			if (itemHeightSetOrWrap == 0) {
			}
		}
		inActiveColor = GRAY;
		activeColor = sharedPreferences.getInt("font_color" + widgetID,
				context.getResources().getColor(R.color.jeans));
 
		// Keys are layout ids returned by choiseStyle; an unmatched id leaves layoutId
		// and the box drawables as they were.
		switch (currentStyleTheme) {
		case R.layout.widget_line_yellow:
			layoutId = LINES_YELLOW;
			boxSelect = YELLOW_BOX_SELECT;
			boxDeselect = YELLOW_BOX_DESELECT;
			break;

		case R.layout.widget_line_green:
			layoutId = LINES_GREEN;
			boxSelect = GREEN_BOX_SELECT;
			boxDeselect = GREEN_BOX_DESELECT;
			break;

		case R.layout.widget_line_violet:
			layoutId = LINES_VIOLET;
			boxSelect = VIOLET_BOX_SELECT;
			boxDeselect = VIOLET_BOX_DESELECT;
			break;

		case R.layout.widget_line_blue:
			layoutId = LINES_BLUE;
			boxSelect = BLUE_BOX_SELECT;
			boxDeselect = BLUE_BOX_DESELECT;
			break;

		case R.layout.widget_cage_grey:
			layoutId = LINES_CAGE_BLACK;
			boxSelect = BLACK_CAGE_BOX_SELECT;
			boxDeselect = BLACK_CAGE_BOX_DESELECT;
			break;

		case R.layout.widget_cage_violet:
			layoutId = CAGES_VIOLET;
			boxSelect = VIOLET_BOX_SELECT;
			boxDeselect = VIOLET_BOX_DESELECT;
			break;

		case R.layout.widget_green_paper:
			layoutId = GREEN_PAPER;
			boxSelect = BLUE_BOX_SELECT;
			boxDeselect = BLUE_BOX_DESELECT;
			break;

		case R.layout.widget_line_ghost:
			layoutId = LINES_GLASS;
			boxSelect = BLACK_CAGE_BOX_SELECT;
			boxDeselect = BLACK_CAGE_BOX_DESELECT;
			// Glass styles fall back to -1, which as an ARGB int is opaque white, and gray out
			// marked text with wet_asphalt.
			activeColor = sharedPreferences.getInt("font_color" + widgetID,
					-1);
			inActiveColor = context.getResources().getColor(R.color.wet_asphalt);
			break;

		case R.layout.widget_line_aero_glass:
			layoutId = LINES_GLASS;
			boxSelect = BLACK_CAGE_BOX_SELECT;
			boxDeselect = BLACK_CAGE_BOX_DESELECT;
			activeColor = sharedPreferences.getInt("font_color" + widgetID,
					-1);
			inActiveColor = context.getResources().getColor(R.color.wet_asphalt);
			break;

		case R.layout.widget_line_simple_glass:
			layoutId = LINES_GLASS;
			boxSelect = BLACK_CAGE_BOX_SELECT;
			boxDeselect = BLACK_CAGE_BOX_DESELECT;
			activeColor = sharedPreferences.getInt("font_color" + widgetID,
					-1);
			inActiveColor = context.getResources().getColor(R.color.wet_asphalt);
			break;
		case R.layout.widget_line_rough_brown:
			layoutId = BROWN_ROUGH_PAPER;
			boxSelect = YELLOW_BOX_SELECT;
			boxDeselect = YELLOW_BOX_DESELECT;
			break;
		}
	}

	/**
	 * Widget layout of style 1 to 11, numbered as ConfigActivity stores them.
	 */
	private static int choiseStyle(int style) {
		switch (style) {
		case 1: return R.layout.widget_line_yellow;
		case 2: return R.layout.widget_line_green;
		case 3: return R.layout.widget_line_violet;
		case 4: return R.layout.widget_line_blue;
		case 5: return R.layout.widget_cage_violet;
		case 6: return R.layout.widget_green_paper;
		case 7: return R.layout.widget_line_rough_brown;
		case 8: return R.layout.widget_cage_grey;
		case 9: return R.layout.widget_line_aero_glass;
		case 10: return R.layout.widget_line_ghost;
		case 11: return R.layout.widget_line_simple_glass;
		// Any style outside 1 to 11 returns 0, which no case in changeStyle matches.
		default: return 0;
		}
	}

	@Override
	public void onCreate() {
		Log.d("Factory", "onCreate");
		// getCount and onDataSetChanged rely on these lists, so they are created before any data
		// is loaded.
		data = new ArrayList<String>();
		values = new ArrayList<String>();
		noteAndMarkData = new ArrayList<String[]>();
		try {
			noteDataBase = new NoteDataBase(context);
			// A SQLException is only printed; the factory then keeps working with empty lists.
			noteDataBase.createDataBase(widgetID, widgetHeight);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int getCount() {
		// Counts the notes loaded by the last onDataSetChanged.
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host show its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		// Re-reading preferences for each row lets style changes appear on the next list refresh
		// without a new factory.
		changeStyle();
		RemoteViews rView = new RemoteViews(context.getPackageName(), layoutId);

		if ((data.size()) >= position && values.size() >= position) {
			String stringOfData = data.get(position);
			String stringOfMarkData = values.get(position);
			// In mode 0 the layout's own height is kept.
			if (itemHeightSetOrWrap == 1 || itemHeightSetOrWrap == -1) {
				rView.setInt(R.id.left_part_item, "setHeight", itemHeight);
			}
			rView.setFloat(R.id.left_part_item, "setTextSize", textHeight);
			rView.setTextViewText(R.id.left_part_item, stringOfData);
			Log.d(LOG_TAG, LOG_TAG);
			// Only "1", in any case, counts as marked; any other flag shows the note as active.
			if (stringOfMarkData.equalsIgnoreCase("1")) {
				// strike-through plus anti-alias for marked notes
				rView.setInt(R.id.left_part_item, "setPaintFlags", 16 | 1);
				rView.setInt(R.id.right_part_item, "setBackgroundResource",
						boxSelect);
				rView.setTextColor(R.id.left_part_item, inActiveColor);
			} else {
				rView.setInt(R.id.left_part_item, "setPaintFlags", 1);
				rView.setInt(R.id.right_part_item, "setBackgroundResource",
						boxDeselect);
				rView.setTextColor(R.id.left_part_item, activeColor);
			}

			// fill-in intents for clicks on the note text and on its box
			Intent clickIntent = new Intent();
			// These extras are merged into the click template of the collection, so the receiver
			// learns which row and which text was tapped.
			clickIntent.putExtra("position", position);
			clickIntent.putExtra("item_string", data.get(position));
			rView.setOnClickFillInIntent(R.id.left_part_item, clickIntent);

			Intent clickRightIntent = new Intent();
			clickRightIntent.putExtra("position", position);
			// This extra tells a box tap apart from a tap on the note text.
			clickRightIntent.putExtra("mark_intent", 1);
			rView.setOnClickFillInIntent(R.id.right_part_item,
					clickRightIntent);
		}
		MyFactory.rView = rView;
		return rView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onDataSetChanged() {
		// Old rows are dropped before the reload, so a failed query leaves the list empty instead
		// of stale.
		noteAndMarkData.clear();
		data.clear();
		values.clear();
		Log.d("Factory", "onDataSetChanged");
		try {
			noteAndMarkData = noteDataBase.getNoteAndMark(widgetID,
					currentNotePage);
			int len = 0;
			// A null result from the database is treated as no notes.
			if (noteAndMarkData != null) {
				len = noteAndMarkData.size();
			}
			for (int i = 0; i < len; i++) {
				twoData = noteAndMarkData.get(i);
				// Each pair is split so that data and values stay aligned by index for getViewAt.
				data.add(twoData[0]);
				values.add(twoData[1]);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Closes the database opened in onCreate.
		noteDataBase.close();
		Log.d("Factory", "onDestroy");
	}

}
