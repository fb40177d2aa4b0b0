/*
 * Lets the user rename a widget's note list and act on its notes from a small non-modal window.
 * onCreate opens NoteDataBase, loads the stored title for widgetNumber into the edit field and
 * reads the rating preference. onClick handles each button: OK saves the title, optionally
 * rebuilds the table or clears marked items, and then requests an INITIAL widget update. Share and
 * save build their text through getNote. Cancel, OK and Back also open EstimateActivity unless
 * that preference is set. The database connection stays open for the whole visit and onDestroy
 * closes it.
 */
package com.lorsalin.notewidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorsalin.notewidget.settings.SettingsActivity;
import com.lorsalin.notewidget.settings.WriteToFileActivity;

import java.sql.SQLException;
import java.util.ArrayList;

public class ChangeTitleActivity extends Activity  implements View.OnClickListener {
	
	public static final String TITLE = "title";
	private boolean estimate = false;
	private String title;
	
	private CheckBox checkBoxDeleteSelected;
	private CheckBox checkBoxDropTable;

	private EditText editText;
	public static final String WIDGET_TEXT = "widget_text_" ;
	public static final String WIDGET_COLOR = "widget_color_";
	public static final String WIDGET_PREF= "widget_pref";
	
	private Intent resultValue;
	
	int widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	private final String LOG_TAG = "myLogs";
	private int widgetNumber;
	private NoteDataBase noteDataBase;
	private int currentNotePage;
	private ArrayList<String[]> noteAndMarkData;
	private String[] twoData;
	private String note = ""; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(LOG_TAG, "onCreate change_item_note");
		
		//получаем хранилище переданных данных
	    Intent intent = getIntent();
	    Bundle extra = intent.getExtras();

		// Bundle.getInt without a default yields 0 when the extra is absent, so a missing ID reads
		// as widget 0.
		widgetNumber = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
	 	
		//открываем базу данных заметок
		 try {
			 noteDataBase = new NoteDataBase(this);
			 // If the constructor throws, title stays null and the edit field is set from that
			 // null.
			 title = noteDataBase.getTitle(widgetNumber);
	         }
		 catch (SQLException e) {
			e.printStackTrace();
		}
 
	//окно не модальное, касания снаружи передаются дальше
	    getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		
	setContentView(R.layout.change_title_note);
	
	// EstimateActivity writes this flag from its checkbox; while it is true, none of the exit
	// paths opens the rating screen.
	estimate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
			getBoolean(EstimateActivity.ESTIMATE, false);


	Button deleteButton = findViewById(R.id.delete);
    deleteButton.setOnClickListener(this);
	deleteButton.setText(getResources().getString(R.string.clear));
    
    Button backButton = findViewById(R.id.cancel);
	backButton.setOnClickListener(this);
	   
	Button okButton = findViewById(R.id.ok);
	okButton.setOnClickListener(this);
	
	// rate button
	Button estimateButton = findViewById(R.id.estimate_button);
	estimateButton.setOnClickListener(this);
   
	Button shareButton = findViewById(R.id.send_button);
	shareButton.setOnClickListener(this);
	
	//Settings button click
	Button settingsButton = findViewById(R.id.settings_button);
	settingsButton.setOnClickListener(this);
	
	//save in file button click
	Button saveButton = findViewById(R.id.save_button);
	saveButton.setOnClickListener(this);
	
	//checkbox - delete marked lines
	checkBoxDeleteSelected = findViewById(R.id.checkBoxDeleteSelected);
	checkBoxDeleteSelected.setOnClickListener(this);

	//checkbox - drop the table and create it again
	checkBoxDropTable = findViewById(R.id.checkBoxDropTable);
	checkBoxDropTable.setOnClickListener(this);
	
    String itemText = extra.getString("item_string", "");
	//находим текстовое поле
    editText = findViewById(R.id.etText);

    //в нужную строку вставляем текст заметки
    editText.setText(itemText);
    // This overwrites the item_string text set just above, so the field shows the stored title.
    editText.setText(title);
    
   //получили фокус от касания пальца
    editText.requestFocusFromTouch();
    
  //поместить курсор в конец строки
    int position = editText.getText().length();
    // A collapsed selection at the text length puts the cursor after the last character, ready for
    // appending.
    editText.setSelection(position, position);	  
  } 

	@Override
	protected void onDestroy() {
		if (noteDataBase != null) {
			// The connection opened in onCreate is used by every later click, so it is closed only
			// here.
			noteDataBase.close();
		}
		super.onDestroy();
	}

	//обработка нажатий кнопок
	@Override
	public void onClick(View v) 
	{
		 switch (v.getId()) {

	         case R.id.delete:
	    		// очистить поле ввода
	        	 editText.setText("");
	     break;

    case R.id.cancel:
	      finish();  
	      // finish() does not end this method, so the rating screen still starts after the window
	      // begins closing.
	      if (!estimate){
      			Intent ratingIntent = new Intent(this, EstimateActivity.class);
      			startActivity(ratingIntent);
      		}
	    break;
	    
   		case R.id.ok:
   		{	
   			// читаем введеный текст
   			String itemText = editText.getText().toString();
   			
   			//save title to database
   			noteDataBase.setTitle(itemText, widgetNumber);
   			
   			Log.d("check", "checkBoxDeleteSelected.isChecked() " + checkBoxDeleteSelected.isChecked());
   			// delete checkboxes
   			try {
   				// удаляем таблицу и создаём заново
   				
   				if (checkBoxDropTable.isChecked()){
   					// The table is rebuilt only for this widget's ID.
   					noteDataBase.dropTableAndReCreat(widgetNumber);
   				};
   				
   				Log.d("check", "checkBoxDeleteSelected.isChecked() " + checkBoxDeleteSelected.isChecked());
   				// setting the settings - delete all the marked
   				if (checkBoxDeleteSelected.isChecked() && !checkBoxDropTable.isChecked())
   					{
   					noteDataBase.clearMarkItems(widgetNumber);
   					}
   					
				
   			} catch (SQLException e) {
				e.printStackTrace();
			}

   			//update the widget
   			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			// The INITIAL update makes the provider redraw this widget from the changed title and
			// rows.
			MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, widgetNumber);

			//подготовить интент
		    setResult(RESULT_OK, resultValue);
		    finish();
		        
		        	// As with Cancel, the rating screen is started after finish() unless the
		        	// estimate flag is set.
		        	if (!estimate){
		        		Intent ratingIntent = new Intent(this, EstimateActivity.class);
		        		startActivity(ratingIntent);
		        	}
		        
		        break;}//CASE OK END
		        
             /**estimate button section*/
   		case R.id.estimate_button: 
        
           // open the app page in the market
           		Intent open = new Intent(Intent.ACTION_VIEW);
           		// This market URI opens the app's page in the store app.
           		open.setData(Uri.parse("market://details?id=com.lorsalin.notewidget"));
           		startActivity(open);
           		
           		finish();
          break;
   		
            /**shareButton section*/
   		case R.id.send_button: 
                
        // fill the note
        	Intent i = new Intent(Intent.ACTION_SEND);
    		i.setType("text/plain");
    		// The shared text is built by getNote, with the title on the first line and the note
    		// lines after it.
    		i.putExtra(Intent.EXTRA_TEXT, getNote());
    		
    		// A chooser lets the user pick the receiving app each time.
    		startActivity(Intent.createChooser(i, getResources().getString(R.string.share_with)));
    		finish();
        	break;

    	/** Settings button */
   		case R.id.settings_button:
        	
        	Intent shortcutIntent = new Intent(this, SettingsActivity.class);
        	// Passing the widget ID lets the settings screen change this widget only.
        	shortcutIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetNumber);

        	startActivity(shortcutIntent);
        	
        	finish();
        	break;

   		/**save_button button */
   		case R.id.save_button:
        	 //write to file
		    Intent writeIntent = new Intent(new Intent(this, WriteToFileActivity.class));
		    // The file-writing screen receives the full text, the bare title and the widget ID.
		    writeIntent.putExtra(Intent.EXTRA_TEXT, getNote());
		    writeIntent.putExtra("title", title);
		    writeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetNumber);
    		
		    startActivity(writeIntent);
    		
    		finish();
        	break;

        }
	}
	
     	/**
     	 * Builds plain text from the title and the current page's notes. For example, title "Shop"
     	 * with rows "milk", "" and "eggs" gives "Shop\nmilk\neggs\n". Each caller finishes the
     	 * activity right after calling it.
     	 */
     	private String getNote()
     	{
     		
     		try {
     			//заполняем контейнер с двумерным массивом
     			noteAndMarkData = new ArrayList<String[]>();
     			// The page comes from the database, not from the intent, so the text matches the
     			// page the widget last stored.
     			currentNotePage = noteDataBase.getPageNumber(widgetNumber);
     			noteAndMarkData = noteDataBase.getNoteAndMark(widgetNumber, currentNotePage);
     			
     			int len = 0;
     			// A null result leaves len at 0, and the text is then just the title and a
     			// newline.
     			if (noteAndMarkData != null) {
     				len = noteAndMarkData.size();
     				} 
     			
     			for (int i = 0; i < len; i++) {
     				twoData = noteAndMarkData.get(i);
     				// Only the first element of each row, the text, is used, and cleared lines
     				// with empty text are skipped.
     				if (!twoData[0].equals("")) {
     					note += twoData[0] + "\n";
     					}
     				}
     			} 
     		catch (SQLException e) {
     			e.printStackTrace();
     			}			
     		
     		// If the query threw, the title is still returned, followed by whatever lines were
     		// gathered before the exception.
     		note = title + "\n" + note;
     		return note;
     	}
        
        	@Override
        	public boolean onKeyDown(int keyCode, KeyEvent event) {

        		// Back closes the window the same way as Cancel, including the rating prompt, and
        		// returns true so the default handling does not run.
        		if (keyCode == KeyEvent.KEYCODE_BACK) {
        			
        			finish();
        			if (!estimate){
                		Intent ratingIntent = new Intent(this, EstimateActivity.class);
                		startActivity(ratingIntent);
                	}
        			return true;
        		} else {
        			return super.onKeyDown(keyCode, event);
        		}
        	}
        
} // END_CLASS
