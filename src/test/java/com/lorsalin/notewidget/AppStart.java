package com.lorsalin.notewidget;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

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
        Context context = RuntimeEnvironment.getApplication();
        // A new process has no WorkManager yet; Robolectric keeps the last test's.
        WorkManagerImpl.setDelegate(null);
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
}
