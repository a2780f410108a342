/*
 * Stand-in for the operator's servers, which cannot be reached here:
 *  - the HTTP API under /zycApi/... that http.Urls names (form posts, JSON answers), and
 *  - the pile command gateway, the TCP service that PlugActivity, ChargingActivity and
 *    SocketShortLink send command text to and read one reply line from.
 * All state is in memory, loaded from a seed JSON file (stubs/seed.json by default). The pictures
 * that the seed names under /images/ are served from the folder images/ beside the first seed file.
 * Run alone:  java -cp <classes>:gson.jar standin.ApiServer <apiPort> <gatewayPort> <seedFile>
 * In tests:   ApiServer s = ApiServer.start(0, 0, seedFile); s.useAsSettings(); ... s.stop();
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Gateway frame: "68" cmd(2) pile(16) line(2) checksum(2) "16". The reply puts status at 20-21. */
    static final int PILE_LEN = 16, LINE_LEN = 2, COMMAND_LEN = 26;
    static final Map<String, String> COMMANDS = Map.of("td", "01", "dd", "02"); // start, stop

    // ---- state ----
    private final JsonObject seed;
    private final List<JsonObject> stations = new ArrayList<>();      // seed stations, "piles" inside
    private final Map<String, JsonObject> piles = new HashMap<>();     // pile ucode -> pile
    private final Map<String, JsonObject> pileStation = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final List<MyCard> myCards = new ArrayList<>();
    private final List<Sms> sms = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>(), faults = new ArrayList<>(),
            loginLogs = new ArrayList<>(), payments = new ArrayList<>();
    private final List<Map<String, String>> gatewayLog = new ArrayList<>();
    private int seq = 1000;
    private final Random random = new Random();

    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer http;
    private File images;
    private ServerSocket gateway;
    private Thread accept;
    private ExecutorService pool;

    interface Endpoint { Object answer(Map<String, String> form, String base); }

    static class User {
        String id, mobile, username, sex = "", birthday = "", headimg, addtime;
        BigDecimal balance;                        // null: no account
        List<JsonObject> recharges = new ArrayList<>();
        JsonObject freeActivity;                   // queryFreeActivity's record, or null
    }
    static class Order {
        String orderid, uid, ucode, uline, starttime, endtime = "", price, ucoupon = "0", upricecount = "0", uaddress;
        int paytype, utime;
        transient long startMillis;
        transient int unitMinutes;
    }
    static class Coupon { int id; String uid, ucode, price, utitle, endtime, status = "0", addtime; }
    static class Transfer { int id; String uid, touid, tel, ucode, price, utitle, endtime, status, addtime; }
    static class MyCard {
        int id, ucouponid, utype; String uid, ucode, ustate = "0", uname, umoney, uprice, uendtime, ucont,
                uaddtime, ubus, utitle, uaddress;
    }
    /** A text message the SMS gateway would have sent. */
    public static class Sms {
        public final String tel, code, text, time;
        Sms(String tel, String code, String text, String time) { this.tel = tel; this.code = code; this.text = text; this.time = time; }
    }

    // ---- life cycle ----
    ApiServer(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : arr(seed, "stations")) {
            JsonObject st = e.getAsJsonObject();
            stations.add(st);
            for (JsonElement p : arr(st, "piles")) {
                piles.put(s(p.getAsJsonObject(), "ucode"), p.getAsJsonObject());
                pileStation.put(s(p.getAsJsonObject(), "ucode"), st);
            }
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id");
            u.mobile = s(o, "mobile");
            u.username = o.has("username") ? s(o, "username") : u.mobile;
            u.sex = s(o, "sex");
            u.birthday = s(o, "birthday");
            u.headimg = o.has("headimg") ? s(o, "headimg") : null;
            u.addtime = now();
            u.balance = o.has("balance") ? money(s(o, "balance")) : null;
            for (JsonElement r : arr(o, "recharges")) u.recharges.add(r.getAsJsonObject());
            u.freeActivity = o.has("freeActivity") ? o.getAsJsonObject("freeActivity") : null;
            users.add(u);
            for (JsonElement c : arr(o, "coupons")) addCoupon(u, c.getAsJsonObject());
        }
        routes();
    }

    /** Starts both servers on 127.0.0.1; port 0 takes a free port. The first seed file is the
     *  state; each later one only adds its "users" (a test's own users, e.g. with a balance). */
    public static ApiServer start(int apiPort, int gatewayPort, File... seedFiles) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFiles[0].toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (int i = 1; i < seedFiles.length; i++) {
            JsonObject more = JsonParser.parseString(Files.readString(seedFiles[i].toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : more.keySet()) { // a later seed's records come first, so they win
                if (!more.get(key).isJsonArray()) continue;
                JsonArray merged = arr(more, key).deepCopy();
                merged.addAll(arr(seed, key));
                seed.add(key, merged);
            }
        }
        ApiServer s = new ApiServer(seed);
        s.images = new File(seedFiles[0].getAbsoluteFile().getParentFile(), "images");
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; });
        InetAddress lo = InetAddress.getLoopbackAddress();
        s.http = HttpServer.create(new InetSocketAddress(lo, apiPort), 50);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.gateway = new ServerSocket(gatewayPort, 50, lo);
        s.accept = new Thread(s::acceptLoop, "standin-gateway");
        s.accept.setDaemon(true);
        s.accept.start();
        return s;
    }

    public int apiPort() { return http.getAddress().getPort(); }
    public int gatewayPort() { return gateway.getLocalPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + apiPort(); }

    /** Points the app's settings (read by http.Urls when it loads) at this stand-in. */
    public void useAsSettings() {
        System.setProperty("base_url", baseUrl());
        System.setProperty("socket_host", "127.0.0.1");
        System.setProperty("socket_port", String.valueOf(gatewayPort()));
        System.setProperty("charging_socket_host", "127.0.0.1");
        System.setProperty("charging_socket_port", String.valueOf(gatewayPort()));
    }

    public void stop() {
        http.stop(0);
        try {
            gateway.close();
            accept.join(); // the port is free once the blocked accept has returned
        } catch (IOException | InterruptedException ignored) { }
        pool.shutdownNow();
    }

    // ---- read access for tests ----
    public synchronized List<Sms> sentSms() { return new ArrayList<>(sms); }

    /** The last code sent to tel, or null. */
    public synchronized String lastSmsCode(String tel) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).tel.equals(tel)) return sms.get(i).code;
        return null;
    }

    /** Each gateway exchange: "received" text and "reply" line. */
    public synchronized List<Map<String, String>> gatewayLog() { return new ArrayList<>(gatewayLog); }

    /** A copy of the whole state as JSON: stations (with piles and port states), users (with balance),
     *  orders, coupons, transfers, cards, myCards, sms, feedback, faults, loginLogs, payments, gatewayLog. */
    public synchronized JsonObject state() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stations", stations);
        m.put("users", users);
        m.put("orders", orders);
        m.put("coupons", coupons);
        m.put("transfers", transfers);
        m.put("cards", arr(seed, "cards"));
        m.put("myCards", myCards);
        m.put("sms", sms);
        m.put("feedback", feedback);
        m.put("faults", faults);
        m.put("loginLogs", loginLogs);
        m.put("payments", payments);
        m.put("gatewayLog", gatewayLog);
        return GSON.toJsonTree(m).getAsJsonObject().deepCopy();
    }

    public static void main(String[] args) throws Exception {
        int api = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int gw = args.length > 1 ? Integer.parseInt(args[1]) : 8899;
        File seedFile = new File(args.length > 2 ? args[2] : "stubs/seed.json");
        ApiServer s = start(api, gw, seedFile);
        System.out.println("API stand-in on " + s.baseUrl() + ", pile gateway on 127.0.0.1:" + s.gatewayPort());
        System.out.println("settings: -Dbase_url=" + s.baseUrl() + " -Dsocket_host=127.0.0.1 -Dsocket_port=" + s.gatewayPort()
                + " -Dcharging_socket_host=127.0.0.1 -Dcharging_socket_port=" + s.gatewayPort());
        Thread.currentThread().join();
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(form, ex.getRequestURI().getRawQuery());
            parseForm(form, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + apiPort());
            Endpoint ep = routes.get(path);
            File picture = new File(images, new File(path).getName());
            if (ep == null && path.startsWith("/images/") && picture.isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(picture.toPath()));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = ep != null ? ep.answer(form, base) : page(path);
            }
            if (answer == null) {
                send(ex, 404, "application/json;charset=UTF-8", "{\"returnCode\":\"0\",\"returnData\":\"not found\"}");
            } else if (answer instanceof String && ep == null) {
                send(ex, 200, "text/html;charset=UTF-8", (String) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/plain;charset=UTF-8", (String) answer);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static void parseForm(Map<String, String> m, String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(dec(i < 0 ? pair : pair.substring(0, i)), dec(i < 0 ? "" : pair.substring(i + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private String page(String path) {
        JsonObject pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
        return pages.has(path) ? pages.get(path).getAsString() : null;
    }

    private void route(String name, Endpoint e) { routes.put("/zycApi/" + name, e); }

    private void routes() {
        // stations, piles and the command text
        route("chargingPiles/getChargingPiles", (f, b) -> obj("returnCode", "1", "returnData", stationList(f.get("ucity"), null)));
        route("chargingPiles/getChargingPilesAddress", (f, b) -> obj("returnCode", "1",
                "returnData", stationList(f.get("ucity"), first(f, "keyword", "key", "uname", "uaddress", "search"))));
        route("chargingPiles/queryChargingPilesLine", (f, b) -> queryLine(f));
        route("chargingPiles/getChargingPilesIOSUcode", (f, b) -> pilePorts(f));
        route("passpower/checkApi", (f, b) -> checkApi(f));
        // users
        route("user/login", (f, b) -> login(f));
        route("smsApi/smsSendApi", (f, b) -> sendSms(f));
        route("loginlog/saveUserLoginLog", (f, b) -> store(f, loginLogs, "returnData", 1, 0));
        route("user/getUserInfo", (f, b) -> userInfo(user(f.get("uid"))));
        route("user/updateUser", (f, b) -> updateUser(f));
        route("fault/addFault", (f, b) -> store(f, faults, "resultData", "1", "0"));
        route("fault/addFeedback", (f, b) -> isEmpty(f.get("count")) ? obj("resultData", "0") : store(f, feedback, "resultData", "1", "0"));
        // orders
        route("order/addOrder", (f, b) -> addOrder(f));
        route("order/endOrder", (f, b) -> endOrder(f));
        route("order/getMyOrder", (f, b) -> myOrders(f.get("uid")));
        route("order/getMyOrderId", (f, b) -> obj("resultCode", "1", "resultData", order(first(f, "orderId", "orderid"))));
        // money
        route("balance/getMyBalance", (f, b) -> balance(f.get("uid")));
        route("balance/getMyBalanceList", (f, b) -> {
            User u = user(f.get("uid"));
            return obj("resultCode", u == null ? "0" : "1", "resultData", u == null ? new ArrayList<>() : u.recharges);
        });
        route("payForAliApi/ali/aliOrderPay", (f, b) -> aliOrder(f));
        route("payForWeixinApi/createAPPPrePayOrder", (f, b) -> wxOrder(f));
        route("activity/queryFreeActivity", (f, b) -> {
            User u = user(f.get("uid"));
            return obj("resultCode", u == null ? "0" : "1", "resultUserActivity", u == null ? null : u.freeActivity);
        });
        // coupons and cards
        route("coupon/getMyCoupon", (f, b) -> obj("returnCode", "1", "returnData", myCoupons(f.get("uid"))));
        route("coupon/couponTransfer", (f, b) -> transfer(f));
        route("coupon/queryMyCoupontransfer", (f, b) -> {
            List<Transfer> l = new ArrayList<>();
            for (Transfer t : transfers) if (t.uid.equals(f.get("uid"))) l.add(0, t);
            return obj("returnCode", "1", "returnData", l);
        });
        route("shopApp/queryAppCoupon", (f, b) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement c : arr(seed, "cards"))
                if (isEmpty(f.get("uclass")) || s(c.getAsJsonObject(), "uclass").equals(f.get("uclass"))) l.add(c.getAsJsonObject());
            return obj("resultCode", 1, "resultDto", l);
        });
        route("shopbus/shopclass", (f, b) -> obj("returnCode", 1, "returnDto", arr(seed, "shopClasses")));
        route("shopApp/saveUidCoupon", (f, b) -> claimCard(f));
        route("shopApp/queryUidCoupon", (f, b) -> myCards(f.get("uid")));
        // app content
        route("activity/activityList", (f, b) -> {
            JsonArray l = new JsonArray();
            for (JsonElement a : arr(seed, "activities")) l.add(absolute(a.getAsJsonObject(), b, "uimg", "uimage", "uadder"));
            return obj("resultCode", 1, "resultList", l);
        });
        route("JpushApi/getJpushList", (f, b) -> obj("resultCode", 1, "JPushList", arr(seed, "messages")));
        route("VersionApi/getAndroidVersion", (f, b) -> {
            String platform = isEmpty(f.get("status")) ? "android" : f.get("status");
            for (JsonElement v : arr(seed, "versions"))
                if (s(v.getAsJsonObject(), "status").equals(platform)) return obj("resultCode", "1", "resultVersion", v);
            return obj("resultCode", "0", "resultVersion", null);
        });
    }

    // ---- stations and piles ----
    private List<JsonObject> stationList(String city, String words) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : stations) {
            if (!isEmpty(city) && !sameCity(city, s(st, "ucity"))) continue;
            if (!isEmpty(words)) {
                String text = s(st, "uname") + " " + s(st, "uaddress");
                boolean all = true;
                for (String w : words.trim().split("\\s+")) all &= text.contains(w);
                if (!all) continue;
            }
            JsonObject v = new JsonObject();
            for (Map.Entry<String, JsonElement> e : st.entrySet())
                if (e.getValue().isJsonPrimitive()) v.addProperty(e.getKey(), e.getValue().getAsString());
            int[] n = portCounts(st);
            v.addProperty("unum", String.valueOf(n[0]));
            l.add(v);
        }
        return l;
    }

    private static boolean sameCity(String a, String b) {
        a = a.trim().replaceAll("市$", "").toLowerCase();
        b = b.trim().replaceAll("市$", "").toLowerCase();
        return !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
    }

    /** total, idle ("0"), charging ("1") ports of a station. */
    private static int[] portCounts(JsonObject st) {
        int[] n = new int[3];
        for (JsonElement p : arr(st, "piles"))
            for (JsonElement line : arr(p.getAsJsonObject(), "lines")) {
                n[0]++;
                String t = portType(st, line.getAsJsonObject());
                if (t.equals("0")) n[1]++;
                if (t.equals("1")) n[2]++;
            }
        return n;
    }

    /** A port's utype as the app sees it: every port of a station under maintenance (status "0")
     *  is out of service ("2"). */
    private static String portType(JsonObject st, JsonObject port) {
        return s(st, "status").equals("0") ? "2" : s(port, "utype");
    }

    private Object queryLine(Map<String, String> f) {
        for (JsonObject st : stations)
            if (s(st, "ucode").equals(f.get("ucode"))) {
                int[] n = portCounts(st);
                return obj("returnData", 1, "returnCLine", obj("cout", n[0], "xian", n[1], "chong", n[2]));
            }
        return obj("returnData", 0);
    }

    private Object pilePorts(Map<String, String> f) {
        JsonObject pile = piles.get(f.get("ucode"));
        if (pile == null || arr(pile, "lines").size() == 0) return obj("returnCode", "0", "returnData", "0");
        JsonObject st = pileStation.get(s(pile, "ucode"));
        JsonArray lines = new JsonArray();
        for (JsonElement l : arr(pile, "lines")) {
            JsonObject port = l.getAsJsonObject().deepCopy();
            port.addProperty("utype", portType(st, port));
            lines.add(port);
        }
        JsonObject data = obj("ucode", s(pile, "ucode"), "uname", s(st, "uname"), "uprice", pilePrice(pile), "line", lines);
        return obj("returnCode", "1", "returnData", GSON.toJson(data));
    }

    private String pilePrice(JsonObject pile) {
        return pile.has("uprice") ? s(pile, "uprice") : s(pileStation.get(s(pile, "ucode")), "uprice");
    }

    private JsonObject port(JsonObject pile, String line) {
        if (pile == null || line == null) return null;
        for (JsonElement l : arr(pile, "lines")) if (s(l.getAsJsonObject(), "ucode").equals(line)) return l.getAsJsonObject();
        return null;
    }

    // ---- pile gateway ----
    private Object checkApi(Map<String, String> f) {
        String cmd = COMMANDS.get(String.valueOf(f.get("commandname")));
        String pile = pad(f.get("ucode"), PILE_LEN), line = pad(f.get("line"), LINE_LEN);
        if (cmd == null || pile == null || line == null) return obj("returnCode", "0", "returnData", "");
        String body = cmd + pile + line;
        return obj("returnCode", "1", "returnData", "68" + body + checksum(body) + "16");
    }

    private static String pad(String s, int len) {
        if (s == null || s.isEmpty() || s.length() > len || !s.matches("[0-9A-Za-z]+")) return null;
        return "0".repeat(len - s.length()) + s;
    }

    private static String checksum(String s) {
        int sum = 0;
        for (char c : s.toCharArray()) sum += c;
        return String.format("%02X", sum & 0xFF);
    }

    private void acceptLoop() {
        while (!gateway.isClosed()) {
            try {
                Socket s = gateway.accept();
                pool.execute(() -> exchange(s));
            } catch (IOException e) {
                if (!gateway.isClosed()) e.printStackTrace();
            } catch (RuntimeException e) {
                return; // pool shut down
            }
        }
    }

    /** Reads one command (26 characters, or up to a line end, or what came before a 1.5 s pause)
     *  and answers one line. */
    private void exchange(Socket socket) {
        try (socket) {
            socket.setSoTimeout(1500);
            InputStream in = socket.getInputStream();
            StringBuilder sb = new StringBuilder();
            try {
                int c;
                while (sb.length() < COMMAND_LEN && (c = in.read()) != -1) {
                    if (c == '\n' || c == '\r') { if (sb.length() > 0) break; else continue; }
                    sb.append((char) c);
                }
            } catch (SocketTimeoutException ignored) { }
            if (sb.length() == 0) return;
            String reply = gatewayReply(sb.toString());
            OutputStream out = socket.getOutputStream();
            out.write((reply + "\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Status at 20-21: 01 accepted; 00 malformed frame, bad checksum or unknown command;
     *  02 unknown pile; 03 unknown port; 04 port out of service (utype "2", or its station under maintenance). */
    synchronized String gatewayReply(String text) {
        String cmd = "00", pile = "0".repeat(PILE_LEN), line = "0".repeat(LINE_LEN), status;
        boolean framed = text.length() == COMMAND_LEN && text.startsWith("68") && text.endsWith("16");
        if (framed) { cmd = text.substring(2, 4); pile = text.substring(4, 20); line = text.substring(20, 22); }
        if (!framed || !checksum(text.substring(2, 22)).equals(text.substring(22, 24)) || !COMMANDS.containsValue(cmd)) {
            status = "00";
        } else {
            JsonObject p = null, port = null;
            for (JsonObject candidate : piles.values()) if (pile.equals(pad(s(candidate, "ucode"), PILE_LEN))) p = candidate;
            if (p != null) for (JsonElement l : arr(p, "lines"))
                if (line.equals(pad(s(l.getAsJsonObject(), "ucode"), LINE_LEN))) port = l.getAsJsonObject();
            status = p == null ? "02" : port == null ? "03" : portType(pileStation.get(s(p, "ucode")), port).equals("2") ? "04" : "01";
        }
        String body = cmd + pile + status + line;
        String reply = "68" + body + checksum(body) + "16";
        Map<String, String> log = new LinkedHashMap<>();
        log.put("received", text);
        log.put("reply", reply);
        gatewayLog.add(log);
        return reply;
    }

    // ---- users ----
    private User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    private User userByTel(String tel) {
        for (User u : users) if (u.mobile.equals(tel)) return u;
        return null;
    }

    private static boolean isMobile(String tel) { return tel != null && tel.matches("1\\d{10}"); }

    private Object sendSms(Map<String, String> f) {
        String tel = first(f, "tel", "mobile", "phone");
        if (!isMobile(tel)) return obj("returnCode", "0", "returnData", "");
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.add(new Sms(tel, code, "您的验证码是" + code + "，5分钟内有效。", now()));
        return obj("returnCode", "1", "returnData", code);
    }

    private Object login(Map<String, String> f) {
        String tel = first(f, "tel", "mobile", "phone");
        String code = f.get("code");
        if (!isMobile(tel) || (!isEmpty(code) && !code.equals(lastSmsCode(tel)))) return obj("returnData", "0");
        User u = userByTel(tel);
        if (u == null) {
            u = new User();
            int max = 1000;
            for (User x : users) try { max = Math.max(max, Integer.parseInt(x.id)); } catch (NumberFormatException ignored) { }
            u.id = String.valueOf(max + 1);
            u.mobile = tel;
            u.username = tel;
            u.addtime = now();
            users.add(u);
            for (JsonElement c : arr(seed, "welcomeCoupons")) addCoupon(u, c.getAsJsonObject());
        }
        JsonObject o = userJson(u);
        o.addProperty("returnData", "1");
        return o;
    }

    private static JsonObject userJson(User u) {
        JsonObject o = obj("id", u.id, "mobile", u.mobile, "username", u.username, "sex", u.sex, "birthday", u.birthday);
        if (u.headimg != null) o.addProperty("headimg", u.headimg);
        return o;
    }

    private Object userInfo(User u) {
        return u == null ? obj("resultCode", "0", "resultData", null) : obj("resultCode", "1", "resultData", userJson(u));
    }

    private Object updateUser(Map<String, String> f) {
        User u = user(f.get("uid"));
        if (u != null) {
            if (f.containsKey("username")) u.username = f.get("username");
            if (f.containsKey("sex")) u.sex = f.get("sex");
            if (f.containsKey("birthday")) u.birthday = f.get("birthday");
            if (f.containsKey("headimg")) u.headimg = f.get("headimg");
        }
        return userInfo(u);
    }

    /** Stores the form (with addtime) when uid names a user. */
    private Object store(Map<String, String> f, List<Map<String, String>> into, String key, Object ok, Object fail) {
        if (user(f.get("uid")) == null) return obj(key, fail);
        Map<String, String> rec = new LinkedHashMap<>(f);
        rec.put("addtime", now());
        into.add(rec);
        return obj(key, ok);
    }

    // ---- orders ----
    private Object addOrder(Map<String, String> f) {
        User u = user(f.get("uid"));
        JsonObject pile = piles.get(f.get("ucode"));
        JsonObject port = port(pile, f.get("uline"));
        if (u == null || port == null) return obj("resultData", "3");
        JsonObject st = pileStation.get(s(pile, "ucode"));
        // PlugActivity handles "1" (order made) and "3" (port taken): a port in use or out of service is taken
        if (!portType(st, port).equals("0")) return obj("resultData", "3");
        Order o = new Order();
        o.orderid = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++seq);
        o.uid = u.id;
        o.ucode = s(pile, "ucode");
        o.uline = s(port, "ucode");
        o.starttime = now();
        o.startMillis = System.currentTimeMillis();
        o.price = fmt(money(pilePrice(pile)));
        String unit = pile.has("upricetime") ? s(pile, "upricetime") : s(st, "upricetime");
        o.unitMinutes = unit.matches("\\d+") && Integer.parseInt(unit) > 0 ? Integer.parseInt(unit) : 60;
        o.uaddress = s(st, "uaddress");
        o.paytype = 0;
        orders.add(o);
        port.addProperty("utype", "1");
        return obj("resultData", "1", "resultOrderid", o.orderid);
    }

    private Order order(String id) {
        for (Order o : orders) if (o.orderid.equals(id)) return o;
        return null;
    }

    private Object myOrders(String uid) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.uid.equals(uid)) l.add(o);
        Collections.reverse(l);
        return obj("resultCode", "1", "resultData", l);
    }

    /** Billing: started units of the pile's upricetime minutes (default 60) times its price; the
     *  user's largest unused coupon is taken off; the rest is debited from the balance (paytype 1). */
    private Object endOrder(Map<String, String> f) {
        Order o = order(first(f, "orderid", "orderId"));
        if (o == null || (!isEmpty(f.get("uid")) && !o.uid.equals(f.get("uid")))) return obj("resultData", 0);
        if (o.paytype != 0) return obj("resultData", 1, "resultOrder", o); // already closed
        User u = user(o.uid);
        long ms = System.currentTimeMillis() - o.startMillis;
        o.utime = (int) Math.max(1, (ms + 59_999) / 60_000);
        o.endtime = now();
        int units = (o.utime + o.unitMinutes - 1) / o.unitMinutes;
        BigDecimal amount = money(o.price).multiply(BigDecimal.valueOf(units));
        BigDecimal discount = BigDecimal.ZERO;
        Coupon best = null;
        for (Coupon c : myCouponList(o.uid))
            if (c.status.equals("0") && (best == null || money(c.price).compareTo(money(best.price)) > 0)) best = c;
        if (best != null && amount.signum() > 0) {
            discount = money(best.price).min(amount);
            best.status = "1";
        }
        BigDecimal due = amount.subtract(discount);
        if (due.signum() > 0) u.balance = (u.balance == null ? BigDecimal.ZERO : u.balance).subtract(due);
        o.ucoupon = fmt(discount);
        o.upricecount = fmt(due);
        o.paytype = 1;
        JsonObject port = port(piles.get(o.ucode), o.uline);
        if (port != null && s(port, "utype").equals("1")) port.addProperty("utype", "0");
        return obj("resultData", 1, "resultOrder", o);
    }

    // ---- money ----
    private Object balance(String uid) {
        User u = user(uid);
        if (u == null || u.balance == null) return obj("resultCode", u == null ? "0" : "1", "resultData", null);
        return obj("resultCode", "1", "resultData", obj("uid", u.id, "countMoney", fmt(u.balance)));
    }

    /** Records an unpaid payment; nothing ever marks it paid, so no balance is credited. */
    private Map<String, String> payment(Map<String, String> f, String channel) {
        BigDecimal price = money(f.get("price"));
        if (user(f.get("uid")) == null || price == null || price.signum() <= 0) return null;
        Map<String, String> p = new LinkedHashMap<>();
        p.put("tradeNo", "P" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++seq));
        p.put("uid", f.get("uid"));
        p.put("channel", channel);
        p.put("price", fmt(price));
        p.put("status", String.valueOf(f.get("status")));
        p.put("state", "unpaid");
        p.put("addtime", now());
        payments.add(p);
        return p;
    }

    private Object aliOrder(Map<String, String> f) {
        Map<String, String> p = payment(f, "AliPay");
        if (p == null) return "";
        JsonObject pay = seed.has("payment") ? seed.getAsJsonObject("payment") : new JsonObject();
        String biz = GSON.toJson(obj("out_trade_no", p.get("tradeNo"), "total_amount", p.get("price"),
                "subject", p.get("status").equals("1") ? "activity card" : "balance top-up", "product_code", "QUICK_MSECURITY_PAY"));
        String q = "app_id=" + enc(s(pay, "aliAppId")) + "&biz_content=" + enc(biz) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&timestamp=" + enc(p.get("addtime")) + "&version=1.0";
        // The sign is a plain SHA-256 hex digest of the query before it, and no sign_type is sent.
        // Alipay's app payment instead expects an order string that carries sign_type and an RSA
        // signature made with the merchant's private key.
        return q + "&sign=" + enc(sha256(q));
    }

    private Object wxOrder(Map<String, String> f) {
        Map<String, String> p = payment(f, "wxApp");
        if (p == null) return obj("returnCode", "0");
        JsonObject pay = seed.has("payment") ? seed.getAsJsonObject("payment") : new JsonObject();
        // The prepay id is built from the payment's own trade number. WeChat Pay's app payment
        // uses a prepay id returned by its unified order API instead.
        JsonObject o = obj("appid", s(pay, "wxAppId"), "partnerid", s(pay, "wxPartnerId"), "prepayid", "wx" + p.get("tradeNo"),
                "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay");
        // The sign is the first 32 hex digits of a SHA-256 over this JSON, upper-cased. WeChat Pay
        // signs the fields sorted by name, as key=value pairs joined by & with the merchant key
        // appended, using MD5 or HMAC-SHA256.
        o.addProperty("sign", sha256(GSON.toJson(o)).substring(0, 32).toUpperCase());
        return o;
    }

    // ---- coupons and cards ----
    private void addCoupon(User u, JsonObject c) {
        Coupon k = new Coupon();
        k.id = ++seq;
        k.uid = u.id;
        k.ucode = c.has("ucode") ? s(c, "ucode") : String.format("YH%08d", k.id);
        k.price = s(c, "price");
        k.utitle = s(c, "utitle");
        k.endtime = c.has("endtime") ? s(c, "endtime")
                : LocalDateTime.now().plusDays(c.has("days") ? c.get("days").getAsInt() : 30).format(TIME);
        if (c.has("status")) k.status = s(c, "status");
        k.addtime = now();
        coupons.add(k);
    }

    /** The user's coupons, with unused ones past their end time turned to status "2". */
    private List<Coupon> myCouponList(String uid) {
        List<Coupon> l = new ArrayList<>();
        for (Coupon c : coupons)
            if (c.uid.equals(uid)) {
                if (c.status.equals("0") && expired(c.endtime)) c.status = "2";
                l.add(c);
            }
        return l;
    }

    private Object myCoupons(String uid) { return myCouponList(uid); }

    private Object transfer(Map<String, String> f) {
        User to = userByTel(f.get("tel"));
        Coupon c = null;
        for (Coupon k : myCouponList(String.valueOf(f.get("uid")))) if (k.ucode.equals(f.get("ucode")) && k.status.equals("0")) c = k;
        if (c == null || to == null || to.id.equals(c.uid)) return obj("returnCode", "0", "returnData", "0");
        Transfer t = new Transfer();
        t.id = ++seq;
        t.uid = c.uid;
        t.touid = to.id;
        t.tel = to.mobile;
        t.ucode = c.ucode;
        t.price = c.price;
        t.utitle = c.utitle;
        t.endtime = c.endtime;
        t.status = c.status;
        t.addtime = now();
        transfers.add(t);
        c.uid = to.id;
        return obj("returnCode", "1", "returnData", "1");
    }

    private Object claimCard(Map<String, String> f) {
        User u = user(f.get("uid"));
        JsonObject card = null;
        for (JsonElement c : arr(seed, "cards")) if (s(c.getAsJsonObject(), "id").equals(f.get("couponid"))) card = c.getAsJsonObject();
        if (u == null || card == null || card.get("unumber").getAsInt() <= 0 || expired(s(card, "uendtime"))) return obj("resultCode", 0);
        for (MyCard m : myCards) if (m.uid.equals(u.id) && m.ucouponid == card.get("id").getAsInt()) return obj("resultCode", 0);
        card.addProperty("unumber", card.get("unumber").getAsInt() - 1);
        MyCard m = new MyCard();
        m.id = ++seq;
        m.uid = u.id;
        m.ucode = String.format("KQ%08d", m.id);
        m.ucouponid = card.get("id").getAsInt();
        m.utype = card.has("utype") ? card.get("utype").getAsInt() : 0;
        m.uname = s(card, "uname");
        m.umoney = s(card, "umoney");
        m.uprice = s(card, "uprice");
        m.uendtime = s(card, "uendtime");
        m.ucont = s(card, "ucont");
        m.uaddtime = now();
        m.ubus = s(card, "ubus");
        m.utitle = s(card, "utitle");
        m.uaddress = s(card, "uaddress");
        myCards.add(m);
        return obj("resultCode", 1, "resultDto", m);
    }

    private Object myCards(String uid) {
        if (user(uid) == null) return obj("resultCode", 0, "resultDto", new ArrayList<>());
        List<MyCard> l = new ArrayList<>();
        for (MyCard m : myCards)
            if (m.uid.equals(uid)) {
                if (m.ustate.equals("0") && expired(m.uendtime)) m.ustate = "2";
                l.add(m);
            }
        return obj("resultCode", 1, "resultDto", l);
    }

    // ---- helpers ----
    private static JsonObject absolute(JsonObject o, String base, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) if (c.has(k) && s(c, k).startsWith("/")) c.addProperty(k, base + s(c, k));
        return c;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String first(Map<String, String> f, String... keys) {
        for (String k : keys) if (!isEmpty(f.get(k))) return f.get(k);
        return null;
    }

    static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    static String now() { return LocalDateTime.now().format(TIME); }

    static boolean expired(String time) {
        try { return LocalDateTime.parse(time, TIME).isBefore(LocalDateTime.now()); } catch (RuntimeException e) { return false; }
    }

    static BigDecimal money(String s) {
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return null; }
    }

    /** Amounts as text: 2 decimals at most, no trailing zeros ("0", "1.5", "12"). */
    static String fmt(BigDecimal b) { return b == null ? "0" : b.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
