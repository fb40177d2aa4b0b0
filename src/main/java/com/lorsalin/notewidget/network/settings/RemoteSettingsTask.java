/*
 * Network task that downloads the remote AppConfig and applies it to NSettings. start builds three
 * settings URLs from host and NData and refreshes purchases. Before start those URLs are null, so
 * canStart returns false. load fetches the config on an io thread, applies it there, and reports
 * completion or error on the main thread. finish moves the next check time forward and then calls
 * the onComplete hook.
 */
package com.lorsalin.notewidget.network.settings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.network.settings.model.AppConfig;
import com.lorsalin.notewidget.tools.PurchaseManager;
import com.fenlavo.network.model.Empty;
import com.fenlavo.network.task.NetworkTask;
import com.fenlavo.util.Logger;
import com.fenlavo.util.ResourceUtils;

/**
 * Задание по удалённому обновлению настроек.
 */
public class RemoteSettingsTask extends NetworkTask<AppConfig> {

    // The config host, a setting; the three settings values are paths on it.
    public static String host = System.getProperty("config.host", "http://127.0.0.1:8091/config/");

    // Переменные для загрузки настроек.
    private String appSettingKey;
    private String appSettingValue;
    private String appSettingName;

    public RemoteSettingsTask() {
    }

    @Override
    public void start() {
        super.start();
        // Each URL is host followed by a path from NData: host config/ plus path a.json gives
        // config/a.json under that host.
        appSettingKey = host + NData.getInstance().settingsKey;
        appSettingValue = host + NData.getInstance().settingsValue;
        appSettingName = host + NData.getInstance().settingsName;

        // Purchases are refreshed on every start, whether or not the download later runs.
        new PurchaseManager().refresh(true);
    }

    @Override
    protected void load() {
        // Асинхронная загрузка файла конфигурации.
        disposable = loader.fetchWithFallback(
                AppConfig.class,
                appSettingValue, appSettingKey, appSettingName)
                .subscribeOn(Schedulers.io())
                .map(new Function<AppConfig, Empty>() {
                    @Override
                    public Empty apply(AppConfig config) throws Exception {
                        RemoteSettingsTask.this.onLoaded(config);
                        // The observer needs only completion, so the config is replaced by the
                        // Empty marker.
                        return Empty.INSTANCE;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Empty>() {
                    @Override
                    public void onComplete() {
                        RemoteSettingsTask.this.onLoadCompleted();
                    }

                    @Override
                    public void onNext(Empty nil) {
                        // Do nothing.
                    }

                    @Override
                    public void onError(Throwable e) {
                        RemoteSettingsTask.this.onError(e);
                    }
                });
    }

    @Override
    public boolean canStart() {
        // Requires a loader that reports a connection and all three settings values non-empty. A
        // null or empty value keeps the task from starting.
        return loader != null
                && loader.checkConnection(false)
                && ResourceUtils.isNotEmpty(appSettingKey)
                && ResourceUtils.isNotEmpty(appSettingValue)
                && ResourceUtils.isNotEmpty(appSettingName);
    }

    @Override
    public boolean isDue() {
        // Whether a check is due is decided entirely by NSettings.
        return NSettings.getInstance().isCheckingDue();
    }

    @Override
    public void onLoaded(AppConfig config) {
        // Обновление настроек.
        NSettings.getInstance().applyConfig(config);
    }

    @Override
    public void onError(Throwable throwable) {
        // Base error handling runs before the error is logged.
        super.onError(throwable);

        // Обработка ошибок.
        Logger.printError(throwable);
    }

    /**
     * Завершение выполнения задания.
     */
    @Override
    public void finish() {
        super.finish();

        // Сдвиг даты следующей проверки.
        NSettings.getInstance().extendCheckingTime();

        onComplete();
    }

    /**
     * Empty hook for subclasses, called last in finish.
     */
    protected void onComplete() {

    }

    @Override
    public String getTag() {
        return "RemoteSettingsTask";
    }
}
