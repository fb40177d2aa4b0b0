// Stand-in for the Unity Ads SDK: there is no ad server here; a placement is ready only when the
// system property "standin.ads.unity.fill" is true.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    public static int shown;

    public static boolean isReady(String placementId) {
        return placementId != null && Boolean.getBoolean("standin.ads.unity.fill");
    }

    public static void show(Activity activity, String placementId) {
        if (isReady(placementId)) {
            shown++;
        }
    }
}
