// Stand-in for ActiveAndroid (small ORM over Android's SQLite): SELECT builder.
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Model;

public final class Select {
    private final String columns;

    public Select(String... columns) {
        this.columns = columns.length == 0 ? "*" : TextUtils.join(", ", columns);
    }

    public From from(Class<? extends Model> table) {
        return new From(table, "SELECT " + columns);
    }
}
