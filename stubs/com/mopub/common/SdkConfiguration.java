// Stand-in for the MoPub SDK: the start-up configuration. The stand-in server needs no ad unit id.
package com.mopub.common;

public class SdkConfiguration {

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
