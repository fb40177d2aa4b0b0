// Stand-in for the MoPub SDK: load error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(2);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
