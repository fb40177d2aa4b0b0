/*
 * A ContentProvider used only as a startup hook. Android runs its onCreate on the main thread
 * before Application.onCreate. onCreate stores the context statically, then brings up crash
 * reporting, storage, services, the Backendless backend, WorkManager, privacy, ads, alarms,
 * backup, a connectivity receiver and a background migration, in that order. The data methods
 * serve nothing and return null or 0.
 */
package com.lorsalin.notewidget.tools;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.StrictMode;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import io.reactivex.Observable;

import com.activeandroid.ActiveAndroid;
import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.alarm.AlarmStyle;
import com.lorsalin.notewidget.alarm.NotificationAlarm;
import com.lorsalin.notewidget.alarm.PremiumAlarmManager;
import com.lorsalin.notewidget.backup.NoteBackupProvider;
import com.lorsalin.notewidget.model.data.DailyBackupConfig;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NDK;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.StoragePaths;
import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.network.NetworkReceiver;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.lorsalin.notewidget.ui.views.ToastBuilder;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.backup.BackupManager;
import com.fenlavo.backup.worker.UploadBackupWorker;
import com.fenlavo.util.CacheStore;
import com.fenlavo.view.activity2.ActivityHelper;
import com.sdk.alarm.AlarmCallback;
import com.sdk.alarm.AlarmHelper;
import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.privacypolicy.PrivacyManager;

import java.io.File;

public class AppInitializer extends ContentProvider {

    /**
     * Kept as a field so the object registered in onCreate stays referenced for the provider's
     * lifetime.
     */
    private final NetworkReceiver connectivityReceiver = new NetworkReceiver();

    /**
     * Null until onCreate runs, so getAppContext callers must run after provider startup.
     */
    private static Context appContext;
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Configures the AlarmHelper singleton. Alarm id -2 is handled specially: it can always be
     * scheduled and never touches notes or toasts. All other alarms need a paid plan to be
     * scheduled.
     */
    private void initAlarms() {
        AlarmHelper.getInstance()
                .withContext(getContext())
                .withNotifier(NotificationAlarm.class)
                .withLoader(PremiumAlarmManager.class)
                .withActivityClass(ItemActivity.class)
                .withRegistry(new AlarmStyle())
                .withNotifyWhenScheduled(false)
                .setLogEnabled(false)
                .setFileLogEnabled(false)
                .withCallback(new AlarmCallback() {
                    @Override
                    public void onAlarmExpired(SDKAlarm alarm, NotifyAction action) {
                        // alarms with id -2 are left out of the note handling
                        if (!alarm.isOngoing() && alarm.getId() != -2) {
                            // Ongoing alarms keep their record. For the rest, the stored alarm is
                            // deleted first, and then every widget list is refreshed so it no
                            // longer shows it.
                            NoteRepository.getInstance().deleteAlarmById(alarm.getId());
                            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                        }
                    }

                    // Dismissal needs no action here.
                    @Override
                    public void onAlarmDismissed(SDKAlarm alarm, NotifyAction action) {

                    }

                    @Override
                    public void onDelayedNotify(SDKAlarm alarm, NotifyAction action, long diff, String formatted) {
                        if (alarm.getId() != -2) {
                            // Shows the formatted delay text with the alarm icon and the toast
                            // color from NData.
                            new ToastBuilder()
                                    .setMessage(Font.getInstance().alarmIcon, formatted, NData.getInstance().toastColor)
                                    .display();
                        }
                    }

                    @Override
                    public boolean canSchedule(SDKAlarm alarm) {
                        // A null alarm falls through to the paid-plan check.
                        return (alarm != null && alarm.getId() == -2) ||
                                Payment.getInstance().isPaidPlan();
                    }
                });
    }

    /**
     * The provider callbacks read NSettings each time AdsManager asks, so settings changes apply
     * without re-running this method. Settings apply only at the final apply call.
     */
    private void initAds() {
        AdsManager.getInstance()
                .setAdsProvider(new AdsManager.AdsProvider() {
                    @Override
                    public BannerConfig getAdConfig() {
                        return NSettings.getInstance().getAdvertise();
                    }

                    @Override
                    public Observable<Boolean> isAdsAllowed() {
                        return NSettings.getInstance().getAdsAllowed();
                    }

                    @Override
                    public Observable<Boolean> isConsentGiven() {
                        return NSettings.getInstance().getConsentGiven();
                    }

                    @Override
                    public void setTestDeviceId(String hashedDeviceId) {
                        EventLogger.logActionWithType(EventLogger.ActionEvent.ADVERTISE, hashedDeviceId);
                    }
                })
                .settings
                .setFrequency(20)
                .initAdMob(getContext(), NData.getInstance().admobAppId)
                .initMoPub(getContext(), NData.getInstance().mopubBannerId)
                .apply();
    }

    /**
     * Lint's constant check is suppressed because setMode receives a plain int. This runs before
     * initAds, so the mode is already set when the ad settings are applied. Consent is then
     * refreshed through PrivacyConsentPolicy.
     */
    @SuppressLint("WrongConstant")
    private void initPrivacy() {
        AdsManager.getInstance()
                .settings
                .setMode(3);
        PrivacyManager.getInstance()
                .setContext(getContext())
                .setProvider(new PrivacyConsentPolicy())
                .refreshConsent();
    }

    /**
     * BackupManager is initialized before the Google Drive, Dropbox and local directories are set.
     * Scheduling the upload worker requires WorkManager, which onCreate initializes before calling
     * this.
     */
    private void initBackup() {
        BackupManager.getInstance()
                .setContext(getContext())
                .setJournal(new DailyBackupConfig())
                .setFolderName(null)
                .setFileName(NData.getInstance().backupFileName)
                .setCallback(new NoteBackupProvider())
                .initialize();
        BackupManager.getInstance().googleDrive.setDir(new File(StoragePaths.googleDriveFolder));
        BackupManager.getInstance().dropBox.setDir(new File(StoragePaths.dropBoxFolder));
        BackupManager.getInstance().backupSource.setDir(new File(StoragePaths.backupFolder));
        // Any pending one-off upload is cancelled before the periodic upload is scheduled.
        UploadBackupWorker.cancelOnce();
        UploadBackupWorker.schedulePeriodic();
    }

    private void initExtras() {
        // Runs last, after every service it may depend on is set up.
        NoteRepository.getInstance().startBackgroundMigration();
    }

    @Override
    public boolean onCreate() {
        // Set first so getAppContext already works for any later startup code.
        appContext = getContext();
        // Local copy of the same context, shadowing the static field.
        Context appContext = getContext();
        // The cast assumes the provider's context is the Application instance; otherwise it throws
        // ClassCastException.
        Application application = (Application) appContext;
        // Crash reporting is enabled and registered before the rest of startup, so failures in
        // later steps are reported.
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(core)
                .build();
        io.fabric.sdk.android.Fabric.with(appContext, crashlytics);

        Logger.setDebugEnabled(false);
        ActiveAndroid.setLoggingEnabled(false);
        EventLogger.setEnabled(true);

        // NDK is created before its secret key is read to initialize the cache store.
        NDK.getInstance();
        CacheStore.getInstance().init(appContext, NDK.getInstance().getSecretKey());
        ActivityHelper.getInstance().init(application);
        AppServices.getInstance().init(getContext());
        // Settings execute only after AppServices has its context.
        AppServices.getInstance().settings.execute();

        // Tables are mapped to classes before initApp, so later Backendless reads return NDevice
        // and BackendlessUser objects.
        Backendless.Data.mapTableToClass("NDevice", NDevice.class);
        Backendless.Data.mapTableToClass("Users", BackendlessUser.class);
        Backendless.initApp(getContext(), NData.getInstance().backendlessAppId, NData.getInstance().backendlessApiKey);

        // A policy built with no detections, so no VM violations are detected or penalized.
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .build()
        );

        // WorkManager is initialized here with a default configuration, before initBackup
        // schedules its worker.
        WorkManager.initialize(getContext(), new Configuration.Builder().build());

        initPrivacy();
        initAds();
        initAlarms();
        initBackup();

        // Listens for network connectivity broadcasts for as long as the process lives.
        getContext().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        initExtras();

        // Returning true reports that the provider loaded.
        return true;
    }

    /**
     * No content is served: the type is null, queries and inserts return null, and deletes and
     * updates report 0 rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
