package com.talnodex.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON 数组。取出的对象和数组为 JsonObject2 / JsonArray。
 */
public class JsonArray extends JSONArray {

    public JsonArray() {
    }

    public JsonArray(String json) throws JsonException {
        super(toList(parseArray(json)));
    }

    public JsonArray(java.util.Collection<?> values) {
        super(values);
    }

    JsonArray(JSONArray copyFrom) throws JsonException {
        super(toList(copyFrom));
    }

    @Override
    public JsonArray put(Object value) {
        super.put(value);
        return this;
    }

    @Override
    public JsonArray put(double value) throws JsonException {
        checked(() -> super.put(value));
        return this;
    }

    @Override
    public JsonArray put(int index, Object value) throws JsonException {
        checked(() -> super.put(index, value));
        return this;
    }

    public JsonArray add(Object value) {
        return put(value);
    }

    public int size() {
        return length();
    }

    @Override
    public Object get(int index) throws JsonException {
        return wrap(index, checked(() -> super.get(index)));
    }

    @Override
    public Object opt(int index) {
        return wrap(index, super.opt(index));
    }

    @Override
    public String getString(int index) throws JsonException {
        return checked(() -> super.getString(index));
    }

    @Override
    public int getInt(int index) throws JsonException {
        return checked(() -> super.getInt(index));
    }

    @Override
    public long getLong(int index) throws JsonException {
        return checked(() -> super.getLong(index));
    }

    @Override
    public JsonObject2 getJSONObject(int index) throws JsonException {
        return typed(get(index), JsonObject2.class, index, "JSONObject");
    }

    public JsonObject2 getJsonObject(int index) throws JsonException {
        return getJSONObject(index);
    }

    public JsonObject2 getObject(int index) throws JsonException {
        return getJSONObject(index);
    }

    @Override
    public JsonArray getJSONArray(int index) throws JsonException {
        return typed(get(index), JsonArray.class, index, "JSONArray");
    }

    public JsonArray getJsonArray(int index) throws JsonException {
        return getJSONArray(index);
    }

    private Object wrap(int index, Object v) {
        Object w = wrapValue(v);
        if (w != v) {
            try {
                super.put(index, w);
            } catch (JSONException e) {
                // 下标已存在，替换不会失败
            }
        }
        return w;
    }

    static Object wrapValue(Object v) {
        try {
            if (v instanceof JSONObject && !(v instanceof JsonObject2)) {
                return new JsonObject2((JSONObject) v);
            }
            if (v instanceof JSONArray && !(v instanceof JsonArray)) {
                return new JsonArray((JSONArray) v);
            }
        } catch (JsonException e) {
            // 拷贝已解析的数组不会失败
        }
        return v;
    }

    interface JsonCall<T> {
        T call() throws JSONException;
    }

    /**
     * The call's result; a JSONException it throws comes out as a JsonException.
     */
    static <T> T checked(JsonCall<T> call) throws JsonException {
        try {
            return call.call();
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * v as the given type; any other value is a JsonException naming the key and typeName.
     */
    static <T> T typed(Object v, Class<T> type, Object key, String typeName) throws JsonException {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        throw new JsonException("Value at " + key + " is not a " + typeName);
    }

    static JSONObject parseObject(String json) throws JsonException {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonException(e);
        } catch (NullPointerException e) {
            throw new JsonException("null json");
        }
    }

    static JSONArray parseArray(String json) throws JsonException {
        try {
            return new JSONArray(new JSONTokener(json));
        } catch (JSONException e) {
            throw new JsonException(e);
        } catch (NullPointerException e) {
            throw new JsonException("null json");
        }
    }

    static String[] names(JSONObject o) {
        List<String> list = new ArrayList<String>();
        Iterator<String> it = o.keys();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list.toArray(new String[list.size()]);
    }

    private static List<Object> toList(JSONArray a) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.opt(i));
        }
        return list;
    }
}
