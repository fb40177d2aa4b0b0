package com.lorsalin.notewidget;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.impl.WorkManagerImpl;

import butterknife.internal.DebouncingOnClickListener;

import com.dropbox.core.android.AuthActivity;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.backup.BackupManager;
import com.fenlavo.util.CacheStore;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.sdk.privacypolicy.PrivacyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Starts the app as Android does before its first screen: the manifest's content providers in
 * their init order (the database, then AppInitializer's start-up work). Robolectric makes the
 * Application object itself but runs no provider.
 */
public final class AppStart {

    private AppStart() {
    }

    public static Context boot() {
        resetApp();
        Context context = RuntimeEnvironment.getApplication();
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo info : providers) {
                // Android hands the providers of the app's own package the Application itself.
                ContentProvider provider = (ContentProvider) Class.forName(info.name).newInstance();
                provider.attachInfo(context, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return context;
    }

    /**
     * A new process: the app's singletons start empty, as after a restart (Robolectric keeps the
     * last test's statics, its WorkManager among them), and ButterKnife's clicks are enabled again
     * (the last test may have ended before it re-enabled them).
     */
    public static void resetApp() {
        for (Class<?> c : new Class<?>[]{Payment.class, NSettings.class, AppServices.class, PrivacyManager.class,
                AdsManager.class, Style.class, DataManager.class, BackupManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(CacheStore.class, "cacheStore", null);
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AuthActivity.result = null;
    }
}
