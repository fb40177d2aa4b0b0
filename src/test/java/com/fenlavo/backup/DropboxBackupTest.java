package com.fenlavo.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenlavo.backup.model.BackupFile;
import com.fenlavo.backup.model.BackupFileMap;
import com.fenlavo.backup.model.TypedValue2;
import com.fenlavo.util.CacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropboxBackupTest {

    private Context context;
    private BackupManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CacheStore.getInstance().init(context, "test-key-01");
        com.dropbox.core.v2.DbxClientV2.folder = new File(context.getFilesDir(), "dropbox-test");
        manager = BackupManager.getInstance().setContext(context).setFileName("notes.backup").initialize();
        manager.dropBox.connect("app-key");
        manager.dropBox.initialize();
    }

    private List<TypedValue2> upload(File file) {
        BackupFileMap map = new BackupFileMap().putFiles(3, Collections.singletonList(new BackupFile(file, 1)));
        return manager.uploadBackup(map).blockingGet();
    }

    @Test
    public void uploadedBackupListsAndDownloadsBackEqual() throws Exception {
        File source = new File(context.getFilesDir(), "notes.backup");
        Files.write(source.toPath(), "[{\"Title\":\"Shop\"}]".getBytes(StandardCharsets.UTF_8));

        assertTrue(manager.dropBox.isReady());
        // An empty backup folder lists no backups
        new File(com.dropbox.core.v2.DbxClientV2.folder, manager.dropBox.getFolderName()).mkdirs();
        assertTrue(manager.fetchBackups(3).blockingGet().getFiles(3).isEmpty());
        List<TypedValue2> uploaded = upload(source);
        assertEquals(1, uploaded.size());
        assertTrue(uploaded.get(0).getValue() instanceof com.dropbox.core.v2.files.FileMetadata);

        List<BackupFile> listed = manager.fetchBackups(3).blockingGet().getFiles(3);
        assertEquals(1, listed.size());
        assertEquals("notes.backup", listed.get(0).getName());
        assertEquals(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(listed.get(0).getFile().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unreadableBackupFileReportsItsError() {
        List<TypedValue2> uploaded = upload(new File(context.getFilesDir(), "notes.backup"));
        assertEquals(1, uploaded.size());
        assertTrue(uploaded.get(0).getValue() instanceof FileNotFoundException);
    }

    @Test
    public void oneUnreadableFileDoesNotStopTheOtherUploads() throws Exception {
        File source = new File(context.getFilesDir(), "notes.backup");
        Files.write(source.toPath(), "[{\"Title\":\"Shop\"}]".getBytes(StandardCharsets.UTF_8));
        BackupFileMap map = new BackupFileMap().putFiles(3, Arrays.asList(
                new BackupFile(new File(context.getFilesDir(), "old.backup"), 1), new BackupFile(source, 1)));

        List<TypedValue2> uploaded = manager.uploadBackup(map).blockingGet();
        assertEquals(2, uploaded.size());
        assertTrue(uploaded.get(0).getValue() instanceof FileNotFoundException);
        assertTrue(uploaded.get(1).getValue() instanceof com.dropbox.core.v2.files.FileMetadata);
    }
}
