// Stand-in for the app's REST server (its catalogue, users and per-user state): the data file
// plus what the app registers at run time, and the rules that turn them into the lists it asks for.
package apiserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Catalog {
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- data file ----
    static class Config { String api_key, id_api_key, pid_client_id, hmac_secret, cast_app_id; int token_ttl_hours = 720; boolean single_session; }
    static class User { String login_id, password, linkage_id, pid_linkage_id; int youth_flag; Map<String, Object> info; }
    static class Article { int article_id; String article_code, article_name, article_type; int term_unit, term, amout, price; List<String> categories; }
    static class Category { String code, name, header, description, meta_keyword, display_start, display_end; transient LocalDateTime ds, de; }
    static class Group { String code, category, name, display_start, display_end; transient LocalDateTime ds, de; transient Category c; }
    static class Program {
        String code, group, name, kana, header, show_header, description, contents, cast, meta_keyword, episode_name, bookmarks_header;
        int id; Integer episode_id, duration; List<String> tags, ops;
        String live_start, live_end, display_start, display_end;
        List<Map<String, Object>> bookmarks, links;
        transient LocalDateTime ls, le, ds, de; transient Group g;
        int op(String o) { return ops != null && ops.contains(o) ? 1 : 0; }
        String videoCode() { return "v" + code; }
        LocalDateTime startAt() { return ls != null ? ls : ds; }
    }
    static class Data { Config config; List<User> users; List<Article> articles; List<Category> categories; List<Group> groups; List<Program> programs; Map<String, String> replaced; }

    // ---- state kept as the app registers it ----
    static class Token { String user; LocalDateTime expires; boolean superseded; }
    static class Purchase { Article a; LocalDateTime sales, end; }
    static class Resume { int position; LocalDateTime updated; }

    final Data d;
    final LocalDateTime base;
    final int shipped; // programs from the data file; those after them were added
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String[]> authSessions = new HashMap<>();   // auth_session -> {user, mhash, expires}
    final Map<String, String[]> pidCodes = new HashMap<>();        // code -> {user, challenge, method, expires}
    final Map<String, String[]> playSessions = new HashMap<>();    // session_key -> {user, video_code}
    final Map<String, LinkedHashMap<String, LocalDateTime>> wants = new HashMap<>();
    final Map<String, Map<Integer, Resume>> resumes = new HashMap<>();
    final Map<String, List<Purchase>> purchases = new HashMap<>();

    Catalog(Path file) throws IOException {
        d = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(Files.readString(file, StandardCharsets.UTF_8), Data.class);
        base = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        if (d.replaced == null) d.replaced = Map.of();
        for (Category c : d.categories) { c.ds = time(c.display_start); c.de = time(c.display_end); }
        for (Group g : d.groups) { g.ds = time(g.display_start); g.de = time(g.display_end); g.c = category(g.category); }
        for (Program p : d.programs) init(p);
        shipped = d.programs.size();
    }

    private void init(Program p) {
        p.ls = time(p.live_start); p.le = time(p.live_end); p.de = time(p.display_end); p.g = group(p.group);
        p.ds = p.display_start != null ? time(p.display_start) : (p.ls != null ? p.ls.minusDays(7) : base);
    }

    /** A program added at run time (by a test), until removeAdded. */
    void add(Program p) { init(p); d.programs.add(p); }
    void removeAdded() { d.programs.subList(shipped, d.programs.size()).clear(); }

    /** "N-30m" / "N+2h" / "N-3d": from server start; "D+1 19:00": broadcast day of the start (04:00–03:59, hours up to 27); or absolute. */
    LocalDateTime time(String s) {
        if (s == null || s.isEmpty()) return null;
        Matcher m = Pattern.compile("N([+-]\\d+)([mhd])").matcher(s);
        if (m.matches()) {
            long n = Long.parseLong(m.group(1));
            return base.plus(n, m.group(2).equals("m") ? ChronoUnit.MINUTES : m.group(2).equals("h") ? ChronoUnit.HOURS : ChronoUnit.DAYS);
        }
        m = Pattern.compile("D([+-]\\d+) (\\d\\d):(\\d\\d)").matcher(s);
        if (m.matches()) {
            LocalDate day = base.minusHours(4).toLocalDate().plusDays(Long.parseLong(m.group(1)));
            return day.atStartOfDay().plusHours(Integer.parseInt(m.group(2))).plusMinutes(Integer.parseInt(m.group(3)));
        }
        return LocalDateTime.parse(s, FMT);
    }

    static String fmt(LocalDateTime t) { return t == null ? null : t.format(FMT); }
    static LocalDateTime now() { return LocalDateTime.now().withNano(0); }

    Category category(String code) { return d.categories.stream().filter(c -> c.code.equals(code)).findFirst().orElse(null); }
    Group group(String code) { return d.groups.stream().filter(g -> g.code.equals(code)).findFirst().orElse(null); }
    Program program(String code) { return d.programs.stream().filter(p -> p.code.equals(code)).findFirst().orElse(null); }
    Program programById(int id) { return d.programs.stream().filter(p -> p.id == id).findFirst().orElse(null); }
    Program programByVideo(String vc) { return d.programs.stream().filter(p -> p.videoCode().equals(vc)).findFirst().orElse(null); }
    User user(String loginId) { return d.users.stream().filter(u -> u.login_id.equals(loginId)).findFirst().orElse(null); }

    // ---- visibility and states ----
    static boolean open(LocalDateTime ds, LocalDateTime de, LocalDateTime now) { return (ds == null || !ds.isAfter(now)) && (de == null || now.isBefore(de)); }
    boolean visible(Category c, LocalDateTime now) { return open(c.ds, c.de, now); }
    boolean visible(Group g, LocalDateTime now) { return g.c != null && visible(g.c, now) && open(g.ds, g.de, now); }
    boolean liveNow(Program p, LocalDateTime now) { return p.op("live") == 1 && p.ls != null && p.le != null && !p.ls.isAfter(now) && now.isBefore(p.le); }
    boolean upcoming(Program p, LocalDateTime now) { return p.startAt().isAfter(now) && (p.de == null || now.isBefore(p.de)); }
    boolean vod(Program p, LocalDateTime now) {
        return p.op("vod") == 1 && !liveNow(p, now) && (p.le == null || !p.le.isAfter(now)) && open(p.ds, p.de, now);
    }
    /** Free plays for anyone; member-free for any logged-in user; the rest needs an active purchase of a pack covering its category. */
    boolean licensed(Program p, String user, LocalDateTime now) {
        if (p.op("free") == 1) return true;
        if (user == null) return false;
        if (p.op("member_free") == 1) return true;
        for (Purchase pu : purchases.getOrDefault(user, List.of()))
            if (pu.end.isAfter(now) && (pu.a.categories.contains("*") || pu.a.categories.contains(p.g.category))) return true;
        return false;
    }
    boolean wanted(Program p, String user) { return user != null && wants.getOrDefault(user, new LinkedHashMap<>()).containsKey(p.code); }

    static boolean none(String v) { return v == null || v.isEmpty() || v.equals("all"); }

    /** Programs of a set (live, schedule, vod, or all three), filtered by the request's query, sorted as the set asks. */
    List<Program> select(String set, Map<String, String> q, LocalDateTime now) {
        Predicate<Program> in = switch (set) {
            case "live" -> p -> liveNow(p, now);
            case "schedule" -> p -> upcoming(p, now);
            case "vod" -> p -> vod(p, now);
            default -> p -> liveNow(p, now) || upcoming(p, now) || vod(p, now);
        };
        LocalDateTime from = parseOrNull(q.get("live_start_datetime_from")), to = parseOrNull(q.get("live_start_datetime_to"));
        List<Program> out = new ArrayList<>();
        for (Program p : d.programs) {
            if (p.g == null || !visible(p.g, now) || !in.test(p)) continue;
            if (!none(q.get("category_code")) && !p.g.category.equals(q.get("category_code"))) continue;
            if (!none(q.get("program_group_code")) && !p.group.equals(q.get("program_group_code"))) continue;
            if ("1".equals(q.get("op_member_free")) && p.op("member_free") != 1) continue;
            if (from != null && p.startAt().isBefore(from)) continue;
            if (to != null && p.startAt().isAfter(to)) continue;
            out.add(p);
        }
        Comparator<Program> c = set.equals("live") ? Comparator.comparing((Program p) -> p.ls) : Comparator.comparing(Program::startAt);
        if (set.equals("vod")) c = c.reversed();
        out.sort(c.thenComparingInt(p -> p.id));
        return out;
    }

    static LocalDateTime parseOrNull(String s) {
        if (s == null || s.isEmpty()) return null;
        try { return LocalDateTime.parse(s, FMT); } catch (RuntimeException e) { throw new ApiServer.ApiError(400, "E0400", "日時の形式が正しくありません: " + s); }
    }

    // ---- JSON shapes ----
    static String str(String s) { return s == null ? "" : s; }
    static String img(String base, String kind, String code) { return base + "/img/" + kind + "/" + code + ".jpg"; }
    static Map<String, Object> devices() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"pc", "android", "ios", "appletv", "chromecast", "firetv"}) m.put(k, 1);
        return m;
    }
    /** Links as given; a path ("/web/...") is put under this server. */
    static List<Map<String, Object>> links(Program p, String base) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (p.links != null) for (Map<String, Object> k : p.links) {
            Map<String, Object> m = new LinkedHashMap<>(k);
            if (String.valueOf(m.get("url")).startsWith("/")) m.put("url", base + m.get("url"));
            l.add(m);
        }
        return l;
    }

    /** One program as the lists (schedule, search, general search) give it. */
    Map<String, Object> item(Program p, String user, String base, LocalDateTime now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("category_code", p.g.category); m.put("category_name", p.g.c.name);
        m.put("program_group_code", p.group); m.put("program_group_name", p.g.name);
        m.put("code", p.code); m.put("name", p.name); m.put("header", str(p.header)); m.put("show_header", str(p.show_header));
        m.put("meta_keyword", str(p.meta_keyword)); m.put("description", str(p.description)); m.put("cast", str(p.cast));
        m.put("image_copyright", ""); m.put("movie_copyright", "");
        m.put("display_start_datetime", fmt(p.ds)); m.put("display_end_datetime", fmt(p.de));
        m.put("live_flag", liveNow(p, now) ? 1 : 0);
        m.put("live_start_datetime", fmt(p.ls)); m.put("live_end_datetime", fmt(p.le));
        m.put("image_urls", List.of(img(base, "program", p.code)));
        m.put("links", links(p, base));
        for (String o : new String[]{"live", "first_delivery", "vod", "free", "member_free", "commentary", "english_only"}) m.put("op_" + o, p.op(o));
        m.put("viewable_flag", licensed(p, user, now) ? 1 : 0);
        m.put("device_list", devices());
        m.put("episode_name", str(p.episode_name)); m.put("episode_id", p.episode_id);
        m.put("tag", p.tags == null ? "" : String.join(",", p.tags));
        return m;
    }

    /** The detail of /od/program/{code}: video_code only while the program can be played now. */
    Map<String, Object> detail(Program p, String user, String base, LocalDateTime now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("program_code", p.code); m.put("program_name", p.name); m.put("program_name_kana", str(p.kana));
        m.put("display_start_datetime", fmt(p.ds)); m.put("display_end_datetime", fmt(p.de));
        m.put("license_enabled", licensed(p, user, now));
        m.put("video_code", liveNow(p, now) || vod(p, now) ? p.videoCode() : "");
        m.put("header", str(p.header)); m.put("show_header", str(p.show_header)); m.put("contents", str(p.contents)); m.put("cast", str(p.cast));
        m.put("image_copyright", ""); m.put("movie_copyright", "");
        m.put("play_time", p.duration == null ? "" : String.format("%02d:%02d:%02d", p.duration / 3600, p.duration / 60 % 60, p.duration % 60));
        m.put("customer_program_code1", ""); m.put("customer_program_code2", "");
        m.put("meta_keyword", str(p.meta_keyword)); m.put("description", str(p.description)); m.put("search_meta_tag", p.tags == null ? "" : String.join(" ", p.tags));
        m.put("og_tag_type", "video"); m.put("fb_tag_admin", "");
        m.put("category_code", p.g.category); m.put("category_name", p.g.c.name);
        m.put("program_group_code", p.group); m.put("program_group_name", p.g.name);
        m.put("live_flag", liveNow(p, now) ? 1 : 0);
        m.put("live_start_datetime", fmt(p.ls)); m.put("live_end_datetime", fmt(p.le));
        m.put("image_urls", List.of(img(base, "program", p.code)));
        m.put("bookmarks_header", p.bookmarks == null ? null : str(p.bookmarks_header));
        List<Map<String, Object>> bms = new ArrayList<>();
        if (p.bookmarks != null) for (int i = 0; i < p.bookmarks.size(); i++) {
            Map<String, Object> b = p.bookmarks.get(i), o = new LinkedHashMap<>();
            o.put("name", b.get("name")); o.put("description", str((String) b.get("description")));
            o.put("start_time", ((Number) b.get("start")).intValue()); o.put("end_time", ((Number) b.get("end")).intValue());
            o.put("thumbnail_url", img(base, "bookmark", p.code + "_" + i));
            bms.add(o);
        }
        m.put("bookmarks", p.bookmarks == null ? null : bms);
        m.put("links", links(p, base));
        for (String o : new String[]{"live", "first_delivery", "vod", "free", "member_free", "commentary", "english_only"}) m.put("op_" + o, p.op(o));
        m.put("floating_view", "");
        m.put("tags", p.tags == null ? List.of() : p.tags);
        m.put("reserve_program_flag", wanted(p, user) ? 1 : 0);
        m.put("device_list", devices());
        return m;
    }

    /** One program of the want (見たい) list. */
    Map<String, Object> want(Program p, String base, LocalDateTime now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("program_id", String.valueOf(p.id)); m.put("program_code", p.code); m.put("program_name", p.name); m.put("program_header", str(p.header));
        m.put("display_start_datetime", fmt(p.ds)); m.put("display_end_datetime", fmt(p.de));
        m.put("live_start_datetime", fmt(p.ls)); m.put("live_end_datetime", fmt(p.le));
        m.put("category_code", p.g.category); m.put("category_name", p.g.c.name);
        m.put("program_group_code", p.group); m.put("program_group_name", p.g.name);
        m.put("program_image_urls", List.of(img(base, "program", p.code)));
        m.put("links", links(p, base));
        m.put("live_flag", liveNow(p, now) ? "1" : "0");
        return m;
    }

    /** One row of the viewing history. */
    Map<String, Object> resume(Program p, Resume r, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("program_code", p.code); m.put("program_header", str(p.header)); m.put("program_id", p.id);
        m.put("program_image_urls", List.of(img(base, "program", p.code))); m.put("program_name", p.name);
        m.put("timeline", String.valueOf(r.position)); m.put("update_datetime", fmt(r.updated)); m.put("program_links", links(p, base));
        return m;
    }

    static Map<String, Object> page(List<?> all, int page, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        int from = Math.min(all.size(), Math.max(0, (page - 1) * count));
        m.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + count))));
        m.put("count", all.size()); m.put("count_per_page", count);
        m.put("total_page", Math.max(1, (all.size() + count - 1) / count)); m.put("now_page", page);
        return m;
    }
}
