package com.fenlavo.network.model;

/** A result that carries nothing */
public final class Empty {

    public static final Empty INSTANCE = new Empty();

    private Empty() {
    }
}
