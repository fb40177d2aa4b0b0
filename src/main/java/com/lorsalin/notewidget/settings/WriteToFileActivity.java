/*
 * Exports and imports note text as .txt files in a NoteToDo folder at the root of external
 * storage. The note arrives in EXTRA_TEXT and fills the editor, and the save button writes the
 * editor contents to a new file named from its first line plus a timestamp. namesList fills the
 * list from that folder; a tap loads a file into the editor and a long press offers deleting one
 * or all files. Import, after confirmation, hands the editor lines to NoteDataBase for the widget
 * id and requests an INITIAL update. arrayList, rebuilt by namesList, is the shared state that
 * list positions index into for reading and deleting.
 */
package com.lorsalin.notewidget.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.NoteDataBase;
import com.lorsalin.notewidget.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WriteToFileActivity extends Activity {
	Button btnWriteSDFile, btnReadSDFile, btnClearScreen, btnClose;
	private LinearLayout linearLayout;
	EditText txtData;
	ListView listView;
	private ArrayList<String> arrayList;
	/**
	 * Set by a long press and read later by the single-delete confirmation.
	 */
	private int positionItem;
	private int color;
	private AlertDialog.Builder alertDialog;
	private int buttonBackground;
	private final String NOTE_TO_DO="/NoteToDo";
	/**
	 * Dialog kinds passed to alertDialog and captured by its OK handler.
	 */
	private final int DELETE_ONE=1;
	private final int DELETE_ALL=2;
	private final int IMPORT_TO_NOTE=3;
	private String textNote;
	private String title;
	private List<String> notesList;
	private NoteDataBase noteDataBase;
	
	private int widgetId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_load_layout);
		
		textNote = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		// Falls back to 0 when the extra is missing.
		widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		
		try {
			// If the constructor throws, noteDataBase stays null; import then does nothing and
			// onDestroy skips closing it.
			noteDataBase = new NoteDataBase(this);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		initViews();
		namesList();
	}

	@Override
	protected void onDestroy() {
		if (noteDataBase != null) {
			noteDataBase.close();
		}
		super.onDestroy();
	}
	
	private void initViews(){
		
		linearLayout = findViewById(R.id.master_import_export);
		
		txtData = findViewById(R.id.txtData);
		txtData.setText(textNote);
		
		listView = findViewById(R.id.listview_files);
		
		btnWriteSDFile = findViewById(R.id.btnWriteSDFile);
		
		btnWriteSDFile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					File path = new File(Environment.getExternalStorageDirectory()+NOTE_TO_DO);
					if (!path.exists()) {
						path.mkdirs();
					}
					
					// the first line of the note becomes the file name
					String[] stroke= String.valueOf(txtData.getText()).split("\n");
					// Empty text splits to a single empty string, so the name then begins with the
					// timestamp, e.g. "_dd.MM.yy_hh.mm.ss.txt".
					// A slash would make the name a path into subfolders, so it is replaced.
					title=stroke[0].replace('/', '_');
					// With "hh" the hour is on a 12-hour clock, and the pattern has no am/pm
					// marker.
					String newPath=path + "/" + title + DateFormat.format("_dd.MM.yy_hh.mm.ss", new Date()) + ".txt";
					File myFile = new File(newPath);
					// Returns false if the name exists; a number is then added before ".txt", so
					// the earlier file is kept.
					for (int copy = 1; !myFile.createNewFile(); copy++) {
						// Cuts the 4-character ".txt" and appends a counter, e.g. "a_x.txt"
						// becomes "a_x_1.txt", then "a_x_2.txt".
						myFile = new File(newPath.substring(0, newPath.length() - 4) + "_" + copy + ".txt");
					}
					FileOutputStream fOut = new FileOutputStream(myFile);
					OutputStreamWriter myOutWriter = new OutputStreamWriter(
							fOut);
					// The writer uses the platform default charset; the nested finally closes the
					// stream even if closing the writer throws.
					try {
						myOutWriter.append(txtData.getText());
					} finally {
						try {
							myOutWriter.close();
						} finally {
							fOut.close();
						}
					}
					Toast.makeText(
									getBaseContext(),
									getResources().getString(R.string.write_sd_done)
											+ myFile.getPath(), Toast.LENGTH_SHORT).show();
					namesList();
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnReadSDFile = findViewById(R.id.btnReadSDFile);
		
		btnReadSDFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog(IMPORT_TO_NOTE);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Positions match arrayList because the adapter was built on that same list.
				readFile(arrayList.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				positionItem=position;
				popupMenu(view);
				return true;
			}
		});
	}
	
	/**
	 * The annotation only silences lint API-level checks; it changes nothing at run time.
	 */
	@TargetApi(14)
	private void popupMenu(View v){	
		PopupMenu popupMenu =new PopupMenu(this, v);
		popupMenu.inflate(R.menu.bookmark_menu);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean returnItem=false;
				switch (item.getItemId()) {
				
				case R.id.delete_popup_menu:
					alertDialog(DELETE_ONE);
					returnItem = true;
					break;
				case R.id.delete_all:
					alertDialog(DELETE_ALL);
					returnItem = true;
					break;

				default:
					break;
				}
				// Returning true marks the menu click as handled.
				return returnItem;
			}
		});
		popupMenu.show();
	}

		private void readFile(String name) {
			try {
				File myFile = new File(Environment.getExternalStorageDirectory() + NOTE_TO_DO + "/" + name);
				FileInputStream fIn = new FileInputStream(myFile);
				BufferedReader myReader = new BufferedReader(
						new InputStreamReader(fIn));
				try {
					String aDataRow = "";
					String aBuffer = "";
					// readLine strips line endings, so each line gets "\n" back; a non-empty file
					// always ends with a newline and an empty one gives "".
					while ((aDataRow = myReader.readLine()) != null) {
						aBuffer += aDataRow + "\n";
					}
					txtData.setText(aBuffer);
				} finally {
					myReader.close();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}

		private void namesList() {
			String path = Environment.getExternalStorageDirectory().toString() + NOTE_TO_DO;
			Log.d("Files", "Path: " + path);
			File f = new File(path);
			// listFiles returns null when the folder is missing or unreadable; arrayList and the
			// adapter then keep their previous contents.
			File[] file = f.listFiles();
			if (file != null) {
				arrayList = new ArrayList<String>();
				for (int i = 0; i < file.length; i++)
					arrayList.add(file[i].getName());
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
						R.layout.record_list_item, arrayList);
				listView.setAdapter(arrayAdapter);
				arrayAdapter.notifyDataSetChanged();
			}
		}
	
	/**
	 * Only sets the icon, title and message per kind; the action itself runs only in the OK
	 * handler.
	 */
	private void alertDialog(final int choise){

		alertDialog = new AlertDialog.Builder(this);
		
		switch (choise) {
		case DELETE_ONE:
			alertDialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
			alertDialog.setTitle(getResources().getString(R.string.delete_file));
			alertDialog.setMessage(getResources().getString(R.string.delete_file_message));
			break;
		case DELETE_ALL:
			alertDialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
			alertDialog.setTitle(getResources().getString(R.string.delete_all_files));
			alertDialog.setMessage(getResources().getString(R.string.delete_all_files_message));
			break;
		case IMPORT_TO_NOTE:
			alertDialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
			alertDialog.setTitle(getResources().getString(R.string.import_to_note));
			alertDialog.setMessage(getResources().getString(R.string.import_to_note_message));
			break;
		default:
			break;
		}
	
		alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				switch (choise) {
				case DELETE_ONE:
					// Deletes the entry at the last long-pressed position, then rebuilds the list.
					File deleteFile = new File(Environment.getExternalStorageDirectory() + NOTE_TO_DO + "/" + arrayList.get(positionItem));
					deleteFile.delete();
					namesList();
					break;
				case DELETE_ALL:
					// Deletes every name in the current list, then rebuilds the list from the
					// folder.
					for (int i = 0; i < arrayList.size(); i++) {
						File deleteAllFiles = new File(Environment.getExternalStorageDirectory() + NOTE_TO_DO + "/" + arrayList.get(i));
						deleteAllFiles.delete();
					}
					namesList();
					break;
				case IMPORT_TO_NOTE:
					// Each editor line becomes one entry; empty text gives a single empty string.
					String[] stroke= String.valueOf(txtData.getText()).split("\n");
					notesList= Arrays.asList(stroke);
					if (noteDataBase == null) {
						break;
					}
					
					noteDataBase.saveToNoteFromFile(notesList, widgetId);
					// Requested only after the lines are saved to the database.
					MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, widgetId);
					break;
				default:
					break;
				}
				
			}
		});
		// Cancel only dismisses the dialog.
		alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

}
