/*
 * Configuration screen that opens when a widget is placed. It reads the widget ID and sets
 * RESULT_CANCELED at once, so leaving without a choice cancels the placement. One button is shown
 * per style. A click maps the button to a style number from 1 to 11, stores it in the WIDGET_PREF
 * preferences under WIDGET_COLOR plus the widget ID, and sets RESULT_OK. It then requests an
 * INITIAL update so the provider draws the widget with that style, and shows a toast.
 */
package com.lorsalin.notewidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class ConfigActivity extends Activity implements View.OnClickListener{
	
	int widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
	Intent resultValue;
	
	final String LOG_TAG = "myLogs";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(LOG_TAG, "onCreate change_item_note");
		
	    // извлекаем ID конфигурируемого виджета
	    Intent intent = getIntent();
	    Bundle extras = intent.getExtras();
	    if (extras != null) {
	      // If the extra is missing, the invalid-ID default stays in place and the check below
	      // ends the activity.
	      widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
	          AppWidgetManager.INVALID_APPWIDGET_ID);
	    }

	    // и проверяем его корректность
	    if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
	    	// finish() does not return from onCreate, so the result intent and layout are still
	    	// set up.
	    	finish();
	    }

	    // формируем intent ответа
	    resultValue = new Intent();
	    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);

	    // отрицательный ответ
	    setResult(RESULT_CANCELED, resultValue);

	    //устанавливаем вид экрана
	    setContentView(R.layout.choice_of_style);
	  
	   //назначаем обработчики на кнопки
	    Button radioYellow = findViewById(R.id.radioYellow);
	    radioYellow.setOnClickListener(this);

	    Button radioMint = findViewById(R.id.radioMint);
	    radioMint.setOnClickListener(this);
	    
	    Button radioViolet = findViewById(R.id.radioViolet);
	    radioViolet.setOnClickListener(this);
	    
	    Button radioBlue = findViewById(R.id.radioBlue);
	    radioBlue.setOnClickListener(this);
	    
	    Button radioCagesViolet = findViewById(R.id.radio_cages_violet);
	    radioCagesViolet.setOnClickListener(this);
	    
	    Button radioGreenPaper = findViewById(R.id.radio_green_paper);
	    radioGreenPaper.setOnClickListener(this);
	    
	    Button radioRoughBrownPaper = findViewById(R.id.radio_brown_rough_paper);
	    radioRoughBrownPaper.setOnClickListener(this);
	    
	    Button radioCages = findViewById(R.id.radioCages);
	    radioCages.setOnClickListener(this);
	    
	    Button radioAeroGlas = findViewById(R.id.radio_aero_glass);
	    radioAeroGlas.setOnClickListener(this);
	    
	    Button radioGhost = findViewById(R.id.radio_tablet_water);
	    radioGhost.setOnClickListener(this);
	    
	    Button radioSimpleGlass = findViewById(R.id.radio_glass_1);
	    radioSimpleGlass.setOnClickListener(this);
  }

	@Override

	public void onClick(View v) {
	    // An unmatched view ID falls through the switch and keeps style 1.
	    int currentStyleTheme = 1;
		
		// определяем нажатую кнопку
	    switch (v.getId()) {
	    case R.id.radioYellow:
	      currentStyleTheme = 1;
	      break;
	    case R.id.radioMint:
	      currentStyleTheme = 2;
	      break;
	    case R.id.radioViolet:
	      currentStyleTheme = 3;
	      break;
	    case R.id.radioBlue:
	      currentStyleTheme = 4;
	      break;
	    case R.id.radio_cages_violet:
	      currentStyleTheme = 5;
	      break;
	    case R.id.radio_green_paper:
	      currentStyleTheme = 6;
	      break;
	    case R.id.radio_brown_rough_paper:
	      currentStyleTheme = 7;
	      break;
	    case R.id.radioCages:
	      currentStyleTheme = 8;
	      break;
	    case R.id.radio_aero_glass:
	      currentStyleTheme = 9;
	      break;
	    case R.id.radio_tablet_water:
	      currentStyleTheme = 10;
	      break;
  	    case R.id.radio_glass_1:
	      currentStyleTheme = 11;
	      break;
	    
	    }

	    
	    //сохраняем выбор стиля в настройках
		SharedPreferences sp = getSharedPreferences(ChangeItemActivity.WIDGET_PREF,
		MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// For widget 42 the key is "widget_color_42", so each widget keeps its own style.
		editor.putInt(ChangeItemActivity.WIDGET_COLOR + widgetID, currentStyleTheme);
		// commit() writes synchronously, so the style is stored before requestUpdate runs below.
		editor.commit();
		
		// положительный ответ
	    setResult(RESULT_OK, resultValue);
		
	    // "закрываем" активити
	    Log.d(LOG_TAG, "finish change_item_note " + widgetID);
	    // The update and toast below still run after finish(), because finish() only schedules the
	    // close.
	    finish();
	    
	    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// This runs after commit(), so the provider can read the new style when it redraws.
		MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, widgetID);
		Toast toast = Toast.makeText(this, getResources().getString(R.string.drag_widget), Toast.LENGTH_LONG);
		// The toast is centred with zero offsets.
		toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
  
		}
	}
