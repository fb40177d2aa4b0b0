/*
 * JSON entity for one device entry in the config's white and black lists, holding an id and a
 * name. Equality and hash code use only the id. Two entries with the same id and different names
 * are therefore equal.
 */
package com.lorsalin.notewidget.network.settings.model;

import com.fenlavo.base.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class AndroidId extends JsonEntity {

    /**
     * Уникальный идентификатор устройства.
     */
    private String id;
    /**
     * Имя устройства.
     */
    private String name;

    //============================================================
    // json
    //============================================================

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset id or name is left out of the
            // object.
            object.put("id", id);
            object.put("name", name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void fromJson(JSONObject object) {
        if (object != null) {
            try {
                // A missing key leaves the current value unchanged. An exception from getString
                // skips any field not yet read.
                if (object.has("id")) {
                    id = object.getString("id");
                }
                if (object.has("name")) {
                    name = object.getString("name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getId() {
        return id;
    }


    //============================================================
    // OVERRIDES
    //============================================================


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AndroidId androidId = (AndroidId) o;

        // Two null ids count as equal, which matches the hash code of 0 given to a null id.
        if (id != null) {
            return id.equals(androidId.id);
        }
        return androidId.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AndroidId{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
