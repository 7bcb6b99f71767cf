/*
 * StubServer: a stand-in for the app's backend and its video hosts, written for this project.
 * It is not the real service; it serves small made-up data from a local folder so the app and
 * its tests can run against http://localhost:8089/ without the network.
 *
 * Run alone:   java stubs/server/StubServer.java [port]   (from the project's root)
 * In tests:    StubServer s = StubServer.start(8089); ... s.views("16"); s.reports(); s.stop();
 * Data folder: system property "stub.data" (default "stubs/server/data", relative to the working
 *              directory), read on every request, so a test may point it at another folder.
 *
 * Endpoints: config, list, search, detail, view, report, page/NAME, video/NAME, subs/NAME,
 * drive/file, drive/info, drive/direct. Anything else answers 404.
 */

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs an HTTP server whose single handler dispatches on the request path: movie data is reread
 * from the tab-separated movies file on each list, search and detail call, then sorted, cut into
 * pages of 10 and written as JSON by hand, while plain files are served from subfolders of the
 * data folder with names that would leave the folder rejected. View and report calls are kept in
 * memory on each instance, where tests read them through views and reports and clear them with
 * reset; counted views also feed the view sort. start keeps one server per bound port in a static
 * map and stop removes it, so start(0) binds a new port each time, since the map key is the bound
 * port rather than 0. A drive file request without confirm gets an HTML page linking back with the
 * token from confirmToken, and only a matching token returns the video.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    public static final int PAGE_SIZE = 10;
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, AtomicInteger> views = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("StubServer on http://localhost:" + s.port() + "/ data=" + dataDir().toAbsolutePath());
        Thread.currentThread().join();
    }

    /** Starts a server on port (0 = any free port), or returns the one this JVM already runs there. */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer existing = RUNNING.get(port);
        if (existing != null) return existing;
        StubServer s = new StubServer(port);
        RUNNING.put(s.port, s);
        return s;
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(port, this);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() { return port; }

    /** Links received by the report endpoint, oldest first (a copy). */
    public List<String> reports() {
        synchronized (reports) { return new ArrayList<>(reports); }
    }

    /** Views counted by the view endpoint for this movie id (without the base views of the data). */
    public int views(String movieId) {
        AtomicInteger n = views.get(movieId);
        return n == null ? 0 : n.get();
    }

    /** Forgets counted views and reports. */
    public void reset() {
        reports.clear();
        views.clear();
    }

    public static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    }

    /** Token the drive/file endpoint expects in confirm=: first 6 hex chars of SHA-1("confirm:" + id). */
    public static String confirmToken(String id) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(("confirm:" + id).getBytes(StandardCharsets.UTF_8));
            return String.format("%02x%02x%02x", d[0], d[1], d[2]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/")) path = path.substring(1);
            String raw = ex.getRequestURI().getRawQuery();
            Map<String, String> q = parseQuery(raw);
            switch (path) {
                case "config": sendFile(ex, dataDir().resolve("config.json"), "application/json"); return;
                case "list": list(ex, q); return;
                case "search": search(ex, q); return;
                case "detail": detail(ex, q); return;
                case "view": {
                    String id = q.getOrDefault("id", "");
                    if (!id.isEmpty()) views.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
                    sendText(ex, 200, "application/json", "{\"ok\":true}");
                    return;
                }
                case "report":
                    reports.add(linkParam(raw, "code", q));
                    sendText(ex, 200, "application/json", "{\"ok\":true}");
                    return;
                case "drive/file": driveFile(ex, q); return;
                case "drive/info": driveInfo(ex, q); return;
                case "drive/direct": sendFile(ex, safe("video", q.getOrDefault("id", "") + ".mp4"), null); return;
                default:
            }
            if (path.startsWith("page/")) sendFile(ex, safe("pages", path.substring(5)), "text/html");
            else if (path.startsWith("video/")) sendFile(ex, safe("video", path.substring(6)), null);
            else if (path.startsWith("subs/")) sendFile(ex, safe("subs", path.substring(5)), null);
            else notFound(ex);
        } catch (Exception e) {
            sendText(ex, 500, "text/plain", "error: " + e);
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- API

    private void list(HttpExchange ex, Map<String, String> q) throws IOException {
        String section = q.get("section");
        List<Movie> all = loadMovies();
        List<Movie> hits = new ArrayList<>();
        for (Movie m : all) if (section == null || m.section.equals(section.trim())) hits.add(m);
        sendText(ex, 200, "application/json", page(hits, q.get("page"), q.get("sort")));
    }

    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String which = q.getOrDefault("which", "").trim().toLowerCase(Locale.ROOT);
        List<Movie> hits = new ArrayList<>();
        for (Movie m : loadMovies()) {
            String hay = (m.title + "\n" + m.genres + "\n" + m.year + "\n" + m.country).toLowerCase(Locale.ROOT);
            if (hay.contains(which)) hits.add(m);
        }
        sendText(ex, 200, "application/json", page(hits, q.get("p"), q.get("sort")));
    }

    private String page(List<Movie> movies, String pageParam, String sort) {
        Comparator<Movie> byId = Comparator.comparingDouble((Movie m) -> num(m.id)).thenComparing(m -> m.id);
        Comparator<Movie> order;
        String s = sort == null ? "" : sort.trim().toLowerCase(Locale.ROOT);
        if (s.startsWith("rat")) order = Comparator.comparingDouble((Movie m) -> num(m.rating)).reversed();
        else if (s.startsWith("view")) order = Comparator.comparingLong((Movie m) -> totalViews(m)).reversed();
        else if (s.startsWith("year")) order = Comparator.comparingDouble((Movie m) -> num(m.year)).reversed();
        else order = byId;
        List<Movie> sorted = new ArrayList<>(movies);
        sorted.sort(order.thenComparing(byId));
        int page;
        try {
            page = pageParam == null || pageParam.trim().isEmpty() ? 0 : Integer.parseInt(pageParam.trim());
        } catch (NumberFormatException e) {
            page = 0;
        }
        StringBuilder sb = new StringBuilder("{\"kalbe\":[");
        long from = (long) page * PAGE_SIZE;
        if (page >= 0) {
            for (long i = from; i < Math.min(sorted.size(), from + PAGE_SIZE); i++) {
                if (i > from) sb.append(',');
                movieJson(sb, sorted.get((int) i));
            }
        }
        return sb.append("]}").toString();
    }

    private void detail(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.getOrDefault("id", "").trim();
        List<Movie> all = loadMovies();
        Movie m = null;
        for (Movie x : all) if (x.id.equals(id)) m = x;
        if (m == null) {
            sendText(ex, 404, "application/json", "{\"error\":\"unknown movie\"}");
            return;
        }
        StringBuilder sb = new StringBuilder("{\"servers\":[");
        pairs(sb, m.servers, "link");
        sb.append("],\"subs\":[");
        pairs(sb, m.subtitles, "url");
        sb.append("],\"prior\":").append(str(m.prior)).append(",\"flag\":").append(m.flag.equals("1") ? 1 : 0);
        sb.append(",\"kalbe\":[");
        boolean first = true;
        for (String rid : m.related.split(",")) {
            for (Movie r : all) {
                if (r.id.equals(rid.trim())) {
                    if (!first) sb.append(',');
                    movieJson(sb, r);
                    first = false;
                }
            }
        }
        sendText(ex, 200, "application/json", sb.append("]}").toString());
    }

    /** "NAME=value;NAME=value" as [{"name":NAME,"<valueKey>":value},...]. */
    private static void pairs(StringBuilder sb, String spec, String valueKey) {
        boolean first = true;
        for (String part : spec.split(";")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            if (!first) sb.append(',');
            sb.append("{\"name\":").append(str(part.substring(0, eq).trim()))
              .append(",\"").append(valueKey).append("\":").append(str(part.substring(eq + 1).trim())).append('}');
            first = false;
        }
    }

    // ---------------------------------------------------------------- drive host

    private void driveFile(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.getOrDefault("id", "");
        String confirm = q.get("confirm");
        if (confirm == null) {
            String html = "<!DOCTYPE html>\n<html><head><title>" + html(id) + " - Drive</title></head><body>\n"
                    + "<p>This file is too large to scan for viruses.</p>\n"
                    + "<a id=\"uc-download-link\" href=\"/drive/file?id=" + html(id) + "&amp;confirm="
                    + confirmToken(id) + "\">Download anyway</a>\n</body></html>\n";
            sendText(ex, 200, "text/html", html);
        } else if (!confirm.equals(confirmToken(id))) {
            sendText(ex, 403, "text/plain", "bad confirm token");
        } else {
            sendFile(ex, safe("video", id + ".mp4"), null);
        }
    }

    private void driveInfo(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.getOrDefault("docid", "");
        Path f = safe("video", id + ".mp4");
        if (f == null || !Files.isRegularFile(f)) {
            notFound(ex);
            return;
        }
        String v = "http://localhost:" + port + "/video/" + id + ".mp4?itag";
        sendText(ex, 200, "text/plain",
                "status=ok\n\"fmt_stream_map\":\"22|" + v + "\\u003d22,18|" + v + "\\u003d18\"");
    }

    // ---------------------------------------------------------------- data

    private static final class Movie {
        String id, section, title, rating, country, thumbnail, description, genres, year,
                baseViews, servers, subtitles, prior, related, flag;
    }

    /** Reads data/movies.tsv: header line, then one tab-separated movie per line. */
    private static List<Movie> loadMovies() throws IOException {
        List<Movie> out = new ArrayList<>();
        Path f = dataDir().resolve("movies.tsv");
        if (!Files.isRegularFile(f)) return out;
        for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#") || line.startsWith("id\t")) continue;
            String[] c = line.split("\t", -1);
            String[] v = new String[15];
            for (int i = 0; i < v.length; i++) v[i] = i < c.length ? c[i].trim() : "";
            Movie m = new Movie();
            m.id = v[0]; m.section = v[1]; m.title = v[2]; m.rating = v[3]; m.country = v[4];
            m.thumbnail = v[5]; m.description = v[6]; m.genres = v[7]; m.year = v[8]; m.baseViews = v[9];
            m.servers = v[10]; m.subtitles = v[11]; m.prior = v[12]; m.related = v[13]; m.flag = v[14];
            out.add(m);
        }
        return out;
    }

    private long totalViews(Movie m) {
        return (long) num(m.baseViews) + views(m.id);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void movieJson(StringBuilder sb, Movie m) {
        sb.append("{\"unid\":").append(str(m.id))
          .append(",\"unmee\":").append(str(m.title))
          .append(",\"ratun\":").append(str(m.rating))
          .append(",\"contun\":").append(str(m.country))
          .append(",\"unthum\":").append(str(m.thumbnail))
          .append(",\"descun\":").append(str(m.description))
          .append(",\"detum\":").append(str(m.genres))
          .append(",\"yago\":").append(str(m.year)).append('}');
    }

    // ---------------------------------------------------------------- helpers

    /** JSON string literal with quotes, backslashes and control characters escaped. */
    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : (s == null ? "" : s).toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Lenient query parsing: pairs split on '&', first occurrence of a key wins, values URL-decoded. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq));
            String v = eq < 0 ? "" : decode(part.substring(eq + 1));
            m.putIfAbsent(k, v);
        }
        return m;
    }

    /**
     * The app sends link= unencoded, so a link holding '&' would be cut at it: when the raw query
     * starts with "link=", take everything up to "&NEXT=" instead.
     */
    private static String linkParam(String raw, String next, Map<String, String> q) {
        if (raw != null && raw.startsWith("link=")) {
            int end = raw.indexOf("&" + next + "=");
            if (end > 0) return decode(raw.substring(5, end));
        }
        return q.getOrDefault("link", "");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** data/<folder>/<name>, or null when the name would leave the folder. */
    private static Path safe(String folder, String name) {
        name = decode(name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) return null;
        return dataDir().resolve(folder).resolve(name);
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (n.endsWith(".srt")) return "application/x-subrip";
        if (n.endsWith(".html")) return "text/html";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static void sendFile(HttpExchange ex, Path f, String type) throws IOException {
        if (f == null || !Files.isRegularFile(f)) {
            notFound(ex);
            return;
        }
        send(ex, 200, type != null ? type : typeOf(f.getFileName().toString()), Files.readAllBytes(f));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        sendText(ex, 404, "text/plain", "not found");
    }

    private static void sendText(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
