/*
 * Turns a list of notes into two outputs: a JSON file written through TechUtil and a plain-text
 * listing returned to the caller, which shareNotes then offers to an Android share chooser. One
 * builder copies from in-memory DTOs and keeps only synced items. The other reads checked notes,
 * their items and their alarms from the database inside one ActiveAndroid transaction. Both throw
 * the error made by createEmptyNotesError when the input is null or empty, or when no note has a
 * non-empty item list. shareNotes reads the file at NData's notes path, so a builder must have
 * written there first.
 */
package com.lorsalin.notewidget.export.mail;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.backup.ConditionalTask;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.fenlavo.task.core.TaskRunningException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseNotesMailTask extends ConditionalTask<String> {

    /**
     * Copies each non-null note that has items into a fresh NoteDto, keeping items whose text is
     * non-null and non-zero-length and whose synced flag is set. The alarm is copied by reference.
     * Each kept item is numbered by its position i + 1 in the source list, so dropped items leave
     * gaps: if the first item is unsynced and the second synced, the second is prefixed with index
     * 2.
     */
    protected String buildAndSendNotesFromModels(List<NoteDto> notes, String filenameWithPath) throws TaskRunningException {

        List<NoteDto> list = new ArrayList<>();

        // Fails before anything is built, so no file is written for null or empty input.
        if (notes == null || notes.size() == 0) {
            throw createEmptyNotesError();
        }

        String currentNotes = "";
        for (NoteDto note : notes) {
            if (note != null) {

                NoteDto noteDto = new NoteDto();

                noteDto.title = note.title;
                noteDto.createDate = note.createDate;

                ArrayList<ItemDto> items = new ArrayList<>();

                // A note with a null or empty item list adds neither a title line nor a JSON
                // entry.
                if (note.items != null && note.items.size() != 0) {
                    currentNotes += noteDto.title + ":" + NData.getInstance().lineBreak;

                    for (int i = 0; i < note.items.size(); i++) {
                        ItemDto item = note.items.get(i);

                        // Whitespace-only text passes this check and is exported.
                        if (item.itemText != null && !item.itemText.equalsIgnoreCase("")) {
                            if (item.synced) {
                                ItemDto itemDto = new ItemDto();
                                itemDto.itemText = item.itemText;
                                itemDto.translate = item.translate;
                                itemDto.rating = item.rating;
                                itemDto.mark = item.mark;
                                itemDto.createDate = item.createDate;
                                itemDto.modifiedDate = item.modifiedDate;

                                if (item.alarm != null) {
                                    itemDto.alarm = item.alarm;
                                }

                                items.add(itemDto);

                                currentNotes += TextHelper.prefixWithIndex(itemDto.itemText + NData.getInstance().lineBreak, (i + 1));
                            }
                        }
                    }

                    currentNotes += NData.getInstance().lineBreak;
                    noteDto.items = items;
                    list.add(noteDto);
                }
            }
        }

        // A note whose items were all filtered out still counts here, so the JSON may hold notes
        // with empty item arrays; the error is thrown only when no note had an item list at all.
        if (list.size() > 0) {
            String json = DataManager.getInstance().getGson().toJson(list);
            TechUtil techUtil = new TechUtil(null);

            // The single target path is wrapped in a list because writeStringToFiles takes a list
            // of paths.
            String[] filenames = new String[]{filenameWithPath};
            techUtil.writeStringToFiles(json, Arrays.asList(filenames));
        } else {
            throw createEmptyNotesError();
        }

        return currentNotes;
    }

    /**
     * Exports only notes whose checked flag is true. Items come from the repository and are not
     * filtered by synced. The same JSON is written to every path in filenams, and unique ids are
     * obtained through ensureUniqueId for each exported note and item.
     */
    protected String buildAndSendNotesFromDb(List<Note> notes, List<String> filenams) {

        if (notes == null || notes.size() == 0) {
            throw createEmptyNotesError();
        }

        List<NoteDto> list = new ArrayList<>();

        // All repository reads and ensureUniqueId calls run in one transaction.
        // setTransactionSuccessful is reached only when the loop finishes, and endTransaction in
        // finally always runs, so an exception mid-loop ends the transaction without marking it
        // successful.
        ActiveAndroid.beginTransaction();
        String currentNotes;
        try {
            currentNotes = "";
            for (Note note : notes) {
                if (note != null && note.checked) {

                    NoteDto noteDto = new NoteDto();

                    noteDto.title = note.title;
                    noteDto.createDate = note.createDate;
                    noteDto.uniqueId = note.ensureUniqueId();

                    ArrayList<ItemDto> items = new ArrayList<>();

                    List<Item> listItems = NoteRepository.getInstance().getItemsOfNote(note);

                    if (listItems != null && listItems.size() != 0) {
                        currentNotes += noteDto.title + ":" + NData.getInstance().lineBreak;

                        for (int i = 0; i < listItems.size(); i++) {
                            Item item = listItems.get(i);

                            if (item.text != null && !item.text.equalsIgnoreCase("")) {
                                ItemDto itemDto = new ItemDto();
                                itemDto.itemText = item.text;
                                itemDto.translate = item.translate;
                                itemDto.rating = item.rating;
                                itemDto.mark = item.mark;
                                itemDto.createDate = item.createDate;
                                itemDto.modifiedDate = item.modifiedDate;
                                itemDto.uniqueId = item.ensureUniqueId();

                                Alarm alarm = NoteRepository.getInstance().getAlarmForItem(item);
                                if (alarm != null) {
                                    // An alarm is exported only if it has a positive date or is
                                    // fixed; otherwise the item goes out without one.
                                    if (alarm.alarmDate > 0 || alarm.fixed) {
                                        itemDto.alarm = alarm.toData();
                                    }
                                }

                                items.add(itemDto);

                                currentNotes += TextHelper.prefixWithIndex(itemDto.itemText + NData.getInstance().lineBreak, (i + 1));
                            }
                        }

                        currentNotes += NData.getInstance().lineBreak;
                        noteDto.items = items;
                        list.add(noteDto);
                    }
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // JSON is written after the transaction has ended, so a write failure does not affect the
        // database work.
        if (list.size() > 0) {

            String json = DataManager.getInstance().getGson().toJson(list);

            TechUtil techUtil = new TechUtil(null);
            techUtil.writeStringToFiles(json, filenams);

        } else {
            throw createEmptyNotesError();
        }

        return currentNotes;
    }

    /**
     * Appends a localized footer and a store link to the text, then offers it together with the
     * notes file through a chooser.
     */
    protected void shareNotes(String currentNotes) {

        EventLogger.logAction(EventLogger.ActionEvent.SHARE_NOTES);

        String additionalText = NData.getInstance().lineBreak + TextHelper.getString(R.string.mail_additional_text) + NData.getInstance().lineBreak + NData.getInstance().lineBreak + "https://play.google.com/store/apps/details?id=com.lorsalin.notewidget";

        String fullNotesText = currentNotes + additionalText;

        String filename = NData.getInstance().getNotesFilePath();
        File file = new File(filename);

        // File.length() is 0 both for an empty file and for a missing one, and in either case
        // nothing is shown to the user.
        if (file.length() != 0) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(NData.getInstance().mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This replaces the type set two lines above, so the intent goes out as text/plain.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Notes");
            intent.putExtra(Intent.EXTRA_TEXT, fullNotesText);

            try {
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                Intent chooser = Intent.createChooser(intent, "Share with");
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInitializer.getAppContext().startActivity(chooser);
            } catch (Throwable e) {
                Toast.makeText(AppInitializer.getAppContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only builds the exception; callers decide to throw it. The message comes from a localized
     * string resource.
     */
    protected TaskRunningException createEmptyNotesError() {
        return new TaskRunningException(TextHelper.getString(R.string.mail_allert_text));
    }
}
