// Stand-in for the AdMob SDK (play-services-ads): content rating and child / under-age tags.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final String MAX_AD_CONTENT_RATING_PG = "PG";
    public static final String MAX_AD_CONTENT_RATING_T = "T";
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    final String maxAdContentRating;
    final int tagForUnderAgeOfConsent;
    final int tagForChildDirectedTreatment;

    RequestConfiguration(Builder b) {
        maxAdContentRating = b.maxAdContentRating;
        tagForUnderAgeOfConsent = b.tagForUnderAgeOfConsent;
        tagForChildDirectedTreatment = b.tagForChildDirectedTreatment;
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.maxAdContentRating = maxAdContentRating;
        b.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        b.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        return b;
    }

    public static class Builder {
        private String maxAdContentRating;
        private int tagForUnderAgeOfConsent = -1;
        private int tagForChildDirectedTreatment = -1;

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
