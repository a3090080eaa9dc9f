// Stand-in for the app's backend server, which can't be had here: a small HTTP server on
// 127.0.0.1 that serves the 29 /mobile/... endpoints in the {status,result,error} envelope with real
// state seeded from seed.json, and the uploaded (or generated seed-*.png) files at /f/<name>.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] USER = {"userid", "nickname", "portrait", "shop", "shopurl", "name", "mobile",
            "address", "membertime", "membercode", "money"};
    private static final String[] INTERVIEW = {"interviewid", "topic", "content", "image", "thumbnail", "shareurl",
            "starttime", "vipname", "vipsummary", "vipportrait", "readnum", "goodnum", "opposenum"};
    private static final String[] TOPIC = {"towntalkid", "topic", "image", "thumbnail", "member", "createtime",
            "content", "shareurl", "readnum", "hot"};
    private static final String[] SUBCOURSE = {"subcourseid", "topic", "summary", "thumbnail", "readnum"};
    private static final String[] SHARE_ROW = {"subcourseshareid", "topic", "image", "readnum", "nickname",
            "createtime", "summary"};
    private static final String[] SHARE_DETAIL = {"subcourseshareid", "topic", "portrait", "nickname", "readnum",
            "goodnum", "opposenum", "content"};

    private final HttpServer http;
    private final String base;
    /** All state: seed.json as loaded (users, invites, orders, interviews, topics, courses, ...), then changed. */
    private final JsonObject db;
    private final Map<String, String[]> tokens = new HashMap<>(); // tokenCode -> {tokenInfo, userid}
    private final Map<String, String> smsCodes = new HashMap<>(); // mobile + "#" + type -> code
    private final Map<String, byte[]> files = new HashMap<>();     // "<n>.<ext>" -> uploaded bytes
    private final SecureRandom random = new SecureRandom();
    private int nextId = 50001;
    /** Whether getSMSCode also answers with the code it sent (for the app's non-release auto-fill). */
    public volatile boolean sendsSmsCode = true;

    /** A failure answered as {"status":101,"result":null,"error":message}. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not on the classpath next to server.BackendServer");
            }
            // Seed paths "/f/..." (fields and <img src> in HTML) become URLs this server answers.
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"/f/", "\"" + base + "/f/");
            db = JsonParser.parseString(text).getAsJsonObject();
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Replaces the version record answered by setting/getVersionInfo.html. */
    public synchronized void setVersion(int lastVersion, int minVersion, String lastVersionName, String updateUrl,
            String updateContext) {
        JsonObject v = new JsonObject();
        v.addProperty("lastVersion", lastVersion);
        v.addProperty("minVersion", minVersion);
        v.addProperty("lastVersionName", lastVersionName);
        v.addProperty("updateUrl", updateUrl);
        v.addProperty("updateContext", updateContext);
        db.add("version", v);
    }

    /** A copy of the stored user (password, money, membertime, withdrawals ...), or null; numbers are Long/Double. */
    public synchronized Map<String, Object> user(String mobile) {
        return copy(find(db.getAsJsonArray("users"), "mobile", mobile));
    }

    /** A copy of the stored answer (incl. "reports": the reporting userids), or null. */
    public synchronized Map<String, Object> answer(String answerid) {
        JsonObject[] found = findAnswer(answerid);
        return found == null ? null : copy(found[1]);
    }

    /** The SMS code last sent to mobile for type (0 register, 1 reset) and not yet used, or null. */
    public synchronized String smsCode(String mobile, int type) {
        return smsCodes.get(mobile + "#" + type);
    }

    /** Lets a test read or change the live data (seed.json's shape) under the server's lock. */
    public synchronized void edit(java.util.function.Consumer<JsonObject> change) {
        change.accept(db);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(JsonObject o) {
        return o == null ? null : new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(o, Map.class);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/f/")) {
                String name = path.substring(3);
                byte[] data = name.startsWith("seed-") && name.endsWith(".png") ? png(name.hashCode()) : files.get(name);
                send(ex, data == null ? 404 : 200, contentType(name), data == null ? new byte[0] : data);
                return;
            }
            JsonObject out = new JsonObject();
            try {
                JsonElement result = path.startsWith("/mobile/") ? call(path.substring(8), ex, body) : null;
                if (result == null) {
                    send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out.addProperty("status", 100);
                out.add("result", result);
                out.add("error", JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                out.addProperty("status", 101);
                out.add("result", JsonNull.INSTANCE);
                if (!(e instanceof Fail)) {
                    e.printStackTrace(); // a malformed request (or a slip here): answered as a failure
                }
                out.addProperty("error", e instanceof Fail ? e.getMessage() : "参数错误");
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    /** Answers one /mobile/ endpoint (api path without the prefix); null = unknown endpoint. */
    private JsonElement call(String api, HttpExchange ex, byte[] body) {
        if (api.equals("upload/uploadAttachement.html")) {
            return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject q = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Headers h = ex.getRequestHeaders();
        JsonArray users = db.getAsJsonArray("users"), invites = db.getAsJsonArray("invites");
        JsonArray interviews = db.getAsJsonArray("interviews"), topics = db.getAsJsonArray("topics");
        switch (api) {
            case "user/login.html": {
                JsonObject u = find(users, "mobile", str(q, "mobile"));
                if (u == null || !str(u, "password").equals(str(q, "password"))) {
                    throw new Fail("手机号或密码错误");
                }
                return userView(u, true);
            }
            case "user/getSMSCode.html": {
                String mobile = mobile(q, "mobile");
                int type = num(q, "type");
                boolean exists = find(users, "mobile", mobile) != null;
                if (type != 0 && type != 1) {
                    throw new Fail("验证码类型错误");
                } else if (type == 0 && exists) {
                    throw new Fail("该手机号已注册");
                } else if (type == 1 && !exists) {
                    throw new Fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile + "#" + type, code);
                JsonObject r = new JsonObject();
                if (sendsSmsCode) {
                    r.addProperty("smscode", code);
                }
                return r;
            }
            case "user/register.html": {
                String mobile = mobile(q, "mobile");
                if (find(users, "mobile", mobile) != null) {
                    throw new Fail("该手机号已注册");
                }
                String password = required(q, "password", "请输入密码");
                useCode(mobile, 0, str(q, "smscode"));
                JsonObject u = new JsonObject();
                String userid = newId();
                u.addProperty("userid", userid);
                u.addProperty("mobile", mobile);
                u.addProperty("password", password);
                u.addProperty("membercode", "NMJ" + userid);
                u.addProperty("money", 0);
                users.add(u);
                // The first inviter of this mobile earns the invite reward.
                JsonObject invite = find(invites, "requestmobile", mobile);
                JsonObject inviter = invite == null ? null : find(users, "userid", str(invite, "userid"));
                if (inviter != null) {
                    inviter.addProperty("money", num(inviter, "money") + num(db, "inviteReward"));
                }
                return userView(u, true);
            }
            case "user/resetPassword.html": {
                String mobile = mobile(q, "mobile");
                JsonObject u = find(users, "mobile", mobile);
                if (u == null) {
                    throw new Fail("该手机号未注册");
                }
                String password = required(q, "password", "请输入密码");
                useCode(mobile, 1, str(q, "smscode"));
                u.addProperty("password", password);
                return ok();
            }
            case "user/info.html":
                return userView(auth(h), false);
            case "user/updateInfo.html": {
                JsonObject me = auth(h);
                if (str(q, "mobile") != null && !str(q, "mobile").equals(str(me, "mobile"))
                        && find(users, "mobile", mobile(q, "mobile")) != null) {
                    throw new Fail("该手机号已被使用");
                }
                // Absent (null) keys leave the field unchanged.
                for (String key : new String[]{"portrait", "nickname", "shop", "shopurl", "name", "mobile", "address"}) {
                    if (str(q, key) != null) {
                        me.addProperty(key, str(q, key));
                    }
                }
                return ok();
            }
            case "user/memberInvite.html": {
                JsonObject me = auth(h);
                String mobile = mobile(q, "requestmobile");
                if (mobile.equals(str(me, "mobile")) || find(users, "mobile", mobile) != null) {
                    throw new Fail("该手机号已注册");
                }
                for (JsonObject i : list(invites)) {
                    if (mobile.equals(str(i, "requestmobile")) && str(me, "userid").equals(str(i, "userid"))) {
                        throw new Fail("已邀请过该手机号");
                    }
                }
                JsonObject invite = new JsonObject();
                invite.addProperty("requestid", newId());
                invite.addProperty("userid", str(me, "userid"));
                invite.addProperty("requestmobile", mobile);
                invite.addProperty("againrequest", 0);
                invites.add(invite);
                return ok();
            }
            case "user/memberrequestList.html": {
                String userid = str(auth(h), "userid");
                JsonArray accepted = new JsonArray(), pending = new JsonArray();
                for (JsonObject i : list(invites)) {
                    if (userid.equals(str(i, "userid"))) {
                        JsonObject joined = find(users, "mobile", str(i, "requestmobile"));
                        JsonObject row = pick(i, "requestid", "requestmobile", "againrequest");
                        row.add("portrait", joined == null ? JsonNull.INSTANCE : joined.get("portrait"));
                        row.add("nickname", joined == null ? JsonNull.INSTANCE : joined.get("nickname"));
                        (joined == null ? pending : accepted).add(row);
                    }
                }
                JsonObject r = new JsonObject();
                r.add("requests1", accepted);
                r.add("requests2", pending);
                return r;
            }
            case "user/memberAgainInvite.html": {
                JsonObject me = auth(h);
                JsonObject invite = find(invites, "requestid", str(q, "requestid"));
                if (invite == null || !str(me, "userid").equals(str(invite, "userid"))) {
                    throw new Fail("邀请记录不存在");
                } else if (find(users, "mobile", str(invite, "requestmobile")) != null) {
                    throw new Fail("对方已接受邀请");
                } else if (num(invite, "againrequest") == 1) {
                    throw new Fail("已再次发送过邀请");
                }
                invite.addProperty("againrequest", 1);
                return ok();
            }
            case "user/buymember.html": {
                JsonObject me = auth(h);
                JsonObject offer = find(db.getAsJsonArray("buylist"), "buyid", str(q, "buyid"));
                int paytype = num(q, "paytype");
                if (offer == null) {
                    throw new Fail("会员套餐不存在");
                } else if (paytype != 0 && paytype != 1) {
                    throw new Fail("支付方式错误");
                }
                JsonObject order = pick(offer, "buyid", "name", "memo", "money");
                order.addProperty("payid", "P" + newId());
                order.addProperty("userid", str(me, "userid"));
                order.addProperty("paytype", paytype);
                db.getAsJsonArray("orders").add(order);
                JsonObject pay = pick(order, "payid", "name", "memo", "money");
                pay.addProperty("backurl", base + "/mobile/pay/notify.html");
                return pay;
            }
            case "user/withdrawal.html": {
                JsonObject me = auth(h);
                int money = num(q, "money");
                if (money <= 0) {
                    throw new Fail("没有可提现的金额");
                } else if (money > num(me, "money")) {
                    throw new Fail("提现金额超过可提现余额");
                }
                JsonObject w = new JsonObject();
                w.addProperty("money", money);
                w.addProperty("name", required(q, "name", "请输入姓名"));
                w.addProperty("account", required(q, "account", "请输入账号"));
                w.addProperty("paytype", num(q, "paytype"));
                me.addProperty("money", num(me, "money") - money);
                if (!me.has("withdrawals")) {
                    me.add("withdrawals", new JsonArray());
                }
                me.getAsJsonArray("withdrawals").add(w);
                return ok();
            }
            case "setting/getVersionInfo.html":
                return db.get("version").deepCopy();
            case "interview/interviewIndex.html": {
                JsonObject viewer = viewer(h);
                JsonObject r = new JsonObject();
                r.add("nowinterview", JsonNull.INSTANCE);
                r.add("nextinterview", JsonNull.INSTANCE);
                JsonArray past = new JsonArray();
                for (JsonObject i : list(interviews)) {
                    String state = str(i, "state");
                    if (state.equals("past")) {
                        past.add(interviewView(i, viewer));
                    } else if (r.get(state + "interview").isJsonNull()) {
                        r.add(state + "interview", interviewView(i, viewer));
                    }
                }
                r.add("pastinterviews", past);
                return r;
            }
            case "interview/interviewDetail.html": {
                JsonObject i = existing(interviews, "interviewid", q, "访谈不存在");
                if (pageNo(q) == 1) {
                    bump(i, "readnum");
                }
                JsonArray shares = new JsonArray();
                for (JsonObject s : page(i.getAsJsonArray("shares"), q)) {
                    shares.add(pick(s, "name", "content"));
                }
                JsonObject r = new JsonObject();
                r.add("interview", interviewView(i, viewer(h)));
                r.add("shares", shares);
                return r;
            }
            case "interview/supportOrOppose.html":
                return vote(existing(interviews, "interviewid", q, "访谈不存在"), auth(h), num(q, "type"));
            case "interview/characterDetail.html":
                return pick(existing(interviews, "interviewid", q, "访谈不存在"), "vipshop", "vipshopurl", "vipdetail");
            case "interview/addShare.html": {
                JsonObject i = existing(interviews, "interviewid", q, "访谈不存在");
                JsonObject share = pick(q, "name", "contactway", "profession", "profile", "content");
                required(q, "name", "请输入姓名");
                required(q, "content", "请输入分享内容");
                i.getAsJsonArray("shares").add(share);
                return ok();
            }
            case "interview/pastInterviewList.html": {
                JsonArray past = new JsonArray();
                String tab = str(q, "tabid");
                for (JsonObject i : list(interviews)) {
                    if (str(i, "state").equals("past") && (tab == null || tab.isEmpty() || tab.equals(str(i, "tabid")))) {
                        past.add(i);
                    }
                }
                JsonObject viewer = viewer(h);
                JsonArray rows = new JsonArray();
                for (JsonObject i : page(past, q)) {
                    rows.add(interviewView(i, viewer));
                }
                JsonObject r = new JsonObject();
                r.add("interviews", rows);
                return r;
            }
            case "course/courseList.html": {
                JsonArray rows = new JsonArray();
                for (JsonObject c : page(db.getAsJsonArray("courses"), q)) {
                    JsonObject row = pick(c, "topic", "summary");
                    JsonArray subs = new JsonArray();
                    for (JsonObject s : list(c.getAsJsonArray("subcourses"))) {
                        subs.add(pick(s, SUBCOURSE));
                    }
                    row.add("subcourses", subs);
                    rows.add(row);
                }
                return rows;
            }
            case "course/subcourseIndex.html": {
                JsonObject sub = find(subcourses(), "subcourseid", str(q, "subcourseid"));
                if (sub == null) {
                    throw new Fail("课程不存在");
                } else if (pageNo(q) == 1) {
                    bump(sub, "readnum");
                }
                JsonArray rows = new JsonArray();
                for (JsonObject s : page(sub.getAsJsonArray("shares"), q)) {
                    rows.add(pick(s, SHARE_ROW));
                }
                return rows;
            }
            case "course/shareDetail.html": {
                JsonObject s = existing(courseShares(), "subcourseshareid", q, "课程内容不存在");
                bump(s, "readnum");
                return flags(pick(s, SHARE_DETAIL), s, viewer(h));
            }
            case "course/supportOrOppose.html":
                return vote(existing(courseShares(), "subcourseshareid", q, "课程内容不存在"), auth(h), num(q, "type"));
            case "towntalk/towntalkList.html": {
                JsonArray rows = new JsonArray();
                for (JsonObject t : page(topics, q)) {
                    rows.add(topicView(t));
                }
                return rows;
            }
            case "towntalk/towntalkDetail.html": {
                JsonObject t = existing(topics, "towntalkid", q, "话题不存在");
                if (pageNo(q) == 1) {
                    bump(t, "readnum");
                }
                JsonObject viewer = viewer(h);
                JsonArray answers = new JsonArray();
                for (JsonObject a : page(t.getAsJsonArray("answers"), q)) {
                    answers.add(answerView(a, viewer));
                }
                JsonObject r = new JsonObject();
                r.add("towntalk", topicView(t));
                r.add("answer", answers);
                return r;
            }
            case "towntalk/answerDetail.html":
                return answerView(existingAnswer(q)[1], viewer(h));
            case "towntalk/supportOrOppose.html":
                return vote(existingAnswer(q)[1], auth(h), num(q, "type"));
            case "towntalk/addAnswer.html": {
                JsonObject me = auth(h);
                JsonObject t = existing(topics, "towntalkid", q, "话题不存在");
                JsonObject a = new JsonObject();
                a.addProperty("answerid", newId());
                a.addProperty("userid", str(me, "userid"));
                a.addProperty("content", required(q, "content", "请输入回答内容"));
                a.addProperty("path", str(q, "path") == null ? "" : str(q, "path"));
                a.addProperty("goodnum", 0);
                a.addProperty("opposenum", 0);
                JsonArray answers = new JsonArray();
                answers.add(a); // newest first
                answers.addAll(t.getAsJsonArray("answers"));
                t.add("answers", answers);
                return ok();
            }
            case "towntalk/reportAnswer.html": {
                JsonObject me = auth(h);
                JsonObject a = existingAnswer(q)[1];
                JsonArray reports = a.has("reports") ? a.getAsJsonArray("reports") : new JsonArray();
                if (count(reports, me.get("userid")) > 0) {
                    throw new Fail("您已举报过该回答");
                }
                reports.add(me.get("userid"));
                a.add("reports", reports);
                return ok();
            }
            case "towntalk/deleteAnswer.html": {
                JsonObject me = auth(h);
                JsonObject[] found = existingAnswer(q);
                if (!str(me, "userid").equals(str(found[1], "userid"))) {
                    throw new Fail("只能删除自己的回答");
                }
                found[0].getAsJsonArray("answers").remove(found[1]);
                return ok();
            }
            default:
                return null;
        }
    }

    // ---- users and tokens ----

    /** The user named by the TokenCode/TokenInfo headers; fails when missing or unknown. */
    private JsonObject auth(Headers h) {
        JsonObject u = viewer(h);
        if (u == null) {
            throw new Fail(h.getFirst("TokenCode") == null ? "请先登录" : "登录已失效，请重新登录");
        }
        return u;
    }

    /** The user named by the token headers, or null (calls that also serve visitors). */
    private JsonObject viewer(Headers h) {
        String[] token = h.getFirst("TokenCode") == null ? null : tokens.get(h.getFirst("TokenCode"));
        return token == null || !token[0].equals(h.getFirst("TokenInfo")) ? null
                : find(db.getAsJsonArray("users"), "userid", token[1]);
    }

    private JsonObject userView(JsonObject u, boolean issueTokens) {
        JsonObject o = pick(u, USER);
        o.add("memo", db.get("memo"));
        o.add("membermemo", db.get("membermemo"));
        o.addProperty("requestnum", count(db.getAsJsonArray("invites"), u.get("userid")));
        JsonArray buylist = new JsonArray();
        for (JsonObject b : list(db.getAsJsonArray("buylist"))) {
            buylist.add(pick(b, "buyid", "memo"));
        }
        o.add("buylist", buylist);
        if (issueTokens) {
            String code = UUID.randomUUID().toString().replace("-", ""), info = UUID.randomUUID().toString().replace("-", "");
            tokens.put(code, new String[]{info, str(u, "userid")});
            o.addProperty("tokenCode", code);
            o.addProperty("tokenInfo", info);
        }
        return o;
    }

    private static String mobile(JsonObject q, String key) {
        String mobile = str(q, key);
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return mobile;
    }

    /** Checks and uses up the SMS code issued for mobile and type. */
    private void useCode(String mobile, int type, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile + "#" + type))) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(mobile + "#" + type);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    // ---- content ----

    private JsonObject interviewView(JsonObject i, JsonObject viewer) {
        return flags(pick(i, INTERVIEW), i, viewer);
    }

    private static JsonObject topicView(JsonObject t) {
        JsonObject o = pick(t, TOPIC);
        o.addProperty("answernum", t.getAsJsonArray("answers").size());
        return o;
    }

    private JsonObject answerView(JsonObject a, JsonObject viewer) {
        JsonObject o = pick(a, "answerid", "userid", "content", "path", "goodnum", "opposenum");
        JsonObject author = find(db.getAsJsonArray("users"), "userid", str(a, "userid"));
        o.add("portrait", author == null ? JsonNull.INSTANCE : author.get("portrait"));
        o.add("nickname", author == null ? JsonNull.INSTANCE : author.get("nickname"));
        return flags(o, a, viewer);
    }

    /** Adds the viewer's own isgood/isoppose (0|1) for item to view. */
    private static JsonObject flags(JsonObject view, JsonObject item, JsonObject viewer) {
        JsonElement userid = viewer == null ? null : viewer.get("userid");
        view.addProperty("isgood", userid != null && count(item.getAsJsonArray("good"), userid) > 0 ? 1 : 0);
        view.addProperty("isoppose", userid != null && count(item.getAsJsonArray("oppose"), userid) > 0 ? 1 : 0);
        return view;
    }

    /** type 0 supports, 1 opposes; each once per user and item. */
    private static JsonElement vote(JsonObject item, JsonObject me, int type) {
        if (type != 0 && type != 1) {
            throw new Fail("参数错误");
        }
        String voters = type == 0 ? "good" : "oppose";
        if (count(item.getAsJsonArray(voters), me.get("userid")) > 0) {
            throw new Fail(type == 0 ? "您已经支持过了" : "您已经反对过了");
        }
        if (!item.has(voters)) {
            item.add(voters, new JsonArray());
        }
        item.getAsJsonArray(voters).add(me.get("userid"));
        bump(item, type == 0 ? "goodnum" : "opposenum");
        return ok();
    }

    private JsonArray subcourses() {
        JsonArray all = new JsonArray();
        for (JsonObject c : list(db.getAsJsonArray("courses"))) {
            all.addAll(c.getAsJsonArray("subcourses"));
        }
        return all;
    }

    private JsonArray courseShares() {
        JsonArray all = new JsonArray();
        for (JsonObject s : list(subcourses())) {
            all.addAll(s.getAsJsonArray("shares"));
        }
        return all;
    }

    /** {topic, answer} for the request's answerid; fails when there is none. */
    private JsonObject[] existingAnswer(JsonObject q) {
        JsonObject[] found = findAnswer(str(q, "answerid"));
        if (found == null) {
            throw new Fail("回答不存在");
        }
        return found;
    }

    private JsonObject[] findAnswer(String answerid) {
        for (JsonObject t : list(db.getAsJsonArray("topics"))) {
            JsonObject a = find(t.getAsJsonArray("answers"), "answerid", answerid);
            if (a != null) {
                return new JsonObject[]{t, a};
            }
        }
        return null;
    }

    // ---- JSON helpers ----

    private static JsonElement ok() {
        return new JsonPrimitive("ok");
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
    }

    private static String required(JsonObject q, String key, String message) {
        String value = str(q, key);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail(message);
        }
        return value;
    }

    private static void bump(JsonObject o, String key) {
        o.addProperty(key, num(o, key) + 1);
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject o : list(array)) {
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** The record whose key matches the request's same-named key; fails with message when none. */
    private static JsonObject existing(JsonArray array, String key, JsonObject q, String message) {
        JsonObject o = find(array, key, str(q, key));
        if (o == null) {
            throw new Fail(message);
        }
        return o;
    }

    /** How often value occurs in array, or as the "userid" of its objects. */
    private static int count(JsonArray array, JsonElement value) {
        int n = 0;
        for (JsonElement e : array == null ? new JsonArray() : array) {
            n += value.equals(e.isJsonObject() ? e.getAsJsonObject().get("userid") : e) ? 1 : 0;
        }
        return n;
    }

    private static int pageNo(JsonObject q) {
        return q.has("pageNo") ? Math.max(1, num(q, "pageNo")) : 1;
    }

    /** Page pageNo (from 1) of pageSize (default 10) items; empty past the end. */
    private static List<JsonObject> page(JsonArray all, JsonObject q) {
        long size = q.has("pageSize") ? num(q, "pageSize") : 10, from = (pageNo(q) - 1) * size;
        List<JsonObject> items = list(all);
        return from >= items.size() || size <= 0 ? new ArrayList<>()
                : items.subList((int) from, (int) Math.min(items.size(), from + size));
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, src.has(key) ? src.get(key).deepCopy() : JsonNull.INSTANCE);
        }
        return o;
    }

    // ---- upload and files ----

    /**
     * Stores each file part of a multipart body; lenient about the form the client writes
     * ("Content-Disposition: form-data;name=..;filename=.." and an extra CRLF before the terminator).
     */
    private JsonElement upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("boundary=");
        JsonArray items = new JsonArray();
        if (at >= 0) {
            byte[] delimiter = ("--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim())
                    .getBytes(StandardCharsets.ISO_8859_1);
            int p = indexOf(body, delimiter, 0);
            while (p >= 0 && !startsWith(body, p + delimiter.length, "--")) {
                int start = p + delimiter.length, next = indexOf(body, delimiter, start);
                int end = next < 0 ? body.length : next, headerEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(headerEnd < 0 || headerEnd > end ? ""
                        : new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1));
                if (m.find()) {
                    int to = end;
                    for (int crlf = 0; crlf < (next >= 0 && startsWith(body, next + delimiter.length, "--") ? 2 : 1)
                            && startsWith(body, to - 2, "\r\n") && to - 2 >= headerEnd + 4; crlf++) {
                        to -= 2; // the part's closing CRLF (and the client's extra one before the terminator)
                    }
                    String filename = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
                    String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
                    String name = (files.size() + 1) + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
                    files.put(name, Arrays.copyOfRange(body, headerEnd + 4, to));
                    JsonObject item = new JsonObject();
                    item.addProperty("httppath", base + "/f/" + name);
                    items.add(item);
                }
                p = next;
            }
        }
        if (items.size() == 0) {
            throw new Fail("请选择要上传的文件");
        }
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            if (startsWith(data, i, pattern)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean startsWith(byte[] data, int at, String prefix) {
        return startsWith(data, at, prefix.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static boolean startsWith(byte[] data, int at, byte[] prefix) {
        if (at < 0 || at + prefix.length > data.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[at + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /** A 120x80 PNG in one colour taken from seed (the seed-*.png pictures). */
    private static byte[] png(int seed) {
        int w = 120, h = 80;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                raw.write(seed >> 16 | 0x40);
                raw.write(seed >> 8 | 0x40);
                raw.write(seed | 0x40);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            raw.writeTo(z);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
