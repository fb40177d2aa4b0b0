/*
 * A plain id and name pair that converts to and from a JSON object with the keys "id" and "name",
 * logging any error instead of throwing.
 */
package com.lorsalin.notewidget.model.data.backendless;

import com.lorsalin.notewidget.tools.Logger;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AndroidId {
    public String id;
    public String name;

    public AndroidId() {
    }

    public AndroidId(JSONObject jsonObject) {
        deserialize(jsonObject);
    }

    @SuppressWarnings("UnusedReturnValue")
    public final JSONObject serialize() {
        JSONObject json = new JSONObject();
        try {
            json
                    .put("id", id)
                    .put("name", name);
        } catch (Throwable th) {
            Logger.logError(th);
        }
        return json;
    }

    public final void deserialize(JSONObject json) {
        if (json != null) {
            // The null fallback leaves a missing key as null; a null argument leaves both fields
            // untouched.
            id = json.optString("id", null);
            name = json.optString("name", null);
        }
    }
}
