package com.lorsalin.notewidget.model.data.backendless;

import b.a_2;
import b.g;

import com.lorsalin.notewidget.tools.Logger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AndroidId {
    public String id;
    public String name;

    public AndroidId() {
    }

    // A null object leaves both fields null.
    public AndroidId(g jsonObject) {
        deserialize(jsonObject);
    }

    // Errors are only logged. The object is returned even if filling it failed partway.
    @SuppressWarnings("UnusedReturnValue")
    public final g serialize() {
        g json = a_2.a();
        try {
            json
                    .a("id", id)
                    .a("name", name);
        } catch (Throwable th) {
            Logger.logError(th);
        }
        return json;
    }

    // Null input leaves the current values untouched, and absent keys are assigned whatever json.j
    // returns.
    public final void deserialize(g json) {
        if (json != null) {
            id = json.j("id");
            name = json.j("name");
        }
    }
}
