package com.fenlavo.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter extends SimpleDateFormat {

    public DateFormatter(String pattern, Locale locale) {
        super(pattern, locale);
    }
}
