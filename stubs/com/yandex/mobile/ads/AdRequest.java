// Stand-in for the Yandex Mobile Ads SDK: an ad request. The stand-in server answers every request
// alike, so the user's age is not kept.
package com.yandex.mobile.ads;

public final class AdRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder withAge(String age) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
