package com.backendless;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Backendless SDK user: a bag of properties (see Store). */
public class BackendlessUser implements Serializable {
    final Map<String, Object> properties = new HashMap<>();

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public void setPassword(String password) {
        properties.put("password", password);
    }

    public String getObjectId() {
        return (String) properties.get("objectId");
    }
}
