/*
 * Lets the user pick the note text colour for one widget and saves each change as it happens.
 * onCreate reads the widget id from the launching intent and loads the colour stored under
 * FONT_COLOR plus that id, or black if none. That colour seeds the picker, its saturation/value
 * and opacity bars, and a sample text view. onColorChanged then recolours the sample and commits
 * the picker's current colour under the same key, so there is no separate save step.
 */
package com.lorsalin.notewidget.settings;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.lorsalin.notewidget.R;

public class ColorActivity extends Activity implements ColorPicker.OnColorChangedListener {

	private Button viewColorButton;
	private Button saveColorButton;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private int widgetID;
	private TextView text;
	private ColorPicker picker;
	private SVBar svBar;
	private OpacityBar opacityBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_layout);
		sharedPreferences = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras, widgetID keeps its default 0, so the key read and written becomes
		// "font_color0".
		if (extras != null) widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		int oldColor = sharedPreferences.getInt(SettingsActivity.FONT_COLOR + widgetID, Color.BLACK);
		
		picker = findViewById(R.id.picker);
        svBar = findViewById(R.id.svbar);
        opacityBar = findViewById(R.id.opacitybar);
        text = findViewById(R.id.textTest);
        text.setTextColor(oldColor);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.setOnColorChangedListener(this);
        // Gives the picker the stored colour as its old colour, kept beside the new choice for
        // comparison.
        picker.setOldCenterColor(oldColor);
        opacityBar.setColor(oldColor);
        svBar.setColor(oldColor);
        picker.setColor(oldColor);
	}

	@Override
	public void onColorChanged(int color) {
		text.setTextColor(picker.getColor());
		// The colour is read back from the picker rather than taken from the argument, and commit
		// writes synchronously on every change while dragging.
		editor.putInt(SettingsActivity.FONT_COLOR + widgetID, picker.getColor());
		editor.commit();
	}
}
