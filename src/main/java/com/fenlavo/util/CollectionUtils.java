package com.fenlavo.util;

import android.util.SparseArray;

import java.util.Collection;
import java.util.List;

/** Static collection helpers */
public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static <T> T first(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    public static <T> T last(List<T> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    /** Notes come ordered by position: the last one is the last user note */
    public static <T> T findLastNote(List<T> notes) {
        return last(notes);
    }

    /** Notes come ordered by position: the trash keeps position 0 */
    public static <T> T findTrashNote(List<T> notes) {
        return first(notes);
    }
}
