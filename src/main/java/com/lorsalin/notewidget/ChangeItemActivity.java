package com.lorsalin.notewidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import java.sql.SQLException;

/**
 * Floating editor for one note line of a widget. It also relays taps on a line's mark image to
 * MarkService and closes without showing its own UI.
 */
public class ChangeItemActivity extends Activity  implements View.OnClickListener {

	private EditText editText;
	public static final String WIDGET_TEXT = "widget_text_" ;
	public static final String WIDGET_COLOR = "widget_color_";
	public static final String WIDGET_PREF= "widget_pref";
	
	private Intent resultValue;
	private int widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	private final String LOG_TAG = "myLogs";
	private int itemNumber;
	private int widgetNumber;
	private int currentNotePage;
	private int widgetHeight;
	private NoteDataBase noteDataBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(LOG_TAG, "onCreate change_item_note");
		
		//получаем хранилище переданных данных
	    Intent intent = getIntent();
	    Bundle extra = intent.getExtras();
	    
	    // The "position" extra is zero-based and line numbers are one-based. Position 0 gives item
	    // 1, and a missing extra also gives item 1.
	    itemNumber = extra.getInt("position", 0) + 1;

		widgetNumber = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		// current page note
		currentNotePage = intent.getIntExtra("page_number", 1);
		
		//reading the intent action and delete note or not delete on the fly
		int mark  = extra.getInt("mark_intent", 0); 
		
		//if user press mark image, call the service
		//for deciding -  delete note, or mark checkbox
		if (mark == 1){
			
			// These extra keys must match the ones MarkService reads.
			final Intent startMarkService = new Intent(this, MarkService.class);			

			startMarkService.putExtra("itemNumber_to_MarkService", itemNumber);
			startMarkService.putExtra("widgetNumber_to_MarkService", widgetNumber);
			startMarkService.putExtra("page_number", currentNotePage);
			
			startService(startMarkService);
					
			Log.d(LOG_TAG, "\u0421\u0435\u0440\u0432\u0438\u0441 \u0437\u0430\u043f\u0443\u0441\u0442\u0438\u043b\u0441\u044f");
			
			// finish() only schedules closing, so the rest of onCreate still runs and builds the
			// layout.
			finish();
		}
		//if user press mark image but checkBox "Delete on the fly" is unchecked
		if (mark == 2){
			finish();
		}

	//окно не модальное, касания снаружи передаются дальше
	    getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Touches outside the window are reported to this activity as outside events.
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	
	setContentView(R.layout.change_item_note);
	
	Button deleteButton = findViewById(R.id.delete);
    deleteButton.setOnClickListener(this);
	deleteButton.setText(getResources().getString(R.string.delete));
    
    Button backButton = findViewById(R.id.cancel);
	backButton.setOnClickListener(this);
	   
	Button okButton = findViewById(R.id.ok);
	okButton.setOnClickListener(this);

    String itemText = extra.getString("item_string", "");

	//находим текстовое поле
    editText = findViewById(R.id.etText);

    //в нужную строку вставляем текст заметки
    editText.setText(itemText);
    
   //получили фокус от касания пальца
    editText.requestFocusFromTouch();
    
  //поместить курсор в конец строки
    int position = editText.getText().length();
    editText.setSelection(position, position);
    
    //открываем базу данных заметок
	 try {
		 noteDataBase = new NoteDataBase(this);
         } 
	 catch (SQLException e) {
		e.printStackTrace();
				}
   } 

	@Override
	protected void onDestroy() {
		if (noteDataBase != null) {
			try {
				noteDataBase.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			noteDataBase = null;
		}
		super.onDestroy();
	}

	//обработка нажатий кнопок
	@Override
	public void onClick(View v) 
	{
		 switch (v.getId()) {
			
	        case R.id.delete:
	        	// замена текста на пустую строку в базе
	        	try {
	        		// The widget is redrawn after this try block, so it is refreshed even if the
	        		// database call threw.
	        		noteDataBase.setNullData(itemNumber, widgetNumber);
					noteDataBase.close();
	        		} 
	        		catch (SQLException e) {
					e.printStackTrace();
	        		}
	        	// обновить виджет
	          	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
	    		MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, widgetNumber);

	      finish(); 
	     break;

	           case R.id.cancel:
	    	
	      finish();  
	        break;
	        
	        case R.id.ok:
	        	
	   // читаем введеный текст
	        String itemText = editText.getText().toString();
	        
	        try {
				// The widget is only redrawn if the save succeeds. On SQLException the widget is
				// not refreshed.
				noteDataBase.updateData(itemText, itemNumber, widgetNumber);
	         	noteDataBase.close();

	         	//обновить виджет
		          AppWidgetManager wManager = AppWidgetManager.getInstance(this);
		    		MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, widgetNumber);
				} 
				catch (SQLException e) {
				e.printStackTrace();
				}
	        
	      //подготовить интент
	        setResult(RESULT_OK, resultValue);
	        finish();
		        
		        break;
	        }
       
     }
	}
