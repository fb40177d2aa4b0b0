/*
 * Resolves string and plural resources through the context held by CacheStore, and wraps
 * TextUtils.isEmpty. CacheStore.init must have run first, because getContext() is null until then
 * and every resource call would fail.
 */
package com.fenlavo.util;

import android.text.TextUtils;

public final class ResourceUtils {

    /** Resolve package resource using {@link android.content.res.Resources#getString(int)} call */
    public static String getString(int resourceId) {
        return CacheStore.getInstance().getContext().getResources().getString(resourceId);
    }

    public static String getPluralString(int resourceId, int count) {
        // count is passed twice: once to choose the plural form and once as the format argument.
        // For example, count 3 picks the "other" form in English and fills its %d with 3.
        return CacheStore.getInstance().getContext().getResources().getQuantityString(resourceId, count, count);
    }

    /** Resolve package resource using {@link android.content.res.Resources#getString(int, Object...)} call */
    public static String getFormattedString(int resourceId, Object... args) {
        return CacheStore.getInstance().getContext().getResources().getString(resourceId, args);
    }

    /** @see TextUtils#isEmpty(CharSequence) */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /** @see ResourceUtils#isEmpty(CharSequence) */
    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

}
