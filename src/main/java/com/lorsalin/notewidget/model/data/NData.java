package com.lorsalin.notewidget.model.data;

import android.appwidget.AppWidgetManager;

import java.io.File;

/**
 * Keys, extras, paths and limits of the app.
 */
public class NData {

    private static NData instance;

    public static NData getInstance() {
        if (instance == null) {
            instance = new NData();
        }
        return instance;
    }

    // SQL pieces: appended to a column name, so they begin with a space
    public final String equalsArg = " = ?";
    public final String notEqualsArg = " != ?";
    public final String orderAsc = " ASC";
    public final String sortOrder = " ASC";

    // text
    public final String lineBreak = "\n";
    public final String newLine = "\n";
    public final String separator = "\n";

    // extras and bundle keys; the widget puts the *Extra names and the screens read the *Key
    // names (mode is the widget id), so each pair is one key
    public final String widgetIdExtra = AppWidgetManager.EXTRA_APPWIDGET_ID;
    public final String widgetIdKey = widgetIdExtra;
    public final String pageNumberExtra = "page_number";
    public final String positionExtra = "position";
    public final String notePositionExtra = "note_position";
    public final String notePositionKey = notePositionExtra;
    public final String noteIdKey = "note_id";
    public final String noteKey = widgetIdExtra;
    public final String modeKey = widgetIdExtra;
    public final String extraItemId = "item_id";
    public final String extraStyleKey = "style";
    public final String listServiceAction = "com.lorsalin.notewidget.LIST_SERVICE";

    // RemoteViews methods
    public final String itemSizeMethod = "setWidth";
    public final String textSizeMethod = "setTextSize";
    public final String gravityMethod = "setGravity";
    public final String backgroundResourceMethod = "setBackgroundResource";
    public final String lineHeightMethod = "setLineHeight";

    // limits
    public final int itemsPerNote = 20;
    public final int liteItemLimit = 10;

    // time
    public final long dayMillis = 24L * 60 * 60 * 1000;
    public final int millisInHour = 60 * 60 * 1000;
    public final int millisInMinute = 60 * 1000;
    public final long repeatUnit = 60 * 1000;
    public final String dateFormat = "dd.MM.yyyy HH:mm";
    public final String fullDateFormat = "dd.MM.yyyy HH:mm";
    public final String remindDateFormat = "dd MMM HH:mm";

    // animation
    public final String translationX = "translationX";
    public final String translationY = "translationY";
    public final String alpha = "alpha";
    public final String scaleX = "scaleX";
    public final String scaleY = "scaleY";
    public final String rotation = "rotation";
    public final String animatorProperty = "alpha";
    public final String progressProperty = "progress";
    public final float baseTranslation = 0f;
    public final int slideDuration = 200;
    public final int reverseSlideDuration = 150;
    public final int fadeSlideDuration = 300;
    public final int pulseDuration = 300;
    public final int jumpDuration = 400;
    public final int spinDuration = 1000;
    public final int resetDuration = 300;
    public final int fadeDuration = 250;
    public final int animationDuration = 250;
    public final int dialogTextDuration = 300;
    public final int panelDelay = 300;
    public final int messageDelay = 1500;
    public final int toastDuration = 2000;
    public final int lockToastDuration = 3000;

    // toasts: ToastBuilder.setMessage takes these as the toast's duration
    public final int toastColor = 2000;
    public final int doneToastColor = 2000;
    public final int thanksToastColor = 2000;

    // files
    public final String rootPath = "file://";
    public final String audioFolder = "audio";
    public final String audioFilePrefix = "audio_";
    public final String audioFileExtension = ".3gp";
    // the widget's recordings are the recorder's audio files
    public final String recordsFolder = audioFolder;
    public final String recordPrefix = audioFilePrefix;
    public final String recordExtension = audioFileExtension;
    public final String[] sampleRates = {"8000 Hz", "11025 Hz", "16000 Hz", "22050 Hz", "44100 Hz"};
    public final String sampleRateUnit = " Hz";
    public final String attachmentScheme = "content";
    public final String fileScheme = "file";
    public final String jsonExtension = ".json";
    public final String mimeType = "text/plain";
    public final String backupNameFilter = "backup";
    public final String backupFileName = "notes_backup.json";

    // remote settings
    public final String settingsKey = "key";
    public final String settingsValue = "value";
    public final String settingsName = "settings";

    // outside services (stand-ins)
    public final String backendlessAppId = "backendless-app-id";
    public final String backendlessApiKey = "backendless-api-key";
    public final String dropboxAppKey = "dropbox-app-key";
    public final String[] translateApiKeys = {"translate-key-1", "translate-key-2"};
    public final String admobAppId = "admob-app-id";
    public final String admobBannerId = "admob-banner";
    public final String admobInterstitialId = "admob-interstitial";
    public final String admobSharedId = "admob-shared";
    public final String facebookBannerId = "facebook-banner";
    public final String facebookInterstitialId = "facebook-interstitial";
    public final String facebookSharedId = "facebook-shared";
    public final String mopubBannerId = "mopub-banner";
    public final String mopubInterstitialId = "mopub-interstitial";
    public final String yandexBannerId = "yandex-banner";
    public final String yandexInterstitialId = "yandex-interstitial";

    // texts
    public final String baseVersionTitle = "Notes Widget";

    public String getNotesFilePath() {
        return CloudSyncPaths.noteRootDir + File.separator + "notes" + jsonExtension;
    }

    public String getAttachmentPath() {
        return CloudSyncPaths.noteRootDir + File.separator + "attachment" + jsonExtension;
    }

    public String getLocalPath() {
        return StoragePaths.backupFolder + File.separator + backupFileName;
    }

    public String getDropboxPath() {
        return StoragePaths.dropBoxFolder + File.separator + backupFileName;
    }

    public String getDrivePath() {
        return StoragePaths.googleDriveFolder + File.separator + backupFileName;
    }
}
