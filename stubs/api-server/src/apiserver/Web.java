// Stand-in for the service's web side: the login pages the app's WebView opens (login_url,
// ret_url, redirect_url, pid_login_schema), a PID authorize page, placeholder images, HLS
// playlists, the playback beacon and the plain pages the app opens in the browser.
package apiserver;

import apiserver.ApiServer.Req;
import apiserver.Catalog.Program;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Web {
    static boolean handle(Catalog c, Req r) throws IOException {
        String p = r.path;
        if (p.equals("/auth/login")) login(c, r);
        else if (p.equals("/auth/ret") || p.equals("/auth/redirect")) page(r, 200, "ログイン", "<p>ログインしています…</p>");
        else if (p.equals("/auth/pid")) page(r, 200, "PIDログイン", "<p>PIDログインはアプリの画面で続けます。</p>");
        else if (p.equals("/pid/authorize")) pidAuthorize(c, r);
        else if (p.startsWith("/img/")) ApiServer.send(r.ex, 200, "image/png", png(320, 180, p));
        else if (p.startsWith("/hls/")) hls(c, r);
        else if (p.equals("/beacon")) ApiServer.send(r.ex, 200, "text/plain; charset=UTF-8", "OK".getBytes(StandardCharsets.UTF_8));
        else if (p.startsWith("/web/")) page(r, 200, p.substring(5), "<p>このページは " + esc(p) + " の代わりです。</p>");
        else return false;
        return true;
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static void page(Req r, int status, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        ApiServer.send(r.ex, status, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static void redirect(Req r, String to) throws IOException {
        r.ex.getResponseHeaders().set("Location", to);
        ApiServer.send(r.ex, 302, "text/plain", new byte[0]);
    }

    static String hidden(Map<String, String> fields, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(fields.getOrDefault(k, ""))).append("\">");
        return s.toString();
    }

    static String form(String action, String hidden, String error, String extra) {
        return (error == null ? "" : "<p style=\"color:#c00\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"" + action + "\">" + hidden
                + "<p><label>ログインID <input name=\"login_id\" id=\"login_id\"></label></p>"
                + "<p><label>パスワード <input type=\"password\" name=\"password\" id=\"password\"></label></p>"
                + "<p><button type=\"submit\" id=\"submit\">ログイン</button></p></form>" + extra;
    }

    static Catalog.User check(Catalog c, Map<String, String> f) {
        Catalog.User u = c.user(f.getOrDefault("login_id", ""));
        return u != null && u.password.equals(f.get("password")) ? u : null;
    }

    static String addQuery(String url, String q) { return url + (url.contains("?") ? "&" : "?") + q; }

    /** login_url: GET shows the form; a POST with a right id and password goes on to ret_url with auth_session and mhash. */
    static void login(Catalog c, Req r) throws IOException {
        Map<String, String> f = r.method.equals("POST") ? r.form() : r.q;
        String hidden = hidden(f, "redirect_uri", "ret_url");
        String pid = "<p><a href=\"/auth/pid\" id=\"pid_login\">PIDでログイン</a></p>";
        if (!r.method.equals("POST")) { page(r, 200, "ログイン", form("/auth/login", hidden, null, pid)); return; }
        Catalog.User u = check(c, f);
        if (u == null) { page(r, 200, "ログイン", form("/auth/login", hidden, "ログインIDまたはパスワードが違います", pid)); return; }
        String session = Api.random(), mhash = mhash(c, session);
        c.authSessions.put(session, new String[]{u.login_id, mhash, LocalDateTime.now().plusMinutes(5).toString()});
        String ret = f.getOrDefault("ret_url", "");
        redirect(r, addQuery(ret.isEmpty() ? r.base + "/auth/ret" : ret, "auth_session=" + session + "&mhash=" + mhash));
    }

    static String mhash(Catalog c, String session) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(c.d.config.hmac_secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Api.hex(mac.doFinal(session.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** PID (OAuth with PKCE) authorize page: a right id and password go to redirect_uri with a one-time code for /od/auth/login. */
    static void pidAuthorize(Catalog c, Req r) throws IOException {
        Map<String, String> f = r.method.equals("POST") ? r.form() : r.q;
        if (!c.d.config.pid_client_id.equals(f.get("client_id")) || f.getOrDefault("redirect_uri", "").isEmpty()) {
            page(r, 400, "PIDログイン", "<p>client_id または redirect_uri が正しくありません。</p>"); return;
        }
        String hidden = hidden(f, "client_id", "redirect_uri", "code_challenge", "code_challenge_method", "state");
        if (!r.method.equals("POST")) { page(r, 200, "PIDログイン", form("/pid/authorize", hidden, null, "")); return; }
        Catalog.User u = check(c, f);
        if (u == null) { page(r, 200, "PIDログイン", form("/pid/authorize", hidden, "ログインIDまたはパスワードが違います", "")); return; }
        String code = Api.random();
        c.pidCodes.put(code, new String[]{u.login_id, f.getOrDefault("code_challenge", ""), f.getOrDefault("code_challenge_method", "S256"),
                LocalDateTime.now().plusMinutes(5).toString()});
        redirect(r, addQuery(f.get("redirect_uri"), "code=" + code + (f.containsKey("state") ? "&state=" + enc(f.get("state")) : "")));
    }

    /** /hls/<video_code>/<quality>.m3u8: a sliding live window while the program is live (no ENDLIST), else the whole VOD with ENDLIST. */
    static void hls(Catalog c, Req r) throws IOException {
        String[] parts = r.path.split("/");   // "", "hls", video_code, quality.m3u8 | quality, n.ts
        Program p = parts.length >= 4 ? c.programByVideo(parts[2]) : null;
        LocalDateTime now = Catalog.now();
        if (p == null || !(c.liveNow(p, now) || c.vod(p, now))) throw new ApiServer.ApiError(404, "E0404", "動画が見つかりません");
        if (parts.length == 5 && parts[4].endsWith(".ts")) {
            // Every segment served here is a single 188-byte MPEG-TS null packet, so a player gets
            // no picture or sound, unlike a real stream.
            byte[] ts = new byte[188];
            java.util.Arrays.fill(ts, (byte) 0xFF);
            ts[0] = 0x47; ts[1] = 0x1F; ts[2] = (byte) 0xFF; ts[3] = 0x10;   // one MPEG-TS null packet
            ApiServer.send(r.ex, 200, "video/mp2t", ts);
            return;
        }
        String q = parts[3].replace(".m3u8", "");
        StringBuilder s = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n");
        if (c.liveNow(p, now)) {
            long seq = Duration.between(p.ls, now).getSeconds() / 6;
            s.append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
            for (long i = seq; i < seq + 5; i++) s.append("#EXTINF:6.000,\n").append(q).append('/').append(i).append(".ts\n");
        } else {
            int total = p.duration != null ? p.duration : p.ls != null && p.le != null ? (int) Duration.between(p.ls, p.le).getSeconds() : 600;
            s.append("#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0, t = 0; t < total; i++, t += 6)
                s.append("#EXTINF:").append(Math.min(6, total - t)).append(".000,\n").append(q).append('/').append(i).append(".ts\n");
            s.append("#EXT-X-ENDLIST\n");
        }
        ApiServer.send(r.ex, 200, "application/vnd.apple.mpegurl", s.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static final int[] COLOURS = {0x1E88E5, 0x43A047, 0xE53935, 0xFB8C00, 0x8E24AA, 0x00ACC1, 0x6D4C41, 0x3949AB};

    /** A solid placeholder PNG; the colour follows the path, so different images look different. */
    static byte[] png(int w, int h, String path) throws IOException {
        int rgb = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)];
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) { for (int y = 0; y < h; y++) z.write(row); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t); crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t); out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
