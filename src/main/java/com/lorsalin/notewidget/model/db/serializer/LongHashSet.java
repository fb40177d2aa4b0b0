/*
 * Concrete HashSet<Long> subclass, giving LongHashSetSerializer a non-generic column type.
 */
package com.lorsalin.notewidget.model.db.serializer;

import java.util.HashSet;

public class LongHashSet extends HashSet<Long> {
}
