// Stand-in for the AdMob SDK (play-services-ads): keeps the request configuration; there is no
// ad server here, so initialising only records the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    static String appId;

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
