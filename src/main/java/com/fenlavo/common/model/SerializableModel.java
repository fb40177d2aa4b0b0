package com.fenlavo.common.model;

import com.fenlavo.base.JsonEntity;
import com.fenlavo.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

/**
 * A model that reads itself from a JSON object; the getters throw JSONException for a missing key.
 */
public abstract class SerializableModel {

    public SerializableModel() {
    }

    public SerializableModel(JSONObject jsonObject) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        deserialize(jsonObject);
    }

    public abstract JSONObject serialize();

    public abstract void deserialize(JSONObject jsonObject) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException;

    protected Integer getInt(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.getInt(key);
    }

    protected <T extends JsonEntity> T getSerializeObject(JSONObject jsonObject, String key, Class<T> type) throws JSONException {
        return JsonUtils.toModel(jsonObject.getJSONObject(key), type);
    }

    protected <T extends SerializableModel> SerializableList<T> getSerializeList(JSONObject jsonObject, String key, Class<T> type)
            throws JSONException, ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        JSONArray array = jsonObject.getJSONArray(key);
        SerializableList<T> list = new SerializableList<>();
        for (int i = 0; i < array.length(); i++) {
            T item = type.getDeclaredConstructor().newInstance();
            item.deserialize(array.getJSONObject(i));
            list.add(item);
        }
        return list;
    }
}
