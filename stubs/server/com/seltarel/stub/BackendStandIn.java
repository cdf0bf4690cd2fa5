// Stand-in for the app's backend server (Urls.HOST, the pay and VIP paths) and its statistics server
// (Urls.STATS_HOST), neither of which can be had here: a small in-memory HTTP server on this machine,
// seeded from seed.json beside it. It answers every path in Urls with the {code, msg, data} envelope
// that com.seltarel.lib_base.net.Request reads (200 success, 401 log in again, 400 error). It sends
// no SMS (the code is kept per mobile) and takes no payment: billing always answers unpaid.
package com.seltarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStandIn {
    static final int OK = 200, RELOGIN = 401, ERROR = 400, PAGE_SIZE = 4;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> usersByMobile = new ConcurrentHashMap<>();
    private final Map<String, String> mobileByToken = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Set<String> verifiedUserIds = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> broadcasts = new java.util.LinkedHashMap<>();
    private final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();
    private final String paramValue;

    public BackendStandIn(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            usersByMobile.put(user.getAsJsonObject().get("mobile").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement broadcast : seed.getAsJsonArray("broadcasts")) {
            broadcasts.put(broadcast.getAsJsonObject().get("id").getAsString(), broadcast.getAsJsonObject());
        }
        for (JsonElement comment : seed.getAsJsonArray("comments")) {
            comments.add(comment.getAsJsonObject());
        }
        paramValue = seed.get("param_value").getAsString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Where the app finds this server: the value for the mathapp.host and mathapp.stats.host settings. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The code that send_sms_code keeps for a mobile: what the SMS would have carried. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** What post_order and download_statistics recorded. */
    public List<Map<String, String>> statistics() {
        return statistics;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/uploads/") && uploads.containsKey(path)) {
                send(exchange, 200, "application/octet-stream", uploads.get(path));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            readBody(exchange, params, files);
            JsonObject answer = answer(path, params, files, exchange.getRequestHeaders().getFirst("token"));
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> p, Map<String, byte[]> files, String token) {
        JsonObject user = token == null || !mobileByToken.containsKey(token) ? null : usersByMobile.get(mobileByToken.get(token));
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/index/Pay/")) {
            return envelope(ERROR, "未支付", null);
        }
        if (path.equals("/post_order") || path.equals("/download_statistics")) {
            Map<String, String> record = new HashMap<>(p);
            record.put("path", name);
            statistics.add(record);
            return envelope(OK, "ok", null);
        }
        if (!path.startsWith("/index/Api/")) {
            return null;
        }
        String mobile = p.getOrDefault("mobile", "");
        switch (name) {
            case "send_sms_code":
                if (mobile.isEmpty()) return envelope(ERROR, "请输入手机号", null);
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
                return envelope(OK, "验证码已发送", null);
            case "register": {
                if (!codeMatches(mobile, p.get("code"))) return envelope(ERROR, "验证码错误", null);
                if (usersByMobile.containsKey(mobile)) return envelope(ERROR, "该手机号已注册", null);
                if (p.getOrDefault("password", "").isEmpty()) return envelope(ERROR, "请输入密码", null);
                smsCodes.remove(mobile);
                JsonObject created = new JsonObject();
                created.addProperty("id", String.valueOf(usersByMobile.size() + 1));
                created.addProperty("mobile", mobile);
                created.addProperty("password", p.get("password"));
                created.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                created.addProperty("introduction", "");
                created.addProperty("avatar", "");
                created.add("collected", new JsonArray());
                usersByMobile.put(mobile, created);
                return envelope(OK, "注册成功", null);
            }
            case "login_by_password": {
                JsonObject found = usersByMobile.get(mobile);
                if (found == null || !found.get("password").getAsString().equals(p.get("password"))) {
                    return envelope(ERROR, "手机号或密码错误", null);
                }
                String newToken = UUID.randomUUID().toString();
                mobileByToken.put(newToken, mobile);
                JsonObject data = new JsonObject();
                data.addProperty("token", newToken);
                JsonObject shown = new JsonObject();
                for (String key : new String[]{"id", "mobile", "nickname"}) shown.add(key, found.get(key));
                data.add("user", shown);
                return envelope(OK, "登录成功", data);
            }
            case "find_password_step1": {
                JsonObject found = usersByMobile.get(mobile);
                if (found == null || !codeMatches(mobile, p.get("code"))) return envelope(ERROR, "验证码错误", null);
                smsCodes.remove(mobile);
                String userId = found.get("id").getAsString();
                verifiedUserIds.add(userId);
                JsonObject data = new JsonObject();
                data.addProperty("user_id", userId);
                return envelope(OK, "ok", data);
            }
            case "find_password_step2": {
                if (!verifiedUserIds.remove(p.getOrDefault("user_id", ""))) return envelope(ERROR, "请先验证手机号", null);
                for (JsonObject u : usersByMobile.values()) {
                    if (u.get("id").getAsString().equals(p.get("user_id"))) u.addProperty("password", p.get("password"));
                }
                return envelope(OK, "密码已修改", null);
            }
            case "broatcast_list":
                return envelope(OK, "ok", page(new ArrayList<>(broadcasts.keySet()), p));
            case "broatcast_info":
                if (!broadcasts.containsKey(p.get("broatcast_id"))) return envelope(ERROR, "课程不存在", null);
                return envelope(OK, "ok", broadcast(p.get("broatcast_id")));
            case "comment_list": {
                JsonArray list = new JsonArray();
                int pageNo = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
                comments.stream().filter(c -> c.get("broatcast_id").getAsString().equals(p.get("broatcast_id")))
                        .skip((pageNo - 1) * 10L).limit(10).forEach(c -> {
                            JsonObject shown = new JsonObject();
                            shown.add("nickname", c.get("nickname"));
                            shown.add("content", c.get("content"));
                            list.add(shown);
                        });
                JsonObject data = new JsonObject();
                data.add("data", list);
                return envelope(OK, "ok", data);
            }
            case "get_param_value": {
                JsonObject data = new JsonObject();
                data.addProperty("value", paramValue);
                return envelope(OK, "ok", data);
            }
            case "set_vip":
                return envelope(ERROR, "未支付", null);
            case "get_device_vip": {
                JsonObject data = new JsonObject();
                data.addProperty("is_vip", 0);
                return envelope(OK, "ok", data);
            }
            case "uploadImage": {
                JsonArray paths = new JsonArray();
                files.forEach((fileName, bytes) -> {
                    String saved = "/uploads/" + (uploads.size() + 1) + "-" + fileName;
                    uploads.put(saved, bytes);
                    paths.add(saved);
                });
                return envelope(OK, "上传成功", paths);
            }
            default:
                break;
        }
        // the rest is the logged-in user's
        if (user == null) {
            return envelope(RELOGIN, "请重新登录", null);
        }
        switch (name) {
            case "get_user_info": {
                JsonObject info = new JsonObject();
                for (String key : new String[]{"avatar", "nickname", "introduction"}) info.add(key, user.get(key));
                JsonObject data = new JsonObject();
                data.add("user_info", info);
                return envelope(OK, "ok", data);
            }
            case "edit_user_info":
                for (String key : new String[]{"avatar", "nickname", "introduction"}) {
                    if (p.containsKey(key)) user.addProperty(key, p.get(key));
                }
                return envelope(OK, "修改成功", null);
            case "get_collect_broatcasts": {
                List<String> ids = new ArrayList<>();
                user.getAsJsonArray("collected").forEach(id -> ids.add(id.getAsString()));
                return envelope(OK, "ok", page(ids, p));
            }
            case "comments": {
                if (!broadcasts.containsKey(p.get("broatcast_id"))) return envelope(ERROR, "课程不存在", null);
                if (p.getOrDefault("content", "").trim().isEmpty()) return envelope(ERROR, "评论内容不能为空", null);
                JsonObject comment = new JsonObject();
                comment.addProperty("broatcast_id", p.get("broatcast_id"));
                comment.add("nickname", user.get("nickname"));
                comment.addProperty("content", p.get("content"));
                comments.add(comment);
                return envelope(OK, "评论成功", null);
            }
            default:
                return null;
        }
    }

    private boolean codeMatches(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile));
    }

    /** A broadcast with its lessons, the lesson urls made absolute on this server. */
    private JsonObject broadcast(String id) {
        JsonObject copy = broadcasts.get(id).deepCopy();
        for (JsonElement material : copy.getAsJsonArray("materials")) {
            JsonObject m = material.getAsJsonObject();
            m.addProperty("url", url() + m.get("url").getAsString());
            m.addProperty("checkPlay", false);
        }
        return copy;
    }

    private JsonObject page(List<String> ids, Map<String, String> p) {
        int pageNo = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JsonArray list = new JsonArray();
        ids.stream().skip((pageNo - 1L) * PAGE_SIZE).limit(PAGE_SIZE).forEach(id -> list.add(broadcast(id)));
        JsonObject data = new JsonObject();
        data.addProperty("current_page", pageNo);
        data.addProperty("last_page", Math.max(1, (ids.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("data", list);
        return data;
    }

    private JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject back = new JsonObject();
        back.addProperty("code", code);
        back.addProperty("msg", msg);
        back.add("data", data);
        return back;
    }

    private static void parseQuery(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A form body into params; a multipart body's fields into params and its files into files. */
    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int start = at + boundary.length + 2;
                int next = indexOf(body, boundary, start);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String fieldName = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    files.put(fileName, content);
                } else if (fieldName != null) {
                    params.put(fieldName, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
