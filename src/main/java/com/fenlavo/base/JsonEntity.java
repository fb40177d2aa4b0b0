/*
 * Model read from and written to one JSONObject; the JSONObject constructor fills the new instance
 * through the subclass's fromJson.
 */
package com.fenlavo.base;

import org.json.JSONObject;

public abstract class JsonEntity extends JsonModel {

    public JsonEntity() {
    }

    public JsonEntity(JSONObject json) throws Throwable {
        fromJson(json);
    }

    public abstract JSONObject toJson() throws Throwable;

    public abstract void fromJson(JSONObject json) throws Throwable;
}
