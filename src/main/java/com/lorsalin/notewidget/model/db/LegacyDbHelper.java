/*
 * Reads notes from the SQLite file note_base.db, where each table holds one note: its title sits
 * in the row with _id 1 and its items in notename and check_mark rows. getAllNoteTexts flattens
 * them into plain strings, while syncLegacyNotes copies them into ActiveAndroid Note and Item rows
 * and then reorders notes. Both first list the user tables from sqlite_master, then call readRows
 * and readFirstTitle on the same open connection, and close it when done.
 */
package com.lorsalin.notewidget.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.activeandroid.ActiveAndroid;
import com.lorsalin.notewidget.model.data.NData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LegacyDbHelper extends SQLiteOpenHelper implements BaseColumns {

    final String logTag = "myLogs";
    private final Context context;

    public LegacyDbHelper(Context context) throws SQLException {
        super(context, "note_base.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        getWritableDatabase();
    }

    /**
     * Makes one string per table that has items: the title, then each item text, each preceded by
     * a line break. Tables with no items are skipped, and the database is closed afterwards.
     */
    public ArrayList<String> getAllNoteTexts() {
        ArrayList<String> textList = new ArrayList<>();

        ArrayList<String> tableList = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        // sqlite_master lists every table; the loop below drops the two bookkeeping tables that
        // SQLite and Android create themselves.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                String tName = c.getString(c.getColumnIndex("name"));
                if (!tName.equalsIgnoreCase("android_metadata") && !tName.equalsIgnoreCase("sqlite_sequence"))
                    tableList.add(tName);
                c.moveToNext();
            }
        }
        c.close();

        for (String table : tableList) {
            ArrayList<String[]> itemList = readRows(db, table);
            if (itemList.isEmpty()) {
                continue;
            }
            String note = readFirstTitle(db, table);
            for (String[] item : itemList) {
                note += NData.getInstance().lineBreak + item[0];
            }
            textList.add(note);
        }

        db.close();

        return textList;
    }

    /**
     * Copies each table holding items into a new Note, then saves its items, all inside one
     * ActiveAndroid transaction. If any step throws, endTransaction runs without
     * setTransactionSuccessful, so the transaction is not marked successful.
     */
    public void syncLegacyNotes() {
        ArrayList<String> tableList = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                String tName = c.getString(c.getColumnIndex("name"));
                if (!tName.equalsIgnoreCase("android_metadata") && !tName.equalsIgnoreCase("sqlite_sequence"))
                    tableList.add(tName);
                c.moveToNext();
            }
        }
        c.close();

        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < tableList.size(); i++) {
                String table = tableList.get(i);
                ArrayList<String[]> itemList = readRows(db, table);
                String title = readFirstTitle(db, table);
                if (itemList.size() > 0) {
                    /* NOTE */
                    Note note = new Note();
                    note.title = title;
                    note.createDate = new Date();
                    // Skipped empty tables still count toward positions: with tables A, B (empty)
                    // and C, the notes get positions 1 and 3.
                    note.position = i + 1;
                    NoteRepository.getInstance().normalizeNote(note);
                    /* ITEM */
                    int a;
                    for (a = 0; a < itemList.size(); a++) {
                        Item item = new Item();
                        item.text = itemList.get(a)[0];
                        // A null or non-numeric check_mark makes parseInt throw
                        // NumberFormatException, which aborts the whole loop.
                        item.mark = Integer.parseInt(itemList.get(a)[1]);
                        item.rating = 1;
                        item.createDate = new Date();
                        item.note = note;
                        item.save();
                    }
                    if (itemList.size() > 0) {
                        // After the loop a equals itemList.size(), so both count arguments passed
                        // here are the same.
                        NoteRepository.getInstance().fillItems(itemList.size(), note, a, true);
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        db.close();

        // The first note in the returned list is left out; reorderNotes gets only the rest.
        List<Note> notes = NoteRepository.getInstance().getAllNotes();
        if (notes != null && notes.size() > 0) {
            notes.remove(0);
        }

        NoteRepository.getInstance().reorderNotes(notes);
    }

    /**
     * Returns one {text, check_mark} pair, both as strings, per row with _id above 0 and a
     * notename that is neither empty nor NULL.
     */
    public ArrayList<String[]> readRows(SQLiteDatabase db, String tname) {
        ArrayList<String[]> itemsList = new ArrayList<>();
        Cursor c2 = db.rawQuery("select notename, check_mark from " + tname + " where _id>0 and notename not like '" + "'", null);
        // On an empty result the cursor ends up after the last row, so the loop is skipped and an
        // empty list returns.
        c2.moveToFirst();
        while (!c2.isAfterLast()) {
            itemsList.add(new String[]{c2.getString(0), c2.getString(1)});
            c2.moveToNext();
        }
        c2.close();
        return itemsList;
    }

    /**
     * Returns the title of the row with _id 1, or null when no such row exists; if several rows
     * match, the last one wins.
     */
    public String readFirstTitle(SQLiteDatabase db, String tname) {
        String title = null;
        Cursor c2 = db.rawQuery("select title from " + tname + " where _id=1", null);
        c2.moveToFirst();
        while (!c2.isAfterLast()) {
            title = c2.getString(0);
            c2.moveToNext();
        }
        c2.close();
        return title;
    }
}
