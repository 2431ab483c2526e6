/*
 * Stands in for the app's backend (hosts api.sugarbox.example, player-api.example, server.example
 * and media.example, port 8850, plain http; stubs/hosts maps them to 127.0.0.1). It keeps real
 * state in memory: users, SMS codes, bound devices and their validity, blood-sugar readings,
 * prices, orders, feedback, uploaded heads and the app-update offer. The payment endpoints stand in
 * for the payment provider and answer unpaid: an order is created with orderstatus 0 and nothing
 * here ever marks it paid or extends a validity. Tests reach the state through the public fields.
 * Every API answer is HTTP 200 with a JSON object holding an integer error_no (0 = success).
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final int PORT = 8850;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String RUNNING = "stub.backend.running";
    private static BackendServer instance;

    /** username -> {username, password, phone, nickname, head}. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** phone -> last code sent by sendvericode. */
    public final Map<String, String> vericodes = new ConcurrentHashMap<>();
    /** macadd -> {macadd, firsttime, eqtype, model, hw_ver, sw_ver, status, validdate}; kept after unbind. */
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** Bindings {id, age, gender, nickname, username, macadd}. */
    public final List<JSONObject> binds = new CopyOnWriteArrayList<>();
    /** Readings {id, eqname, bs_value, mtime, mtimeslot, reason}. */
    public final List<JSONObject> readings = new CopyOnWriteArrayList<>();
    /** Price list {id, title, money (cents), days}. */
    private final List<JSONObject> prices = new CopyOnWriteArrayList<>();
    /** Orders {id, ordernum, orderstatus, ordertime, ordermoney (cents), orderdays, username, mac, paytype, total_fee_id, body}. */
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    /** Feedback {username, content, contact_info, time}. */
    public final List<JSONObject> suggestions = new CopyOnWriteArrayList<>();
    /** Served files: path (e.g. /media/head/1_a.png) -> bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Offered app version {buildVersion, buildVersionNo, buildUpdateDescription, downloadURL}. */
    private final JSONObject appUpdate = new JSONObject();

    private final AtomicInteger ids = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    /** Stops this server; kept in the system properties, which every sandbox shares. */
    private final Runnable stopper = () -> server.stop(0);

    /**
     * Starts the server once on port 8850 where stubs/hosts points the names; later calls return the same instance. Each
     * Robolectric sandbox (one per test configuration, e.g. graphics mode) loads this class anew:
     * the one starting takes the port over from the server another sandbox left running there.
     */
    public static synchronized BackendServer start() {
        Object running = System.getProperties().get(RUNNING);
        if (instance != null && running != instance.stopper) {
            instance = null;
        }
        if (instance == null) {
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            BackendServer s = new BackendServer();
            try {
                s.server = HttpServer.create(new InetSocketAddress(address(), PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on " + PORT, e);
            }
            s.server.createContext("/", s::handle);
            s.server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.reset();
            s.server.start();
            System.getProperties().put(RUNNING, s.stopper);
            instance = s;
        }
        return instance;
    }

    /** Where the hosts file points the app's names (127.0.0.1 in stubs/hosts); loopback without one. */
    private static InetAddress address() {
        try {
            return InetAddress.getByName("api.sugarbox.example");
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** Clears all state and puts back the price list, the update offer and its download. */
    public synchronized void reset() {
        users.clear();
        vericodes.clear();
        devices.clear();
        binds.clear();
        readings.clear();
        orders.clear();
        suggestions.clear();
        files.clear();
        prices.clear();
        prices.add(price(1, "一个月", 1990, 30));
        prices.add(price(2, "三个月", 5490, 90));
        prices.add(price(3, "一年", 19900, 365));
        appUpdate.clear();
        offerVersion("2.5.9", 67, "修复了一些bug");
        files.put("/media/apk/bluetoothPlayer.apk", "unsigned update package".getBytes(StandardCharsets.UTF_8));
    }

    /** Sets the version the update check offers (the app installed is 2.5.9, code 67). */
    public void offerVersion(String buildVersion, int buildVersionNo, String description) {
        appUpdate.put("buildVersion", buildVersion);
        appUpdate.put("buildVersionNo", String.valueOf(buildVersionNo));
        appUpdate.put("buildUpdateDescription", description);
        appUpdate.put("downloadURL", "http://media.example:" + PORT + "/media/apk/bluetoothPlayer.apk");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on " + address().getHostAddress() + ":" + PORT);
        Thread.currentThread().join();
    }

    private static JSONObject price(int id, String title, int money, int days) {
        return obj("id", id, "title", title, "money", money, "days", days);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject answer(int errorNo) {
        return obj("error_no", errorNo);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(method) && files.containsKey(path)) {
                send(ex, contentType(path), files.get(path));
                return;
            }
            if (path.startsWith("/media/")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[][] upload = new byte[2][];
            parseBody(type, body, p, upload);
            JSONObject out;
            synchronized (this) {
                out = route(method, path, p, upload);
            }
            send(ex, JSON_TYPE, JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            byte[] bytes = JSON.toJSONString(obj("error_no", 1, "error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            send(ex, JSON_TYPE, bytes);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JSONObject route(String method, String path, Map<String, String> p, byte[][] upload) {
        String key = method + " " + path;
        switch (key) {
            case "POST /mbox/login/": return login(p);
            case "POST /mbox/sendvericode/": return sendVericode(p);
            case "POST /mbox/registeruser/": return register(p);
            case "POST /mbox/resetpassword/": return resetPassword(p);
            case "PUT /mbox/userinfo/": return userInfo(p, upload);
            case "POST /mbox/suggestions/":
                p.put("time", LocalDateTime.now().format(TIME));
                suggestions.add(new JSONObject(new HashMap<String, Object>(p)));
                return answer(0);
            case "GET /mbox/bind/": return listBinds(p.get("username"));
            case "POST /mbox/bind/": return bind(p);
            case "PUT /mbox/bind/":
            case "DELETE /mbox/bind/": return changeBind(method, p);
            case "GET /mbox/validinfo/": return validinfo(p.get("macadd"));
            case "GET /mbox/bsinfo/": return listReadings(p);
            case "POST /mbox/bsinfo/":
            case "PUT /mbox/bsinfo/": return saveReading(method, p);
            case "GET /mbox/history/": return history(p);
            case "DELETE /mbox/history/": return deleteOrder(p);
            case "GET /mbox/price/": return obj("error_no", 0, "data", new ArrayList<>(prices));
            case "POST /wxpay/unifiedpay/": return unifiedPay("wx", p);
            case "POST /alipay/unifiedpay/": return unifiedPay("ali", p);
            case "GET /mbox/appupdate/": return obj("error_no", 0, "data", appUpdate.clone());
            default: return obj("error_no", 1, "error", "no such call: " + key);
        }
    }

    // ----- users -----

    private JSONObject login(Map<String, String> p) {
        JSONObject u = users.get(str(p, "username"));
        if (u == null) {
            return answer(42);
        }
        if (!u.getString("password").equals(str(p, "password"))) {
            return answer(41);
        }
        return userAnswer(u);
    }

    private static JSONObject userAnswer(JSONObject u) {
        return obj("error_no", 0, "username", u.getString("username"), "nickname", u.getString("nickname"),
                "head", u.getString("head"));
    }

    private JSONObject sendVericode(Map<String, String> p) {
        String phone = str(p, "phone");
        if (phone.isEmpty()) {
            return answer(1);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        vericodes.put(phone, code);
        return obj("error_no", 0, "vericode", code);
    }

    private JSONObject register(Map<String, String> p) {
        String username = str(p, "username");
        if (username.isEmpty() || str(p, "password").isEmpty()) {
            return answer(1);
        }
        if (users.containsKey(username)) {
            return answer(43);
        }
        users.put(username, obj("username", username, "password", str(p, "password"), "phone", str(p, "phone"),
                "nickname", str(p, "nickname"), "head", str(p, "head")));
        return answer(0);
    }

    private JSONObject resetPassword(Map<String, String> p) {
        JSONObject u = users.get(str(p, "username"));
        if (u == null) {
            return answer(42);
        }
        if (str(p, "newpassword").isEmpty()) {
            return answer(1);
        }
        u.put("password", p.get("newpassword"));
        return answer(0);
    }

    /** JSON {username, phone, nickname[, head]} or multipart with a file part "head". */
    private JSONObject userInfo(Map<String, String> p, byte[][] upload) {
        JSONObject u = users.get(str(p, "username"));
        if (u == null) {
            return answer(42);
        }
        if (p.containsKey("nickname")) {
            u.put("nickname", p.get("nickname"));
        }
        if (upload[0] != null) {
            String name = new String(upload[1], StandardCharsets.UTF_8).replaceAll(".*[/\\\\]", "")
                    .replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "/media/head/" + ids.incrementAndGet() + "_" + name;
            files.put(path, upload[0]);
            u.put("head", path);
        } else if (p.containsKey("head")) {
            u.put("head", p.get("head"));
        }
        return userAnswer(u);
    }

    // ----- devices -----

    private JSONObject listBinds(String username) {
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject b : binds) {
            if (b.getString("username").equals(username)) {
                JSONObject d = devices.get(b.getString("macadd"));
                JSONObject eq = obj("macadd", d.getString("macadd"), "firsttime", d.getString("firsttime"),
                        "eqtype", d.getString("eqtype"), "model", d.getString("model"), "hw_ver", d.getString("hw_ver"),
                        "sw_ver", d.getString("sw_ver"), "status", d.getBooleanValue("status"));
                data.add(obj("id", b.getInteger("id"), "age", b.getInteger("age"), "gender", b.getInteger("gender"),
                        "nickname", b.getString("nickname"), "username", b.getString("username"), "eqname", eq));
            }
        }
        return obj("error_no", 0, "data", data);
    }

    private JSONObject findBind(String mac) {
        for (JSONObject b : binds) {
            if (b.getString("macadd").equals(mac)) {
                return b;
            }
        }
        return null;
    }

    /**
     * A MAC has one owner at a time: binding a bound MAC answers 44. A device's validity starts at
     * its first bind and stays when it is unbound. Main_HomeFragment shows 1 + (validdate - now) / 1
     * day, truncated, as the days left, and 0 as "今天到期": validdate is the bind moment one day
     * back, so a device bound today expires today (and a paid order of N days would show N days).
     */
    private JSONObject bind(Map<String, String> p) {
        String username = str(p, "username");
        String mac = str(p, "macadd");
        if (!users.containsKey(username) || mac.isEmpty() || str(p, "nickname").isEmpty()) {
            return answer(1);
        }
        if (findBind(mac) != null) {
            return answer(44);
        }
        if (!devices.containsKey(mac)) {
            LocalDateTime now = LocalDateTime.now().withNano(0);
            devices.put(mac, obj("macadd", mac, "firsttime", now.format(TIME), "eqtype", "1", "model", "AI播放器",
                    "hw_ver", "1.0", "sw_ver", "1.0", "status", true, "validdate", now.minusDays(1).format(TIME)));
        }
        binds.add(obj("id", ids.incrementAndGet(), "age", 0, "gender", 0, "nickname", str(p, "nickname"),
                "username", username, "macadd", mac));
        return answer(0);
    }

    private JSONObject changeBind(String method, Map<String, String> p) {
        JSONObject b = findBind(str(p, "macadd"));
        if (b == null || !b.getString("username").equals(str(p, "username"))) {
            return answer(1);
        }
        if ("DELETE".equals(method)) {
            binds.remove(b);
        } else if (str(p, "nickname").isEmpty()) {
            return answer(1);
        } else {
            b.put("nickname", p.get("nickname"));
        }
        return answer(0);
    }

    private JSONObject validinfo(String mac) {
        JSONObject d = mac == null ? null : devices.get(mac);
        if (d == null) {
            return answer(1);
        }
        return obj("error_no", 0, "data", obj("validdate", d.getString("validdate")));
    }

    // ----- blood sugar -----

    /** isall=all gives every reading of the device; otherwise the inclusive starttime..endtime window. */
    private JSONObject listReadings(Map<String, String> p) {
        String mac = str(p, "eqname");
        boolean all = "all".equals(p.get("isall"));
        LocalDateTime from = all ? null : parseTime(p.get("starttime"));
        LocalDateTime to = all ? null : parseTime(p.get("endtime"));
        if (!all && (from == null || to == null)) {
            return answer(1);
        }
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject r : readings) {
            LocalDateTime t = LocalDateTime.parse(r.getString("mtime"), TIME);
            LocalDateTime minute = t.withSecond(0);
            if (r.getString("eqname").equals(mac) && (all || (!minute.isBefore(from) && !minute.isAfter(to)))) {
                data.add(reading(r));
            }
        }
        Collections.sort(data, (a, b) -> {
            int c = a.getString("mtime").compareTo(b.getString("mtime"));
            return c != 0 ? c : Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
        });
        return obj("error_no", 0, "data", data);
    }

    private static JSONObject reading(JSONObject r) {
        return obj("id", r.getInteger("id"), "bs_value", r.getDouble("bs_value"), "mtime", r.getString("mtime"),
                "mtimeslot", r.getInteger("mtimeslot"), "reason", r.getString("reason"));
    }

    /** POST adds, PUT changes one by id; 4 when another reading of the device holds that day and slot. */
    private JSONObject saveReading(String method, Map<String, String> p) {
        String mac = str(p, "eqname");
        LocalDateTime t = parseTime(p.get("mtime"));
        if (mac.isEmpty() || t == null) {
            return answer(1);
        }
        double value = Double.parseDouble(str(p, "bs_value"));
        int slot = Integer.parseInt(str(p, "mtimeslot"));
        if (slot < 0 || slot > 5) {
            return answer(1);
        }
        JSONObject r = null;
        for (JSONObject o : readings) {
            boolean same = String.valueOf(o.getInteger("id")).equals(str(p, "id"));
            if (o.getString("eqname").equals(mac) && same && "PUT".equals(method)) {
                r = o;
            } else if (o.getString("eqname").equals(mac) && o.getIntValue("mtimeslot") == slot
                    && o.getString("mtime").startsWith(t.format(TIME).substring(0, 10))) {
                return answer(4);
            }
        }
        if ("POST".equals(method)) {
            r = obj("id", ids.incrementAndGet(), "eqname", mac);
            readings.add(r);
        } else if (r == null) {
            return answer(1);
        }
        r.put("bs_value", value);
        r.put("mtime", t.format(TIME));
        r.put("mtimeslot", slot);
        r.put("reason", str(p, "reason"));
        return obj("error_no", 0, "data", reading(r));
    }

    /** Accepts "2024-3-5T0:1", "2024-03-05 23:59", "2024-03-05T23:59:30". */
    private static LocalDateTime parseTime(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})[T ](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?.*")
                .matcher(s.trim());
        if (!m.matches()) {
            return null;
        }
        return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
    }

    // ----- orders -----

    private JSONObject history(Map<String, String> p) {
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject o : orders) {
            if (o.getString("username").equals(str(p, "username")) && o.getString("mac").equals(str(p, "mac"))) {
                data.add(obj("id", o.getInteger("id"), "ordernum", o.getString("ordernum"),
                        "orderstatus", o.getInteger("orderstatus"), "ordertime", o.getString("ordertime"),
                        "ordermoney", o.getInteger("ordermoney"), "orderdays", o.getInteger("orderdays")));
            }
        }
        return obj("error_no", 0, "data", data);
    }

    private JSONObject deleteOrder(Map<String, String> p) {
        for (JSONObject o : orders) {
            if (String.valueOf(o.getInteger("id")).equals(str(p, "id")) && o.getString("ordernum").equals(str(p, "ordernum"))
                    && o.getString("username").equals(str(p, "username"))) {
                orders.remove(o);
                return answer(0);
            }
        }
        return answer(1);
    }

    /**
     * The payment provider's side: places the order unpaid and answers the code a payer would scan
     * (alipay_qr_code for Alipay, code_url for WeChat). Nothing here completes a payment.
     */
    private JSONObject unifiedPay(String payType, Map<String, String> p) {
        String mac = str(p, "macadd");
        String username = str(p, "username");
        if (mac.isEmpty() || !users.containsKey(username)) {
            return answer(1);
        }
        int money = Integer.parseInt(str(p, "total_fee"));
        int days = Integer.parseInt(str(p, "days"));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        int id = ids.incrementAndGet();
        String ordernum = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%06d", id);
        orders.add(obj("id", id, "ordernum", ordernum, "orderstatus", 0, "ordertime", now.format(TIME),
                "ordermoney", money, "orderdays", days, "username", username, "mac", mac, "paytype", payType,
                "total_fee_id", str(p, "total_fee_id"), "body", str(p, "body")));
        String code = "sugarbox-pay:" + payType + ":" + ordernum;
        return obj("error_no", 0, "error", "", "wx".equals(payType) ? "code_url" : "alipay_qr_code", code);
    }

    // ----- request parsing -----

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Query strings and form bodies; values may come unencoded. */
    private static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return p;
    }

    /** Adds the body's fields to p; a multipart file part "head" lands in upload {bytes, filename}. */
    private static void parseBody(String type, byte[] body, Map<String, String> p, byte[][] upload) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type != null && type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (b.find()) {
                parseMultipart(body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), p, upload);
            }
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, Object> e : JSON.parseObject(text).entrySet()) {
                p.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else {
            p.putAll(params(text));
        }
    }

    private static void parseMultipart(byte[] body, byte[] boundary, Map<String, String> p, byte[][] upload) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headStart);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String headers = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"?([^\";\r\n]*)").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    if ("head".equals(name.group(1))) {
                        upload[0] = content;
                        upload[1] = file.group(1).trim().getBytes(StandardCharsets.UTF_8);
                    }
                } else {
                    p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return lower.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }
}
