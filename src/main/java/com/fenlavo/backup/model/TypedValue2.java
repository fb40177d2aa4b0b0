/*
 * Pairs an integer type tag with an untyped value; only the value has a getter.
 */
package com.fenlavo.backup.model;

public class TypedValue2 {
    protected int type;
    protected Object value;

    public TypedValue2(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }
}
