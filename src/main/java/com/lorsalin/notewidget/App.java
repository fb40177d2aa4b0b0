package com.lorsalin.notewidget;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.h.a_2;

import com.facebook.ads.AudienceNetworkAds;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		if(!AudienceNetworkAds.isInAdsProcess(this)) {
        }
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Runs after super so the base context is already attached when a_2.a receives this
		// application.
		super.attachBaseContext(base);
		a_2.a(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// TextHelper's cached resources are dropped on every configuration change so later drawing
		// rebuilds them for the new configuration.
		TextHelper.clearResources();
	}
}
