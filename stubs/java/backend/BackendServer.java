// Replacement for the app's backend (http://www.server.example/phone/terminal and the file hosts the app names): a small HTTP server on 127.0.0.1, reached through the JVM proxy setting.
package backend;

import static backend.Store.s;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands for the app's backend ({@code http://www.server.example/phone/terminal}) and its file
 * hosts. One JDK HTTP server on 127.0.0.1; the app reaches it through the JVM proxy settings
 * {@code http.proxyHost}/{@code http.proxyPort}. A POST (or GET) to {@code /phone/terminal} on any
 * host carries {@code jsonparam} in the URL-encoded form body or in the query (multipart
 * uploads); the answer is JSON with {@code common_return} "true", "false", "outline", "locked" or
 * a message. Any other path serves a stored file (uploads, APKs, icons) on every host. State lives
 * in {@link Store}; see the README for the request keys.
 */
public final class BackendServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    /** Keys answered without a valid token_id. */
    private static final Set<String> OPEN = Set.of("login_info", "reg_info", "findpwd_info",
            "query_reg_item_info", "query_fqa_info", "app_new_version_detect_info", "download_apk_request");
    private static final String[] TASK_FIELDS = {"task_id", "task_name", "task_begin_time",
            "task_end_time", "monitor_object", "task_notify_member", "task_area_left_top_lat",
            "task_area_left_top_lng", "task_area_right_bottom_lat", "task_area_right_bottom_lng"};
    private static final String[] PHOTO_FIELDS = {"photo_id", "photo_name", "photo_desc", "user_id",
            "photo_date", "photo_url", "photo_size", "photo_height", "photo_width", "photo_url_800",
            "photo_url_o", "photo_url_s"};
    private static final String[] LOCATION_FIELDS = {"id", "info_lat", "info_lng", "info_content",
            "info_content_short", "info_date"};

    private BackendServer() {
    }

    /** Starts the server on 127.0.0.1 (0 = any free port) and returns its port; a second call returns the running port. */
    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        store();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", BackendServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** The stored state (loaded from the seed on first use). */
    public static synchronized Store store() {
        if (store == null) store = Store.load();
        return store;
    }

    /** Drops everything stored and reloads the seed. */
    public static synchronized void reset() {
        store = Store.load();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(Integer.getInteger("backend.port", 8089));
        System.out.println("backend replacement listening on 127.0.0.1:" + port
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) path = "/";
            if (path.equals("/phone/terminal")) terminal(ex);
            else serveFile(ex, path);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (store()) {
            data = store().files.get(path);
        }
        if (data == null) {
            send(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
                : path.matches(".*\\.(jpe?g|JPE?G)$") ? "image/jpeg" : "application/octet-stream";
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, -1);
        } else {
            send(ex, 200, type, data);
        }
    }

    private static void terminal(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String raw = queryParam(ex.getRequestURI().getRawQuery(), "jsonparam");
        List<Part> parts = new ArrayList<>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (b.find()) parts = multipart(body, b.group(1));
            for (Part part : parts)
                if (raw == null && part.filename == null && part.name.equals("jsonparam"))
                    raw = new String(part.data, StandardCharsets.UTF_8);
        } else {
            String form = new String(body, StandardCharsets.UTF_8);
            if (raw == null) raw = queryParam(form, "jsonparam");
        }
        JsonObject reply;
        JsonObject request = parseJson(raw);
        if (request == null) {
            reply = ret("请求格式错误");
        } else {
            Store st = store();
            synchronized (st) {
                reply = new Api(st, request, parts).answer();
            }
        }
        if (Boolean.getBoolean("backend.verbose"))
            System.err.println("backend: " + (request == null ? raw : s(request, "request_key")) + " -> " + s(reply, "common_return"));
        send(ex, 200, "application/json;charset=UTF-8", ascii(GSON.toJson(reply)).getBytes(StandardCharsets.US_ASCII));
    }

    private static JsonObject parseJson(String raw) {
        if (raw == null) return null;
        for (int i = 0; i < 2; i++) {
            try {
                JsonElement e = JsonParser.parseString(raw.trim());
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            try {
                raw = URLDecoder.decode(raw, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    private static String queryParam(String query, String name) {
        if (query == null) return null;
        for (String kv : query.split("&")) {
            if (kv.startsWith(name + "=")) {
                try {
                    return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return kv.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** JSON with every non-ASCII char as \\uXXXX: the app reads some answers byte by byte. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        final String name, filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int end = indexOf(body, next, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || (end >= 0 && headerEnd > end)) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = end < 0 ? body.length : end;
            Matcher n = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(";" + headers);
            Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            parts.add(new Part(n.find() ? n.group(1) : "", f.find() ? f.group(1) : null,
                    java.util.Arrays.copyOfRange(body, Math.min(headerEnd + 4, dataEnd), dataEnd)));
            pos = end < 0 ? -1 : end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static JsonObject ret(String commonReturn) {
        JsonObject o = new JsonObject();
        o.addProperty("common_return", commonReturn);
        return o;
    }

    static JsonObject ok(JsonElement info) {
        JsonObject o = ret("true");
        if (info != null) o.add("return_info", info);
        return o;
    }

    // ---- the request keys ----

    /** One request: the envelope, its payload and the caller. */
    private static final class Api {
        final Store st;
        final JsonObject req;
        final String key;
        final JsonElement payload;
        final JsonObject p;
        final List<Part> parts;
        JsonObject me;

        Api(Store st, JsonObject req, List<Part> parts) {
            this.st = st;
            this.req = req;
            this.parts = parts;
            key = s(req, "request_key");
            payload = req.get(key);
            p = payload != null && payload.isJsonObject() ? payload.getAsJsonObject() : new JsonObject();
        }

        String fam() {
            return s(me, "family_id");
        }

        boolean admin() {
            return "1".equals(s(me, "isAdmin"));
        }

        /** A member of the caller's family by id ("" = the caller). */
        JsonObject mine(String id) {
            JsonObject m = id.isEmpty() ? me : st.member(id);
            return m != null && s(m, "family_id").equals(fam()) ? m : null;
        }

        JsonObject answer() {
            if (!OPEN.contains(key)) {
                me = st.memberByToken(s(req, "token_id"));
                if (me == null) return ret("outline");
                if (locked(me)) return ret("locked");
            }
            switch (key) {
                case "login_info": return login();
                case "reg_info": return register();
                case "findpwd_info": return findPassword();
                case "query_reg_item_info": return ok(st.regItem);
                case "query_fqa_info": return ok(st.faq);
                case "app_new_version_detect_info":
                case "download_apk_request": return version();
                case "logout_info": st.tokens.remove(s(req, "token_id")); return ret("true");
                case "members_info": return members();
                case "modmem_info": return modifyMember();
                case "update_header_photo_info": return headerPhoto();
                case "add_member_info": return addMember();
                case "managerset_info": return managerSet();
                case "setmembers_info": return setMembers();
                case "query_location_share_info": return queryShares();
                case "modify_location_share_info": return modifyShares();
                case "invite_info": return invite();
                case "upload_location_info": return uploadLocation();
                case "seememloc_info": return history();
                case "query_monitor_task_info": return queryTasks();
                case "add_monitor_task_info": return saveTask();
                case "del_monitor_task_info": return deleteTask();
                case "pause_or_continue_task_info": return pauseTask();
                case "query_monitorable_members_info": return monitorable();
                case "query_album_info": return album();
                case "update_photos_info": return uploadPhotos();
                case "del_photo_info": return deletePhoto();
                case "modify_photo_info": return modifyPhoto();
                case "query_apps_info": return ok(array(st.apps));
                case "getmsg_info": return messages();
                case "addmsg_info": return addMessage();
                case "add_sos_info": return addSos();
                case "history_sos_info": return sosHistory();
                case "fall_down_alert_info": return fallAlert();
                case "query_fall_down_record_info": return falls();
                case "query_feedback_info": return feedbackItems();
                case "user_feedback_info": return addFeedback();
                case "query_share_info": return ok(st.shareLinks);
                default: return ret("未知的请求: " + key);
            }
        }

        static boolean locked(JsonObject m) {
            return "0".equals(s(m, "user_visible")) && !"1".equals(s(m, "isAdmin"));
        }

        // ---- account ----

        JsonObject login() {
            JsonObject fam = st.familyByAccount(s(p, "user_name"));
            String pwd = s(p, "user_pwd");
            if (fam != null && !pwd.isEmpty())
                for (JsonObject m : st.membersOf(s(fam, "family_id")))
                    if (pwd.equals(s(m, "user_pwd")) && !"0".equals(s(m, "animal"))) {
                        if (locked(m)) return ret("locked");
                        return session(fam, m);
                    }
            return ret("账号或密码错误");
        }

        /** The login/registration answer: a new token, the caller and all the family's members. */
        JsonObject session(JsonObject fam, JsonObject m) {
            String token = UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, s(m, "id"));
            m.addProperty("user_load_date", String.valueOf(System.currentTimeMillis()));
            JsonObject info = new JsonObject();
            info.addProperty("family_account", s(fam, "family_account"));
            info.addProperty("founderName", st.founderName(s(fam, "family_id")));
            info.addProperty("isAdmin", s(m, "isAdmin").isEmpty() ? "0" : s(m, "isAdmin"));
            info.addProperty("family_id", s(fam, "family_id"));
            info.addProperty("id", s(m, "id"));
            JsonObject o = ok(info);
            o.addProperty("token_id", token);
            o.add("members_info", st.membersJson(s(fam, "family_id"), m, false));
            return o;
        }

        JsonObject register() {
            String email = s(p, "user_email").trim(), pwd = s(p, "user_pwd");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return ret("请输入正确的邮箱地址");
            if (st.familyByAccount(email) != null) return ret("该邮箱已被注册");
            String bad = badPassword(pwd);
            if (bad != null) return ret(bad);
            String gender = s(p, "user_gender");
            if (gender.isEmpty()) gender = s(p, "role").matches("(?i)1|woman|female|女|妈妈|mother") ? "1" : "0";
            String now = String.valueOf(System.currentTimeMillis()), famId = st.newId();
            JsonObject fam = new JsonObject();
            fam.addProperty("family_id", famId);
            fam.addProperty("family_account", email);
            fam.addProperty("reg_date", now);
            st.families.add(fam);
            String name = s(p, "user_name").trim();
            JsonObject founder = newMember(famId, "", gender, "0", "1");
            founder.addProperty("user_name", name.isEmpty() ? email.substring(0, email.indexOf('@')) : name);
            founder.addProperty("user_email", email);
            founder.addProperty("user_pwd", pwd);
            founder.addProperty("user_mobile", s(p, "user_mobile"));
            founder.addProperty("isAdmin", "1");
            // The family's usual places, each with its own password to hand out by invitation;
            // car, cat and dog (animal "0", user_type "0"/"1"/"2") start hidden.
            String[][] slots = {{"1".equals(gender) ? "老公" : "老婆", "1".equals(gender) ? "0" : "1"},
                    {"爸爸", "0"}, {"妈妈", "1"}, {"儿子", "0"}, {"女儿", "1"}};
            for (String[] slot : slots) newMember(famId, slot[0], slot[1], "0", "1");
            for (String type : new String[]{"0", "1", "2"}) newMember(famId, type, "0", "0", "0").addProperty("animal", "0");
            return session(fam, founder);
        }

        JsonObject newMember(String famId, String type, String gender, String category, String visible) {
            JsonObject m = new JsonObject();
            m.addProperty("id", st.newId());
            m.addProperty("family_id", famId);
            m.addProperty("user_type", type);
            m.addProperty("user_gender", gender);
            m.addProperty("user_category", category);
            m.addProperty("user_visible", visible);
            m.addProperty("user_reg_date", String.valueOf(System.currentTimeMillis()));
            m.addProperty("user_load_date", "0");
            m.addProperty("user_pwd", freePassword(famId));
            st.members.add(m);
            return m;
        }

        String freePassword(String famId) {
            while (true) {
                String pwd = String.valueOf(100000 + RANDOM.nextInt(900000));
                if (passwordOwner(famId, pwd) == null) return pwd;
            }
        }

        JsonObject passwordOwner(String famId, String pwd) {
            for (JsonObject m : st.membersOf(famId)) if (pwd.equals(s(m, "user_pwd"))) return m;
            return null;
        }

        static String badPassword(String pwd) {
            return pwd.matches("[\\x21-\\x7e]{3,10}") ? null : "密码须为3-10位字母、数字或符号";
        }

        JsonObject findPassword() {
            String email = s(p, "user_email").trim();
            if (st.familyByAccount(email) == null) return ret("该邮箱尚未注册");
            JsonObject mail = new JsonObject();
            mail.addProperty("user_email", email);
            mail.addProperty("time", String.valueOf(System.currentTimeMillis()));
            st.passwordMails.add(mail);
            return ret("true");
        }

        JsonObject version() {
            String type = s(p, "source_type").isEmpty() ? "android" : s(p, "source_type");
            JsonObject found = null;
            for (JsonObject v : st.versions) if (s(v, "source_type").isEmpty() || s(v, "source_type").equals(type)) found = v;
            if (found == null) return ret("false");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"latest_version", "update_url", "update_dec"}) info.addProperty(k, s(found, k));
            return ok(info);
        }

        // ---- members ----

        JsonObject members() {
            JsonObject o = ok(st.membersJson(fam(), me, "1".equals(s(p, "visible_memers_only"))));
            o.addProperty("founder_name", st.founderName(fam()));
            return o;
        }

        JsonObject modifyMember() {
            JsonObject m = mine(s(p, "id"));
            if (m == null) return ret("成员不存在");
            String mobile = s(p, "user_mobile"), birth = s(p, "user_birth"), marry = s(p, "user_marry_date");
            String type = s(p, "user_date_type");
            if (!type.isEmpty()) m.addProperty("user_date_type", type);
            if (!mobile.isEmpty() && !mobile.equals("#*#")) m.addProperty("user_mobile", mobile);
            if (!birth.isEmpty() && !birth.equals("#*#")) {
                m.addProperty("user_birth", birth.contains("-") ? "" : birth);
                m.addProperty("user_birth_china", birth.contains("-") ? birth : "");
                Store.completeBirth(m);
            }
            if (!marry.isEmpty() && !marry.equals("#*#")) m.addProperty("user_marry_date", marry);
            return ok(st.memberJson(m, me));
        }

        JsonObject headerPhoto() {
            JsonObject m = mine(s(p, "user_id"));
            if (m == null) return ret("成员不存在");
            Part part = firstFile();
            if (part == null) return ret("没有收到头像");
            String path = "/upload/avatar/" + s(m, "id") + "_" + st.newId() + extension(part.filename);
            st.files.put(path, part.data);
            m.addProperty("user_picture", path);
            JsonObject info = new JsonObject();
            info.addProperty("photo_path", path);
            return ok(info);
        }

        JsonObject addMember() {
            if (!admin()) return ret("只有管理员可以添加或修改成员");
            String id = s(p, "user_id"), nick = s(p, "user_type").trim();
            if (nick.isEmpty()) return ret("请输入昵称");
            JsonObject m;
            if (id.isEmpty()) {
                m = newMember(fam(), nick, s(p, "user_gender").isEmpty() ? "0" : s(p, "user_gender"), "1", "1");
            } else {
                m = mine(id);
                if (m == null) return ret("成员不存在");
                if ("0".equals(s(m, "animal"))) m.addProperty("user_name", nick); // user_type is the kind
                else m.addProperty("user_type", nick);
                if (!s(p, "user_gender").isEmpty()) m.addProperty("user_gender", s(p, "user_gender"));
            }
            return ok(st.memberJson(m, me));
        }

        JsonObject managerSet() {
            if (!admin()) return ret("只有管理员可以修改");
            if (!s(p, "old_pwd").equals(s(me, "user_pwd"))) return ret("原密码错误");
            String name = s(p, "user_name").trim(), pwd = s(p, "new_pwd");
            if (!pwd.isEmpty()) {
                String bad = badPassword(pwd);
                if (bad != null) return ret(bad);
                JsonObject owner = passwordOwner(fam(), pwd);
                if (owner != null && owner != me) return ret("该密码已被其他成员使用");
                me.addProperty("user_pwd", pwd);
            }
            if (!name.isEmpty()) me.addProperty("user_name", name);
            return ret("true");
        }

        JsonObject setMembers() {
            if (!admin()) return ret("只有管理员可以设置成员");
            JsonArray items = payload != null && payload.isJsonArray() ? payload.getAsJsonArray() : new JsonArray();
            java.util.Map<String, String> finalPwd = new java.util.HashMap<>();
            for (JsonObject m : st.membersOf(fam())) finalPwd.put(s(m, "id"), s(m, "user_pwd"));
            for (JsonElement e : items) { // check everything before changing anything
                JsonObject it = e.getAsJsonObject(), m = mine(s(it, "id"));
                if (m == null || m == me) return ret("成员不存在");
                String pwd = s(it, "user_pwd");
                if (pwd.isEmpty() || pwd.equals(s(m, "user_pwd"))) continue;
                String bad = badPassword(pwd);
                if (bad != null) return ret(bad);
                finalPwd.put(s(m, "id"), pwd);
            }
            for (JsonElement e : items) {
                String id = s(e.getAsJsonObject(), "id"), pwd = finalPwd.get(id);
                for (java.util.Map.Entry<String, String> other : finalPwd.entrySet())
                    if (!other.getKey().equals(id) && other.getValue().equals(pwd)) return ret("密码" + pwd + "与其他成员重复");
            }
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject(), m = mine(s(it, "id"));
                if (!s(it, "user_pwd").isEmpty()) m.addProperty("user_pwd", s(it, "user_pwd"));
                if (!s(it, "user_visible").isEmpty()) m.addProperty("user_visible", s(it, "user_visible"));
            }
            return ok(st.membersJson(fam(), me, false));
        }

        JsonObject queryShares() {
            JsonObject owner = mine(s(p, "user_id"));
            if (owner == null) return ret("成员不存在");
            JsonArray a = new JsonArray();
            for (JsonObject m : st.membersOf(fam())) {
                if (m == owner || "0".equals(s(m, "animal"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("user_id", s(m, "id"));
                o.addProperty("user_type", "1".equals(s(m, "isAdmin")) ? st.founderName(fam()) : s(m, "user_type"));
                o.addProperty("can_share", st.canShare(s(owner, "id"), s(m, "id")));
                a.add(o);
            }
            return ok(a);
        }

        JsonObject modifyShares() {
            JsonObject owner = mine(s(p, "user_id"));
            if (owner == null || (owner != me && !admin())) return ret("成员不存在");
            if (p.has("modify_items"))
                for (JsonElement e : p.getAsJsonArray("modify_items")) {
                    JsonObject it = e.getAsJsonObject();
                    if (mine(s(it, "user_id")) == null) return ret("成员不存在");
                    st.shares.put(s(owner, "id") + ">" + s(it, "user_id"), (int) Store.lng(s(it, "can_share")));
                }
            return ret("true");
        }

        JsonObject invite() {
            JsonObject m = mine(s(p, "invite_id"));
            if (m == null) return ret("成员不存在");
            String phone = s(p, "invite_phone").trim(), email = s(p, "invite_email").trim();
            if (phone.isEmpty() && email.isEmpty()) return ret("请输入手机号码或邮箱");
            if (!phone.isEmpty()) m.addProperty("user_mobile", phone);
            if (!email.isEmpty()) m.addProperty("user_email", email);
            JsonObject inv = p.deepCopy();
            inv.addProperty("send_id", s(me, "id"));
            inv.addProperty("family_id", fam());
            inv.addProperty("invite_time", String.valueOf(System.currentTimeMillis()));
            st.invites.add(inv);
            return ret("true");
        }

        // ---- locations and monitor tasks ----

        JsonObject uploadLocation() {
            String lat = s(p, "info_lat").isEmpty() ? s(req, "info_lat") : s(p, "info_lat");
            String lngv = s(p, "info_lng").isEmpty() ? s(req, "info_lng") : s(p, "info_lng");
            if (lat.isEmpty() || lngv.isEmpty()) return ret("位置信息为空");
            String addr = s(p, "info_content");
            String date = s(p, "info_date").isEmpty() ? String.valueOf(System.currentTimeMillis()) : s(p, "info_date");
            JsonObject h = new JsonObject();
            h.addProperty("id", st.newId());
            h.addProperty("member_id", s(me, "id"));
            h.addProperty("info_lat", lat);
            h.addProperty("info_lng", lngv);
            h.addProperty("info_content", addr);
            h.addProperty("info_content_short", s(p, "info_content_short").isEmpty() ? addr : s(p, "info_content_short"));
            h.addProperty("info_date", date);
            st.locations.add(h);
            for (String k : LOCATION_FIELDS) if (!k.equals("id")) me.addProperty(k, s(h, k));
            return ret("true");
        }

        JsonObject history() {
            JsonObject m = mine(s(p, "id"));
            if (m == null) return ret("成员不存在");
            JsonArray a = new JsonArray();
            if (m != me && st.canShare(s(m, "id"), s(me, "id")) == 0) return ok(a);
            long base = Store.lng(s(p, "baseline_date"));
            boolean older = !"0".equals(s(p, "new_or_old"));
            for (JsonObject h : newestFirst(st.locations, "info_date")) {
                long d = Store.lng(s(h, "info_date"));
                if (!s(h, "member_id").equals(s(m, "id")) || (base > 0 && (older ? d >= base : d <= base))) continue;
                if (a.size() >= limit(s(p, "page_num"), 30)) break;
                a.add(pick(h, LOCATION_FIELDS));
            }
            return ok(a);
        }

        JsonObject queryTasks() {
            String owner = s(p, "user_id").isEmpty() ? s(me, "id") : s(p, "user_id");
            JsonArray a = new JsonArray();
            for (JsonObject t : st.tasks) {
                if (!s(t, "family_id").equals(fam()) || !s(t, "user_id").equals(owner)) continue;
                JsonObject o = pick(t, TASK_FIELDS);
                o.addProperty("task_type", (int) Store.lng(s(t, "task_type")));
                o.addProperty("task_set_time", s(t, "task_set_time"));
                JsonObject target = st.member(s(t, "monitor_object"));
                JsonObject seen = target == null ? new JsonObject() : st.memberJson(target, me);
                o.addProperty("task_status", taskStatus(t, seen));
                o.addProperty("latest_addr", s(seen, "info_content"));
                o.addProperty("addr_time", s(seen, "info_date"));
                o.addProperty("latest_lat", s(seen, "info_lat"));
                o.addProperty("latest_lng", s(seen, "info_lng"));
                a.add(o);
            }
            return ok(a);
        }

        /** "2" paused; "1" when the member's latest position lies outside the area within the task's hours; else "0". */
        static String taskStatus(JsonObject t, JsonObject seen) {
            if ("2".equals(s(t, "task_status"))) return "2";
            try {
                double lat = Double.parseDouble(s(seen, "info_lat")), lng = Double.parseDouble(s(seen, "info_lng"));
                double lat1 = Double.parseDouble(s(t, "task_area_left_top_lat")), lat2 = Double.parseDouble(s(t, "task_area_right_bottom_lat"));
                double lng1 = Double.parseDouble(s(t, "task_area_left_top_lng")), lng2 = Double.parseDouble(s(t, "task_area_right_bottom_lng"));
                LocalTime at = java.time.Instant.ofEpochMilli(Long.parseLong(s(seen, "info_date"))).atZone(Store.ZONE).toLocalTime();
                LocalTime from = LocalTime.parse(pad(s(t, "task_begin_time"))), to = LocalTime.parse(pad(s(t, "task_end_time")));
                boolean inHours = from.isAfter(to) ? !at.isBefore(from) || !at.isAfter(to) : !at.isBefore(from) && !at.isAfter(to);
                boolean inside = lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2) && lng >= Math.min(lng1, lng2) && lng <= Math.max(lng1, lng2);
                return inHours && !inside ? "1" : "0";
            } catch (RuntimeException e) {
                return "0";
            }
        }

        static String pad(String hhmm) {
            String[] x = hhmm.trim().split(":");
            return String.format("%02d:%02d", Integer.parseInt(x[0]), Integer.parseInt(x[1]));
        }

        JsonObject saveTask() {
            if (s(p, "task_name").trim().isEmpty()) return ret("请输入任务名称");
            if (mine(s(p, "monitor_object")) == null) return ret("请选择监护对象");
            JsonObject t;
            if (s(p, "task_id").isEmpty()) {
                t = new JsonObject();
                t.addProperty("task_id", st.newId());
                t.addProperty("family_id", fam());
                t.addProperty("user_id", s(me, "id"));
                t.addProperty("task_set_time", String.valueOf(System.currentTimeMillis()));
                t.addProperty("task_status", "0");
                st.tasks.add(t);
            } else {
                t = task(s(p, "task_id"));
                if (t == null) return ret("false");
            }
            for (String k : TASK_FIELDS) if (!k.equals("task_id")) t.addProperty(k, s(p, k));
            t.addProperty("task_type", s(p, "task_type").isEmpty() ? "0" : s(p, "task_type"));
            return ret("true");
        }

        /** The caller's family's task; saving, deleting or pausing an unknown one answers "false" (the app's failure answer). */
        JsonObject task(String id) {
            for (JsonObject t : st.tasks) if (s(t, "task_id").equals(id) && s(t, "family_id").equals(fam())) return t;
            return null;
        }

        JsonObject deleteTask() {
            JsonObject t = task(s(p, "task_id"));
            if (t == null) return ret("false");
            st.tasks.remove(t);
            return ret("true");
        }

        JsonObject pauseTask() {
            JsonObject t = task(s(p, "task_id"));
            if (t == null) return ret("false");
            t.addProperty("task_status", "0".equals(s(p, "pause_or_continue")) ? "2" : "0");
            return ret("true");
        }

        JsonObject monitorable() {
            JsonObject who = mine(s(p, "user_id"));
            if (who == null) return ret("成员不存在");
            JsonArray a = new JsonArray();
            for (JsonObject m : st.membersOf(fam()))
                if (m != who && !"0".equals(s(m, "animal")) && !"0".equals(s(m, "user_visible"))
                        && st.canShare(s(m, "id"), s(who, "id")) != 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("user_id", s(m, "id"));
                    a.add(o);
                }
            return ok(a);
        }

        // ---- album and apps ----

        JsonObject album() {
            String user = s(p, "user_id").isEmpty() ? s(p, "my_user_id") : s(p, "user_id");
            boolean family = !s(p, "family_id").isEmpty() || "1006".equals(s(p, "func_id")) && s(p, "user_id").isEmpty();
            long base = Store.lng(s(p, "base_line_time"));
            boolean older = !"1".equals(s(p, "older_or_new"));
            JsonArray a = new JsonArray();
            for (JsonObject ph : newestFirst(st.photos, "photo_date")) {
                long d = Store.lng(s(ph, "photo_date"));
                if (!s(ph, "family_id").equals(fam()) || (!family && !s(ph, "user_id").equals(user))
                        || (base > 0 && (older ? d >= base : d <= base))) continue;
                if (a.size() >= limit(s(p, "num_in_page"), 20)) break;
                a.add(pick(ph, PHOTO_FIELDS));
            }
            return ok(a);
        }

        JsonObject uploadPhotos() {
            JsonArray a = new JsonArray();
            for (Part part : parts) {
                if (part.filename == null) continue;
                String id = st.newId(), ext = extension(part.filename), path = "/album/" + id + ext;
                st.files.put(path, part.data);
                st.files.put("/album/" + id + "_s" + ext, part.data);
                JsonObject ph = new JsonObject();
                ph.addProperty("photo_id", id);
                ph.addProperty("photo_name", part.filename.replaceFirst("\\.[^.]*$", ""));
                ph.addProperty("photo_desc", "");
                ph.addProperty("user_id", s(me, "id"));
                ph.addProperty("family_id", fam());
                ph.addProperty("photo_date", String.valueOf(System.currentTimeMillis()));
                ph.addProperty("photo_size", String.valueOf(part.data.length));
                String w = "", h = "";
                try {
                    java.awt.image.BufferedImage img = ImageIO.read(new ByteArrayInputStream(part.data));
                    if (img != null) {
                        w = String.valueOf(img.getWidth());
                        h = String.valueOf(img.getHeight());
                    }
                } catch (Throwable ignored) {
                }
                ph.addProperty("photo_width", w);
                ph.addProperty("photo_height", h);
                for (String k : new String[]{"photo_url", "photo_url_o", "photo_url_800"}) ph.addProperty(k, path);
                ph.addProperty("photo_url_s", "/album/" + id + "_s" + ext);
                st.photos.add(ph);
                a.add(pick(ph, PHOTO_FIELDS));
            }
            return a.size() == 0 ? ret("没有收到相片") : ok(a);
        }

        JsonObject photo() {
            for (JsonObject ph : st.photos)
                if (s(ph, "photo_id").equals(s(p, "photo_id")) && s(ph, "family_id").equals(fam())) return ph;
            return null;
        }

        JsonObject deletePhoto() {
            JsonObject ph = photo();
            if (ph == null) return ret("相片不存在");
            if (!admin() && !s(ph, "user_id").equals(s(me, "id"))) return ret("只能删除自己上传的相片");
            st.photos.remove(ph);
            for (String k : PHOTO_FIELDS) if (k.startsWith("photo_url")) st.files.remove(s(ph, k));
            return ret("true");
        }

        JsonObject modifyPhoto() {
            JsonObject ph = photo();
            if (ph == null) return ret("相片不存在");
            if (!admin() && !s(ph, "user_id").equals(s(me, "id"))) return ret("只能修改自己上传的相片");
            ph.addProperty("photo_name", s(p, "photo_name"));
            ph.addProperty("photo_desc", s(p, "photo_desc"));
            return ok(pick(ph, PHOTO_FIELDS));
        }

        // ---- messages, SOS, falls, feedback ----

        JsonObject messages() {
            long base = Store.lng(s(p, "base_time"));
            boolean older = !"1".equals(s(p, "query_type"));
            JsonArray a = new JsonArray();
            for (JsonObject msg : newestFirst(st.messages, "msg_date")) {
                long d = Store.lng(s(msg, "msg_date"));
                if (!s(msg, "family_id").equals(fam()) || (base > 0 && (older ? d >= base : d <= base))) continue;
                if (a.size() >= limit(s(p, "msg_count"), 20)) break;
                a.add(messageJson(msg));
            }
            return ok(a);
        }

        JsonObject messageJson(JsonObject msg) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "family_id", "user_id", "msg_content", "msg_date"}) o.addProperty(k, s(msg, k));
            JsonObject from = st.member(s(msg, "user_id"));
            for (String k : new String[]{"user_name", "user_type", "user_picture", "user_gender", "isAdmin"})
                o.addProperty(k, from == null ? "" : s(st.memberJson(from, null), k));
            o.addProperty("msg_come_from", from == null ? "" : st.displayName(from));
            return o;
        }

        JsonObject addMessage() {
            String text = s(p, "msg_content");
            if (text.isEmpty()) return ret("消息内容不能为空");
            JsonObject msg = new JsonObject();
            msg.addProperty("id", st.newId());
            msg.addProperty("family_id", fam());
            msg.addProperty("user_id", s(me, "id"));
            msg.addProperty("msg_content", text);
            msg.addProperty("msg_date", Store.lng(s(p, "msg_date")) > 0 ? s(p, "msg_date") : String.valueOf(System.currentTimeMillis()));
            st.messages.add(msg);
            return ok(messageJson(msg));
        }

        JsonObject addSos() {
            JsonObject r = record("sos_time", "sos_msg");
            r.addProperty("sos_come_from", st.displayName(me));
            r.addProperty("sos_mobile", s(p, "sos_mobile").isEmpty() ? s(me, "user_mobile") : s(p, "sos_mobile"));
            st.sos.add(r);
            return ok(r);
        }

        JsonObject sosHistory() {
            long base = Store.lng(s(p, "time_base_line"));
            JsonArray a = new JsonArray();
            for (JsonObject r : newestFirst(st.sos, "sos_time"))
                if (s(r, "family_id").equals(fam()) && (base == 0 || Store.lng(s(r, "sos_time")) < base))
                    a.add(pick(r, new String[]{"id", "sos_time", "sos_come_from", "sos_msg", "sos_mobile"}));
            return ok(a);
        }

        JsonObject fallAlert() {
            JsonObject r = record("fall_time", "fall_msg");
            r.addProperty("fall_come_from", st.displayName(me));
            if (s(r, "fall_msg").isEmpty()) r.addProperty("fall_msg", st.displayName(me) + "可能摔倒了，请尽快联系！");
            st.falls.add(r);
            return ok(r);
        }

        /** An SOS or fall record from the caller: time, text and the position sent (else the latest known). */
        JsonObject record(String timeKey, String textKey) {
            JsonObject r = new JsonObject();
            r.addProperty("id", st.newId());
            r.addProperty("family_id", fam());
            r.addProperty("user_id", s(me, "id"));
            r.addProperty(timeKey, Store.lng(s(p, timeKey)) > 0 ? s(p, timeKey) : String.valueOf(System.currentTimeMillis()));
            r.addProperty(textKey, s(p, textKey));
            boolean sent = !s(p, "info_lat").isEmpty();
            for (String k : new String[]{"info_lat", "info_lng", "info_content"}) r.addProperty(k, s(sent ? p : me, k));
            return r;
        }

        JsonObject falls() {
            long base = Store.lng(s(p, "time_base_line"));
            boolean older = !"0".equals(s(p, "old_or_new"));
            JsonArray a = new JsonArray();
            for (JsonObject r : newestFirst(st.falls, "fall_time")) {
                long d = Store.lng(s(r, "fall_time"));
                if (!s(r, "family_id").equals(fam()) || (base > 0 && (older ? d >= base : d <= base))) continue;
                if (a.size() >= limit(s(p, "page_count"), 20)) break;
                a.add(pick(r, new String[]{"id", "user_id", "fall_come_from", "fall_time", "fall_msg", "info_lat", "info_lng", "info_content"}));
            }
            return ok(a);
        }

        JsonObject feedbackItems() {
            JsonObject o = ret("true");
            JsonObject f = st.feedbackItems;
            o.add("return_current_version_info", f.has("current") ? f.get("current") : new JsonArray());
            o.add("return_next_version_info", f.has("next") ? f.get("next") : new JsonArray());
            o.addProperty("gift_rule", s(f, "gift_rule"));
            return o;
        }

        JsonObject addFeedback() {
            JsonObject f = p.deepCopy();
            f.addProperty("user_id", s(me, "id"));
            f.addProperty("family_id", fam());
            f.addProperty("received", String.valueOf(System.currentTimeMillis()));
            st.feedback.add(f);
            return ret("true");
        }

        // ---- helpers ----

        Part firstFile() {
            for (Part part : parts) if (part.filename != null) return part;
            return null;
        }

        static String extension(String filename) {
            Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(filename == null ? "" : filename);
            return m.find() ? m.group().toLowerCase() : ".jpg";
        }

        static int limit(String v, int dflt) {
            long n = Store.lng(v);
            return n > 0 ? (int) n : dflt;
        }

        static List<JsonObject> newestFirst(List<JsonObject> l, String dateKey) {
            List<JsonObject> c = new ArrayList<>(l);
            c.sort(Comparator.comparingLong((JsonObject o) -> Store.lng(s(o, dateKey))).reversed());
            return c;
        }

        static JsonObject pick(JsonObject o, String[] keys) {
            JsonObject r = new JsonObject();
            for (String k : keys) r.addProperty(k, s(o, k));
            return r;
        }

        static JsonArray array(List<JsonObject> l) {
            JsonArray a = new JsonArray();
            for (JsonObject o : l) a.add(o.deepCopy());
            return a;
        }
    }
}
