/*
 * Application subclass that publishes itself through static getters for code without a Context. It
 * enables MultiDex while the base context is attached, and it resets TextHelper whenever the
 * device configuration changes.
 */
package com.lorsalin.notewidget;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

public class App extends Application {

	private static App instance;

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if(!AudienceNetworkAds.isInAdsProcess(this)) {
        }
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Runs after super so the base context is already attached when MultiDex receives this
		// application.
		super.attachBaseContext(base);
		// Set here rather than in onCreate, so getInstance and getContext already return this
		// object during MultiDex installation and onCreate.
		instance = this;
		MultiDex.install(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs on every configuration change, such as rotation or a locale switch, before later
		// widget drawing reads TextHelper again.
		TextHelper.clearResources();
	}
}
