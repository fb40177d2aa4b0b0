package com.lorsalin.notewidget.tools.drawing;

public class NumberValidator {
    /**
     * Rejects "+3", ".5", "1." and "1e3"; a null str throws.
     */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");  // match a number with optional '-' and decimal.
    }
}
