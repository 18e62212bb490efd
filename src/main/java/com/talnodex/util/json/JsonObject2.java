package com.talnodex.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 对象。取出的嵌套对象和数组为 JsonObject2 / JsonArray，并替换原值，修改会反映到本对象中。
 */
public class JsonObject2 extends JSONObject {

    public JsonObject2() {
    }

    public JsonObject2(String json) throws JsonException {
        this(JsonArray.parseObject(json));
    }

    JsonObject2(JSONObject copyFrom) {
        for (String name : JsonArray.names(copyFrom)) {
            try {
                super.put(name, copyFrom.opt(name));
            } catch (JSONException e) {
                // 取自已解析的对象，值均合法
            }
        }
    }

    @Override
    public JsonObject2 put(String name, boolean value) throws JsonException {
        return put(name, (Object) value);
    }

    @Override
    public JsonObject2 put(String name, double value) throws JsonException {
        return put(name, (Object) value);
    }

    @Override
    public JsonObject2 put(String name, int value) throws JsonException {
        return put(name, (Object) value);
    }

    @Override
    public JsonObject2 put(String name, long value) throws JsonException {
        return put(name, (Object) value);
    }

    @Override
    public JsonObject2 put(String name, Object value) throws JsonException {
        JsonArray.checked(() -> super.put(name, value));
        return this;
    }

    public JsonObject2 putValue(String name, Object value) throws JsonException {
        return put(name, value);
    }

    @Override
    public Object get(String name) throws JsonException {
        return wrap(name, JsonArray.checked(() -> super.get(name)));
    }

    public Object getValue(String name) throws JsonException {
        return get(name);
    }

    @Override
    public Object opt(String name) {
        return wrap(name, super.opt(name));
    }

    @Override
    public String getString(String name) throws JsonException {
        return JsonArray.checked(() -> super.getString(name));
    }

    @Override
    public boolean getBoolean(String name) throws JsonException {
        return JsonArray.checked(() -> super.getBoolean(name));
    }

    @Override
    public double getDouble(String name) throws JsonException {
        return JsonArray.checked(() -> super.getDouble(name));
    }

    public float getFloat(String name) throws JsonException {
        return (float) getDouble(name);
    }

    public float getNumber(String name) throws JsonException {
        return getFloat(name);
    }

    @Override
    public int getInt(String name) throws JsonException {
        return JsonArray.checked(() -> super.getInt(name));
    }

    @Override
    public long getLong(String name) throws JsonException {
        return JsonArray.checked(() -> super.getLong(name));
    }

    @Override
    public JsonObject2 getJSONObject(String name) throws JsonException {
        return JsonArray.typed(get(name), JsonObject2.class, name, "JSONObject");
    }

    public JsonObject2 getJsonObject(String name) throws JsonException {
        return getJSONObject(name);
    }

    @Override
    public JsonArray getJSONArray(String name) throws JsonException {
        return JsonArray.typed(get(name), JsonArray.class, name, "JSONArray");
    }

    public JsonArray getJsonArray(String name) throws JsonException {
        return getJSONArray(name);
    }

    @Override
    public JsonObject2 optJSONObject(String name) {
        Object v = opt(name);
        return v instanceof JsonObject2 ? (JsonObject2) v : null;
    }

    @Override
    public JsonArray optJSONArray(String name) {
        Object v = opt(name);
        return v instanceof JsonArray ? (JsonArray) v : null;
    }

    public boolean isEmpty() {
        return length() == 0;
    }

    private Object wrap(String name, Object v) {
        Object w = JsonArray.wrapValue(v);
        if (w != v) {
            try {
                super.put(name, w);
            } catch (JSONException e) {
                // 同名键已存在，替换不会失败
            }
        }
        return w;
    }
}
