package com.talnodex.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.entity.GroupedResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * JSON 与实体之间的转换（Gson）
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonList(List<?> list) {
        return GSON.toJson(list);
    }

    /**
     * JSON 数组文本解析为实体列表，空文本得到空列表
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : array) {
            list.add(GSON.fromJson(e, clazz));
        }
        return list;
    }

    /**
     * 取出响应的数据部分：withData 为 true 时为 "data"（数组时取第一个元素），否则为整个响应
     */
    private static JsonObject payload(String json, boolean withData) {
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject obj = root.getAsJsonObject();
        if (!withData) {
            return obj;
        }
        JsonElement data = obj.get("data");
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            return array.size() > 0 && array.get(0).isJsonObject() ? array.get(0).getAsJsonObject() : null;
        }
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    /**
     * 响应中的第一条数据解析为实体，无数据时为 null
     */
    public static <T> T parseFirstFromData(String json, Class<T> clazz, boolean withData) throws JSONException {
        try {
            JsonObject obj = payload(json, withData);
            return obj == null ? null : GSON.fromJson(obj, clazz);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * 按 keys[i] 取出数组并解析为 classes[i] 的列表，放入结果的 map
     */
    public static GroupedResult parseEntityLists(String json, Class[] classes, String[] keys, boolean withData)
            throws JSONException {
        GroupedResult result = new GroupedResult();
        HashMap<String, List> map = new HashMap<String, List>();
        try {
            JsonObject obj = payload(json, withData);
            if (obj == null) {
                // The "initial" answer has no "data" wrapper: each key holds its data set.
                obj = payload(json, false);
            }
            for (int i = 0; i < keys.length && i < classes.length; i++) {
                if (keys[i] == null || keys[i].length() == 0) {
                    continue;
                }
                List list = new ArrayList();
                JsonElement value = obj == null ? null : obj.get(keys[i]);
                // A data set arrives as the JSON text of {lastUpdateTime, data}.
                if (value != null && value.isJsonPrimitive()) {
                    value = JsonParser.parseString(value.getAsString());
                }
                if (value != null && value.isJsonObject()) {
                    value = value.getAsJsonObject().get("data");
                }
                if (value != null && value.isJsonArray()) {
                    for (JsonElement e : value.getAsJsonArray()) {
                        list.add(GSON.fromJson(e, classes[i]));
                    }
                }
                map.put(keys[i], list);
            }
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
        result.setMap(map);
        return result;
    }

    /**
     * 语音识别结果 {"ws":[{"cw":[{"w":"..."}]}]} 中的文字
     */
    public static String parseSpeechText(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                text.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
