// Stand-in for the Yandex Mobile Ads SDK: a load error.
package com.yandex.mobile.ads;

public final class AdRequestError {
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
