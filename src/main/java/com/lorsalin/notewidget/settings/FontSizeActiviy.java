/*
 * Edits one integer preference with a seek bar; SettingsActivity uses it for both text size and
 * item height. The caller passes the full preference key in the TEXT_OR_ITEM extra, such as
 * FONT_SIZE or ITEM_HEIGHT with the widget id appended. The stored value, or 23 if absent, seeds
 * the label and the bar. Each progress change updates the label, resizes the label text and
 * commits the value under that key.
 */
package com.lorsalin.notewidget.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsalin.notewidget.R;

public class FontSizeActiviy extends Activity {

	private int currentValue;
	private SeekBar progressBar;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String heightTextOrItem; 
	/**
	 * Intent extra holding the complete preference key, widget id included, not just a base name.
	 */
	public static final String TEXT_OR_ITEM="text_or_item";
	private TextView textVolume;
    
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_layout);
		
		sharedPreferences = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();	

		heightTextOrItem = getIntent().getStringExtra(TEXT_OR_ITEM);
		// 23 is the same default as SettingsActivity.SET_FONT_SIZE, so both screens show the same
		// size for an unset key.
		currentValue = sharedPreferences.getInt(heightTextOrItem, 23);
		textVolume = findViewById(R.id.text_volume); 
		textVolume.setText(getResources().getString(R.string.font) + " " + currentValue); 
		progressBar=findViewById(R.id.songProgressBar);
		// the maximum must be raised first, otherwise stored values above 100 get clamped
		progressBar.setMax(150);
		progressBar.setProgress(currentValue);
		// The listener is attached after setProgress, so seeding the bar with the stored value
		// does not rewrite it.
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				currentValue = progressBar.getProgress();
				textVolume.setText(getResources().getString(R.string.font) + " " + currentValue);
				// The int overload of setTextSize uses scaled pixels (sp), so the preview follows
				// the user's font scale.
				textVolume.setTextSize(currentValue);
				editor.putInt(heightTextOrItem, currentValue);
				editor.commit();
				Log.d("Pos", "currentPosition="+currentValue);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
