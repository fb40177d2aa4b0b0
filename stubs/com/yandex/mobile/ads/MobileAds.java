// Stand-in for the Yandex Mobile Ads SDK: keeps the user's consent.
package com.yandex.mobile.ads;

public final class MobileAds {
    static boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
