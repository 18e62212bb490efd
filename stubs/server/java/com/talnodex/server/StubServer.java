package com.talnodex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own server (the "mobile-0.0.1-SNAPSHOT" web application reached through
 * ApiUrls.getApiBaseUrl()). Not part of the app: test code and a run by hand start it on the loopback address.
 * It keeps its data in memory (Store, loaded from data.json and modules.xml next to this class) and
 * answers every call from that data; what the app uploads is stored and returned by later queries.
 * One dispatcher per endpoint family: LoginApi (userlogin), SyncApi (downlink), UplinkApi (uplink,
 * uploads, customer updates), ImApi (im, work circle), WorkApi (tasks, plans, routes, approvals,
 * points, invitation, card scan).
 */
public final class StubServer {
    static final String PREFIX = "/mobile-0.0.1-SNAPSHOT/";

    private final HttpServer http;
    final Store store;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts on the loopback address only; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer server = new StubServer(http, Store.load());
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests only: marks the account (phone) or enterprise (entCode) as paid / official. */
    public void setPaid(String phoneOrEntCode, boolean paid) {
        synchronized (store) {
            store.setPaid(phoneOrEntCode, paid);
        }
    }

    /** For tests: the live rows the server keeps for a table (e.g. "attendance", "visit", "customerNewV43"). */
    public java.util.List<org.json.JSONObject> rows(String table) {
        synchronized (store) {
            return store.live(table);
        }
    }

    /** For tests: the server's live employee record (by phone or code), or null. */
    public org.json.JSONObject employee(String phoneOrCode) {
        synchronized (store) {
            return store.emp(phoneOrCode);
        }
    }

    /** For tests only: the last verification code "sent" to a phone (printed by the server too), or null. */
    public String getSmsCode(String phone) {
        synchronized (store) {
            String code = null;
            for (org.json.JSONObject r : store.rows("smsCode")) {
                if (r.optString("account").equals(phone)) {
                    code = r.optString("code");
                }
            }
            return code;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        System.out.println("stub server on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + PREFIX);
        Thread.currentThread().join();
    }

    /** For tests only: while false, every call fails (status 500), as in a server outage. */
    public void setAvailable(boolean value) {
        available = value;
    }

    private volatile boolean available = true;

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        try {
            Req req = Req.read(ex, getPort());
            if (!available) {
                throw new IllegalStateException("server unavailable");
            }
            Object reply;
            synchronized (store) {
                reply = dispatch(req);
            }
            if (reply == null) {
                status = 404;
                out = ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=UTF-8";
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else {
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
                if (!(reply instanceof org.json.JSONObject) && !(reply instanceof org.json.JSONArray)) {
                    type = "text/plain;charset=UTF-8";
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Req req) throws Exception {
        String p = req.path;
        if (!p.startsWith(PREFIX)) {
            return null;
        }
        p = p.substring(PREFIX.length());
        int slash = p.indexOf('/');
        String family = slash < 0 ? p : p.substring(0, slash);
        String name = slash < 0 ? "" : p.substring(slash + 1);
        if (name.endsWith(".do")) {
            name = name.substring(0, name.length() - 3);
        }
        switch (family) {
            case "userlogin":
            case "userloginExperience":
                return new LoginApi(store, req).call(name);
            case "downlinkdata":
                return new SyncApi(store, req).call();
            case "uplinkdata":
            case "mobile":
            case "v40EmplFeedback":
            case "files":
                return new UplinkApi(store, req).call(family, name);
            case "im":
            case "imHigh":
            case "imhecom":
                return new ImApi(store, req).call(name);
            default:
                return new WorkApi(store, req).call(family, name);
        }
    }

    /** One request: its path, its form/query/multipart fields, its files and the host it was sent to. */
    static final class Req {
        String path;
        String host;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();
        String body = "";

        static Req read(HttpExchange ex, int port) throws IOException {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.host = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            if (hostHeader != null && !hostHeader.isEmpty()) {
                r.host = "http://" + hostHeader;
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] raw = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct;
            if (ct.startsWith("multipart/")) {
                parseMultipart(raw, ct, r);
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8), r.params);
            } else {
                r.body = new String(raw, StandardCharsets.UTF_8);
            }
            return r;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The JSON held by a form field, or by the raw body when the field is absent. */
        org.json.JSONObject json(String key) {
            String v = params.get(key);
            if (v == null || v.trim().isEmpty()) {
                v = body;
            }
            try {
                return new org.json.JSONObject(v.trim().isEmpty() ? "{}" : v);
            } catch (org.json.JSONException e) {
                return new org.json.JSONObject();
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private static void parseMultipart(byte[] raw, String ct, Req r) {
            int b = ct.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = ct.substring(b + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the boundary
                int next = indexOf(raw, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2);
                byte[] data = java.util.Arrays.copyOfRange(raw, dataStart, dataEnd);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (name != null) {
                    if (fileName != null) {
                        r.files.put(name, data);
                        r.fileNames.put(name, fileName);
                    } else {
                        r.params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            String marker = key + "=\"";
            int i = head.indexOf("; " + marker);
            if (i < 0) {
                i = head.indexOf(";" + marker);
                if (i < 0) {
                    return null;
                }
                i += 1;
            } else {
                i += 2;
            }
            i += marker.length();
            int end = head.indexOf('"', i);
            return end < 0 ? null : head.substring(i, end);
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
