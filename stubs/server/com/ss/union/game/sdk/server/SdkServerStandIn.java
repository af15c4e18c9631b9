// Stand-in for the game SDK's server (real name, anti-addiction, login), which can't be had here:
// an HTTP server on 127.0.0.1 with its state in memory. Tests and the start set that state
// through its Java API and point CoreUrls at url().
package com.ss.union.game.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SdkServerStandIn {
    private final HttpServer server;
    /** Real-name status by device id or user id: {real name, adult}. */
    private final Map<String, boolean[]> realNames = new HashMap<>();
    private Integer remainingMinutes;
    private boolean holiday;
    private Long serverTime;
    private boolean guestLoginOpen = true;
    /** SMS codes by zone and number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Accounts by user id: {token, guest}; and the account of each login key (device, phone, Douyin). */
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> accountOf = new HashMap<>();
    private final Random random = new Random();

    public SdkServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Minutes of play left today; unset, the answer leaves it out. */
    public synchronized void setRemainingMinutes(int minutes) {
        remainingMinutes = minutes;
    }

    public synchronized void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    /** The server's clock in seconds; unset, the real time. */
    public synchronized void setServerTime(long seconds) {
        serverTime = seconds;
    }

    public synchronized void setRealName(String deviceOrUserId, boolean realName, boolean adult) {
        realNames.put(deviceOrUserId, new boolean[]{realName, adult});
    }

    /** Closed, guest login fails as for a guest who has had the trial. */
    public synchronized void setGuestLoginOpen(boolean open) {
        guestLoginOpen = open;
    }

    /** The last SMS code sent to a number. */
    public synchronized String smsCode(String zone, String mobile) {
        return smsCodes.get(zone + mobile);
    }

    private synchronized long now() {
        return serverTime != null ? serverTime : System.currentTimeMillis() / 1000L;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/privacy/")) {
            send(exchange, "text/html", "<html><body><h1>" + path.substring(9) + "</h1></body></html>");
            return;
        }
        Map<String, String> params = params(exchange);
        JSONObject answer;
        try {
            answer = answer(path, params);
        } catch (Exception e) {
            answer = error(500, e.toString());
        }
        try {
            answer.put("server_time", now());
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, "application/json", answer.toString());
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/real_name/device": {
                boolean[] status = realNames.getOrDefault(p.get("device_id"), new boolean[2]);
                return ok(new JSONObject().put("is_real_name", status[0]).put("is_adult", status[1]));
            }
            // Unlike real-name verification, this only checks that the name is not empty and that
            // the ID number has 18 characters with a birth date that parses; the name is never
            // matched against the ID number.
            case "/real_name/verify": {
                LocalDate birth = birthDate(p.get("id_card"));
                if (p.getOrDefault("name", "").isEmpty() || birth == null) {
                    return error(40001, "姓名或身份证号码无效");
                }
                boolean adult = !birth.plusYears(18).isAfter(serverDateTime().toLocalDate());
                setRealName(p.get("device_id"), true, adult);
                if (!p.getOrDefault("user_id", "").isEmpty()) {
                    setRealName(p.get("user_id"), true, adult);
                }
                return ok(new JSONObject().put("is_real_name", true).put("is_adult", adult));
            }
            case "/anti_addiction/info": {
                JSONObject data = new JSONObject().put("is_legal_holiday", holiday)
                        .put("is_prohibition_time_for_minors", isCurfew());
                if (remainingMinutes != null) data.put("remaining_game_time", remainingMinutes);
                return ok(data);
            }
            case "/account/sms/send": {
                if (p.getOrDefault("mobile", "").isEmpty()) return error(40010, "手机号不能为空");
                // Unlike a real SMS service, nothing is texted to the phone: the six-digit code is
                // only kept in memory for smsCode to read back, and each send replaces the code
                // held for that zone and number.
                smsCodes.put(p.get("zone") + p.get("mobile"), String.format("%06d", random.nextInt(1000000)));
                // The sms_count of 6 is a fixed value; it does not change from one send to the
                // next.
                return ok(new JSONObject().put("sms_count", 6));
            }
            case "/account/sms/login":
            case "/account/sms/bind": {
                String key = p.get("zone") + p.get("mobile");
                if (!p.getOrDefault("code", "").equals(smsCodes.get(key))) return error(40011, "验证码错误");
                smsCodes.remove(key);
                if (path.endsWith("bind")) {
                    String[] user = users.get(p.get("user_id"));
                    if (user == null || !user[0].equals(p.get("token"))) return error(40012, "账号未登录");
                    user[1] = "false";
                    accountOf.put("phone:" + key, p.get("user_id"));
                    return ok(user(p.get("user_id")));
                }
                return ok(user(account("phone:" + key, false)));
            }
            case "/account/guest_login":
                if (!guestLoginOpen) return error(-5003, "游客不能重复体验而导致游客创建失败");
                return ok(user(account("device:" + p.get("device_id"), true)));
            case "/account/douyin_login":
                return ok(user(account("douyin:" + p.get("auth_code"), false)));
            default:
                return error(404, "no such path " + path);
        }
    }

    private String account(String loginKey, boolean guest) {
        String userId = accountOf.get(loginKey);
        if (userId == null) {
            userId = "u" + (users.size() + 1);
            users.put(userId, new String[]{UUID.randomUUID().toString(), String.valueOf(guest)});
            accountOf.put(loginKey, userId);
        }
        return userId;
    }

    private JSONObject user(String userId) throws Exception {
        String[] user = users.get(userId);
        boolean[] status = realNames.getOrDefault(userId, new boolean[2]);
        return new JSONObject().put("user_id", userId).put("token", user[0]).put("is_guest", Boolean.parseBoolean(user[1]))
                .put("is_real_name", status[0]).put("is_adult", status[1]);
    }

    private boolean isCurfew() {
        int hour = serverDateTime().getHour();
        return hour >= 22 || hour < 8;
    }

    private LocalDateTime serverDateTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(now()), ZoneId.systemDefault());
    }

    /** The birth date in an 18-character ID number, or null when it is no such number. */
    private static LocalDate birthDate(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) return null;
        try {
            return LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("message", "success").put("data", data);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
