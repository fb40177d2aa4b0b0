// Stand-in for ActiveAndroid (small ORM over Android's SQLite): DELETE builder.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, "DELETE");
    }
}
