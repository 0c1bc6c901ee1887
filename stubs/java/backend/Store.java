// Replacement for the app's backend: the data the backend keeps (families, members, tokens, locations, tasks, photos, messages, SOS and fall records, feedback, versions, files).
package backend;

import android.icu.util.ChineseCalendar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands for the backend's database: everything the server replacement knows, loaded from the
 * seed file (classpath {@code backend-seed.json}, or the file named by the system property
 * {@code backend.seed}) and changed by the requests. Records are plain Gson JsonObjects whose keys
 * are the field names the app reads; all public so tests can look at them. Callers synchronize on
 * the Store.
 */
public final class Store {
    /** FamilyMember's fields, all answered as strings. */
    public static final String[] MEMBER_FIELDS = {"id", "user_email", "user_name", "user_pwd",
            "user_gender", "user_birth", "user_birth_china", "user_date_type", "user_birth_left_day",
            "user_birth_age", "user_marry_left_day", "user_marry_age", "user_reg_date",
            "user_load_date", "user_picture", "user_ios_picture", "user_category", "user_mobile",
            "user_type", "user_open_type", "user_marry_date", "user_cons_main", "user_cons_other",
            "user_visible", "isAdmin", "info_lat", "info_lng", "info_content", "info_content_short",
            "info_date", "apn_identifier", "animal"};
    private static final Map<String, String> DEFAULTS = Map.of("user_gender", "0",
            "user_date_type", "1", "user_load_date", "0", "user_category", "0", "user_open_type",
            "0", "user_visible", "1", "isAdmin", "0", "animal", "1");
    public static final String[] HOSTS = {"www.server.example", "www.app.example",
            "www.app-server.example", "www.homeapp.example", "www.album-server.example",
            "www.photoservice.example"};

    /** {family_id, family_account, reg_date}; the founder is the member with isAdmin "1". */
    public final List<JsonObject> families = new ArrayList<>();
    /** FamilyMember fields plus family_id; user_pwd is the login password of that member. */
    public final List<JsonObject> members = new ArrayList<>();
    /** token_id -> member id. */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** "ownerId>viewerId" -> can_share (absent = 1). */
    public final Map<String, Integer> shares = new HashMap<>();
    /** History points {id, member_id, info_lat, info_lng, info_content, info_content_short, info_date}. */
    public final List<JsonObject> locations = new ArrayList<>();
    public final List<JsonObject> tasks = new ArrayList<>();
    public final List<JsonObject> photos = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<JsonObject> sos = new ArrayList<>();
    public final List<JsonObject> falls = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> invites = new ArrayList<>();
    /** findpwd_info requests that found an account (the mail the real backend would send). */
    public final List<JsonObject> passwordMails = new ArrayList<>();
    public final List<JsonObject> versions = new ArrayList<>();
    public final List<JsonObject> apps = new ArrayList<>();
    public JsonObject regItem = new JsonObject(), faq = new JsonObject();
    public JsonObject feedbackItems = new JsonObject(), shareLinks = new JsonObject();
    /** Served files: path -> bytes, the same on every host. */
    public final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 10000;

    /** Loads the seed named by -Dbackend.seed, else the classpath resource backend-seed.json. */
    public static Store load() {
        String path = System.getProperty("backend.seed");
        try (InputStream in = path != null && !path.isEmpty() ? new FileInputStream(path)
                : Store.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json not on the class path");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read the backend seed " + path, e);
        }
    }

    public Store(JsonObject seed) {
        seed = resolveTimes(seed).getAsJsonObject();
        for (JsonElement fe : arr(seed, "families")) {
            JsonObject f = fe.getAsJsonObject().deepCopy();
            JsonArray ms = f.has("members") ? f.remove("members").getAsJsonArray() : new JsonArray();
            families.add(f);
            for (JsonElement me : ms) {
                JsonObject m = me.getAsJsonObject();
                JsonArray history = m.has("history") ? m.remove("history").getAsJsonArray() : new JsonArray();
                m.addProperty("family_id", s(f, "family_id"));
                for (String k : new String[]{"user_birth", "user_marry_date"})
                    if (s(m, k).matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
                        m.addProperty(k, String.valueOf(LocalDate.parse(pad(s(m, k))).atStartOfDay(ZONE).toInstant().toEpochMilli()));
                completeBirth(m);
                members.add(m);
                for (JsonElement h : history) {
                    JsonObject p = h.getAsJsonObject();
                    p.addProperty("member_id", s(m, "id"));
                    locations.add(p);
                }
                if (m.has("hidden_from")) for (JsonElement v : m.remove("hidden_from").getAsJsonArray())
                    shares.put(s(m, "id") + ">" + v.getAsString(), 0);
            }
        }
        add(tasks, seed, "tasks");
        add(photos, seed, "photos");
        add(messages, seed, "messages");
        add(sos, seed, "sos");
        add(falls, seed, "falls");
        add(versions, seed, "versions");
        add(apps, seed, "apps");
        if (seed.has("reg_item")) regItem = seed.getAsJsonObject("reg_item");
        if (seed.has("faq")) faq = seed.getAsJsonObject("faq");
        if (seed.has("feedback_items")) feedbackItems = seed.getAsJsonObject("feedback_items");
        if (seed.has("share_links")) shareLinks = seed.getAsJsonObject("share_links");
        for (List<JsonObject> l : List.of(families, members, locations, tasks, photos, messages, sos, falls))
            for (JsonObject o : l)
                for (String k : new String[]{"id", "family_id", "task_id", "photo_id"})
                    if (s(o, k).matches("\\d{1,12}")) nextId = Math.max(nextId, Long.parseLong(s(o, k)) + 1);
        placeholders();
        // A photo with no photo_size in the seed gets the length of the placeholder bytes
        // generated for its photo_url, so the size it reports is that of the generated image, not
        // of a real uploaded photo.
        for (JsonObject p : photos)
            if (s(p, "photo_size").isEmpty() && files.containsKey(s(p, "photo_url")))
                p.addProperty("photo_size", String.valueOf(files.get(s(p, "photo_url")).length));
    }

    // ---- look-ups ----

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public JsonObject member(String id) {
        for (JsonObject m : members) if (s(m, "id").equals(id)) return m;
        return null;
    }

    public JsonObject memberByToken(String token) {
        return token == null ? null : member(tokens.get(token));
    }

    public JsonObject family(String id) {
        for (JsonObject f : families) if (s(f, "family_id").equals(id)) return f;
        return null;
    }

    public JsonObject familyByAccount(String account) {
        for (JsonObject f : families)
            if (s(f, "family_account").equalsIgnoreCase(account.trim())) return f;
        return null;
    }

    public List<JsonObject> membersOf(String familyId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : members) if (s(m, "family_id").equals(familyId)) l.add(m);
        return l;
    }

    public JsonObject founder(String familyId) {
        for (JsonObject m : membersOf(familyId)) if ("1".equals(s(m, "isAdmin"))) return m;
        return null;
    }

    public String founderName(String familyId) {
        JsonObject f = founder(familyId);
        return f == null ? "" : s(f, "user_name");
    }

    /** How a member is named to the family: founderName, or founderName+"的"+user_type. */
    public String displayName(JsonObject m) {
        String founder = founderName(s(m, "family_id"));
        if ("1".equals(s(m, "isAdmin"))) return founder;
        if ("0".equals(s(m, "animal"))) return s(m, "user_name");
        return founder + "的" + s(m, "user_type");
    }

    public int canShare(String ownerId, String viewerId) {
        return shares.getOrDefault(ownerId + ">" + viewerId, 1);
    }

    /** A member as FamilyMember JSON, every field a string, as seen by {@code viewer}. */
    public JsonObject memberJson(JsonObject m, JsonObject viewer) {
        JsonObject o = new JsonObject();
        for (String f : MEMBER_FIELDS) o.addProperty(f, s(m, f).isEmpty() ? DEFAULTS.getOrDefault(f, "") : s(m, f));
        if ("1".equals(s(m, "isAdmin"))) o.addProperty("user_pwd", "");
        long[] b = nextBirthday(m);
        o.addProperty("user_birth_left_day", b == null ? "" : String.valueOf(b[0]));
        o.addProperty("user_birth_age", b == null ? "" : String.valueOf(b[1]));
        long[] w = nextAnniversary(lng(s(m, "user_marry_date")));
        o.addProperty("user_marry_left_day", w == null ? "" : String.valueOf(w[0]));
        o.addProperty("user_marry_age", w == null ? "" : String.valueOf(w[1]));
        if (viewer != null && !s(viewer, "id").equals(s(m, "id")) && canShare(s(m, "id"), s(viewer, "id")) == 0)
            for (String f : new String[]{"info_lat", "info_lng", "info_content", "info_content_short", "info_date"})
                o.addProperty(f, "");
        return o;
    }

    public JsonArray membersJson(String familyId, JsonObject viewer, boolean visibleOnly) {
        JsonArray a = new JsonArray();
        for (JsonObject m : membersOf(familyId))
            if (!visibleOnly || !"0".equals(s(m, "user_visible"))) a.add(memberJson(m, viewer));
        return a;
    }

    // ---- birthdays (solar and Chinese lunar; a leap month is written as month + 12) ----

    static final ZoneId ZONE = ZoneId.systemDefault();

    /** Fills user_birth_china from user_birth or the other way round. */
    static void completeBirth(JsonObject m) {
        if (s(m, "user_birth_china").isEmpty() && lng(s(m, "user_birth")) != 0)
            m.addProperty("user_birth_china", lunarOf(lng(s(m, "user_birth"))));
        else if (lng(s(m, "user_birth")) == 0 && !s(m, "user_birth_china").isEmpty())
            m.addProperty("user_birth", String.valueOf(solarOf(s(m, "user_birth_china"), 0)));
    }

    static String lunarOf(long ms) {
        try {
            ChineseCalendar c = new ChineseCalendar();
            c.setTimeInMillis(ms);
            int month = c.get(ChineseCalendar.MONTH) + 1 + (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? 12 : 0);
            return (c.get(ChineseCalendar.EXTENDED_YEAR) - 2637) + "-" + month + "-" + c.get(ChineseCalendar.DAY_OF_MONTH);
        } catch (Throwable t) {
            return "";
        }
    }

    /** The solar ms of lunar "y-m-d" (its year moved to {@code year} when year != 0); 0 if invalid. */
    static long solarOf(String ymd, int year) {
        try {
            String[] p = ymd.trim().split("-");
            int y = year != 0 ? year : Integer.parseInt(p[0].trim()), m = Integer.parseInt(p[1].trim());
            boolean leap = m > 12;
            for (int attempt = 0; attempt < 2; attempt++) {
                ChineseCalendar c = new ChineseCalendar();
                c.clear();
                c.set(ChineseCalendar.EXTENDED_YEAR, y + 2637);
                c.set(ChineseCalendar.MONTH, (leap ? m - 12 : m) - 1);
                c.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
                c.set(ChineseCalendar.DAY_OF_MONTH, Integer.parseInt(p[2].trim()));
                long ms = c.getTimeInMillis();
                if (!leap || c.get(ChineseCalendar.IS_LEAP_MONTH) == 1) return ms;
                leap = false; // no such leap month that year: the plain month stands for it
                m -= 12;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /** {days until the next birthday, age then}, or null with no birthday. */
    static long[] nextBirthday(JsonObject m) {
        String china = s(m, "user_birth_china");
        if ("0".equals(s(m, "user_date_type")) && !china.isEmpty()) {
            LocalDate today = LocalDate.now(ZONE);
            String now = lunarOf(System.currentTimeMillis());
            if (now.isEmpty()) return null;
            int born = Integer.parseInt(china.split("-")[0].trim()), ly = Integer.parseInt(now.split("-")[0]);
            for (int y = ly - 1; y <= ly + 1; y++) {
                long ms = solarOf(china, y);
                if (ms == 0) return null;
                LocalDate d = day(ms);
                if (!d.isBefore(today)) return new long[]{ChronoUnit.DAYS.between(today, d), y - born};
            }
            return null;
        }
        return nextAnniversary(lng(s(m, "user_birth")));
    }

    static long[] nextAnniversary(long ms) {
        if (ms == 0) return null;
        LocalDate today = LocalDate.now(ZONE), b = day(ms), next = b.withYear(today.getYear());
        if (next.isBefore(today)) next = b.withYear(today.getYear() + 1);
        return new long[]{ChronoUnit.DAYS.between(today, next), next.getYear() - b.getYear()};
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate();
    }

    // ---- helpers ----

    /** A field as a string, "" when absent or null. */
    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(String v) {
        try {
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String pad(String ymd) {
        String[] p = ymd.split("-");
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static void add(List<JsonObject> to, JsonObject seed, String k) {
        for (JsonElement e : arr(seed, k)) to.add(e.getAsJsonObject());
    }

    private static final Pattern NOW = Pattern.compile("now(?:-(\\d+)([mhd]))?");

    /** Seed strings "now", "now-30m", "now-2h", "now-3d" become epoch ms. */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), resolveTimes(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolveTimes(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher mt = NOW.matcher(e.getAsString());
            if (mt.matches()) {
                long back = mt.group(1) == null ? 0 : Long.parseLong(mt.group(1))
                        * (mt.group(2).equals("m") ? 60_000L : mt.group(2).equals("h") ? 3_600_000L : 86_400_000L);
                return new JsonPrimitive(String.valueOf(System.currentTimeMillis() - back));
            }
        }
        return e;
    }

    /** A path on one of the app's hosts, from an absolute URL or a relative one. */
    static String pathOf(String url) {
        try {
            URI u = URI.create(url.trim());
            if (u.getHost() == null) return "/" + url.trim().replaceFirst("^/+", "");
            for (String h : HOSTS) if (h.equalsIgnoreCase(u.getHost())) return u.getPath();
        } catch (IllegalArgumentException ignored) {
        }
        return null;
    }

    /** Makes a small placeholder for every file the seed names (APKs, icons, photos). */
    private void placeholders() {
        List<String> urls = new ArrayList<>();
        for (JsonObject v : versions) urls.add(s(v, "update_url"));
        urls.add(s(shareLinks, "android_apk_url"));
        for (JsonObject a : apps) urls.addAll(List.of(s(a, "app_icon"), s(a, "app_url")));
        for (JsonObject p : photos)
            for (String k : new String[]{"photo_url", "photo_url_o", "photo_url_800", "photo_url_s"}) urls.add(s(p, k));
        for (JsonObject m : members) urls.add(s(m, "user_picture"));
        int n = 0;
        for (String url : urls) {
            String path = url.isEmpty() ? null : pathOf(url);
            if (path == null || files.containsKey(path)) continue;
            files.put(path, placeholder(path, n++));
        }
    }

    /**
     * This stub generates every served file rather than holding real content. A path ending in
     * .apk becomes a zip with one README.txt entry. Any other path becomes a 160x120 image filled
     * with one colour, written as PNG for .png and JPEG otherwise, so the bytes do not match the
     * real photo, icon or APK the URL names. If writing fails, the bytes are the text "placeholder
     * " followed by the path.
     */
    static byte[] placeholder(String path, int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (path.endsWith(".apk")) {
                try (ZipOutputStream z = new ZipOutputStream(out)) {
                    z.putNextEntry(new ZipEntry("README.txt"));
                    z.write(("Placeholder APK served by the backend replacement: " + path).getBytes(StandardCharsets.UTF_8));
                    z.closeEntry();
                }
            } else {
                BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor((n * 0.17f) % 1f, 0.5f, 0.85f));
                g.fillRect(0, 0, 160, 120);
                g.dispose();
                ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
            }
        } catch (Throwable t) {
            return ("placeholder " + path).getBytes(StandardCharsets.UTF_8);
        }
        return out.toByteArray();
    }
}
