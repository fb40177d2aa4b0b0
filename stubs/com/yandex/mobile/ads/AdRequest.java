// Stand-in for the Yandex Mobile Ads SDK: an ad request (with the user's age when known).
package com.yandex.mobile.ads;

public final class AdRequest {
    final String age;

    AdRequest(String age) {
        this.age = age;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String age;

        public Builder withAge(String age) {
            this.age = age;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(age);
        }
    }
}
