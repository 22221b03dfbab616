// Stand-in for the app's server: its HTTP API (the paths the DAOs call) and its push socket (MINA),
// working from the seed data file (stubs/server/seed.json). For tests and local runs only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class StubServer {

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern MINUTES = Pattern.compile("(-?\\d+)m");
    private static final Pattern DAY_CLOCK = Pattern.compile("(-?\\d+)d (\\d\\d):(\\d\\d)");

    private final Map<String, List<JsonObject>> data = new HashMap<>();
    private final List<JsonObject> readings = new ArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> userName
    private final Map<String, JsonObject> fileGroups = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>(); // path -> requests
    private final Set<String> failing = ConcurrentHashMap.newKeySet(); // paths whose next request fails
    private String servicePhone;
    private String seedPath;
    private File uploadDir;
    private HttpServer http;
    private NioSocketAcceptor socket;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 9123,
                args.length > 2 ? args[2] : "stubs/server/seed.json");
    }

    /** Starts both servers; a port of 0 takes a free one. */
    public static StubServer start(int httpPort, int socketPort, String seedPath) throws IOException {
        StubServer s = new StubServer();
        s.seedPath = seedPath;
        s.load(seedPath);
        s.uploadDir = Files.createTempDirectory("stub-upload").toFile();
        s.http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.socket = new NioSocketAcceptor();
        s.socket.setReuseAddress(true);
        s.socket.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodec()));
        s.socket.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                s.onFrame(session, (String) message);
            }
        });
        s.socket.bind(new InetSocketAddress(socketPort));
        System.out.println("StubServer: http port " + s.getHttpPort() + ", socket port " + s.getSocketPort());
        return s;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSocketPort() {
        return socket.getLocalAddress().getPort();
    }

    /** Puts the seeded data back as at start (times resolved anew), undoing what requests changed. */
    public synchronized void reset() throws IOException {
        readings.clear();
        hits.clear();
        failing.clear();
        load(seedPath);
    }

    /** A seeded table ("alarms", "versions", ...), which a test may add rows to. */
    public synchronized List<JsonObject> table(String name) {
        return data.get(name);
    }

    /** Requests made to a path since the start or the last reset. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** Makes the next request to a path answer HTTP 500, as a server error or a lost network does. */
    public void failNext(String path) {
        failing.add(path);
    }

    /** Clients connected to the socket, which push reaches. */
    public int getClientCount() {
        return socket.getManagedSessionCount();
    }

    public void stop() {
        http.stop(0);
        socket.unbind();
        socket.dispose(true);
    }

    /** Feedback stored by POST /api/feedback, oldest first. */
    public synchronized List<JsonObject> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Where uploaded files are written. */
    public File getUploadDir() {
        return uploadDir;
    }

    /** Sends one frame of the given type to every connected client; the header is the JSON's hall id. */
    public void push(String type, String json) {
        JsonElement e = GSON.fromJson(json, JsonElement.class);
        JsonObject o = e.isJsonArray() && e.getAsJsonArray().size() > 0 && e.getAsJsonArray().get(0).isJsonObject()
                ? e.getAsJsonArray().get(0).getAsJsonObject() : e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String hall = str(o, "hallId").isEmpty() ? str(o, "milkHallId") : str(o, "hallId");
        // Non-ASCII is written as \\uXXXX, so the length prefix is the same in bytes and in characters.
        StringBuilder content = new StringBuilder(type).append(String.format("%-34.34s", hall));
        for (char c : json.toCharArray()) {
            content.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        for (IoSession s : socket.getManagedSessions().values()) {
            s.write(content.toString());
        }
    }

    // ---- seed ----

    private void load(String seedPath) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(seedPath).toPath()), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, JsonObject.class);
        }
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        resolveTimes(seed, now);
        servicePhone = str(seed, "servicePhone");
        for (String k : new String[]{"users", "halls", "lines", "auxDevices", "devices", "alarms", "washRuns", "versions", "ads"}) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray(k)) list.add(e.getAsJsonObject());
            data.put(k, list);
        }
        for (JsonObject a : data.get("alarms")) {
            JsonObject hall = find(data.get("halls"), "id", str(a, "milkHallId"));
            a.addProperty("milkHallName", str(hall, "name"));
            a.addProperty("milkHallNameEn", str(hall, "nameEn"));
            a.addProperty("orgId", str(hall, "orgId"));
            a.addProperty("hallId", str(a, "milkHallId"));
        }
        for (JsonElement e : seed.getAsJsonArray("readings")) {
            JsonObject series = e.getAsJsonObject();
            JsonObject line = first(where(data.get("lines"), "hallId", str(series, "hallId"), "lineCode", str(series, "lineCode")));
            int start = series.get("startMin").getAsInt(), step = series.get("stepMin").getAsInt();
            JsonArray vals = series.getAsJsonArray("vals");
            for (int i = 0; i < vals.size(); i++) {
                double v = vals.get(i).getAsDouble();
                String time = now.plusMinutes(start + (long) i * step).format(TIME);
                JsonObject run = first(running(str(line, "hallId"), "", time));
                boolean normal = v >= line.get("min").getAsDouble() && v <= line.get("max").getAsDouble();
                JsonObject r = new JsonObject();
                r.addProperty("hallId", str(line, "hallId"));
                r.addProperty("typ", str(line, "typ"));
                r.addProperty("dataTime", time);
                r.addProperty("lstAmdTime", time);
                r.addProperty("lineCode", str(line, "lineCode"));
                r.addProperty("snNo", str(line, "deviceSn"));
                r.addProperty("val", v);
                r.addProperty("uint", str(line, "unit"));
                r.addProperty("milkCleanLine", str(run, "runLineCode"));
                r.addProperty("flag", normal ? "1" : "0");
                readings.add(r);
                // A line's current value and flag are its latest reading.
                line.addProperty("val", String.valueOf(v));
                line.addProperty("flag", normal ? "1" : "0");
            }
        }
    }

    /** Replaces "-40m" (minutes from now) and "-1d 22:30" (day offset and clock) with times. */
    private static void resolveTimes(JsonElement e, LocalDateTime now) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) resolveTimes(c, now);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                JsonElement v = c.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = MINUTES.matcher(v.getAsString()), d = DAY_CLOCK.matcher(v.getAsString());
                    if (m.matches()) c.setValue(new JsonPrimitive(now.plusMinutes(Long.parseLong(m.group(1))).format(TIME)));
                    else if (d.matches()) c.setValue(new JsonPrimitive(now.toLocalDate().plusDays(Long.parseLong(d.group(1)))
                            .atTime(Integer.parseInt(d.group(2)), Integer.parseInt(d.group(3))).format(TIME)));
                } else {
                    resolveTimes(v, now);
                }
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Read the raw target: a path starting with "//" would otherwise be parsed as a host.
            String[] target = ex.getRequestURI().toString().split("\\?", 2);
            String path = URLDecoder.decode(target[0], "UTF-8").replaceAll("/{2,}", "/");
            String route = ex.getRequestMethod() + " " + path;
            hits.merge(path, 1, Integer::sum);
            if (failing.remove(path)) {
                send(ex, 500, null, null);
                return;
            }
            Map<String, String> q = query(target.length > 1 ? target[1] : null);
            if (route.startsWith("GET /static/")) {
                JsonObject ad = find(data.get("ads"), "image", path.substring("/static/".length()));
                if (ad == null) {
                    send(ex, 404, null, null);
                } else {
                    send(ex, 200, "image/png", png(str(ad, "color")));
                }
                return;
            }
            if (route.equals("POST /stub/push")) {
                String type = q.getOrDefault("type", "");
                if (!type.matches("\\d{4}")) {
                    send(ex, 400, null, null);
                    return;
                }
                push(type, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                send(ex, 200, "application/json;charset=UTF-8", "{\"status\":0}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject user = null;
            if (!route.equals("POST /api/userInfo/login") && !route.equals("GET /api/common/adList")
                    && !route.equals("GET /api/common/appVersion")) {
                user = sessionUser(ex);
                if (user == null) {
                    send(ex, 401, null, null);
                    return;
                }
            }
            JsonObject res;
            synchronized (this) {
                res = api(route, q, user, ex);
            }
            if (res == null) {
                send(ex, 404, null, null);
            } else {
                res.addProperty("resTime", LocalDateTime.now().format(TIME));
                send(ex, 200, "application/json;charset=UTF-8", res.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String route, Map<String, String> q, JsonObject user, HttpExchange ex) throws IOException {
        String hall = q.getOrDefault("milkHallId", "");
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        switch (route) {
            case "POST /api/userInfo/login": {
                // The credentials come as a form in the body, never in the URL.
                Map<String, String> form = query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                JsonObject u = find(data.get("users"), "userName", form.getOrDefault("userName", ""));
                if (u == null || !str(u, "password").equalsIgnoreCase(form.getOrDefault("password", ""))) {
                    return fail("用户名或密码错误", "Wrong user name or password");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, str(u, "userName"));
                ex.getResponseHeaders().set("x-auth-token", token);
                ex.getResponseHeaders().set("Set-Cookie", "SESSION=" + token + "; Path=/");
                return ok(publicUser(u), "登录成功", "Logged in");
            }
            case "POST /api/userInfo/getInfo":
                return ok(publicUser(user), null, null);
            case "POST /api/sms/confirmLogin":
                return ok(new JsonPrimitive(str(user, "phoneNum")), "验证码已发送", "Code sent");
            case "POST /api/userInfo/updateSendMsgByOpenId":
                user.addProperty("ifSendMsg", Integer.parseInt(q.getOrDefault("ifSendMsg", "1")));
                return ok(new JsonPrimitive(str(user, "ifSendMsg")), null, null);
            case "GET /api/common/appVersion": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : where(data.get("versions"), "appType", q.getOrDefault("appType", ""))) {
                    JsonObject c = v.deepCopy();
                    if (str(c, "updateUrl").startsWith("/")) c.addProperty("updateUrl", host + str(c, "updateUrl"));
                    list.add(c);
                }
                list.sort(Comparator.comparing((JsonObject v) -> versionKey(str(v, "versionCode"))).reversed());
                return page(list, q);
            }
            case "GET /api/common/adList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : where(data.get("ads"), "location", q.getOrDefault("location", ""))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("adId", str(a, "adId"));
                    c.addProperty("adName", str(a, "adName"));
                    c.addProperty("sortNum", str(a, "sortNum"));
                    c.addProperty("imgUrl", host + "/static/" + str(a, "image"));
                    list.add(c);
                }
                list.sort(Comparator.comparing((JsonObject a) -> str(a, "sortNum")));
                return ok(array(list), null, null);
            }
            case "GET /api/common/servicePhone":
                return ok(new JsonPrimitive(servicePhone), null, null);
            case "POST /api/baseMilkHallInfo/listAll":
                return ok(array(where(data.get("halls"), "id", q.get("id"), "~name", q.get("name"), "crtUserId", q.get("crtUserId"))), null, null);
            case "POST /api/tempAndAirpLineStat/getLineInfoByMilkHallIdList":
                return ok(array(where(data.get("lines"), "hallId", hall, "typ", q.get("typ"))), null, null);
            case "POST /api/baseLineInfo/listAll":
                return ok(array(where(data.get("lines"), "lineCode", q.get("lineCode"), "typ", q.get("typ"),
                        "~lineName", q.get("lineName"), "stat", q.get("stat"), "deviceSn", q.get("deviceSn"))), null, null);
            case "POST /api/dataTempUtils/listInfoAll":
                return ok(array(curve("TEMP", q)), null, null);
            case "POST /api/dataAirpUtils/listInfoAll":
                return ok(array(curve("AIRP", q)), null, null);
            case "POST /api/dataMilkUtils/getAuxiDeviceStatByMilkHallId": {
                List<JsonObject> list = where(data.get("auxDevices"), "hallId", hall);
                for (JsonObject d : list) {
                    String stat = str(d, "runStat");
                    d.addProperty("runStatDesc", stat.equals("1") ? "运行中" : stat.equals("2") ? "告警" : "已停止");
                    d.addProperty("runStatDescEn", stat.equals("1") ? "Running" : stat.equals("2") ? "Alarming" : "Stopped");
                }
                return ok(array(list), null, null);
            }
            case "POST /api/baseDeviceInfo/listAll":
                return ok(array(where(data.get("devices"), "snNo", q.get("snNo"), "milkHallId", hall, "~name", q.get("name"),
                        "typ", q.get("typ"), "stat", q.get("stat"))), null, null);
            case "POST /api/baseWarnMsg/listPage": {
                List<JsonObject> list = where(data.get("alarms"), "milkHallId", hall, "isEnd", q.get("isEnd"));
                list.sort(Comparator.comparing((JsonObject a) -> str(a, "startTime")).reversed());
                return page(list, q);
            }
            case "POST /api/baseWarnMsg/updateOperUserById":
                return handleAlarm(q.getOrDefault("id", ""), str(user, "id"), str(user, "realName"));
            case "POST /api/dataMilkUtils/getMilkCleanTimeSectStatByMilkHallIdPage": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject r : overlapping(hall, q.get("startDate"), q.get("endDate"))) {
                    JsonObject c = r.deepCopy();
                    boolean milk = str(r, "runLineCode").equals("L01");
                    c.addProperty("runStatDesc", milk ? "挤奶" : "清洗");
                    c.addProperty("runStatDescEn", milk ? "Milking" : "Washing");
                    list.add(c);
                }
                list.sort(Comparator.comparing((JsonObject r) -> str(r, "runStartTime")).reversed());
                return page(list, q);
            }
            case "POST /api/dataMilkUtils/getCleanDetailsByMilkHallId": {
                double sum = 0, t1 = Double.NaN, t12 = Double.NaN;
                List<JsonObject> runs = overlapping(hall, q.get("startTime"), q.get("endTime"));
                for (JsonObject r : runs) {
                    sum += Double.parseDouble(str(r, "avgAirpL01"));
                    t1 = Double.isNaN(t1) ? Double.parseDouble(str(r, "maxTempT1")) : Math.max(t1, Double.parseDouble(str(r, "maxTempT1")));
                    t12 = Double.isNaN(t12) ? Double.parseDouble(str(r, "maxTempT12")) : Math.max(t12, Double.parseDouble(str(r, "maxTempT12")));
                }
                JsonObject info = new JsonObject();
                info.addProperty("avgAirpL01", runs.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", sum / runs.size()));
                info.addProperty("maxTempT1", runs.isEmpty() ? "" : String.valueOf(t1));
                info.addProperty("maxTempT12", runs.isEmpty() ? "" : String.valueOf(t12));
                return ok(info, null, null);
            }
            case "POST /api/devInfoStat/getDevInfoStatByMilkHallId": {
                JsonObject st = new JsonObject();
                status(st, "tempDev", where(where(data.get("lines"), "hallId", hall, "typ", "TEMP"), "flag", "0").isEmpty());
                status(st, "airpDev", where(where(data.get("lines"), "hallId", hall, "typ", "AIRP"), "flag", "0").isEmpty());
                status(st, "auxiDev", where(data.get("auxDevices"), "hallId", hall, "runStat", "2").isEmpty());
                return ok(st, null, null);
            }
            case "POST /api/dataMilkUtils/getMilkCleanStatByMilkHallId": {
                String now = LocalDateTime.now().format(TIME);
                List<JsonObject> list = new ArrayList<>();
                for (String code : new String[]{"L01", "L02"}) {
                    JsonObject run = first(running(hall, code, now));
                    JsonObject any = find(data.get("washRuns"), "hallId", hall);
                    JsonObject s = new JsonObject();
                    s.addProperty("dataTime", now);
                    s.addProperty("lineCode", code);
                    s.addProperty("snNo", str(any, "snNo"));
                    s.addProperty("val", run != null ? "-1" : "0");
                    s.addProperty("runStatDesc", run != null ? "运行中" : "已停止");
                    s.addProperty("runStatDescEn", run != null ? "Running" : "Stopped");
                    list.add(s);
                }
                return ok(array(list), null, null);
            }
            case "POST /api/upload/pic":
                return upload(ex);
            case "POST /api/feedback": {
                String group = q.getOrDefault("fileGroupId", "");
                if (!group.isEmpty() && !fileGroups.containsKey(group)) return fail("附件不存在", "Attachment not found");
                JsonObject f = new JsonObject();
                f.addProperty("id", "F" + (feedbacks.size() + 1));
                f.addProperty("userName", str(user, "userName"));
                for (String k : new String[]{"phoneNum", "message", "fileGroupId", "deviceType"}) f.addProperty(k, q.getOrDefault(k, ""));
                f.addProperty("crtTime", LocalDateTime.now().format(TIME));
                if (!group.isEmpty()) f.add("files", fileGroups.get(group).get("files"));
                feedbacks.add(f);
                return ok(new JsonPrimitive(str(f, "id")), "提交成功", "Submitted");
            }
            default:
                return null;
        }
    }

    /** Marks an ongoing alarm handled, then pushes 0002 (handled) and 0009 (the hall's new count). */
    private synchronized JsonObject handleAlarm(String id, String operUserId, String operUserName) {
        JsonObject a = find(data.get("alarms"), "id", id);
        if (a == null) return fail("告警不存在", "Alarm not found");
        if (str(a, "isEnd").equals("1")) return fail("告警已处理", "Alarm already handled");
        String now = LocalDateTime.now().format(TIME);
        a.addProperty("operUserId", operUserId);
        a.addProperty("operUserName", operUserName);
        a.addProperty("operTime", now);
        a.addProperty("isEnd", "1");
        if (str(a, "endTime").isEmpty()) a.addProperty("endTime", now);
        String hall = str(a, "milkHallId");
        JsonObject handled = new JsonObject();
        handled.addProperty("busId", str(a, "id"));
        handled.addProperty("msg", "告警已处理");
        handled.addProperty("msgEn", "Alarm handled");
        handled.addProperty("status", 0);
        handled.addProperty("hallId", hall);
        push("0002", handled.toString());
        JsonObject count = new JsonObject();
        count.addProperty("orgWarnCnt", where(data.get("alarms"), "milkHallId", hall, "isEnd", "0").size());
        count.addProperty("hallId", hall);
        push("0009", count.toString());
        return ok(new JsonPrimitive(id), "处理成功", "Handled");
    }

    private JsonObject upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) return fail("没有文件", "No file");
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        JsonArray files = new JsonArray();
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find() || !name.group(1).equals("file") || !fileName.find()) continue;
            String oldName = new String(fileName.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String newName = UUID.randomUUID().toString().replace("-", "")
                    + (oldName.contains(".") ? oldName.substring(oldName.lastIndexOf('.')) : "");
            byte[] bytes = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Files.write(new File(uploadDir, newName).toPath(), bytes);
            JsonObject f = new JsonObject();
            f.addProperty("oldName", oldName);
            f.addProperty("newName", newName);
            files.add(f);
        }
        if (files.size() == 0) return fail("没有文件", "No file");
        JsonObject group = new JsonObject();
        group.addProperty("fileGroupId", UUID.randomUUID().toString());
        group.add("files", files);
        fileGroups.put(str(group, "fileGroupId"), group);
        return ok(group, "上传成功", "Uploaded");
    }

    // ---- socket ----

    private void onFrame(IoSession session, String content) {
        String type = content.substring(0, 4);
        if (content.length() >= 38) session.setAttribute("hall", content.substring(4, 38).trim());
        if (type.equals("0002")) {
            JsonObject body = GSON.fromJson(content.substring(38), JsonObject.class);
            JsonObject res = handleAlarm(str(body, "id"), "socket", "socket");
            if (res.get("status").getAsInt() != 0) System.out.println("StubServer: 0002 " + str(body, "id") + ": " + str(res, "msgEn"));
        }
    }

    // ---- helpers ----

    private JsonObject sessionUser(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("x-auth-token");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if ((token == null || token.isEmpty()) && cookie != null) {
            for (String c : cookie.split(";")) {
                if (c.trim().startsWith("SESSION=")) token = c.trim().substring("SESSION=".length());
            }
        }
        String userName = token == null ? null : sessions.get(token);
        return userName == null ? null : find(data.get("users"), "userName", userName);
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        c.remove("_note");
        return c;
    }

    /** Wash runs of a hall (and line code, if given) going on at the given time. */
    private List<JsonObject> running(String hall, String code, String time) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where(data.get("washRuns"), "hallId", hall, "runLineCode", code)) {
            if (str(r, "runStartTime").compareTo(time) <= 0 && str(r, "runEndTime").compareTo(time) > 0) out.add(r);
        }
        return out;
    }

    /** Wash runs of a hall overlapping [from, to]; dates alone cover whole days. */
    private List<JsonObject> overlapping(String hall, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where(data.get("washRuns"), "hallId", hall)) {
            if ((from == null || from.isEmpty() || str(r, "runEndTime").compareTo(from) >= 0)
                    && (to == null || to.isEmpty() || str(r, "runStartTime").compareTo(to.length() == 10 ? to + " 23:59:59" : to) <= 0)) {
                out.add(r);
            }
        }
        return out;
    }

    private List<JsonObject> curve(String typ, Map<String, String> q) {
        List<JsonObject> out = new ArrayList<>();
        String from = q.getOrDefault("dataTimeStart", ""), to = q.getOrDefault("dataTimeEnd", "");
        for (JsonObject r : where(readings, "typ", typ, "hallId", q.get("hallId"), "lineCode", q.get("lineCode"), "snNo", q.get("snNo"))) {
            String t = str(r, "dataTime");
            if ((from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.compareTo(to) <= 0)
                    && t.startsWith(q.getOrDefault("dataTime", ""))) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparing((JsonObject r) -> str(r, "dataTime")));
        return out;
    }

    private static void status(JsonObject o, String key, boolean normal) {
        o.addProperty(key + "Stat", normal ? "1" : "0");
        o.addProperty(key + "StatDesc", normal ? "正常" : "异常");
        o.addProperty(key + "StatDescEn", normal ? "Normal" : "Abnormal");
    }

    /** Items whose fields equal the given values ("~field" means contains); null or empty values do not filter. */
    private static List<JsonObject> where(List<JsonObject> src, String... fieldValues) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject o : src) {
            for (int i = 0; i < fieldValues.length; i += 2) {
                String field = fieldValues[i], want = fieldValues[i + 1];
                if (want == null || want.isEmpty()) continue;
                boolean like = field.startsWith("~");
                String have = str(o, like ? field.substring(1) : field);
                if (like ? !have.contains(want) : !have.equals(want)) continue next;
            }
            out.add(o);
        }
        return out;
    }

    /** The first item whose field equals the value exactly (an empty value matches only empty fields). */
    private static JsonObject find(List<JsonObject> src, String field, String value) {
        for (JsonObject o : src) {
            if (str(o, field).equals(value)) return o;
        }
        return null;
    }

    private static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static JsonObject ok(JsonElement data, String msg, String msgEn) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("msg", msg == null ? "成功" : msg);
        r.addProperty("msgEn", msgEn == null ? "Success" : msgEn);
        r.add("data", data);
        return r;
    }

    private static JsonObject fail(String msg, String msgEn) {
        JsonObject r = ok(null, msg, msgEn);
        r.addProperty("status", 1);
        return r;
    }

    private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
        int pageSize = Math.max(1, parseInt(q.get("pageSize"), 20));
        int cur = Math.max(1, parseInt(q.get("curPage"), 1));
        int from = Math.min(all.size(), (cur - 1) * pageSize);
        JsonObject r = ok(array(all.subList(from, Math.min(all.size(), from + pageSize))), null, null);
        JsonObject info = new JsonObject();
        info.addProperty("totalRows", all.size());
        info.addProperty("currentPage", cur);
        info.addProperty("totalPages", (all.size() + pageSize - 1) / pageSize);
        info.addProperty("pageSize", pageSize);
        r.add("pageInfo", info);
        return r;
    }

    private static int parseInt(String s, int def) {
        return s == null || s.isEmpty() ? def : Integer.parseInt(s);
    }

    /** "1.10.0" as "000001.000010.000000.", so that text order is version order (1.10.0 after 1.9.0). */
    private static String versionKey(String version) {
        StringBuilder key = new StringBuilder();
        for (String part : version.split("\\.")) key.append(String.format("%6s.", part).replace(' ', '0'));
        return key.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] png(String color) throws IOException {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
    }
}
