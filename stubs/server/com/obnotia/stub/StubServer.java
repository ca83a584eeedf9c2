// Stand-in for the app's backend (the real server cannot be had): every /api/ endpoint the app calls, doing the
// real work on in-memory state and the catalogues in stubs/server/data; billing and membership stay unpaid unless a /test/ call says otherwise.
package com.obnotia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The backend stand-in. Tests: {@code String base = StubServer.start();} ... {@code StubServer.stop();}.
 * The app's start: {@code main([port])}. Every reply is a JSON object; a refused call has status 4xx and an
 * {@code error} text. Authenticated calls send {@code Authorization: Bearer <token>}; the device is named by
 * the headers {@code X-Device-Id} (the hashed ANDROID_ID) and {@code X-Device-Name} (the model).
 * Everything that is not /api/ or /test/ is a file under data/files (covers/, downloads/, legal/) or a lesson's media
 * (videos/, written at the lesson's length), with Range.
 */
public final class StubServer {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static StubServer running;

    // ---- start / stop ----

    /** Starts the server on a free port of the loopback address and returns its base URL (no trailing slash). */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            StubServer s = new StubServer(dataDir());
            s.listen(port);
            running = s;
        }
        return running.baseUrl;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The base URL of the running server, or null. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.baseUrl;
    }

    /** For the app's start: {@code java ... com.obnotia.stub.StubServer [port]} (default 8787). */
    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("stub server listening at " + url);
        new CountDownLatch(1).await();
    }

    /** A test's own call to the running server (e.g. testCall("POST", "/test/member", "{\"account\":\"13800000000\"}")). */
    public static JSONObject testCall(String method, String path, String jsonBody) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (jsonBody != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStream body = in) {
            return new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static Path dataDir() {
        String prop = System.getProperty("stub.data");
        if (prop != null) return Paths.get(prop);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs/server/data");
            if (Files.isDirectory(d)) return d;
        }
        throw new IllegalStateException("stubs/server/data not found (set -Dstub.data=...)");
    }

    // ---- state ----

    static final class User {
        long id;
        String account = "";      // phone number; "" for guests and WeChat users
        String guestId = "";      // set for guests
        String openId = "";       // set for WeChat users
        byte[] salt;
        byte[] hash;              // PBKDF2 of the password; null = no password
        long memberUntil;         // epoch ms; Long.MAX_VALUE = lifetime
        long trialEndsAt;
        long trialMinutes;
        String reviewStatus = "none";
        String reviewNote = "";

        boolean isGuest() {
            return !guestId.isEmpty();
        }
    }

    static final class Device {
        long id;
        long userId;
        String key;
        String name;
        long lastSeen;
    }

    static final class Session {
        long userId;
        long deviceId;
    }

    static final class Order {
        String no;
        long userId;
        String planCode;
        String couponCode;
        long amountCents;
        String status = "unpaid";
        long createdAt;
        long paidAt;
    }

    private final Path data;
    private final Path files;
    private final Path stateDir;
    private final JSONObject config;
    private final JSONObject billing;
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    private long nextId = 1;
    private int orderSeq = 0;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Device> devices = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();   // phone -> {code, expiresAt, sentAt}
    private final Map<String, String> wechatCodes = new HashMap<>();  // code -> openid
    private boolean wechatLogin;
    private final List<JSONObject> feedback = new ArrayList<>();

    private StubServer(Path data) throws IOException {
        this.data = data;
        this.files = data.resolve("files").toAbsolutePath().normalize();
        String state = System.getProperty("stub.state");
        this.stateDir = state != null ? Files.createDirectories(Paths.get(state)) : Files.createTempDirectory("stub-server");
        try {
            this.config = readJson("config.json");
            this.billing = readJson("billing.json");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        this.wechatLogin = config.optBoolean("wechatAppLogin", false);
    }

    private void listen(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
    }

    private JSONObject readJson(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8));
    }

    // ---- HTTP plumbing ----

    /** A refusal: the status and the error text sent back as {"error": ...}. */
    static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Call {
        HttpExchange ex;
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        JSONObject body;
        String token;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Call c = new Call();
            c.ex = ex;
            c.method = ex.getRequestMethod();
            c.path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                    c.query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) c.token = auth.substring(7).trim();
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            try {
                c.body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                if (c.path.startsWith("/api/") || c.path.startsWith("/test/")) throw new Refusal(400, "请求格式不对");
                c.body = new JSONObject();
            }
            if (c.path.startsWith("/api/") && !c.path.startsWith("/api/pay/")) {
                JSONObject reply;
                synchronized (this) {
                    reply = api(c);
                }
                sendJson(ex, 200, reply);
            } else if (c.path.startsWith("/test/")) {
                JSONObject reply;
                synchronized (this) {
                    reply = test(c);
                }
                sendJson(ex, 200, reply);
            } else if (c.path.equals("/api/pay/qr") || c.path.equals("/pay/h5")) {
                payPage(c);
            } else {
                serveFile(c);
            }
        } catch (Refusal r) {
            try {
                sendJson(ex, r.status, new JSONObject().put("error", r.getMessage()));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, new JSONObject().put("error", "服务器出错了：" + e));
            } catch (JSONException e2) {
                throw new IOException(e2);
            }
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private String requestBase(Call c) {
        String host = c.ex.getRequestHeaders().getFirst("Host");
        return host != null ? "http://" + host : baseUrl;
    }

    private static Refusal notFound() {
        return new Refusal(404, "找不到这个接口");
    }

    // ---- /api/ ----

    private JSONObject api(Call c) throws Exception {
        String m = c.method;
        String p = c.path;
        String[] seg = p.substring(1).split("/");
        switch (p) {
            case "/api/guest": return post(m, guest(c));
            case "/api/login": return post(m, login(c));
            case "/api/register": return post(m, register(c));
            case "/api/logout": session(c); sessions.remove(c.token); return post(m, ok());
            case "/api/auth/state": return get(m, new JSONObject().put("sms", true).put("oneKey", false).put("password", true));
            case "/api/auth/sms/send": return post(m, smsSend(c));
            case "/api/auth/sms/login": return post(m, smsLogin(c));
            case "/api/auth/password": return m.equals("GET") ? passwordState(c) : post(m, passwordChange(c));
            case "/api/wechat/applogin": return post(m, wechatLogin(c));
            case "/api/membership": return get(m, authFields(session(c)));
            case "/api/devices": return get(m, deviceList(session(c)));
            case "/api/feedback": return post(m, feedback(c));
            case "/api/account/delete": return post(m, deleteAccount(c));
            case "/api/appconfig": return get(m, appConfig(c));
            case "/api/plans": return get(m, new JSONObject().put("plans", billing.getJSONArray("plans")));
            case "/api/channels": return get(m, new JSONObject().put("channels", billing.getJSONArray("channels")).put("wxApp", billing.optBoolean("wxApp", false)));
            case "/api/promo": return get(m, promo(c));
            case "/api/coupons/validate": return post(m, validateCoupon(c));
            case "/api/orders": return post(m, createOrder(c));
            case "/api/review-reward": {
                User u = user(session(c));
                return get(m, new JSONObject().put("status", u.reviewStatus).put("note", u.reviewNote));
            }
            case "/api/courses": return get(m, courses(c));
            case "/api/exams": return get(m, exams());
            case "/api/works": return get(m, works(c));
            case "/api/assets": return get(m, assets());
            default: break;
        }
        if (seg.length == 3 && seg[1].equals("devices") && m.equals("DELETE")) return deleteDevice(c, seg[2]);
        if (seg.length == 3 && seg[1].equals("orders")) return get(m, orderStatus(c, seg[2]));
        if (seg.length == 4 && seg[1].equals("orders") && seg[3].equals("wxapp")) return post(m, wxPay(c, seg[2]));
        if (seg.length == 4 && seg[1].equals("orders") && seg[3].equals("aliapp")) return post(m, aliPay(c, seg[2]));
        if (seg.length == 5 && seg[1].equals("orders") && seg[3].equals("aliapp") && seg[4].equals("sync")) return post(m, orderStatus(c, seg[2]));
        if (seg.length == 4 && seg[3].equals("download")) return get(m, download(c, seg[1], seg[2]));
        if (seg.length == 4 && seg[1].equals("courses") && seg[3].equals("play")) return get(m, play(c, seg[2]));
        throw notFound();
    }

    private static JSONObject post(String method, JSONObject reply) throws Refusal {
        if (!method.equals("POST")) throw new Refusal(405, "请求方式不对");
        return reply;
    }

    private static JSONObject get(String method, JSONObject reply) throws Refusal {
        if (!method.equals("GET")) throw new Refusal(405, "请求方式不对");
        return reply;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ok", true);
    }

    // ---- identities, sessions, devices ----

    private Session session(Call c) throws Refusal {
        Session s = c.token == null ? null : sessions.get(c.token);
        if (s == null || !users.containsKey(s.userId) || !devices.containsKey(s.deviceId)) {
            throw new Refusal(401, "登录已失效，请重新登录");
        }
        devices.get(s.deviceId).lastSeen = System.currentTimeMillis();
        return s;
    }

    private Session optionalSession(Call c) {
        try {
            return c.token == null ? null : session(c);
        } catch (Refusal r) {
            return null;
        }
    }

    private User user(Session s) {
        return users.get(s.userId);
    }

    private String deviceKey(Call c) {
        String key = c.ex.getRequestHeaders().getFirst("X-Device-Id");
        return key == null ? "" : key.trim();
    }

    /** The caller's device record under this user (created on first use) and a new token for it. */
    private String openSession(Call c, User u) {
        String key = deviceKey(c);
        if (key.isEmpty()) key = "device-" + hex(randomBytes(8));
        Device d = null;
        for (Device each : devices.values()) {
            if (each.userId == u.id && each.key.equals(key)) d = each;
        }
        if (d == null) {
            d = new Device();
            d.id = nextId++;
            d.userId = u.id;
            d.key = key;
            devices.put(d.id, d);
        }
        String name = c.ex.getRequestHeaders().getFirst("X-Device-Name");
        if (name != null && !name.trim().isEmpty()) d.name = name.trim();
        if (d.name == null) d.name = "";
        d.lastSeen = System.currentTimeMillis();
        Session s = new Session();
        s.userId = u.id;
        s.deviceId = d.id;
        String token = hex(randomBytes(24));
        sessions.put(token, s);
        return token;
    }

    private List<Device> devicesOf(long userId) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) if (d.userId == userId) list.add(d);
        return list; // in binding order
    }

    /** Membership is used on the first deviceLimit devices of an account; later ones are blocked. */
    private boolean blocked(User u, long deviceId) {
        List<Device> list = devicesOf(u.id);
        int limit = config.optInt("deviceLimit", 2);
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == deviceId) return i >= limit;
        return true;
    }

    private boolean member(User u) {
        return u.memberUntil > System.currentTimeMillis();
    }

    private boolean memberHere(Session s) {
        User u = user(s);
        return member(u) && !blocked(u, s.deviceId);
    }

    /** isMember, deviceBlocked, trial and the licence fields; the licence is never signed here. */
    private JSONObject authFields(Session s) throws JSONException {
        User u = user(s);
        boolean blocked = member(u) && blocked(u, s.deviceId);
        long now = System.currentTimeMillis();
        long left = Math.max(0, (u.trialEndsAt - now) / 1000);
        JSONObject trial = new JSONObject().put("active", left > 0).put("remainingSecs", left)
                .put("totalMinutes", u.trialMinutes);
        JSONObject payload = new JSONObject().put("uid", u.id).put("device", devices.get(s.deviceId).key)
                .put("member", member(u) && !blocked).put("until", u.memberUntil).put("issuedAt", now / 1000);
        String license = Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("isMember", member(u) && !blocked).put("deviceBlocked", blocked)
                .put("trial", trial).put("license", license).put("sig", "");
    }

    private JSONObject loginReply(Call c, User u, boolean migrated) throws JSONException {
        String token = openSession(c, u);
        JSONObject reply = authFields(sessions.get(token));
        return reply.put("token", token).put("account", u.account).put("guestMigrated", migrated);
    }

    private User newUser() {
        User u = new User();
        u.id = nextId++;
        u.trialMinutes = config.optLong("trialMinutes", 0);
        u.trialEndsAt = System.currentTimeMillis() + u.trialMinutes * 60_000L;
        users.put(u.id, u);
        return u;
    }

    private User findAccount(String account) {
        for (User u : users.values()) if (!account.isEmpty() && u.account.equals(account)) return u;
        return null;
    }

    private User findGuest(String guestId) {
        for (User u : users.values()) if (!guestId.isEmpty() && u.guestId.equals(guestId)) return u;
        return null;
    }

    /** A guest's membership moves to the account that signs in from it. */
    private boolean migrateGuest(String guestId, User to) {
        User g = findGuest(guestId);
        if (g == null || g == to || !member(g)) return false;
        to.memberUntil = Math.max(to.memberUntil, g.memberUntil);
        g.memberUntil = 0;
        return true;
    }

    private JSONObject guest(Call c) throws JSONException {
        Session s = optionalSession(c);
        if (s != null && user(s).isGuest()) {
            return authFields(s).put("token", c.token).put("guestId", user(s).guestId);
        }
        // A device that already has a guest identity gets it back.
        String key = deviceKey(c);
        User u = null;
        if (!key.isEmpty()) {
            for (Device d : devices.values()) {
                User owner = users.get(d.userId);
                if (d.key.equals(key) && owner != null && owner.isGuest()) u = owner;
            }
        }
        if (u == null) {
            u = newUser();
            u.guestId = "G" + (100000 + RANDOM.nextInt(900000)) + u.id;
        }
        String token = openSession(c, u);
        return authFields(sessions.get(token)).put("token", token).put("guestId", u.guestId);
    }

    private JSONObject login(Call c) throws Exception {
        String account = c.body.optString("account", "").trim();
        String password = c.body.optString("password", "");
        User u = findAccount(account);
        if (u == null || u.hash == null || !MessageDigest.isEqual(u.hash, hash(password, u.salt))) {
            throw new Refusal(400, "手机号或密码不对");
        }
        return loginReply(c, u, migrateGuest(c.body.optString("guestId", ""), u));
    }

    private JSONObject register(Call c) throws Exception {
        String account = c.body.optString("account", "").trim();
        String password = c.body.optString("password", "");
        if (!PHONE.matcher(account).matches()) throw new Refusal(400, "请输入正确的手机号");
        checkPassword(password);
        if (findAccount(account) != null) throw new Refusal(400, "这个手机号已经注册过了，请直接登录");
        User u = newUser();
        u.account = account;
        setPassword(u, password);
        return loginReply(c, u, migrateGuest(c.body.optString("guestId", ""), u));
    }

    private static void checkPassword(String password) throws Refusal {
        if (password.length() < 8) throw new Refusal(400, "密码至少 8 位");
        if (password.chars().allMatch(Character::isDigit)) throw new Refusal(400, "密码不能全是数字");
    }

    private void setPassword(User u, String password) throws Exception {
        u.salt = randomBytes(16);
        u.hash = hash(password, u.salt);
    }

    private static byte[] hash(String password, byte[] salt) throws Exception {
        if (salt == null) return new byte[0];
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 20_000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    private JSONObject smsSend(Call c) throws Exception {
        String phone = c.body.optString("phone", "").trim();
        if (!PHONE.matcher(phone).matches()) throw new Refusal(400, "请输入正确的手机号");
        long now = System.currentTimeMillis();
        String[] last = smsCodes.get(phone);
        if (last != null && now - Long.parseLong(last[2]) < config.optLong("smsResendSecs", 60) * 1000) {
            throw new Refusal(429, "验证码发送太频繁，请稍后再试");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        smsCodes.put(phone, new String[]{code, String.valueOf(now + config.optLong("smsCodeTtlSecs", 300) * 1000), String.valueOf(now)});
        // No SMS gateway here: the code goes to the log and to GET /test/sms.
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
        return ok();
    }

    private JSONObject smsLogin(Call c) throws Exception {
        String phone = c.body.optString("phone", "").trim();
        String code = c.body.optString("code", "").trim();
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            throw new Refusal(400, "验证码不对或已过期");
        }
        smsCodes.remove(phone);
        User u = findAccount(phone);
        if (u == null) {
            u = newUser();
            u.account = phone;
        }
        return loginReply(c, u, migrateGuest(c.body.optString("guestId", ""), u));
    }

    private JSONObject wechatLogin(Call c) throws Exception {
        if (!wechatLogin) throw new Refusal(400, "微信登录暂未开通，请用手机号登录");
        String openId = wechatCodes.remove(c.body.optString("code", ""));
        if (openId == null) throw new Refusal(400, "微信授权已失效，请重试");
        User u = null;
        for (User each : users.values()) if (each.openId.equals(openId)) u = each;
        if (u == null) {
            u = newUser();
            u.openId = openId;
        }
        return loginReply(c, u, migrateGuest(c.body.optString("guestId", ""), u));
    }

    private JSONObject passwordState(Call c) throws Exception {
        User u = user(session(c));
        return new JSONObject().put("isGuest", u.isGuest()).put("hasPassword", u.hash != null);
    }

    private JSONObject passwordChange(Call c) throws Exception {
        User u = user(session(c));
        if (u.isGuest()) throw new Refusal(400, "游客不能设置密码，请先登录");
        if (u.hash != null && !MessageDigest.isEqual(u.hash, hash(c.body.optString("old", ""), u.salt))) {
            throw new Refusal(400, "原密码不对");
        }
        String password = c.body.optString("new", "");
        checkPassword(password);
        setPassword(u, password);
        return ok();
    }

    private JSONObject deviceList(Session s) throws JSONException {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        JSONArray list = new JSONArray();
        for (Device d : devicesOf(s.userId)) {
            list.put(new JSONObject().put("id", d.id).put("name", d.name)
                    .put("lastSeen", LocalDateTime.ofInstant(Instant.ofEpochMilli(d.lastSeen), ZONE).format(f))
                    .put("current", d.id == s.deviceId));
        }
        return new JSONObject().put("devices", list).put("limit", config.optInt("deviceLimit", 2));
    }

    private JSONObject deleteDevice(Call c, String id) throws Exception {
        Session s = session(c);
        Device d;
        try {
            d = devices.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            d = null;
        }
        if (d == null || d.userId != s.userId) throw new Refusal(404, "没有这台设备");
        long gone = d.id;
        devices.remove(gone);
        sessions.values().removeIf(x -> x.deviceId == gone);
        return ok();
    }

    private JSONObject deleteAccount(Call c) throws Exception {
        Session s = session(c);
        if (!"DELETE".equals(c.body.optString("confirm"))) throw new Refusal(400, "请确认注销");
        users.remove(s.userId);
        devices.values().removeIf(d -> d.userId == s.userId);
        sessions.values().removeIf(x -> x.userId == s.userId);
        return ok();
    }

    private JSONObject feedback(Call c) throws Exception {
        Session s = session(c);
        String text = c.body.optString("text", "").trim();
        if (text.isEmpty()) throw new Refusal(400, "请写下反馈内容");
        if (text.length() > 2000) throw new Refusal(400, "反馈内容太长了");
        JSONArray images = c.body.optJSONArray("images");
        int count = images == null ? 0 : images.length();
        if (count > 9) throw new Refusal(400, "图片最多 9 张");
        String id = String.valueOf(feedback.size() + 1);
        JSONArray saved = new JSONArray();
        for (int i = 0; i < count; i++) {
            Matcher mm = Pattern.compile("data:image/(\\w+);base64,(.*)", Pattern.DOTALL).matcher(images.optString(i));
            if (!mm.matches()) throw new Refusal(400, "图片格式不对");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(mm.group(2));
            } catch (IllegalArgumentException e) {
                throw new Refusal(400, "图片格式不对");
            }
            if (bytes.length > 5 * 1024 * 1024) throw new Refusal(400, "图片太大了");
            Path f = stateDir.resolve("feedback-" + id + "-" + (i + 1) + "." + mm.group(1));
            Files.write(f, bytes);
            saved.put(f.toString());
        }
        User u = user(s);
        JSONObject item = new JSONObject().put("id", id).put("userId", u.id).put("account", u.account)
                .put("text", text).put("contact", c.body.optString("contact", ""))
                .put("platform", c.body.optString("platform", "")).put("appVersion", c.body.optString("appVersion", ""))
                .put("sysInfo", c.body.optString("sysInfo", "")).put("images", saved)
                .put("createdAt", OffsetDateTime.now(ZONE).toString());
        feedback.add(item);
        Files.write(stateDir.resolve("feedback.jsonl"), (item + "\n").getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        return ok().put("id", id);
    }

    private JSONObject appConfig(Call c) throws JSONException {
        String base = requestBase(c);
        return new JSONObject().put("wxLogin", new JSONObject().put("app", wechatLogin))
                .put("agreements", new JSONObject().put("terms", base + "/legal/terms.html")
                        .put("privacy", base + "/legal/privacy.html").put("vip", base + "/legal/vip.html"));
    }

    // ---- billing ----

    private JSONObject plan(String code) throws JSONException {
        JSONArray plans = billing.getJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject p = plans.getJSONObject(i);
            if (p.optString("code").equals(code)) return p;
        }
        return null;
    }

    /** The coupon's discount for this plan, or -1 when it does not apply. */
    private long couponDiscount(String code, String planCode) throws JSONException {
        JSONArray coupons = billing.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject k = coupons.getJSONObject(i);
            if (!k.optString("code").equalsIgnoreCase(code)) continue;
            String expires = k.optString("expiresAt", "");
            if (!expires.isEmpty() && OffsetDateTime.parse(expires).toInstant().isBefore(Instant.now())) return -1;
            JSONArray plans = k.optJSONArray("plans");
            for (int j = 0; plans != null && j < plans.length(); j++) {
                if (plans.optString(j).equals(planCode)) return k.optLong("discountCents", 0);
            }
            return -1;
        }
        return -1;
    }

    private JSONObject promo(Call c) throws Exception {
        session(c);
        JSONObject promo = billing.optJSONObject("promo");
        if (promo == null) return new JSONObject();
        String ends = promo.optString("endsAt", "");
        if (!ends.isEmpty() && OffsetDateTime.parse(ends).toInstant().isBefore(Instant.now())) return new JSONObject();
        return new JSONObject().put("promo", promo);
    }

    private JSONObject validateCoupon(Call c) throws Exception {
        session(c);
        long discount = couponDiscount(c.body.optString("code", "").trim(), c.body.optString("planCode", ""));
        if (discount <= 0) return new JSONObject().put("ok", false).put("error", "优惠券不可用");
        return new JSONObject().put("ok", true).put("discountCents", discount);
    }

    private JSONObject createOrder(Call c) throws Exception {
        Session s = session(c);
        String planCode = c.body.optString("planCode", "");
        JSONObject plan = plan(planCode);
        if (plan == null || !plan.optBoolean("active", true)) throw new Refusal(400, "这个套餐已下架");
        String coupon = c.body.optString("couponCode", "").trim();
        long discount = 0;
        if (!coupon.isEmpty()) {
            discount = couponDiscount(coupon, planCode);
            if (discount < 0) throw new Refusal(400, "优惠券不可用");
        }
        Order o = new Order();
        o.no = "OB" + LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++orderSeq);
        o.userId = s.userId;
        o.planCode = planCode;
        o.couponCode = coupon;
        o.amountCents = Math.max(0, plan.optLong("priceCents", 0) - discount);
        o.createdAt = System.currentTimeMillis();
        orders.put(o.no, o);
        return orderJson(o).put("h5Url", requestBase(c) + "/pay/h5?no=" + o.no);
    }

    private Order order(Call c, String no) throws Refusal {
        Session s = session(c);
        Order o = orders.get(no);
        if (o == null || o.userId != s.userId) throw new Refusal(404, "没有这个订单");
        return o;
    }

    private static JSONObject orderJson(Order o) throws JSONException {
        return new JSONObject().put("outTradeNo", o.no).put("planCode", o.planCode).put("amountCents", o.amountCents)
                .put("status", o.status).put("paidAt", o.paidAt);
    }

    private JSONObject orderStatus(Call c, String no) throws Exception {
        return orderJson(order(c, no));
    }

    private JSONObject wxPay(Call c, String no) throws Exception {
        order(c, no);
        throw new Refusal(400, "微信支付暂未开通，请改用支付宝");
    }

    private JSONObject aliPay(Call c, String no) throws Exception {
        Order o = order(c, no);
        if (o.status.equals("paid")) throw new Refusal(400, "这个订单已经付过了");
        JSONObject biz = new JSONObject().put("out_trade_no", o.no).put("product_code", "QUICK_MSECURITY_PAY")
                .put("total_amount", String.format("%d.%02d", o.amountCents / 100, o.amountCents % 100))
                .put("subject", plan(o.planCode).optString("name"));
        // Unsigned: no merchant key exists here, so no real Alipay would take this order.
        String orderStr = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&version=1.0&sign_type=RSA2&biz_content="
                + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8) + "&sign=";
        return new JSONObject().put("orderStr", orderStr);
    }

    /** Marks an order paid and grants its plan (only reached from POST /test/pay). */
    private void pay(Order o) throws JSONException {
        if (o.status.equals("paid")) return;
        o.status = "paid";
        o.paidAt = System.currentTimeMillis();
        User u = users.get(o.userId);
        if (u != null) grant(u, plan(o.planCode).optLong("days", 0));
    }

    private static void grant(User u, long days) {
        if (days <= 0) {
            u.memberUntil = Long.MAX_VALUE;
        } else if (u.memberUntil != Long.MAX_VALUE) {
            u.memberUntil = Math.max(u.memberUntil, System.currentTimeMillis()) + days * 86_400_000L;
        }
    }

    private synchronized void payPage(Call c) throws IOException {
        String no = c.query.getOrDefault("no", "");
        Order o = orders.get(no);
        String state = o == null ? "没有这个订单" : o.status.equals("paid") ? "已支付" : "待支付（测试服务器不收款）";
        String html = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>收银台</title></head><body><h1>收银台</h1><p>订单号："
                + no.replaceAll("[^A-Za-z0-9]", "") + "</p><p>状态：" + state + "</p></body></html>";
        send(c.ex, o == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- catalogues and downloads ----

    /** The public part of a catalogue entry (the fields naming files stay on the server). */
    private static JSONObject pub(JSONObject item) throws JSONException {
        JSONObject out = new JSONObject(item.toString());
        for (String k : new String[]{"file", "content", "media", "blank", "answer", "junior"}) out.remove(k);
        return out;
    }

    private JSONObject courses(Call c) throws Exception {
        JSONObject all = readJson("courses.json");
        boolean junior = "1".equals(c.query.get("junior"));
        Set<String> shown = new LinkedHashSet<>();
        JSONArray cats = new JSONArray();
        JSONArray src = all.getJSONArray("categories");
        for (int i = 0; i < src.length(); i++) {
            JSONObject cat = src.getJSONObject(i);
            if (cat.optBoolean("junior") && !junior) continue;
            shown.add(cat.optString("code"));
            cats.put(pub(cat));
        }
        JSONArray lessons = new JSONArray();
        JSONArray ls = all.getJSONArray("lessons");
        for (int i = 0; i < ls.length(); i++) {
            if (shown.contains(ls.getJSONObject(i).optString("category"))) lessons.put(pub(ls.getJSONObject(i)));
        }
        return new JSONObject().put("categories", cats).put("lessons", lessons);
    }

    private JSONObject exams() throws Exception {
        JSONObject all = readJson("exams.json");
        JSONArray papers = new JSONArray();
        Set<Integer> years = new LinkedHashSet<>();
        JSONArray src = all.getJSONArray("papers");
        for (int i = 0; i < src.length(); i++) {
            papers.put(pub(src.getJSONObject(i)));
            years.add(src.getJSONObject(i).optInt("year"));
        }
        JSONArray yearList = new JSONArray();
        years.stream().sorted((a, b) -> b - a).forEach(yearList::put);
        return new JSONObject().put("subjects", all.getJSONArray("subjects")).put("levels", all.getJSONArray("levels"))
                .put("years", yearList).put("papers", papers);
    }

    private JSONObject works(Call c) throws Exception {
        JSONObject all = readJson("works.json");
        String kinds = c.query.getOrDefault("kinds", "");
        JSONArray works = new JSONArray();
        JSONArray src = all.getJSONArray("works");
        for (int i = 0; i < src.length(); i++) {
            JSONObject w = src.getJSONObject(i);
            if (kinds.isEmpty() || ("," + kinds + ",").contains("," + w.optString("kind") + ",")) works.put(pub(w));
        }
        return new JSONObject().put("categories", all.getJSONArray("categories")).put("works", works);
    }

    private JSONObject assets() throws Exception {
        JSONArray packs = new JSONArray();
        JSONArray src = readJson("assets.json").getJSONArray("packs");
        for (int i = 0; i < src.length(); i++) packs.put(pub(src.getJSONObject(i)));
        return new JSONObject().put("packs", packs);
    }

    private JSONObject find(String file, String array, String id) throws Exception {
        JSONArray src = readJson(file).getJSONArray(array);
        for (int i = 0; i < src.length(); i++) {
            if (src.getJSONObject(i).optString("id").equals(id)) return src.getJSONObject(i);
        }
        throw new Refusal(404, "找不到这个资源");
    }

    /** GET /api/{assets|exams|works}/{id}/download: the file's path (under files/), sha256 and size, or needMember. */
    private JSONObject download(Call c, String kind, String id) throws Exception {
        Session s = session(c);
        JSONObject item;
        String path;
        switch (kind) {
            case "assets":
                item = find("assets.json", "packs", id);
                path = item.optString("file");
                break;
            case "exams":
                item = find("exams.json", "papers", id);
                boolean answer = "1".equals(c.query.get("answer")) && item.has("answer");
                path = item.optString(answer ? "answer" : "blank");
                break;
            case "works":
                item = find("works.json", "works", id);
                path = item.optString("file");
                break;
            default:
                throw notFound();
        }
        if (!item.optBoolean("free", false) && !memberHere(s)) {
            return new JSONObject().put("needMember", true);
        }
        if (item.has("content")) {
            String content = new String(Files.readAllBytes(data.resolve(item.getString("content"))), StandardCharsets.UTF_8);
            return new JSONObject().put("id", id).put("kind", item.optString("kind")).put("content", content);
        }
        Path f = file(path);
        if (f == null) throw new Refusal(404, "这个文件暂时下载不了");
        byte[] bytes = Files.readAllBytes(f);
        String title = item.optString(item.has("title") ? "title" : "name");
        return new JSONObject().put("id", id).put("name", title).put("fileName", f.getFileName().toString())
                .put("path", path).put("sha256", hex(MessageDigest.getInstance("SHA-256").digest(bytes)))
                .put("sizeBytes", bytes.length);
    }

    private JSONObject play(Call c, String id) throws Exception {
        Session s = session(c);
        JSONObject lesson = find("courses.json", "lessons", id);
        if (!lesson.optBoolean("free", false) && !memberHere(s)) {
            return new JSONObject().put("needMember", true);
        }
        return new JSONObject().put("id", id).put("title", lesson.optString("title"))
                .put("durationSec", lesson.optInt("durationSec")).put("path", lesson.optString("media")).put("keepTail", false);
    }

    private Path file(String path) {
        Path f = files.resolve(path.startsWith("/") ? path.substring(1) : path).normalize();
        return f.startsWith(files) && Files.isRegularFile(f) ? f : null;
    }

    /**
     * A lesson's media (its "media" path in courses.json): a silent WAV (8 kHz, 8-bit mono) as long as the
     * lesson's durationSec, written when it is asked for; null when no lesson has this path.
     */
    private byte[] lessonMedia(String path) throws Exception {
        JSONArray lessons = readJson("courses.json").getJSONArray("lessons");
        for (int i = 0; i < lessons.length(); i++) {
            JSONObject lesson = lessons.getJSONObject(i);
            if (!lesson.optString("media").equals(path.startsWith("/") ? path.substring(1) : path)) continue;
            int samples = 8000 * lesson.optInt("durationSec");
            ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
            while (wav.hasRemaining()) wav.put((byte) 0x80);
            return wav.array();
        }
        return null;
    }

    /** Plain files under data/files and lesson media; a "Range: bytes=N-[M]" request gets 206 (or 416 past the end). */
    private void serveFile(Call c) throws Exception {
        if (!c.method.equals("GET") && !c.method.equals("HEAD")) throw new Refusal(405, "请求方式不对");
        Path f = file(c.path);
        byte[] bytes = f != null ? Files.readAllBytes(f) : lessonMedia(c.path);
        if (bytes == null) throw new Refusal(404, "找不到这个文件");
        String type = f != null ? Files.probeContentType(f) : "audio/wav";
        String name = c.path.substring(c.path.lastIndexOf('/') + 1);
        if (name.endsWith(".sb3")) type = "application/x.scratch.sb3";
        if (name.endsWith(".html")) type = "text/html; charset=utf-8";
        if (type == null) type = "application/octet-stream";
        c.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = c.ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(c.ex, 200, type, bytes);
            return;
        }
        long size = bytes.length;
        long from;
        long to;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, size - Long.parseLong(m.group(2)));
            to = size - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(m.group(2)));
        }
        if (from >= size || from > to) {
            c.ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
            send(c.ex, 416, type, new byte[0]);
            return;
        }
        c.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        part.write(bytes, (int) from, (int) (to - from + 1));
        send(c.ex, 206, type, part.toByteArray());
    }

    // ---- /test/: only a test's own calls reach these ----

    private User who(JSONObject b) throws Refusal {
        User u = null;
        if (b.has("token")) {
            Session s = sessions.get(b.optString("token"));
            u = s == null ? null : users.get(s.userId);
        } else if (b.has("account")) {
            u = findAccount(b.optString("account"));
        } else if (b.has("guestId")) {
            u = findGuest(b.optString("guestId"));
        }
        if (u == null) throw new Refusal(404, "没有这个用户（token / account / guestId）");
        return u;
    }

    private JSONObject test(Call c) throws Exception {
        JSONObject b = c.body;
        switch (c.method + " " + c.path) {
            case "POST /test/member": {
                // {token|account|guestId, member: true|false, days: 365 (0 = lifetime)}
                User u = who(b);
                if (b.optBoolean("member", true)) {
                    u.memberUntil = 0;
                    grant(u, b.optLong("days", 365));
                } else {
                    u.memberUntil = 0;
                }
                return ok().put("memberUntil", u.memberUntil);
            }
            case "POST /test/pay": {
                // {outTradeNo}: the order is paid and its plan granted
                Order o = orders.get(b.optString("outTradeNo"));
                if (o == null) throw new Refusal(404, "没有这个订单");
                pay(o);
                return orderJson(o);
            }
            case "POST /test/trial": {
                // {token|account|guestId, minutes}
                User u = who(b);
                u.trialMinutes = b.optLong("minutes", 30);
                u.trialEndsAt = System.currentTimeMillis() + u.trialMinutes * 60_000L;
                return ok();
            }
            case "POST /test/review-reward": {
                // {token|account|guestId, status: none|pending|approved|rejected, note}
                User u = who(b);
                u.reviewStatus = b.optString("status", "none");
                u.reviewNote = b.optString("note", "");
                return ok();
            }
            case "POST /test/wechat": {
                // {code, openid}: turns WeChat app login on and lets this code sign in as openid
                wechatLogin = true;
                wechatCodes.put(b.optString("code"), b.optString("openid", "openid-" + b.optString("code")));
                return ok();
            }
            case "GET /test/sms": {
                String[] sent = smsCodes.get(c.query.getOrDefault("phone", ""));
                if (sent == null) throw new Refusal(404, "没有发给这个手机号的验证码");
                return new JSONObject().put("code", sent[0]);
            }
            case "GET /test/feedback": {
                JSONArray items = new JSONArray();
                for (JSONObject f : feedback) items.put(f);
                return new JSONObject().put("items", items);
            }
            case "GET /test/orders": {
                JSONArray items = new JSONArray();
                for (Order o : orders.values()) items.put(orderJson(o).put("userId", o.userId).put("couponCode", o.couponCode));
                return new JSONObject().put("items", items);
            }
            default:
                throw notFound();
        }
    }

    // ---- small helpers ----

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
