// Stand-in for the Facebook Audience Network SDK: the app never runs an ads process of its own.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
