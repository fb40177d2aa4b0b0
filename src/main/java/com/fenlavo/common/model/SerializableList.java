package com.fenlavo.common.model;

import java.util.ArrayList;

/**
 * A list of models read from a JSON array.
 */
public class SerializableList<T> extends ArrayList<T> {
}
