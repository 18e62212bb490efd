package com.talnodex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The stub server's data, in memory. Loaded at start from data.json (enterprise, organisation
 * units, employees and the starting rows of each table, keyed by the sync type the app asks for)
 * and modules.xml (the module and form configuration). Every row carries its change time in "_t";
 * keys starting with "_" are the server's own and never sent. A deleted row keeps "_del".
 */
final class Store {
    JSONObject ent;
    final List<JSONObject> orgs = new ArrayList<>();
    final List<JSONObject> employees = new ArrayList<>();
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Boolean> paid = new HashMap<>();
    String modulesXml;
    long modulesTime;
    private long lastTick;
    private int serial = 1000;

    static Store load() {
        try {
            Store s = new Store();
            JSONObject data = new JSONObject(resource("data.json"));
            s.ent = data.getJSONObject("enterprise");
            JSONArray a = data.getJSONArray("orgs");
            for (int i = 0; i < a.length(); i++) {
                s.orgs.add(a.getJSONObject(i));
            }
            a = data.getJSONArray("employees");
            for (int i = 0; i < a.length(); i++) {
                JSONObject e = a.getJSONObject(i);
                e.put("_pwd", md5(e.optString("password")));
                e.remove("password");
                s.employees.add(e);
            }
            JSONObject t = data.getJSONObject("tables");
            for (Iterator<String> it = t.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONArray rows = t.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    s.add(name, rows.getJSONObject(i));
                }
            }
            s.modulesXml = resource("modules.xml");
            s.modulesTime = s.tick();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stub server data did not load", e);
        }
    }

    static String resource(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource " + name);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString(StandardCharsets.UTF_8);
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A strictly increasing clock in epoch milliseconds: the change time of each row. */
    long tick() {
        long now = System.currentTimeMillis();
        lastTick = Math.max(now, lastTick + 1);
        return lastTick;
    }

    String newCode(String prefix) {
        return prefix + (++serial);
    }

    int newId() {
        return ++serial;
    }

    void setPaid(String key, boolean value) {
        paid.put(key, value);
    }

    /** Paid / official only when a test set it for the account or its enterprise. */
    boolean isPaid(JSONObject emp) {
        return Boolean.TRUE.equals(paid.get(ent.optString("entCode")))
                || (emp != null && Boolean.TRUE.equals(paid.get(emp.optString("phone"))));
    }

    List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject add(String table, JSONObject row) {
        if (!row.has("id")) {
            try {
                row.put("id", String.valueOf(newId()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        touch(row);
        rows(table).add(row);
        return row;
    }

    JSONObject touch(JSONObject row) {
        try {
            row.put("_t", tick());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    void delete(JSONObject row) {
        try {
            row.put("_del", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        touch(row);
    }

    JSONObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject r : rows(table)) {
            if (!r.optBoolean("_del") && value.equals(r.optString(key))) {
                return r;
            }
        }
        return null;
    }

    List<JSONObject> live(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows(table)) {
            if (!r.optBoolean("_del")) {
                out.add(r);
            }
        }
        return out;
    }

    /** The employee signed in on a device: the app sends the account (phone) as deviceId. */
    JSONObject emp(String phoneOrCode) {
        if (phoneOrCode == null || phoneOrCode.isEmpty()) {
            return null;
        }
        for (JSONObject e : employees) {
            if (phoneOrCode.equals(e.optString("phone")) || phoneOrCode.equals(e.optString("code"))
                    || phoneOrCode.equals(e.optString("imLoginId")) || phoneOrCode.equals(e.optString("device"))) {
                return e;
            }
        }
        return null;
    }

    JSONObject org(String code) {
        for (JSONObject o : orgs) {
            if (o.optString("code").equals(code)) {
                return o;
            }
        }
        return null;
    }

    /** The department codes at or below code. */
    List<String> orgTree(String code) {
        List<String> out = new ArrayList<>();
        out.add(code);
        for (int i = 0; i < out.size(); i++) {
            for (JSONObject o : orgs) {
                if (out.get(i).equals(o.optString("parentCode")) && !out.contains(o.optString("code"))) {
                    out.add(o.optString("code"));
                }
            }
        }
        return out;
    }

    /** The employees a person sees: a manager ("isOwner" 1) his department tree, others himself. */
    List<JSONObject> staffOf(JSONObject emp) {
        List<JSONObject> out = new ArrayList<>();
        if (emp == null) {
            return out;
        }
        if ("1".equals(emp.optString("isOwner"))) {
            List<String> tree = orgTree(emp.optString("dptCode"));
            for (JSONObject e : employees) {
                if (tree.contains(e.optString("dptCode"))) {
                    out.add(e);
                }
            }
        } else {
            out.add(emp);
        }
        return out;
    }

    /** A copy of a row without the server's own keys. */
    static JSONObject clean(JSONObject row) {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = row.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("_")) {
                try {
                    out.put(k, row.get(k));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    static JSONArray cleanAll(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) {
            a.put(clean(r));
        }
        return a;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static JSONObject ok(Object... kv) {
        JSONObject o = obj(kv);
        try {
            o.put("result", "0");
            if (!o.has("desc")) {
                o.put("desc", "成功");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static JSONObject fail(String result, String desc) {
        return obj("result", result, "desc", desc);
    }

    /** A JSON object from text; an empty object when the text is not one. */
    static JSONObject parse(String text) {
        try {
            return new JSONObject(text == null || text.trim().isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static long asLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
