/*
 * ArrayList of JSON entities whose addAll returns false and leaves the list unchanged when
 * CollectionUtils.isNotEmpty rejects the input.
 */
package com.fenlavo.base;

import com.fenlavo.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;

public class JsonEntityList<T extends JsonEntity> extends ArrayList<T> {

    @Override
    public boolean addAll(Collection<? extends T> list) {
        return CollectionUtils.isNotEmpty(list) && super.addAll(list);
    }
}
