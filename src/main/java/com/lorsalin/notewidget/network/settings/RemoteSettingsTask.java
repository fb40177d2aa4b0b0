package com.lorsalin.notewidget.network.settings;

import b.b.d.f;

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

    // Переменные для загрузки настроек.
    private String appSettingKey;
    private String appSettingValue;
    private String appSettingName;

    public RemoteSettingsTask() {
    }

    @Override
    public void start() {
        super.start();
        // The three settings values are captured here; load and canStart use these copies, not
        // later NData changes.
        appSettingKey = NData.getInstance().settingsKey;
        appSettingValue = NData.getInstance().settingsValue;
        appSettingName = NData.getInstance().settingsName;

        new PurchaseManager().refresh(true);
    }

    @Override
    protected void load() {
        // Асинхронная загрузка файла конфигурации.
        disposable = loader.fetchWithFallback(
                AppConfig.class,
                appSettingValue, appSettingKey, appSettingName)
                .b(b.b.i.a_2.a())
                .b(new f<AppConfig, Empty>() {
                    @Override
                    public Empty a(AppConfig config) throws Exception {
                        RemoteSettingsTask.this.onLoaded(config);
                        return Empty.INSTANCE;
                    }
                })
                .a(b.b.a.b.a_2.a())
                .c(new b.b.f.b_2<Empty>() {
                    @Override
                    public void a() {
                        RemoteSettingsTask.this.onLoadCompleted();
                    }

                    @Override
                    public void a(Empty nil) {
                        // Do nothing.
                    }

                    @Override
                    public void a(Throwable e) {
                        RemoteSettingsTask.this.onError(e);
                    }
                });
    }

    @Override
    public boolean canStart() {
        // Requires a loader that reports availability and all three settings values non-empty. A
        // null or empty value keeps the task from starting.
        return loader != null
                && loader.isAvailable(false)
                && ResourceUtils.isNotEmpty(appSettingKey)
                && ResourceUtils.isNotEmpty(appSettingValue)
                && ResourceUtils.isNotEmpty(appSettingName);
    }

    @Override
    public boolean isDue() {
        return NSettings.getInstance().isCheckingDue();
    }

    @Override
    public void onLoaded(AppConfig config) {
        // Обновление настроек.
        NSettings.getInstance().applyConfig(config);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);

        // Обработка ошибок.
        Logger.printError(throwable);
    }

    /**
     * Завершение выполнения задания.
     */
    @Override
    public void finish() {
        // The next check time is extended on every finish, and only after that is onComplete
        // called.
        super.finish();

        // Сдвиг даты следующей проверки.
        NSettings.getInstance().extendCheckingTime();

        onComplete();
    }

    /**
     * Hook for subclasses; empty by default. It runs after the check time has been extended.
     */
    protected void onComplete() {

    }

    @Override
    public String getTag() {
        return "RemoteSettingsTask";
    }
}
