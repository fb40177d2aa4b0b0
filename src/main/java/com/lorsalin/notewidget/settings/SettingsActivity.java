/*
 * Settings screen for a single widget that stores every option in the "widget_pref" preferences
 * under a base key plus the widget id, e.g. "font_size" and id 7 give "font_size7". Clicks either
 * open a sub-screen (style, text size, text colour, custom item height) or write a choice at once.
 * onResume enables or disables the height options by style and then reloads all views through
 * loadSettings, so values changed in sub-screens show on return. onPause recomputes the one-line
 * height from the current text size and asks MyProvider for a FULL_HARD update of this widget.
 */
package com.lorsalin.notewidget.settings;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorsalin.notewidget.ConfigActivity;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;

public class SettingsActivity extends Activity implements View.OnClickListener{
	
	private RadioButton itemHeight;
	private RadioButton itemHeightOne;
	private RadioButton itemHeightWrap;
	private TextView recordTextSize;
	private TextView itemTextSize;
	private CheckBox delOnFlyCheckBox;
	private ImageButton readTextColorButton;
	private LinearLayout styleText;
	private LinearLayout textSize;
	private LinearLayout textColorLinear;
	private LinearLayout readTextColorLinear;
	private LinearLayout resetSettings;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	public static final String FONT_SIZE= "font_size";
	public static final String FONT_COLOR= "font_color";
	public static final String UPDATE_MARK="update_mark";
	public static final String DELETE_ON_THE_FLY="delete_on_the_fky";
	public static final String ITEM_HEIGHT="item_height";
	/**
	 * Key for which height mode is active: one of WRAP_HEIGHT, SET_HEIGHT or SET_HEIGHT_ONE, with
	 * SET_HEIGHT read as the default.
	 */
	public static final String ITEM_HEIGHT_CHOISE= "item_height_choise";
	public static final int WRAP_HEIGHT=0;
	public static final int SET_HEIGHT=1;
	public static final int SET_HEIGHT_ONE=-1;
	/**
	 * Default text size used wherever the FONT_SIZE key is unset.
	 */
	public static final int SET_FONT_SIZE=23;
	private int widgetID=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// finish only schedules closing; onCreate carries on, so initViews still runs.
		if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
		
		initViews();
	}

	private void initViews(){
		
		// Preferences and editor are created here, so initViews must run before onResume or
		// onClick use them.
		sharedPreferences = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		
		readTextColorButton=findViewById(R.id.text_color);	
		delOnFlyCheckBox = findViewById(R.id.delete_on_fly);
		delOnFlyCheckBox.setOnClickListener(this);
		
		itemHeight= findViewById(R.id.item_height); 
		itemHeight.setOnClickListener(this);
		itemHeightOne= findViewById(R.id.item_height_one);
		itemHeightOne.setOnClickListener(this);
		itemHeightWrap= findViewById(R.id.item_height_wrap);
		itemHeightWrap.setOnClickListener(this);
		
		recordTextSize = findViewById(R.id.record_text_size);
		itemTextSize = findViewById(R.id.item_text_size);
		
		styleText=findViewById(R.id.style_linear);
		styleText.setOnClickListener(this);
		textSize=findViewById(R.id.text_size_linear);
		textSize.setOnClickListener(this);
		
		textColorLinear=findViewById(R.id.text_color_linear);
		textColorLinear.setOnClickListener(this);
		
		resetSettings=findViewById(R.id.reset_settings_linear);
		resetSettings.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.style_linear:
			startActivity(new Intent(this, ConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID));
			break;
		case R.id.text_size_linear:
			// Passes the whole key, e.g. "font_size7", so FontSizeActiviy writes this widget's
			// text size.
			startActivity(new Intent(this, FontSizeActiviy.class).putExtra(FontSizeActiviy.TEXT_OR_ITEM, FONT_SIZE + widgetID));
			break;
		case R.id.text_color_linear:
			startActivity(new Intent(this, ColorActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID));
			break;
		case R.id.item_height:
			// Opens the slider on this widget's ITEM_HEIGHT key and records the custom-height mode
			// right away; the three options are then checked by hand so just one shows selected.
			startActivity(new Intent(this, FontSizeActiviy.class).putExtra(FontSizeActiviy.TEXT_OR_ITEM, ITEM_HEIGHT + widgetID));
			editor.putInt(ITEM_HEIGHT_CHOISE + widgetID, SET_HEIGHT);
			editor.commit();
			itemHeight.setChecked(true);
			itemHeightOne.setChecked(false);
			itemHeightWrap.setChecked(false);
			break;
		case R.id.item_height_one:{
			int currentValue = sharedPreferences.getInt(FONT_SIZE + widgetID, SET_FONT_SIZE);
			 // One-line height is the text size plus 10, e.g. the default 23 gives 33.
			 currentValue = currentValue + 10;
			
			editor.putInt(ITEM_HEIGHT + widgetID, currentValue );
			editor.putInt(ITEM_HEIGHT_CHOISE + widgetID, SET_HEIGHT_ONE);
			editor.commit();
			itemHeight.setChecked(false);
			itemHeightOne.setChecked(true);
			itemHeightWrap.setChecked(false);
			break;
		}
		case R.id.item_height_wrap:
			editor.putInt(ITEM_HEIGHT_CHOISE + widgetID, WRAP_HEIGHT);
			editor.commit();
			itemHeight.setChecked(false);
			itemHeightOne.setChecked(false);
			itemHeightWrap.setChecked(true);
			break;
		case R.id.delete_on_fly:
			// The checkbox has already toggled when its click listener runs, so isChecked gives
			// the new state.
			editor.putBoolean(DELETE_ON_THE_FLY + widgetID, delOnFlyCheckBox.isChecked());
			editor.commit();
			break;
		case R.id.reset_settings_linear:
			resetSettings();
			// Rerunning onResume reapplies the style rule and reloads the views with the defaults
			// just restored.
			this.onResume();
			break;
		default:
			break;
		}
	}
	
	private void setUpdateMark(){

		// Flips a single app-wide flag, not one per widget; with no stored value the first call
		// stores false.
		boolean updateMark=sharedPreferences.getBoolean(UPDATE_MARK, true);
		if(updateMark)editor.putBoolean(UPDATE_MARK, false);
		else editor.putBoolean(UPDATE_MARK, true);
		editor.commit();
		
	}
	
	/**
	 * Removed keys make every reader fall back to its default: black, size 23 and SET_HEIGHT;
	 * delete-on-the-fly is written as false.
	 */
	private void resetSettings(){
		editor.remove(FONT_COLOR + widgetID);
		editor.remove(FONT_SIZE + widgetID);
		editor.remove(ITEM_HEIGHT + widgetID);
		editor.remove(ITEM_HEIGHT_CHOISE + widgetID);
		editor.putBoolean(DELETE_ON_THE_FLY + widgetID, false);
		editor.commit();
	}
	
	private void loadSettings(){
		
		int textRecordColor = sharedPreferences.getInt(FONT_COLOR + widgetID, Color.BLACK);
		readTextColorButton.setBackgroundColor(textRecordColor);
		int currentValueText = sharedPreferences.getInt(FONT_SIZE + widgetID, SET_FONT_SIZE);
		recordTextSize.setText(currentValueText + "   " + getResources().getString(R.string.font_size));
		
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// Shows text size × densityDpi / 110, truncated, e.g. 23 at 440 dpi gives 10120 / 110 =
		// 92.
		int currentValueHeight = (int) ((currentValueText * metrics.densityDpi)/110f );
		itemTextSize.setText(String.valueOf(currentValueHeight));
		
		int checkbox = sharedPreferences.getInt(ITEM_HEIGHT_CHOISE + widgetID, SET_HEIGHT);
		
		// A stored value outside the three modes leaves the options as they are.
		switch (checkbox) {
		case SET_HEIGHT_ONE:
			itemHeight.setChecked(false);
			itemHeightOne.setChecked(true);
			itemHeightWrap.setChecked(false);
			break;
		case SET_HEIGHT:
			itemHeight.setChecked(true);
			itemHeightOne.setChecked(false);
			itemHeightWrap.setChecked(false);
			break;
		case WRAP_HEIGHT:
			itemHeight.setChecked(false);
			itemHeightOne.setChecked(false);
			itemHeightWrap.setChecked(true);
			break;
		default:
			break;
		}
		
		boolean delFlyCheckBox = sharedPreferences.getBoolean(DELETE_ON_THE_FLY + widgetID, false);		
		delOnFlyCheckBox.setChecked(delFlyCheckBox);

	}
	
	@Override
	protected void onResume() {
		
		// Style id written under "widget_color_" plus the widget id, read as 1 if unset.
		int IdStyle=sharedPreferences.getInt("widget_color_" + widgetID, 1);
		// styles 5 and 8 do not support item height settings
		if(IdStyle==5 || IdStyle==8) {
			itemHeight.setEnabled(false);
			itemHeightOne.setEnabled(false);
			itemHeightWrap.setEnabled(false);
			// Removing both keys lets readers fall back to SET_HEIGHT and the default height.
			editor.remove(ITEM_HEIGHT + widgetID);
			editor.remove(ITEM_HEIGHT_CHOISE + widgetID);
			editor.commit();
		}else{
			itemHeight.setEnabled(true);
			itemHeightOne.setEnabled(true);
			itemHeightWrap.setEnabled(true);
		}
		super.onResume();
		loadSettings();
	}  
  
	@Override
	protected void onPause() {
		int checkbox = sharedPreferences.getInt(ITEM_HEIGHT_CHOISE + widgetID, SET_HEIGHT);
		// Recomputing keeps the one-line height in step with a text size changed later, e.g. a
		// size raised to 30 gives 40.
		if(checkbox==SET_HEIGHT_ONE){
			int currentValue = sharedPreferences.getInt(FONT_SIZE + widgetID, SET_FONT_SIZE);
			currentValue = currentValue + 10;
			
			editor.putInt(ITEM_HEIGHT + widgetID, currentValue );
			editor.putInt(ITEM_HEIGHT_CHOISE + widgetID, SET_HEIGHT_ONE);
			editor.commit();
		}
		Log.d("update_widget", "SettingsActivity update_widget" + widgetID);
		// FULL_HARD also rebinds the list, as the old updateTask flag did.
		MyProvider.requestUpdate(MyProvider.UpdateType.FULL_HARD, widgetID);
		super.onPause();
		
	}
	
}
