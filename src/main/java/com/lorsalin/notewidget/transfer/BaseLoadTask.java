/*
 * Turns an incoming intent, a file path or raw text into a list of NoteDto for the load tasks that
 * extend it. parseIntent picks a route by the URI scheme. An attachment-scheme URI is saved to a
 * fixed path, read as bytes, converted by TechUtil.decompressToString and parsed as a JSON note
 * array. A file-scheme URI is read the same way when its path contains the JSON extension, and as
 * plain text otherwise. When JSON yields no notes, the collected text falls back to parseText,
 * which builds one note, and errors are logged or printed rather than thrown.
 */
package com.lorsalin.notewidget.transfer;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.backup.ConditionalTask;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TechUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

abstract class BaseLoadTask extends ConditionalTask<List<NoteDto>> {


    /**
     * Reads everything behind a URI through the app's ContentResolver, appending NData's newLine
     * after every line. Any failure is printed and whatever was read so far is returned, so a URI
     * that cannot be opened gives an empty string.
     */
    protected String readUri(Uri localUri) {
        String ret = "";
        try {
            InputStream inputStream = AppInitializer.getAppContext().getContentResolver().openInputStream(localUri);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                ret += line + NData.getInstance().newLine;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns an empty list for a null intent or when no route yields notes. An exception anywhere
     * is logged and ends the method with the notes found before it.
     */
    protected ArrayList<NoteDto> parseIntent(Intent intent) {
        ArrayList<NoteDto> mNotes = new ArrayList<>();
        if (intent != null) {
            try {
                Uri u = intent.getData();
                String recivedNotesTxt = "";



                if (u != null && u.getScheme().equals(NData.getInstance().attachmentScheme)) {
                    // Attachment route: TechUtil.saveAttachment writes the intent's content to the
                    // fixed attachment path, which is then read back as raw bytes.
                    TechUtil.saveAttachment(intent);
                    File encryptedAttachment = new File(NData.getInstance().getAttachmentPath());
                    byte[] encryptedFileContents = TechUtil.readFileBytes(encryptedAttachment);
                    recivedNotesTxt = TechUtil.decompressToString(encryptedFileContents);
                    // The temporary file is removed right after conversion, so a second attempt
                    // has to read the URI itself, as done below.
                    encryptedAttachment.delete();

                    // The TypeToken carries the generic ArrayList<NoteDto> type, so Gson builds
                    // NoteDto elements instead of untyped maps.
                    Type type = new TypeToken<ArrayList<NoteDto>>() {
                    }.getType();
                    try {
                        mNotes = DataManager.getInstance().getGson().fromJson(recivedNotesTxt, type);
                    } catch (Throwable t) {
                        Logger.logError(t);
                    }
                    // A null or empty Gson result re-reads the URI as plain text, so the text
                    // fallback at the end can still build a note.
                    if (null == mNotes || mNotes.size() == 0) {
                        recivedNotesTxt = readUri(u);
                    }
                }
                if (u != null && u.getScheme().equals(NData.getInstance().fileScheme)) {
                    String result = u.getPath();
                    // This is a substring match, so any path containing the JSON extension is read
                    // through readJsonFile, not only a path ending in it.
                    if (result.contains(NData.getInstance().jsonExtension)) {
                        recivedNotesTxt = readJsonFile(result);
                        Type type = new TypeToken<ArrayList<NoteDto>>() {
                        }.getType();
                        try {
                            mNotes = DataManager.getInstance().getGson().fromJson(recivedNotesTxt, type);
                        } catch (Throwable t) {
                            Logger.logError(t);
                        }
                    } else {
                        // Non-JSON files become text headed by the file name, which parseText then
                        // uses as the note title.
                        recivedNotesTxt = readFile(result);
                    }
                }

                // The text fallback runs only when no JSON notes were produced and some non-empty
                // text was collected. A missing file gives null from readFile and skips it.
                if (null == mNotes || mNotes.size() == 0) {
                    if (null != recivedNotesTxt) {
                        if (!recivedNotesTxt.equalsIgnoreCase("")) {
                            mNotes = parseText(recivedNotesTxt);
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.logError(t);
            }
        }
        return mNotes;
    }

    /**
     * Builds exactly one note: the first line is the title, and each later line becomes an item
     * marked synced with rating 1. For example, "Shopping", newLine, "Milk", newLine, "Bread"
     * gives the title "Shopping" with two items.
     */
    protected ArrayList<NoteDto> parseText(String recivedNotesTxt) {
        ArrayList<NoteDto> importedNotes = new ArrayList<>();
        try {
            // String.split treats the separator as a regex and drops trailing empty strings, so
            // the separator that readFile and readUri add after the last line creates no blank
            // item.
            String[] lines = recivedNotesTxt.split(NData.getInstance().newLine);
            NoteDto oneSqlNote = new NoteDto();
            oneSqlNote.title = lines[0];
            importedNotes = new ArrayList<>();
            ArrayList<ItemDto> importedNoteItems = new ArrayList<>();
            for (int i = 1; i < lines.length; ++i) {
                String line = lines[i];
                ItemDto item = new ItemDto();
                item.itemText = line;
                item.synced = true;
                item.rating = 1;

                importedNoteItems.add(item);
            }
            oneSqlNote.items = importedNoteItems;
            importedNotes.add(oneSqlNote);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return importedNotes;
    }

    /**
     * Parses a JSON array of NoteDto. Null or empty input gives an empty list, and a parse
     * exception is printed and also leaves the empty list.
     */
    protected ArrayList<NoteDto> parseJson(String recivedNotesTxt) {
        ArrayList<NoteDto> mNotes = new ArrayList<>();
        if (recivedNotesTxt != null) {
            if (!recivedNotesTxt.equalsIgnoreCase("")) {
                Type type = new TypeToken<ArrayList<NoteDto>>() {
                }.getType();
                try {
                    mNotes = DataManager.getInstance().getGson().fromJson(recivedNotesTxt, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mNotes;
    }

    /**
     * Returns null when the file does not exist. Otherwise it returns the file name as the first
     * line, followed by each line of the file, each ending with NData's newLine. For a file
     * notes.txt holding "a" and "b", the result is notes.txt, a, b, each followed by the
     * separator.
     */
    protected String readFile(String result) {
        String recivedNotesTxt = null;
        File myFile = new File(result);
        if (myFile.exists()) {
            try {
                FileInputStream fIn = new FileInputStream(myFile);
                BufferedReader myReader = new BufferedReader(
                        new InputStreamReader(fIn));
                recivedNotesTxt = myFile.getName().toString() + NData.getInstance().newLine;
                String aDataRow = "";

                while ((aDataRow = myReader.readLine()) != null) {
                    recivedNotesTxt += aDataRow + NData.getInstance().newLine;
                }
                myReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recivedNotesTxt;
    }

    /**
     * Reads all bytes at the path and converts them with TechUtil.decompressToString, the same
     * byte-to-text step the attachment route uses.
     */
    protected String readJsonFile(String result) {
        File encryptedAttachment = new File(result);
        encryptedAttachment.exists();
        byte[] encryptedFileContents = TechUtil.readFileBytes(encryptedAttachment);
        return TechUtil.decompressToString(encryptedFileContents);
    }
}
