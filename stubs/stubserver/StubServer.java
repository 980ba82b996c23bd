// A stand-in for the social network's servers: its API (JSON under /graph/), its mobile site (HTML pages the app
// parses), sign-in with a session cookie, the access-token page, and the video and picture files. Every answer is
// computed from data/data.txt and the request: the API's user, its videos and liked pages, a node's videos by
// cursor and a video's info, each checked against the access token; the site's feed pages (next-page cursor),
// saved and tagged videos and video pages, behind the session cookie; files with Range support.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final int PORT = 8765;
    /** Items on one page of the API's video lists and of the news feed. */
    static final int PAGE_SIZE = 2;
    private static final DateTimeFormatter API_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    private static final DateTimeFormatter SHOWN_TIME = DateTimeFormatter.ofPattern("MMMM d, yyyy 'at' hh:mm a", Locale.ENGLISH);

    // Rows of data.txt, split by |. user: id name picture cover email password session token;
    // group: id name picture cover; page: id name picture cover category created_time;
    // video: id owner title description file picture length updated_time lists.
    private final List<String[]> rows = new ArrayList<>();
    private final File dir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    /** Reads the data from stubs/stubserver/data under the working directory, or from -Dstubserver.data. */
    public StubServer(int port) throws IOException {
        dir = new File(System.getProperty("stubserver.data", "stubs/stubserver/data"));
        for (String line : Files.readAllLines(new File(dir, "data.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StubServer(port).start();
        System.out.println("stub server listening on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The app joins the site root and links that start with /, so a path may start with //, which
            // the request's URI reads as an authority.
            URI uri = ex.getRequestURI();
            String path = (uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "")
                    + uri.getPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = params(uri.getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + server.getAddress().getPort()) + "/";
            String[] user = signedIn(ex);
            if (path.startsWith("/graph/")) {
                api(ex, path.substring(7), q, base);
            } else if (path.startsWith("/video/") || path.startsWith("/photo/")) {
                file(ex, path);
            } else if (path.equals("/video_redirect")) {
                redirect(ex, q.get("src"));
            } else if (path.equals("/login.php")) {
                login(ex);
            } else if (path.equals("/token.php")) {
                if (user == null) sendJson(ex, 401, error("Please log in to continue.", "OAuthException", 190));
                else sendJson(ex, 200, obj("access_token", user[8], "token_type", "bearer"));
            } else if (user == null) {
                redirect(ex, "/login.php");
            } else {
                site(ex, path, q, base);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    // MARK: API

    private void api(HttpExchange ex, String path, Map<String, String> q, String base) throws IOException {
        String token = q.get("access_token");
        String[] user = find("user", 8, token);
        if (user == null) {
            boolean none = token == null || token.isEmpty();
            sendJson(ex, 400, error(none ? "An active access token must be used to query information about the current user."
                    : "Invalid OAuth access token.", "OAuthException", none ? 2500 : 190));
            return;
        }
        String[] parts = path.split("/");
        String[] node = find(null, 1, parts[0].equals("me") ? user[1] : parts[0]);
        String edge = parts.length == 1 ? "" : parts.length == 2 ? parts[1] : null;
        Set<String> fields = q.containsKey("fields") ? new HashSet<>(Arrays.asList(q.get("fields").split(","))) : null;
        if (node != null && "".equals(edge)) {
            sendJson(ex, 200, node(node, base, fields));
        } else if (node != null && "videos".equals(edge)) {
            List<String[]> videos = select("video", 2, node[1]);
            int from = start(videos, q.get("after"));
            // A page always holds at most PAGE_SIZE items and any limit parameter is ignored (it
            // is only copied into the next link), unlike the real Graph API, which sizes pages by
            // limit.
            List<String[]> page = videos.subList(from, Math.min(from + PAGE_SIZE, videos.size()));
            Map<String, Object> answer = obj("data", nodes(page, base, fields));
            if (!page.isEmpty()) {
                String after = cursor(page.get(page.size() - 1));
                Map<String, Object> paging = obj("cursors", obj("before", cursor(page.get(0)), "after", after));
                if (from + PAGE_SIZE < videos.size()) {
                    q.put("after", after);
                    paging.put("next", base + "graph/" + path + "?" + query(q));
                }
                answer.put("paging", paging);
            }
            sendJson(ex, 200, answer);
        } else if (node == user && "likes".equals(edge)) {
            // All page rows come back in one answer with no paging block, unlike the real Graph
            // API, which pages this edge with cursors as it does the videos edge.
            sendJson(ex, 200, obj("data", nodes(select("page", 0, null), base, fields)));
        } else {
            sendJson(ex, 400, error("Unsupported get request. Object with ID '" + path + "' does not exist, cannot be loaded"
                    + " due to missing permissions, or does not support this operation.", "GraphMethodException", 100));
        }
    }

    private Map<String, Object> node(String[] r, String base, Set<String> fields) {
        Map<String, Object> m = obj("id", r[1]);
        if (r[0].equals("video")) {
            m.put("description", r[4]);
            m.put("updated_time", r[8]);
            m.put("length", Double.parseDouble(r[7]));
            m.put("source", source(r, base));
            m.put("picture", base + "photo/" + r[6]);
            m.put("from", obj("id", r[2], "name", owner(r)));
        } else {
            m.put("name", r[2]);
            if (r[0].equals("page")) {
                m.put("category", r[5]);
                m.put("created_time", r[6]);
            }
            m.put("picture", obj("data", obj("url", base + "photo/" + r[3])));
            m.put("cover", obj("source", base + "photo/" + r[4]));
        }
        // Without a fields parameter every field set above is returned, unlike the real Graph API,
        // which then returns only a node's default fields.
        if (fields != null) m.keySet().removeIf(k -> !k.equals("id") && !fields.contains(k));
        return m;
    }

    private List<Object> nodes(List<String[]> list, String base, Set<String> fields) {
        List<Object> out = new ArrayList<>();
        for (String[] r : list) out.add(node(r, base, fields));
        return out;
    }

    private static Map<String, Object> error(String message, String type, int code) {
        return obj("error", obj("message", message, "type", type, "code", code));
    }

    // MARK: mobile site

    private void login(HttpExchange ex) throws IOException {
        String message = "";
        if (ex.getRequestMethod().equals("POST")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            Map<String, String> form = params(new String(body.toByteArray(), StandardCharsets.UTF_8));
            String[] user = find("user", 5, form.get("email"));
            if (user != null && user[6].equals(form.get("pass"))) {
                ex.getResponseHeaders().add("Set-Cookie", "c_user=" + user[1] + "; Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "xs=" + user[7] + "; Path=/; HttpOnly");
                redirect(ex, "/");
                return;
            }
            message = "<div id=\"login_error\">The email or password you entered is incorrect.</div>";
        }
        sendHtml(ex, 200, page("Log in", message + "<form id=\"login_form\" method=\"post\" action=\"/login.php\">"
                + "<input type=\"email\" name=\"email\"><input type=\"password\" name=\"pass\">"
                + "<input type=\"submit\" name=\"login\" value=\"Log In\"></form>"));
    }

    private void site(HttpExchange ex, String path, Map<String, String> q, String base) throws IOException {
        StringBuilder b = new StringBuilder();
        String[] parts = path.split("/");
        String[] video = parts.length == 4 && parts[2].equals("videos") ? find("video", 1, parts[3]) : null;
        String title;
        if (path.equals("/") || path.equals("/stories.php")) {
            title = "News Feed";
            List<String[]> feed = listed("feed");
            int from = start(feed, q.get("aftercursor"));
            List<String[]> page = feed.subList(from, Math.min(from + PAGE_SIZE, feed.size()));
            for (String[] v : page) {
                String src = source(v, base);
                b.append("<article class=\"_55wo\" role=\"article\"><div class=\"story_body_container\"><header>")
                        .append(ownerLink(v)).append(" <abbr>").append(shown(v[8])).append("</abbr></header>")
                        .append("<div data-gt=\"").append(esc("{\"tn\":\"*s\"}")).append("\"><p>").append(esc(v[4])).append("</p></div>")
                        .append("<div data-store=\"").append(esc(json(obj("videoID", v[1], "src", src)))).append("\">")
                        .append("<i style=\"").append(esc("background: url(\"" + base + "photo/" + v[6] + "\")")).append("\"></i>")
                        .append("<a href=\"/video_redirect/?src=").append(enc(src)).append("\">Play</a></div></div></article>");
            }
            if (from + PAGE_SIZE < feed.size()) {
                String next = "stories.php?aftercursor=" + enc(cursor(page.get(page.size() - 1)));
                b.append("<a href=\"/").append(next).append("\">See more stories</a>")
                        .append("<script type=\"application/json\">{\"href\":\"").append(next).append("\",\"replace\":false}</script>");
            }
        } else if (path.equals("/saved")) {
            title = "Saved";
            for (String[] v : listed("saved")) {
                b.append("<div class=\"_5wcf\"><a href=\"").append(videoPath(v)).append("\"><img src=\"").append(base)
                        .append("photo/").append(v[6]).append("\"></a><a class=\"_24-s\" href=\"").append(videoPath(v))
                        .append("\">").append(esc(v[3])).append("</a><div class=\"_5znp\">Video \u00b7 ")
                        .append(esc(owner(v))).append("</div></div>");
            }
        } else if (path.equals("/tagged")) {
            title = "Videos of you";
            StringBuilder items = new StringBuilder();
            for (String[] v : listed("tagged")) {
                int s = Math.round(Float.parseFloat(v[7]));
                items.append("<div class=\"_14au\"><a class=\"_3k0i\" href=\"").append(videoPath(v)).append("\"><img src=\"")
                        .append(base).append("photo/").append(v[6]).append("\"><span class=\"_3k0k\">")
                        .append(String.format("%d:%02d", s / 60, s % 60)).append("</span></a><div class=\"_14az\">")
                        .append(esc(v[3])).append("</div><div class=\"_2_k_\">").append(esc(v[4])).append("</div><abbr>")
                        .append(shown(v[8])).append("</abbr><a class=\"_42bz\" href=\"/").append(v[2]).append("\">")
                        .append(esc(owner(v))).append("</a></div>");
            }
            b.append("<div id=\"tagged_videos\"></div><code><!-- ").append(items).append(" --></code>");
        } else if (video != null && video[2].equals(parts[1])) {
            title = video[3];
            b.append("<div><a href=\"/video_redirect/?src=").append(enc(source(video, base))).append("\"><img src=\"")
                    .append(base).append("photo/").append(video[6]).append("\"></a></div><h3>").append(ownerLink(video))
                    .append("</h3><abbr>").append(shown(video[8])).append("</abbr><p>").append(esc(video[4])).append("</p>");
        } else {
            sendHtml(ex, 404, page("Page not found", "<p>The page you requested cannot be displayed.</p>"));
            return;
        }
        sendHtml(ex, 200, page(title, b.toString()));
    }

    private String[] signedIn(HttpExchange ex) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String part : header.split(";")) {
                int i = part.indexOf('=');
                if (i > 0) cookies.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
            }
        }
        String[] user = find("user", 1, cookies.get("c_user"));
        return user != null && user[7].equals(cookies.get("xs")) ? user : null;
    }

    private String owner(String[] video) {
        return find(null, 1, video[2])[2];
    }

    private String ownerLink(String[] video) {
        return "<strong><a href=\"/" + video[2] + "\">" + esc(owner(video)) + "</a></strong>";
    }

    private static String videoPath(String[] video) {
        return "/" + video[2] + "/videos/" + video[1] + "/";
    }

    private static String source(String[] video, String base) {
        return base + "video/" + video[1] + video[5].substring(video[5].lastIndexOf('.'));
    }

    private static String shown(String apiTime) {
        return OffsetDateTime.parse(apiTime, API_TIME).format(SHOWN_TIME);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    // MARK: files

    private void file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(7);
        String file = null;
        if (path.startsWith("/video/")) {
            String[] v = find("video", 1, name.replaceFirst("\\.[^.]*$", ""));
            if (v != null && name.equals(v[1] + v[5].substring(v[5].lastIndexOf('.')))) file = v[5];
        } else if (name.matches("[\\w-]+\\.(png|jpg)")) {
            file = name;
        }
        File f = file == null ? null : new File(dir, file);
        if (f == null || !f.isFile()) {
            sendHtml(ex, 404, page("Not found", "<p>Not found.</p>"));
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        int from = 0, to = bytes.length - 1, code = 200;
        Headers h = ex.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = (int) Math.max(0, bytes.length - Long.parseLong(m.group(2)));
            } else {
                from = (int) Math.min(Long.parseLong(m.group(1)), bytes.length);
                if (!m.group(2).isEmpty()) to = (int) Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                h.set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        send(ex, code, file.endsWith(".mp4") ? "video/mp4" : file.endsWith(".png") ? "image/png" : "image/jpeg",
                bytes, from, to - from + 1);
    }

    // MARK: helpers

    private String[] find(String kind, int column, String value) {
        List<String[]> found = select(kind, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Rows of the kind (any kind when null) whose column equals value (any value when value is null and column 0). */
    private List<String[]> select(String kind, int column, String value) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : rows) {
            if ((kind == null || r[0].equals(kind)) && r.length > column && (value == null ? column == 0 : r[column].equals(value))) {
                out.add(r);
            }
        }
        return out;
    }

    private List<String[]> listed(String list) {
        List<String[]> out = new ArrayList<>();
        for (String[] v : select("video", 0, null)) {
            if (Arrays.asList(v[9].split(",")).contains(list)) out.add(v);
        }
        return out;
    }

    private static String cursor(String[] r) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(r[1].getBytes(StandardCharsets.UTF_8));
    }

    /** Index of the first item after the one the cursor names; 0 for no cursor or an unknown one. */
    private static int start(List<String[]> list, String cursor) {
        for (int i = 0; i < list.size(); i++) {
            if (cursor(list.get(i)).equals(cursor)) return i + 1;
        }
        return 0;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof List) {
            for (Object item : (List<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(item));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        if (o instanceof Number) return o.toString();
        for (char c : String.valueOf(o).toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + b + "\"";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String query(Map<String, String> q) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            b.append(b.length() == 0 ? "" : "&").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        }
        return b.toString();
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        if (location == null) {
            sendHtml(ex, 404, page("Not found", "<p>Not found.</p>"));
            return;
        }
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    private static void sendJson(HttpExchange ex, int code, Map<String, Object> body) throws IOException {
        byte[] bytes = json(body).getBytes(StandardCharsets.UTF_8);
        send(ex, code, "application/json; charset=UTF-8", bytes, 0, bytes.length);
    }

    private static void sendHtml(HttpExchange ex, int code, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        send(ex, code, "text/html; charset=UTF-8", bytes, 0, bytes.length);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, int offset, int length) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length == 0 ? -1 : length);
        ex.getResponseBody().write(body, offset, length);
    }
}
