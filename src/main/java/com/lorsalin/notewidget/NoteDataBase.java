/*
 * Stores checklist notes in one SQLite file, with one table for each widget ID and page, named
 * from the table prefix, the ID, an underscore and the page number. Each table holds rows of note
 * text with a 0 or 1 check mark, and only the row with _id 1 uses the title column. Most methods
 * read the widget's current page from shared preferences through getPageNumber, open the database,
 * run a query or a rebuild, and close it again. The rebuilding methods first read whatever must
 * survive, then drop and recreate the table, reinsert rows and write the title back to row 1.
 * Intermediate values pass through shared fields such as the static SQL_UPDATE_ENTRIES and
 * quantityOfId.
 */
package com.lorsalin.notewidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Table names are built by concatenating TABLE_NAME, the ID, "_" and the page, so ID 4 on page 2
 * uses note_table4_2.
 */
public class NoteDataBase extends SQLiteOpenHelper implements BaseColumns{
    
    /**
     * Number of empty rows a newly created page receives, and the row count that
     * saveToNoteFromFile pads short lists up to.
     */
    private static final int item = 25;
    final String LOG_TAG = "myLogs";
    private static int IDVALUE;
    private final Context context;
    /**
     * createDataBase loops while j is below this value starting at 1, so it creates pages 1 to 9.
     */
    protected static final int PAGES_COUNT = 10;
    private static String noteTitle;
    private static final String NOTENAME="notename";
    private static final String DATABASE_NAME = "note_base.db";
    private static final String TABLE_NAME = "note_table";
    private static int quantityOfId;
    private String[] noteAndMark;
    private ArrayList<String[]> twoData;
    private ArrayList<String> notes;
    private boolean haveTableOrNot;
    private String title;
    private static String note=null;
    private ArrayList<Integer> values;
    private int value;
    private static String NOTETEXT;
    private static String DATABASE_PATH;

    /**
     * Opens note_base.db at schema version 1; the context is kept for string resources and shared
     * preferences.
     */
    public NoteDataBase(Context context) throws SQLException{
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }
    /**
     * Scratch statement text reassigned by most methods; being static, it is shared across every
     * instance.
     */
    public static String SQL_UPDATE_ENTRIES;
	/**
	 * No tables are created here, because page tables are created per widget ID by createDataBase
	 * and the rebuilding methods.
	 */
	@Override
	public void onCreate(SQLiteDatabase db){}

	public void createDataBase(int ID, int page){//створює таблицю записів у базі даних
	        noteTitle = context.getResources().getString(R.string.note);
	        // Only the table for the widget's currently stored page is checked; if it already
	        // exists, the loop below does not run at all.
	        boolean have=haveOrNotTable(ID);
	        
	        if(have==false){
	        	for(int j=1; j<PAGES_COUNT; j++){
		        // A new handle is opened for each page and closed either at the end of the
		        // iteration or when the page is skipped.
		        SQLiteDatabase db = getWritableDatabase();
		        // Pages that already exist are skipped, so their rows are never overwritten.
		        Cursor existing = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{TABLE_NAME+ID+"_"+j});
		        boolean existed = existing.getCount()>0;
		        existing.close();
		        if(existed){ db.close(); continue; }
		        
		        String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+ID+"_"+j+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+NOTENAME+" VARCHAR(255), check_mark INTEGER, title VARCHAR(255))";
		        db.execSQL(SQL_CREATE_ENTRIES);
		        // Fills the new page with 25 rows of empty text and check mark 0.
		        for(int i=0; i<item; i++)
		        	{
			        SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+ID+"_"+j+" ('"+NOTENAME+"','check_mark'"+") VALUES ('', '0')";
		        	db.execSQL(SQL_CREATE_ENTRIES);
		        	}
		        	// The default title from the string resource is placed on row 1 only.
		        	SQL_UPDATE_ENTRIES = "UPDATE "+TABLE_NAME+ID+"_"+j+" SET title=?"+" WHERE _id=1";
		        	db.execSQL(SQL_UPDATE_ENTRIES, new Object[]{noteTitle});
		        	db.close();
		        	}
	        }
	}
    
        /**
         * Scans every table name in sqlite_master and reports whether one equals the name for this
         * ID and its stored page; the result is also left in haveTableOrNot.
         */
        public boolean haveOrNotTable(int ID){
	        SQLiteDatabase db;
	        db = getReadableDatabase();
	        haveTableOrNot=false;
	        int page=getPageNumber(ID);
	        String SQL_SELECT_ENTRIES = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name DESC";
	        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
	        cursor.moveToFirst();
	        String notes;
	        while (!cursor.isAfterLast()) {
	        	notes = cursor.getString(0);
	        	if(notes.equals(TABLE_NAME+ID+"_"+page)){
	        		haveTableOrNot=true;
	        	}
	        	cursor.moveToNext();
	        }
	        cursor.close();
	        db.close();
	        return haveTableOrNot;
        }
    
    public void updateData(String text, int numRow, int ID) throws SQLException{
    	
            // Empty text leaves the row untouched, so a note cannot be set to empty through this
            // method.
            if(text.equals("")){
	    	}else{
	    		SQLiteDatabase db = getWritableDatabase();
	    		int page=getPageNumber(ID);
	    		// Single quotes are turned into backticks before storage.
	    		String notein = wordCreater(text);
	    		db = getWritableDatabase();
	    		// numRow is the row's _id, and ids start at 1.
	    		SQL_UPDATE_ENTRIES = "UPDATE "+TABLE_NAME+ID+"_"+page+" SET "+NOTENAME+"=?"+" WHERE _id="+numRow;
	    		db.execSQL(SQL_UPDATE_ENTRIES, new Object[]{notein});
	    		db.close();
	    	}	 
    }
    
    /**
     * Returns the row count of the given page table and also leaves it in static quantityOfId; the
     * result stays 0 if the query yields no row.
     */
    public int getCountItems(int ID, int page){

    	quantityOfId=0;
    	SQLiteDatabase bd = this.getReadableDatabase();
	    SQL_UPDATE_ENTRIES = "select count (_id) from "+TABLE_NAME+ID+"_"+page;
	    Cursor cursor = bd.rawQuery(SQL_UPDATE_ENTRIES, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	quantityOfId = cursor.getInt(0);
	    	cursor.moveToNext();
	    }
	    cursor.close();
	    bd.close();
    	return quantityOfId;
    }

    /**
     * Deletes the row whose _id equals value by rebuilding the page table and then appending one
     * empty row, so the row count is unchanged.
     */
    public void setNullData(int value, int ID) throws SQLException{
        
        quantityOfId=0;
        int page=getPageNumber(ID);
        quantityOfId=getCountItems(ID, page);

	twoData = new ArrayList<String[]>();
        twoData.clear();
        SQLiteDatabase db = getWritableDatabase();      
        // Rows before and after value are read in two queries so the matching row is left out;
        // only text and mark are copied, which is why the title is read separately below.
        String SQL_SELECT_ENTRIES = "select notename, check_mark from "+TABLE_NAME+ID+"_"+page+" where _id<"+value;
        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();
        String noteValue;
        String checkValue;
        
        while (!cursor.isAfterLast()) {
            noteValue = cursor.getString(0);
            checkValue = cursor.getString(1);
            noteAndMark = new String[]{noteValue, checkValue};
            twoData.add(noteAndMark);
            cursor.moveToNext();
        }
        cursor.close();
        SQL_SELECT_ENTRIES = "select notename, check_mark from "+TABLE_NAME+ID+"_"+page+" where _id>"+value;
        cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();
        
        while (!cursor.isAfterLast()) {
            noteValue = cursor.getString(0);
            checkValue = cursor.getString(1);
            noteAndMark = new String[]{noteValue, checkValue};
            twoData.add(noteAndMark);
            cursor.moveToNext();
        }  
        cursor.close();
        SQL_SELECT_ENTRIES = "select title from "+TABLE_NAME+ID+"_"+page+" where _id=1";
        cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	title = cursor.getString(0);
        	cursor.moveToNext();
        }
        	cursor.close();
        	// The table is dropped only after all surviving data is held in twoData and title.
        	SQL_UPDATE_ENTRIES = "DROP table if exists "+TABLE_NAME+ID+"_"+page;
        	db.execSQL(SQL_UPDATE_ENTRIES);
            String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+ID+"_"+page+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+NOTENAME+" VARCHAR(255), check_mark INTEGER, title VARCHAR(255))";
            db.execSQL(SQL_CREATE_ENTRIES);
            int sizeOfData = twoData.size();
            int j;
            for(int i=0; i<sizeOfData; i++)
            	{   	   
            j = i;
        	noteAndMark=twoData.get(j);
            // Reinserted rows keep their text and mark in the order the two queries returned them.
            SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+ID+"_"+page+" ('"+NOTENAME+"','check_mark'"+") VALUES (?, ?)";
            db.execSQL(SQL_CREATE_ENTRIES, new Object[]{noteAndMark[0], noteAndMark[1]}); 
        	}
        	// The saved title goes back to _id 1, even when value was 1 and the old title row was
        	// removed.
        	SQL_UPDATE_ENTRIES = "UPDATE "+TABLE_NAME+ID+"_"+page+" SET title=?"+" WHERE _id=1";
    	    db.execSQL(SQL_UPDATE_ENTRIES, new Object[]{title});
            // Example: 25 rows with value 3 gives 2 rows before plus 22 after, then 1 empty row,
            // for 25 in all.
            SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+ID+"_"+page+" ('"+NOTENAME+"','check_mark'"+") VALUES ('', '0')";
	        db.execSQL(SQL_CREATE_ENTRIES);
        db.close();
    }
    
    /**
     * Drops only the table for the stored page; the ID's other pages remain.
     */
    public void deleteTable(int ID) throws SQLException{
    	
        int page=getPageNumber(ID);
        SQLiteDatabase db = getWritableDatabase();   
    	SQL_UPDATE_ENTRIES = "DROP table if exists "+TABLE_NAME+ID+"_"+page;
    	db.execSQL(SQL_UPDATE_ENTRIES);
    	db.close();
    }

    /**
     * Returns every note text of the stored page in query order, including empty ones.
     */
    public ArrayList<String> allNotesGetter(int ID) throws SQLException{
        SQLiteDatabase db = getReadableDatabase();
        notes = new ArrayList<String>();
        int page=getPageNumber(ID);
        String SQL_SELECT_ENTRIES = "select notename from "+TABLE_NAME+ID+"_"+page+" where _id>0";
        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();
        String note;
        while (!cursor.isAfterLast()) {
            note = cursor.getString(0);
            notes.add(note);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return notes;
    }
    /**
     * Unlike most methods, the page comes from the caller rather than shared preferences; each
     * entry is {notename, check_mark}, with the mark read as a string.
     */
    public ArrayList<String[]> getNoteAndMark(int ID, int page) throws SQLException{
	SQLiteDatabase db = getReadableDatabase();
        twoData = new ArrayList<String[]>();
        twoData.clear();
        String SQL_SELECT_ENTRIES = "select notename, check_mark from "+TABLE_NAME+ID+"_"+page+" where _id>0";
        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();
        String noteValue;
        String checkValue;
        
        while (!cursor.isAfterLast()) {
            noteValue = cursor.getString(0);
            checkValue = cursor.getString(1);
            noteAndMark = new String[]{noteValue, checkValue};
            twoData.add(noteAndMark);
            cursor.moveToNext();
        }
      
        cursor.close();
        db.close();
        return twoData;
    }
    /**
     * Returns row 1's title, or null when the page has no row 1; the value also lands in the
     * static note field.
     */
    public String getTitle(int ID)throws SQLException{
        int page=getPageNumber(ID);
        SQLiteDatabase db = getReadableDatabase();
        note = null;
        String SQL_SELECT_ENTRIES = "select title from "+TABLE_NAME+ID+"_"+page+" where _id=1";
        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            note = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();  
        return note;      
    }
    public void setTitle(String text, int ID){
        
        // Follows the same rules as updateData: empty text is ignored and quotes become backticks.
        if(text.equals("")){}else{
            int page=getPageNumber(ID);
        	SQLiteDatabase db = getWritableDatabase();
    		String notein=wordCreater(text);
            db = getWritableDatabase();
            SQL_UPDATE_ENTRIES = "UPDATE "+TABLE_NAME+ID+"_"+page+" SET title=?"+" WHERE _id=1";
            db.execSQL(SQL_UPDATE_ENTRIES, new Object[]{notein});
            db.close();
        }

    }
    /**
     * numRow is zero-based here, so numRow 0 reads _id 1; the result is 0 when no row matches.
     */
    public int currentMark(int ID, int numRow) throws SQLException{
       
        int page=getPageNumber(ID);
        value=0;
        SQLiteDatabase db = getWritableDatabase();
        String SQL_SELECT_ENTRIES = "select check_mark from "+TABLE_NAME+ID+"_"+page+" where _id="+(numRow+1);
        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            value = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();
        db.close(); 
        return value;  
    }
     /**
      * Here numRow is the _id itself, unlike currentMark, which adds 1.
      */
     public String currentNote(int ID, int numRow) throws SQLException{
       
        int page=getPageNumber(ID);
        SQLiteDatabase db = getWritableDatabase();
        Log.d(LOG_TAG, "id from select="+ID);
        String SQL_SELECT_ENTRIES = "select notename from "+TABLE_NAME+ID+"_"+page+" where _id="+numRow;
        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            note = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();  
        return note;
    }  
    /**
     * Returns every check mark of the stored page as integers, in query order.
     */
    public ArrayList<Integer> allCheckValuesGetter(int ID) throws SQLException{
        
        int page=getPageNumber(ID);
        SQLiteDatabase db = getWritableDatabase();
        values= new ArrayList<Integer>();
        String SQL_SELECT_ENTRIES = "select check_mark from "+TABLE_NAME+ID+"_"+page+" where _id>0";
        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();  
        while (!cursor.isAfterLast()) {
            value = cursor.getInt(0);
            values.add(value);
            cursor.moveToNext();
        }  
        cursor.close();
        db.close();    
        return values;  
    }
    /**
     * Toggles the mark on row _id numRow: 0 becomes 1 and any other value becomes 0.
     */
    public void ChangeMarkValue(int ID, int numRow) throws SQLException{
    	SQLiteDatabase db = getWritableDatabase(); 
        int page=getPageNumber(ID);
        String SQL_SELECT_ENTRIES = "select check_mark from "+TABLE_NAME+ID+"_"+page+" where _id="+numRow;
        Cursor cursor = db.rawQuery(SQL_SELECT_ENTRIES, null);
        cursor.moveToFirst();  
        while (!cursor.isAfterLast()) {
            value = cursor.getInt(0);
            cursor.moveToNext();
        }  
        if(value==0){
            value=1;
        }else{
            value=0;
        }
    	// The new value is written as a quoted string; the INTEGER column stores it as a number.
    	SQL_UPDATE_ENTRIES = "UPDATE "+TABLE_NAME+ID+"_"+page+" SET check_mark='"+value+"'"+" WHERE _id="+numRow;
    	db.execSQL(SQL_UPDATE_ENTRIES);
    	cursor.close();
        db.close(); 
    }
    // Replaces single quotes with backticks so the text can be embedded in SQL literals
    public String wordCreater(String inText){
        
        String word="";

        // Empty input is returned unchanged; otherwise the text is rebuilt one character at a
        // time, so "it's" becomes "it`s".
        int count = inText.length();
        if (count<1){
            word=inText;
        }else{
            for (int i = 0; i < count; i++) {
                String letter = Character.toString(inText.charAt(i));
            
                if(letter.equals("'")){
                    word=word+"`";
                }else{
                    word=word+letter;
                }
            }
        }
        return word;    
    } 
    /**
     * The preference key is the ID followed by "page_number", so ID 7 uses "7page_number"; it
     * defaults to page 1 when unset.
     */
    public int getPageNumber(int ID){
        SharedPreferences sp;
        sp = this.context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        int page=sp.getInt(ID+"page_number", 1);
        
        return page;
    }
	@Override
	public void onUpgrade(SQLiteDatabase sqlDB, int oldVer, int newVer) {
		getWritableDatabase();
	}
	/**
	 * Empties every note and mark on the stored page but keeps the row count and title, so 25
	 * filled rows become 25 empty rows titled as before.
	 */
	protected void dropTableAndReCreat(int ID)throws SQLException{
		int page=getPageNumber(ID);
		// getCountItems and getTitle close the database themselves, so they run before this method
		// opens its own handle.
		quantityOfId=getCountItems(ID, page);
		title = getTitle(ID);
        SQLiteDatabase db = getWritableDatabase();   
    	SQL_UPDATE_ENTRIES = "DROP table if exists "+TABLE_NAME+ID+"_"+page;
    	db.execSQL(SQL_UPDATE_ENTRIES);
        String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+ID+"_"+page+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+NOTENAME+" VARCHAR(255), check_mark INTEGER, title VARCHAR(255))";
        db.execSQL(SQL_CREATE_ENTRIES);
        for(int i=0; i<quantityOfId; i++)
        	{
	        SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+ID+"_"+page+" ('"+NOTENAME+"','check_mark'"+") VALUES ('', '0')";
        	db.execSQL(SQL_CREATE_ENTRIES);	
        	}
        	SQL_UPDATE_ENTRIES = "UPDATE "+TABLE_NAME+ID+"_"+page+" SET title=?"+" WHERE _id=1";
        	db.execSQL(SQL_UPDATE_ENTRIES, new Object[]{title});
        	db.close();
	}
	/**
	 * Removes checked rows and moves unchecked ones to the top, padding with empty rows up to the
	 * old count and keeping the title.
	 */
	protected void clearMarkItems(int ID)throws SQLException{
		int page=getPageNumber(ID);
		quantityOfId=getCountItems(ID, page);
		title = getTitle(ID);
    	SQLiteDatabase db = getWritableDatabase();
    	notes = new ArrayList<String>();
    	notes.clear();
        // Empty rows also carry mark 0, so they count as unchecked and are kept.
        String SQL_SELECT_ENTRIES = "select notename from "+TABLE_NAME+ID+"_"+page+" where check_mark=0";
        Cursor cursor1 = db.rawQuery(SQL_SELECT_ENTRIES, null);
        
        cursor1.moveToFirst();
        String note;
        while (!cursor1.isAfterLast()) {
        	note = cursor1.getString(0);
        	notes.add(note);
        	cursor1.moveToNext();
        }
        cursor1.close();
		// If no row is unchecked, the table is left as it is.
		if(notes.size()>0){
	    	SQL_UPDATE_ENTRIES = "DROP table if exists "+TABLE_NAME+ID+"_"+page;
	    	db.execSQL(SQL_UPDATE_ENTRIES);
	        String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+ID+"_"+page+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+NOTENAME+" VARCHAR(255), check_mark INTEGER, title VARCHAR(255))";
	    	db.execSQL(SQL_CREATE_ENTRIES);
			int emptyData;
			
	    	for(int i=0; i<notes.size(); i++)
	    	{
	    		SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+ID+"_"+page+" ('"+NOTENAME+"','check_mark'"+") VALUES (?, '0')";
	    		db.execSQL(SQL_CREATE_ENTRIES, new Object[]{notes.get(i)});	
	    	}
	    	// Example: 25 rows with 3 checked keep 22 unchecked rows and add 3 empty ones, for 25
	    	// again.
	    	emptyData=quantityOfId-notes.size();
	    	for(int i=0; i<emptyData; i++)
	    	{
	    		SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+ID+"_"+page+" ('"+NOTENAME+"','check_mark'"+") VALUES ('', '0')";
	    		db.execSQL(SQL_CREATE_ENTRIES);	
	    	}
	    	SQL_UPDATE_ENTRIES = "UPDATE "+TABLE_NAME+ID+"_"+page+" SET title=?"+" WHERE _id=1";
	    	db.execSQL(SQL_UPDATE_ENTRIES, new Object[]{title});
	    	db.close();
		}
		
	}
	
	
	/**
	 * Replaces the stored page with list contents: element 0 becomes the title and the rest become
	 * unchecked notes; the list needs at least one element, because list.get(0) below otherwise
	 * throws IndexOutOfBoundsException.
	 */
	public void saveToNoteFromFile(List<String> list, int id){
		SQLiteDatabase db = getWritableDatabase();
		String SQL_CREATE_ENTRIES;
		int page = getPageNumber(id);
		SQL_UPDATE_ENTRIES = "DROP table if exists "+TABLE_NAME+id+"_"+page;
    	db.execSQL(SQL_UPDATE_ENTRIES);
		SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+id+"_"+page+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+NOTENAME+" VARCHAR(255), check_mark INTEGER, title VARCHAR(255))";
    	db.execSQL(SQL_CREATE_ENTRIES);
    	// Starts at index 1 because element 0 is the title.
    	for (int i =1; i < list.size(); i++) {
			SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+id+"_"+page+" ('"+NOTENAME+"','check_mark'"+") VALUES (?, '0')";
	    	db.execSQL(SQL_CREATE_ENTRIES, new Object[]{wordCreater(String.valueOf(list.get(i)))});	
	    	
		}
    	
    	// With only a title, one empty row is inserted so that _id 1 exists to hold it.
    	if(list.size()==1){
    		
    		SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+id+"_"+page+" ('"+NOTENAME+"','check_mark'"+") VALUES ('', '0')";
	    	db.execSQL(SQL_CREATE_ENTRIES);	
    	}
    	SQL_UPDATE_ENTRIES = "UPDATE "+TABLE_NAME+id+"_"+page+" SET title=?"+" WHERE _id=1";
    	db.execSQL(SQL_UPDATE_ENTRIES, new Object[]{wordCreater(String.valueOf(list.get(0)))});
    	if(list.size()<25){
    		// Pads to 25 rows: a size of 10 gives 9 notes plus 16 empty rows, and a size of 1
    		// gives 1 plus 24; lists of 25 or more get no padding, so a size of 25 leaves 24 rows.
    		int addItems = item-Math.max(list.size()-1, 1);
    		
    		for (int i =0; i < addItems; i++) {
    			SQL_CREATE_ENTRIES = "INSERT INTO "+ TABLE_NAME+id+"_"+page+" ('"+NOTENAME+"','check_mark'"+") VALUES ('', '0')";
    	    	db.execSQL(SQL_CREATE_ENTRIES);	
    		}
    	}
    	db.close();
	}


}
