/*
 * Rating prompt shown as a non-modal window, with touches outside it passed through. The rate
 * button closes the window and opens the app's store page. The checkbox saves its state under
 * ESTIMATE in the default preferences, and ChangeTitleActivity reads that flag to stop opening
 * this screen. Back and onPause both call finish(), so the window never stays behind when the user
 * leaves it.
 */
package com.lorsalin.notewidget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class EstimateActivity extends Activity  implements View.OnClickListener {

	public static final String ESTIMATE = "estimate";
	Button estimateButton;
	boolean pauseResumeMode = true;
	Intent intent;
	TextView textView;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	CheckBox checkBox;
	String defLang;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.estimate);
		
		//окно не модальное, касания снаружи передаются дальше
	    getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		estimateButton = findViewById(R.id.estimate_button);
		estimateButton.setOnClickListener(this);
	   	
		checkBox = findViewById(R.id.checkBox);
		checkBox.setOnClickListener(this);
		
		textView = findViewById(R.id.container);
	}
	
	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.estimate_button) {
        	// open the app page in the market
            
          finish();
          
          intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("market://details?id=com.lorsalin.notewidget"));
          
          // The store page is opened after finish(); the intent still starts because finish() only
          // schedules the close.
          startActivity(intent);      
        };
        
        if (v.getId() == R.id.checkBox) {
        	// Every tap writes the current checked state, so unticking the box turns the prompt
        	// back on.
        	savePreferences();
        	}
		}
	    
	 //обработка аппаратной кнопки BACK
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	//обработка Home button
		@Override
		protected void onPause() {
			super.onPause();
		// Finishing on pause means pressing Home or opening the store removes this window instead
		// of leaving it in the back stack.
		finish();
		}
	
	void savePreferences(){
		SharedPreferences sharedPreferences =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key is shared with ChangeTitleActivity through the public ESTIMATE constant.
		editor.putBoolean(ESTIMATE, checkBox.isChecked());
		editor.commit();
	}

		
	}
