// Stand-in for ActiveAndroid (small ORM over Android's SQLite): database name, version, models and
// type serializers, as the app's ContentProvider lists them.
package com.activeandroid;

import android.content.Context;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    final Context context;
    final List<Class<? extends Model>> models = new ArrayList<>();
    final List<Class<? extends TypeSerializer>> serializers = new ArrayList<>();
    String databaseName;
    int databaseVersion = 1;

    private Configuration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Configuration configuration;

        public Builder(Context context) {
            configuration = new Configuration(context.getApplicationContext());
        }

        public Builder addModelClass(Class<? extends Model> model) {
            configuration.models.add(model);
            return this;
        }

        public Builder addTypeSerializer(Class<? extends TypeSerializer> serializer) {
            configuration.serializers.add(serializer);
            return this;
        }

        public Builder setDatabaseName(String name) {
            configuration.databaseName = name;
            return this;
        }

        public Builder setDatabaseVersion(int version) {
            configuration.databaseVersion = version;
            return this;
        }

        public Configuration create() {
            return configuration;
        }
    }
}
