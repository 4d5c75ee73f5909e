// Stand-in for the app's REST API (/od/..., /reserve_program...): the endpoints of ApiService and
// ApiServiceCoroutine, answered from the catalogue and the state the app registers.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.Catalog.Program;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.util.*;
import java.util.stream.Collectors;

final class Api {
    private static final SecureRandom RND = new SecureRandom();

    static String random() { byte[] b = new byte[16]; RND.nextBytes(b); return hex(b); }
    static String hex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }

    static String newToken(Catalog c, String loginId) {
        if (c.user(loginId) == null) throw new IllegalArgumentException("no user " + loginId);
        if (c.d.config.single_session) c.tokens.values().stream().filter(t -> t.user.equals(loginId)).forEach(t -> t.superseded = true);
        Catalog.Token t = new Catalog.Token();
        t.user = loginId; t.expires = Catalog.now().plusHours(c.d.config.token_ttl_hours);
        String token = random();
        c.tokens.put(token, t);
        return token;
    }

    /** The request's user: null when it carries no token (anonymous); a bad token answers E0088 / E0120 / E0121. */
    static String user(Catalog c, Req r, boolean required) {
        if (!c.d.config.api_key.equals(r.q.get("api_key"))) throw new ApiError(403, "E0001", "APIキーが正しくありません");
        String t = r.q.get("api_token");
        if ((t == null || t.isEmpty()) && r.method.equals("POST")) t = r.bodyStr("api_token");
        if (t == null || t.isEmpty() || t.equals("0")) {
            if (required) throw new ApiError(401, "E0120", "ログインしてください");
            return null;
        }
        Catalog.Token tk = c.tokens.get(t);
        if (tk == null) throw new ApiError(401, "E0088", "APIトークンが無効です");
        if (tk.superseded) throw new ApiError(401, "E0121", "別の端末でログインされました");
        if (tk.expires.isBefore(Catalog.now())) throw new ApiError(401, "E0120", "APIトークンの有効期限が切れています");
        return tk.user;
    }

    static Map<String, Object> ok(Map<String, Object> m) { m.put("status", "SUCCESS"); return m; }

    /** 200 with status ERROR and an empty list: what the app expects for an unknown category or program group code. */
    static Map<String, Object> unknownCode() {
        Map<String, Object> m = Catalog.page(List.of(), 1, 1);
        m.put("status", "ERROR"); m.put("code", "E0404"); m.put("message", "");
        return m;
    }

    /** Null when the request's category / program group codes are known (or absent), else the body to answer. */
    static Map<String, Object> checkCodes(Catalog c, Req r, LocalDateTime now) {
        String cc = r.q.get("category_code"), gc = r.q.get("program_group_code");
        if (!Catalog.none(cc) && (c.category(cc) == null || !c.visible(c.category(cc), now))) return unknownCode();
        if (!Catalog.none(gc) && (c.group(gc) == null || !c.visible(c.group(gc), now))) return unknownCode();
        return null;
    }

    static boolean handle(Catalog c, Req r) throws IOException {
        String p = r.path, m = r.method;
        LocalDateTime now = Catalog.now();
        Object out;
        if (m.equals("GET") && p.equals("/od/category")) out = categories(c, r, now);
        else if (m.equals("GET") && p.startsWith("/od/category/")) out = categoryDetail(c, r, p.substring(13), now);
        else if (m.equals("GET") && p.equals("/od/programgroup")) out = groups(c, r, now);
        else if (m.equals("GET") && p.startsWith("/od/programgroup/")) out = groupDetail(c, r, p.substring(17), now);
        else if (m.equals("GET") && p.startsWith("/od/program/")) out = programDetail(c, r, p.substring(12), now);
        else if (m.equals("GET") && p.equals("/od/schedule")) out = list(c, r, "schedule", now);
        else if (m.equals("GET") && p.equals("/od/search")) out = search(c, r, now);
        else if (m.equals("GET") && p.equals("/od/general_search")) out = generalSearch(c, r, now);
        else if (m.equals("POST") && p.equals("/od/auth/login")) out = login(c, r);
        else if (m.equals("POST") && p.equals("/od/auth/logout")) out = logout(c, r);
        else if (m.equals("GET") && p.equals("/od/purchase")) out = purchases(c, r, now);
        else if (m.equals("POST") && p.equals("/reserve_program/registration")) out = wantRegistration(c, r);
        else if (m.equals("GET") && p.equals("/reserve_program")) out = wantList(c, r, now);
        else if (m.equals("POST") && p.equals("/od/playlist")) out = playlist(c, r, now);
        else if (m.equals("POST") && p.equals("/od/resume/registration")) out = resumeRegistration(c, r, now);
        else if (m.equals("GET") && p.equals("/od/resume")) out = resumeList(c, r);
        else return false;
        ApiServer.json(r.ex, 200, out);
        return true;
    }

    static String decode(String s) { return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---- catalogue ----
    static Object categories(Catalog c, Req r, LocalDateTime now) {
        user(c, r, false);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Catalog.Category k : c.d.categories) if (c.visible(k, now)) l.add(category(k, r.base, false));
        return Catalog.page(l, 1, Math.max(1, l.size()));
    }

    static Map<String, Object> category(Catalog.Category k, String base, boolean detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("category_code", k.code); m.put("category_name", k.name);
        if (detail) {
            m.put("header", Catalog.str(k.header)); m.put("meta_keyword", Catalog.str(k.meta_keyword));
            m.put("description", Catalog.str(k.description)); m.put("thumbnail_url", Catalog.img(base, "category", k.code));
        }
        m.put("display_start_datetime", Catalog.str(Catalog.fmt(k.ds))); m.put("display_end_datetime", Catalog.str(Catalog.fmt(k.de)));
        m.put("image_url", Catalog.img(base, "category", k.code));
        return m;
    }

    static Object categoryDetail(Catalog c, Req r, String code, LocalDateTime now) {
        user(c, r, false);
        Catalog.Category k = c.category(decode(code));
        if (k == null || !c.visible(k, now)) throw new ApiError(404, "E0404", "カテゴリーが見つかりません");
        return Map.of("count", 1, "list", List.of(category(k, r.base, true)));
    }

    static Map<String, Object> group(Catalog.Group g, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("program_group_code", g.code); m.put("program_group_name", g.name);
        m.put("thumbnail_url", Catalog.img(base, "group", g.code));
        m.put("display_start_datetime", Catalog.str(Catalog.fmt(g.ds))); m.put("display_end_datetime", Catalog.str(Catalog.fmt(g.de)));
        return m;
    }

    static Object groups(Catalog c, Req r, LocalDateTime now) {
        user(c, r, false);
        Map<String, Object> err = checkCodes(c, r, now);
        if (err != null) return err;
        String cc = r.q.get("category_code");
        List<Map<String, Object>> l = c.d.groups.stream().filter(g -> c.visible(g, now) && (Catalog.none(cc) || g.category.equals(cc)))
                .map(g -> group(g, r.base)).collect(Collectors.toList());
        Map<String, Object> m = ok(Catalog.page(l, 1, Math.max(1, l.size())));
        m.put("code", ""); m.put("message", "");
        return m;
    }

    static Object groupDetail(Catalog c, Req r, String code, LocalDateTime now) {
        user(c, r, false);
        Catalog.Group g = c.group(decode(code));
        if (g == null || !c.visible(g, now)) throw new ApiError(404, "E0404", "番組グループが見つかりません");
        return Map.of("count", 1, "list", List.of(group(g, r.base)));
    }

    static Object programDetail(Catalog c, Req r, String code, LocalDateTime now) {
        String u = user(c, r, false);
        code = decode(code);
        Map<String, Object> m = new LinkedHashMap<>();
        if (c.d.replaced.containsKey(code)) {
            m.put("count", 0); m.put("list", null); m.put("status", "ERROR"); m.put("code", "E0145");
            m.put("message", "番組コードが変更されました"); m.put("program_code", c.d.replaced.get(code));
            return m;
        }
        Program p = c.program(code);
        if (p == null || !c.visible(p.g, now)) throw new ApiError(404, "E0404", "番組が見つかりません");
        m.put("count", 1); m.put("list", c.detail(p, u, r.base, now)); m.put("status", "SUCCESS"); m.put("code", ""); m.put("message", ""); m.put("program_code", p.code);
        return m;
    }

    static Object list(Catalog c, Req r, String set, LocalDateTime now) {
        String u = user(c, r, false);
        Map<String, Object> err = checkCodes(c, r, now);
        if (err != null) return err;
        List<Map<String, Object>> l = c.select(set, r.q, now).stream().map(p -> c.item(p, u, r.base, now)).collect(Collectors.toList());
        return ok(Catalog.page(l, r.num("page", 1), Math.max(1, r.num("count", 20))));
    }

    static Object search(Catalog c, Req r, LocalDateTime now) {
        String t = r.q.getOrDefault("target", "vod");
        if (!t.equals("live") && !t.equals("vod")) throw new ApiError(400, "E0400", "target は live か vod を指定してください");
        return list(c, r, t, now);
    }

    static String norm(String s) { return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT); }

    static Object generalSearch(Catalog c, Req r, LocalDateTime now) {
        String u = user(c, r, false);
        Map<String, Object> err = checkCodes(c, r, now);
        if (err != null) return err;
        String text = "";
        for (String k : new String[]{"keyword", "word", "q", "query", "free_word", "search_word"}) if (r.q.get(k) != null) text = r.q.get(k);
        String t = r.q.getOrDefault("target", "all");
        List<Program> ps = switch (t) {
            case "vod", "overlook" -> c.select("vod", r.q, now);
            case "schedule", "live" -> { List<Program> l = c.select("live", r.q, now); l.addAll(c.select("schedule", r.q, now)); yield l; }
            default -> c.select("all", r.q, now);
        };
        List<String> terms = Arrays.stream(norm(text).split("\\s+")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        List<Map<String, Object>> l = new ArrayList<>();
        for (Program p : ps) {
            String hay = norm(String.join("\n", Catalog.str(p.name), Catalog.str(p.header), Catalog.str(p.show_header), Catalog.str(p.cast),
                    Catalog.str(p.description), Catalog.str(p.meta_keyword), Catalog.str(p.episode_name), p.g.name, p.g.c.name,
                    p.tags == null ? "" : String.join(" ", p.tags)));
            if (!terms.stream().allMatch(hay::contains)) continue;
            boolean flags = true;
            for (String o : new String[]{"live", "first_delivery", "member_free", "free"}) {
                String v = r.q.get("op_" + o);
                if (v != null && !v.isEmpty() && !v.equals(String.valueOf(p.op(o)))) flags = false;
            }
            if (flags) l.add(c.item(p, u, r.base, now));
        }
        return ok(Catalog.page(l, r.num("page", 1), Math.max(1, r.num("count", 20))));
    }

    // ---- authentication ----
    static Object login(Catalog c, Req r) {
        user(c, r, false);
        String loginId, system, linkage;
        if (r.bodyStr("auth_session") != null) {
            String[] s = c.authSessions.remove(r.bodyStr("auth_session"));
            if (!c.d.config.id_api_key.equals(r.bodyStr("id_api_key")) || s == null || !s[1].equals(r.bodyStr("mhash"))
                    || LocalDateTime.parse(s[2]).isBefore(Catalog.now())) throw new ApiError(401, "E0002", "ログインに失敗しました");
            loginId = s[0]; system = "JS"; linkage = c.user(loginId).linkage_id;
        } else if (r.bodyStr("jcom_pid_code") != null) {
            String[] s = c.pidCodes.remove(r.bodyStr("jcom_pid_code"));
            String verifier = Catalog.str(r.bodyStr("jcom_pid_code_verifier"));
            if (s == null || !c.d.config.pid_client_id.equals(r.bodyStr("jcom_pid_client_id")) || LocalDateTime.parse(s[3]).isBefore(Catalog.now())
                    || !s[1].isEmpty() && !s[1].equals(s[2].equals("plain") ? verifier : s256(verifier))) throw new ApiError(401, "E0002", "ログインに失敗しました");
            loginId = s[0]; system = "JC"; linkage = c.user(loginId).pid_linkage_id;
        } else throw new ApiError(400, "E0400", "ログイン情報がありません");
        Catalog.User usr = c.user(loginId);
        Map<String, Object> info = new LinkedHashMap<>();
        for (String k : new String[]{"status", "mcode", "id", "lname", "fname", "lnamek", "fnamek", "sex", "birth", "zip", "pref", "address",
                "taddress", "maddress", "tel", "view_method", "ec_blacklist", "ques", "ans", "err_code"})
            info.put(k, usr.info != null && usr.info.get(k) != null ? usr.info.get(k) : "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "SUCCESS"); m.put("code", "200"); m.put("api_token", newToken(c, loginId)); m.put("message", "");
        m.put("info", info); m.put("external_system_code", system); m.put("linkage_id", linkage);
        return m;
    }

    static String s256(String v) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(v.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(h);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static Object logout(Catalog c, Req r) {
        if (!c.d.config.api_key.equals(r.q.get("api_key"))) throw new ApiError(403, "E0001", "APIキーが正しくありません");
        for (String t : new String[]{r.q.get("api_token"), r.bodyStr("api_token")}) if (t != null) c.tokens.remove(t);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200); m.put("status", "SUCCESS");
        return m;
    }

    static Object purchases(Catalog c, Req r, LocalDateTime now) {
        String u = user(c, r, true);
        List<Map<String, Object>> l = new ArrayList<>();
        List<Catalog.Purchase> ps = new ArrayList<>(c.purchases.getOrDefault(u, List.of()));
        ps.sort(Comparator.comparing((Catalog.Purchase x) -> x.sales).reversed());
        for (Catalog.Purchase pu : ps) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("article_id", pu.a.article_id); m.put("article_code", pu.a.article_code); m.put("article_name", pu.a.article_name);
            m.put("article_type", pu.a.article_type); m.put("term_unit", pu.a.term_unit); m.put("term", pu.a.term); m.put("amout", pu.a.amout);
            m.put("price", pu.a.price); m.put("coupon_code", ""); m.put("free_count", 0);
            m.put("sales_datetime", Catalog.fmt(pu.sales)); m.put("cancel_datetime", ""); m.put("license_end_datetime", Catalog.fmt(pu.end));
            m.put("youth_flag", c.user(u).youth_flag); m.put("cancell_button_flag", pu.end.isAfter(now) ? 1 : 0);
            l.add(m);
        }
        Map<String, Object> m = Catalog.page(l, 1, Math.max(1, l.size()));
        m.put("youth_flag", c.user(u).youth_flag);
        return m;
    }

    // ---- want list (見たい) ----
    static Object wantRegistration(Catalog c, Req r) {
        String u = user(c, r, true);
        String code = r.bodyStr("program_code");
        String flag = r.bodyStr("reserve_program_flag");
        if (code == null || code.isEmpty() || !("0".equals(flag) || "1".equals(flag))) throw new ApiError(400, "E0400", "program_code と reserve_program_flag (0/1) を指定してください");
        if (c.program(code) == null) throw new ApiError(404, "E0404", "番組が見つかりません");
        LinkedHashMap<String, LocalDateTime> w = c.wants.computeIfAbsent(u, k -> new LinkedHashMap<>());
        if (flag.equals("1")) w.putIfAbsent(code, Catalog.now()); else w.remove(code);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200"); m.put("status", "SUCCESS"); m.put("message", "");
        return m;
    }

    static Object wantList(Catalog c, Req r, LocalDateTime now) {
        String u = user(c, r, true);
        String target = r.q.get("target");
        if (!"live".equals(target) && !"vod".equals(target)) throw new ApiError(400, "E0400", "target は live か vod を指定してください");
        List<Program> ps = new ArrayList<>();
        for (String code : c.wants.getOrDefault(u, new LinkedHashMap<>()).keySet()) {
            Program p = c.program(code);
            if (p == null || !c.visible(p.g, now)) continue;
            if (target.equals("live") ? c.liveNow(p, now) || c.upcoming(p, now) : c.vod(p, now)) ps.add(p);
        }
        Comparator<Program> cmp = Comparator.comparing(Program::startAt);
        if ("live".equals(target) ? "desc".equals(r.q.get("order")) : "1".equals(r.q.get("sort"))) cmp = cmp.reversed();
        ps.sort(cmp.thenComparingInt(p -> p.id));
        int count = Math.max(1, r.num("count", 20));
        Map<String, Object> pg = Catalog.page(ps.stream().map(p -> c.want(p, r.base, now)).collect(Collectors.toList()), r.num("page", 1), count);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", pg.get("count"));
        m.put("sort", r.q.get("sort") == null ? null : r.num("sort", 0));
        m.put("order", r.q.get("order"));
        m.put("count_per_page", String.valueOf(count)); m.put("total_page", pg.get("total_page")); m.put("now_page", pg.get("now_page"));
        m.put("program_list", pg.get("list"));
        return m;
    }

    // ---- playback and history ----
    static Object playlist(Catalog c, Req r, LocalDateTime now) {
        String u = user(c, r, false);
        String vc = Catalog.str(r.q.get("video_code"));
        Program p = c.programByVideo(vc);
        if (p == null) throw new ApiError(404, "E0404", "動画が見つかりません");
        if (!c.licensed(p, u, now)) throw new ApiError(403, "E0403", "この番組を視聴する権利がありません");
        boolean live = c.liveNow(p, now);
        if (!live && !c.vod(p, now)) throw new ApiError(404, "E0410", "この番組は現在配信されていません");
        String key = random();
        c.playSessions.put(key, new String[]{u, vc});
        String hls = r.base + "/hls/" + vc + "/";
        Map<String, Object> urls = new LinkedHashMap<>();
        for (String q : new String[]{"auto", "high", "middle", "low"}) urls.put(q, hls + q + ".m3u8");
        Catalog.Resume rs = u == null ? null : c.resumes.getOrDefault(u, Map.of()).get(p.id);
        Map<String, Object> cast = new LinkedHashMap<>();
        cast.put("cast_app_id", c.d.config.cast_app_id); cast.put("first_screen", ""); cast.put("idle_screen", List.of());
        cast.put("media_protocol", "hls"); cast.put("playlist_url", urls.get("auto")); cast.put("stream_type", live ? "live" : "vod");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("program_id", p.id); m.put("program_name", p.name); m.put("video_id", p.id); m.put("video_code", vc); m.put("session_key", key);
        m.put("playlist_url", urls); m.put("thumbnail_urls", List.of(Catalog.img(r.base, "video", vc)));
        m.put("play_start_time", !live && rs != null && rs.position > 0 ? String.valueOf(rs.position) : null);
        m.put("live_start_datetime", Catalog.fmt(p.ls)); m.put("live_end_datetime", Catalog.fmt(p.le));
        m.put("cast_flag", 1); m.put("cast_info", cast); m.put("preroll_url", null); m.put("midroll_url", null);
        return m;
    }

    static Object resumeRegistration(Catalog c, Req r, LocalDateTime now) {
        String u = user(c, r, true);
        String event = r.bodyStr("event");
        int pid, pos;
        try { pid = r.body().get("program_id").getAsInt(); pos = r.body().get("pos").getAsInt(); }
        catch (RuntimeException e) { throw new ApiError(400, "E0400", "program_id と pos を数値で指定してください"); }
        if (event == null || event.isEmpty()) throw new ApiError(400, "E0400", "event を指定してください");
        if (c.programById(pid) == null) throw new ApiError(404, "E0404", "番組が見つかりません");
        Catalog.Resume rs = c.resumes.computeIfAbsent(u, k -> new HashMap<>()).computeIfAbsent(pid, k -> new Catalog.Resume());
        rs.updated = now;
        if (pos == -2 || event.equals("end")) rs.position = 0;
        else if ((event.equals("playing") || event.equals("stop")) && pos > 0) rs.position = pos;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200); m.put("status", "SUCCESS"); m.put("message", "");
        return m;
    }

    static Object resumeList(Catalog c, Req r) {
        String u = user(c, r, true);
        List<Map.Entry<Integer, Catalog.Resume>> rows = new ArrayList<>(c.resumes.getOrDefault(u, Map.of()).entrySet());
        rows.removeIf(e -> c.programById(e.getKey()) == null);
        rows.sort(Comparator.comparing((Map.Entry<Integer, Catalog.Resume> e) -> e.getValue().updated).reversed().thenComparing(Map.Entry::getKey));
        List<Map<String, Object>> l = rows.stream().map(e -> c.resume(c.programById(e.getKey()), e.getValue(), r.base)).collect(Collectors.toList());
        return Catalog.page(l, r.num("page", 1), Math.max(1, r.num("count", 20)));
    }
}
