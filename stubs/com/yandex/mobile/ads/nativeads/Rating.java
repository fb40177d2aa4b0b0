// Stand-in for the Yandex Mobile Ads SDK: a view that shows a native ad's rating.
package com.yandex.mobile.ads.nativeads;

public interface Rating {
    float getRating();

    void setRating(float rating);
}
