/*
 * Supplies backup files to the backup framework: fetchBackup exports every stored note to JSON and
 * returns a map from destination type to the file written for it. The type argument picks which of
 * the drive, dropbox and local paths are written, and the same JSON goes to each of them.
 * saveBackup and onUploaded only post a LocalStub event on the EventBus, and onError only logs.
 */
package com.lorsalin.notewidget.backup;

import com.activeandroid.ActiveAndroid;
import com.lorsalin.notewidget.model.holder.LocalStub;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.fenlavo.backup.BackupManager;
import com.fenlavo.backup.BackupProvider;
import com.fenlavo.backup.model.BackupFile;
import com.fenlavo.backup.model.BackupFileMap;
import com.fenlavo.backup.model.TypedValue2;
import com.fenlavo.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteBackupProvider implements BackupProvider.BackupCallback{

    @Override
    public BackupFileMap fetchBackup(int type) throws Throwable {
        BackupFileMap mBackupFileMap = new BackupFileMap();

        List<Note> notes = NoteRepository.getInstance().getAllNotes();
        if (CollectionUtils.isNotEmpty(notes)) {
            List<String> backupPaths = new ArrayList<>();

            // Marking every note as checked makes exportNotes include all of them, since it skips
            // unchecked notes.
            for (Note note : notes) {
                note.checked = true;
            }

            switch (type) {
                // Type 10 writes the drive and dropbox paths under keys 4 and 3, while types 4, 3
                // and 2 each write one path under the same key.
                case 10:
                    String filenameGoogleDrive = NData.getInstance().getDrivePath();
                    backupPaths.add(filenameGoogleDrive);
                    addFileToBackup(filenameGoogleDrive, 4, mBackupFileMap);

                    String fileNameDropbox = NData.getInstance().getDropboxPath();
                    backupPaths.add(fileNameDropbox);
                    addFileToBackup(fileNameDropbox, 3, mBackupFileMap);
                    break;
                case 4:
                    String filenameGoogleDrive2 = NData.getInstance().getDrivePath();
                    backupPaths.add(filenameGoogleDrive2);
                    addFileToBackup(filenameGoogleDrive2, 4, mBackupFileMap);
                    break;
                case 3:
                    String filenameDropbox = NData.getInstance().getDropboxPath();
                    backupPaths.add(filenameDropbox);
                    addFileToBackup(filenameDropbox, 3, mBackupFileMap);
                    break;
                case 2:
                    String filenameSource = NData.getInstance().getLocalPath();
                    backupPaths.add(filenameSource);
                    addFileToBackup(filenameSource, 2, mBackupFileMap);
                    break;
                // Type 1 adds the local path only when the local backup source reports ready, so
                // it yields two or three files.
                case 1:
                    String filenameAllGoogleDrive = NData.getInstance().getDrivePath();
                    backupPaths.add(filenameAllGoogleDrive);
                    addFileToBackup(filenameAllGoogleDrive, 4,
                            mBackupFileMap);

                    String filenameAllDropbox = NData.getInstance().getDropboxPath();
                    backupPaths.add(filenameAllDropbox);
                    addFileToBackup(filenameAllDropbox, 3, mBackupFileMap);

                    if(BackupManager.getInstance().backupSource.isReady()){
                        String filenameAllSource = NData.getInstance().getLocalPath();
                        backupPaths.add(filenameAllSource);
                        addFileToBackup(filenameAllSource, 2, mBackupFileMap);
                    }
                    break;
            }
            
            if (CollectionUtils.isNotEmpty(backupPaths)){
                exportNotes(notes, backupPaths);
            }
        }

        return mBackupFileMap;
    }

    @Override
    public void saveBackup(BackupFileMap backup, int type) throws Throwable {
        org.greenrobot.eventbus.EventBus.getDefault().post(new LocalStub());
    }

    /**
     * Registers one BackupFile for the path under the given type key; the file itself is not read
     * or checked here.
     */
    private void addFileToBackup(String path, int type, BackupFileMap backupFileMap){
        File file = new File(path);
        BackupFile backupFile = new BackupFile(file, 1);
        List<BackupFile> files = new ArrayList<>();
        files.add(backupFile);
        backupFileMap.putFiles(type, files);
    }

    @Override
    public void onError(Throwable throwable, int type) {
        Logger.printError(throwable);
    }

    @Override
    public void onUploaded(List<TypedValue2> uploadedItems, int type) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new LocalStub());
    }

    /**
     * Reads each checked note's items and alarms inside one ActiveAndroid transaction, together
     * with the ensureUniqueId calls, and commits it only if the loop completes. The resulting DTO
     * list is serialized once with the shared Gson and the same JSON is written to every path;
     * nothing is written when no note qualifies.
     */
    private void exportNotes(List<Note> notes, List<String> paths) {
        if (notes != null) {
            if (notes.size() == 0) return;

            List<NoteDto> listDto = new ArrayList<>();
            ActiveAndroid.beginTransaction();
            try {
                for (Note note : notes) {
                    if(note != null) {
                        if (note.checked) {
                            NoteDto dto = new NoteDto();
                            dto.title = note.title;
                            dto.createDate = note.createDate;
                            dto.uniqueId = note.ensureUniqueId();
                            ArrayList<ItemDto> dtoItems = new ArrayList<>();
                            List<Item> items = NoteRepository.getInstance()
                                    .getItemsOfNote(note);
                            if (items != null) {
                                // A note with an empty item list is left out entirely, and a null
                                // item list also skips the note because the add below sits inside
                                // this block. A note whose items all have empty text is still
                                // exported, with an empty item list.
                                if (items.size() == 0) continue;
                                for (int i = 0; i < items.size(); i++) {

                                    Item item = items.get(i);
                                    // Items with null or empty text are dropped.
                                    if (item.text != null && !item.text.equalsIgnoreCase("")) {
                                        ItemDto noteDto = new ItemDto();
                                        noteDto.itemText = item.text;
                                        noteDto.translate = item.translate;
                                        noteDto.rating = item.rating;
                                        noteDto.mark = item.mark;
                                        noteDto.createDate = item.createDate;
                                        noteDto.modifiedDate = item.modifiedDate;
                                        noteDto.uniqueId = item.ensureUniqueId();

                                        Alarm alarm = NoteRepository.getInstance()
                                                .getAlarmForItem(item);
                                        // An alarm is exported only when it has a positive date or
                                        // is fixed, so an alarm with date 0 that is not fixed is
                                        // left out.
                                        if (alarm != null &&
                                                (alarm.alarmDate > 0 || alarm.fixed)) {
                                            noteDto.alarm = alarm.toData();
                                        }

                                        dtoItems.add(noteDto);
                                    }
                                }
                                dto.items = dtoItems;
                                listDto.add(dto);

                            }
                        }
                    }
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }

            if(listDto.size() > 0) {
                String json = DataManager.getInstance().getGson().toJson(listDto);
                new TechUtil(null).writeStringToFiles(json, paths);
            }
        }
    }
}
