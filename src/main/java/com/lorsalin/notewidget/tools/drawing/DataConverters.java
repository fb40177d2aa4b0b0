package com.lorsalin.notewidget.tools.drawing;

import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.model.db.serializer.DeviceSet;
import com.lorsalin.notewidget.tools.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONException;

public class DataConverters {

    /**
     * Null entries in the set are skipped, so the result can hold fewer elements than the set has.
     */
    public static c.b_2 devicesToJson(DeviceSet devices) {
        c.b_2 result = new c.b_2();
        for (NDevice d : devices) {
            if (d != null) {
                result.a(d.toJson());
            }
        }
        return result;
    }

    /**
     * Null strings are skipped; the set's iteration order is the order they are added in.
     */
    public static c.b_2 setToJson(Set<String> strings) {
        c.b_2 result = new c.b_2();
        for (String s : strings) {
            if (s != null) {
                result.a(s);
            }
        }
        return result;
    }

    /**
     * A null or empty map gives an empty result. Entries with a null key are skipped. A null value
     * makes booleanValue() throw; that entry is logged and dropped, and the rest are still
     * converted.
     */
    public static c.g booleanMapToJson(Map<String, Boolean> map) {
        c.g result = new c.g();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                String key = entry.getKey();
                if (key != null) {
                    try {
                        result.a(key, entry.getValue().booleanValue());
                    } catch (Throwable e) {
                        Logger.logError(e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Always returns a new, mutable HashMap, which is empty when json is null or has no keys.
     */
    public static Map<String, Boolean> jsonToBooleanMap(c.g json) throws JSONException {
        Map<String, Boolean> result = new HashMap<>();
        if (json != null) {
            List<String> keys = json.G_();
            if (keys != null && keys.size() > 0) {
                for (String k : keys) {
                    result.put(k, json.h(k));
                }
            }
        }
        return result;
    }

    /**
     * The ConcurrentSkipListSet keeps the strings sorted in natural order and collapses
     * duplicates, so the size can be below F_(). A null element makes add throw
     * NullPointerException.
     */
    public static ConcurrentSkipListSet<String> jsonToStringSet(c.b_2 json) throws Throwable {
        ConcurrentSkipListSet<String> result = new ConcurrentSkipListSet<>();
        if (json != null) {
            for (int i = 0; i < json.F_(); i++) {
                result.add(json.a(i).j());
            }
        }
        return result;
    }

    /**
     * A null or empty map gives an empty result. Null keys are skipped, and any entry whose put
     * throws is logged and dropped without stopping the loop.
     */
    public static c.g stringMapToJson(Map<String, String> map) {
        c.g result = new c.g();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                if (key != null) {
                    try {
                        result.a(key, entry.getValue());
                    } catch (Throwable e) {
                        Logger.logError(e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * An element that is not a c.g makes the cast throw ClassCastException, which aborts the whole
     * conversion rather than skipping that element.
     */
    public static DeviceSet jsonToDeviceList(c.b_2 json) throws Throwable {
        DeviceSet result = new DeviceSet();
        if (json != null) {
            for (int i = 0; i < json.F_(); i++) {
                result.addDevice(NDevice.fromJson((c.g) json.a(i)));
            }
        }
        return result;
    }

    public static Map<String, String> jsonToStringMap(c.g json) throws JSONException {
        Map<String, String> result = new HashMap<>();
        if (json != null) {
            List<String> keys = json.G_();
            if (keys != null && keys.size() > 0) {
                for (String k : keys) {
                    result.put(k, json.j(k));
                }
            }
        }
        return result;
    }
}
