// Stand-in for the app's content server, for the tests and the start example.
package com.raldenix.mobile.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's content server. It listens on 127.0.0.1 and computes every answer from
 * the files under stubs/server/data (read from the working directory, the project root) and the
 * request:
 * <ul>
 * <li>client_ip_info/ - the location of the caller's address (locations.json)</li>
 * <li>profile_config/?id= - the profile with that id (profiles.json), 404 for another id</li>
 * <li>category_search/?id= - the category's media (categories.json, media.json), 404 for another id</li>
 * <li>search/?q= - every media whose title or summary holds all the words of q</li>
 * <li>files/NAME - the media, posters, VAST document and pages the data points at</li>
 * <li>ssai/event/KEY/master.m3u8 - the DAI fallback stream of a media's dai_key (files/stream.m3u8)</li>
 * </ul>
 * The data names the server itself as {{BASE}}, filled in with its own address when served.
 */
public class ContentServer {
    private static final Path DATA = Paths.get("stubs", "server", "data");
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Object[]> nextAnswers = new ConcurrentHashMap<>();
    private volatile String servedProfileId;
    private volatile String mobileVersion;

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on a free port.
     */
    public static ContentServer start() throws IOException {
        return start(0);
    }

    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port);
    }

    /**
     * The address to use as the app's API base, e.g. http://127.0.0.1:PORT/
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The next request for path (e.g. "profile_config/") gets this status and body instead of its
     * answer.
     */
    public void answerNext(String path, int status, String body) {
        nextAnswers.put(trimSlashes(path), new Object[]{status, body});
    }

    /**
     * Serves the data's profile profileId whatever id is asked for; null serves the asked id again.
     */
    public void serveProfile(String profileId) {
        servedProfileId = profileId;
    }

    /**
     * Serves this "Android Mobile-version" in the profile; null serves the data's again.
     */
    public void setMobileVersion(String version) {
        mobileVersion = version;
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Content server at " + server.baseUrl());
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = trimSlashes(uri.getPath());
            Map<String, String> query = query(uri.getRawQuery());
            Object[] next = nextAnswers.remove(path);
            if (next != null) {
                send(exchange, (Integer) next[0], JSON, fill((String) next[1]));
            } else if (path.equals("client_ip_info")) {
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                Map<String, Map<String, Object>> locations = read("locations.json");
                Map<String, Object> location = locations.get(ip);
                if (location == null) {
                    send(exchange, 404, JSON, fill("{}"));
                    return;
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("ip", ip);
                info.putAll(location);
                sendJson(exchange, 200, info);
            } else if (path.equals("profile_config")) {
                String id = servedProfileId != null ? servedProfileId : query.get("id");
                List<Map<String, Object>> profiles = read("profiles.json");
                for (Map<String, Object> profile : profiles) {
                    if (profile.get("id").equals(id)) {
                        if (mobileVersion != null)
                            ((Map<String, Object>) profile.get("config")).put("Android Mobile-version", mobileVersion);
                        sendJson(exchange, 200, profile);
                        return;
                    }
                }
                send(exchange, 404, JSON, fill("{}"));
            } else if (path.equals("category_search")) {
                Map<String, Map<String, Object>> categories = read("categories.json");
                Map<String, Object> category = categories.get(query.get("id"));
                if (category == null) {
                    sendJson(exchange, 404, page(false, "", new ArrayList<>()));
                    return;
                }
                List<Map<String, Object>> media = read("media.json");
                List<Object> results = new ArrayList<>();
                for (Object id : (List<Object>) category.get("media")) {
                    for (Map<String, Object> item : media) {
                        if (item.get("id").equals(id))
                            results.add(item);
                    }
                }
                sendJson(exchange, 200, page(true, (String) category.get("vastURL"), results));
            } else if (path.equals("search")) {
                String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
                List<Map<String, Object>> media = read("media.json");
                List<Object> results = new ArrayList<>();
                for (Map<String, Object> item : media) {
                    String text = (item.get("title") + "\n" + item.get("summary")).toLowerCase(Locale.ROOT);
                    boolean all = true;
                    for (String word : q.split("\\s+"))
                        all &= text.contains(word);
                    if (all)
                        results.add(item);
                }
                sendJson(exchange, 200, page(true, "", results));
            } else if (path.startsWith("files/") && Files.isRegularFile(DATA.resolve(path))) {
                sendFile(exchange, path);
            } else if (path.startsWith("ssai/event/") && path.endsWith("/master.m3u8")
                    && hasDaiKey(path.substring("ssai/event/".length(), path.length() - "/master.m3u8".length()))) {
                sendFile(exchange, "files/stream.m3u8");
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    @SuppressWarnings("unchecked")
    private boolean hasDaiKey(String key) throws IOException {
        List<Map<String, Object>> media = read("media.json");
        for (Map<String, Object> item : media) {
            if (key.equals(((Map<String, Object>) item.get("media")).get("dai_key")))
                return true;
        }
        return false;
    }

    private static Map<String, Object> page(boolean success, String vastUrl, List<Object> results) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("success", success);
        page.put("message", "");
        page.put("vastURL", vastUrl);
        page.put("results", results);
        return page;
    }

    private static String trimSlashes(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private byte[] fill(String text) {
        return text.replace("{{BASE}}", baseUrl()).getBytes(StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange exchange, int status, Object value) throws IOException {
        StringBuilder out = new StringBuilder();
        write(value, out);
        send(exchange, status, JSON, fill(out.toString()));
    }

    /**
     * Text files get {{BASE}} filled in; a "Range: bytes=FROM-[TO]" request gets that part (206).
     */
    private void sendFile(HttpExchange exchange, String path) throws IOException {
        String name = path.toLowerCase(Locale.ROOT);
        String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".xml") ? "application/xml"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
        byte[] body = Files.readAllBytes(DATA.resolve(path));
        if (type.startsWith("text/") || type.endsWith("xml") || type.endsWith("mpegurl"))
            body = fill(new String(body, StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            int from = Integer.parseInt(bounds[0].trim());
            int to = bounds[1].trim().isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(bounds[1].trim()));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            send(exchange, 206, type, Arrays.copyOfRange(body, from, to + 1));
        } else {
            send(exchange, 200, type, body);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(String name) throws IOException {
        return (T) parse(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8), new int[]{0});
    }

    /**
     * Reads one JSON value from at[0] on: objects become LinkedHashMaps, arrays ArrayLists and
     * numbers BigDecimals.
     */
    private static Object parse(String s, int[] at) {
        char c = next(s, at);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            for (char d = next(s, at); d == '"'; d = next(s, at) == ',' ? next(s, at) : '}') {
                String key = string(s, at);
                next(s, at); // the colon
                map.put(key, parse(s, at));
            }
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            if (next(s, at) == ']')
                return list;
            at[0]--;
            do {
                list.add(parse(s, at));
            } while (next(s, at) == ',');
            return list;
        }
        if (c == '"')
            return string(s, at);
        int start = at[0] - 1;
        while (at[0] < s.length() && "+-.0123456789Eaeflnrstu".indexOf(s.charAt(at[0])) >= 0)
            at[0]++;
        String word = s.substring(start, at[0]);
        return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : new BigDecimal(word);
    }

    private static char next(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0])))
            at[0]++;
        return s.charAt(at[0]++);
    }

    /**
     * Reads the rest of a string whose opening quote is already read.
     */
    private static String string(String s, int[] at) {
        StringBuilder out = new StringBuilder();
        for (char c = s.charAt(at[0]++); c != '"'; c = s.charAt(at[0]++)) {
            if (c == '\\') {
                c = s.charAt(at[0]++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16);
                    at[0] += 4;
                } else {
                    c = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            String separator = "{";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                write(entry.getKey(), out);
                out.append(':');
                write(entry.getValue(), out);
                separator = ",";
            }
            out.append(separator.equals("{") ? "{}" : "}");
        } else if (value instanceof List) {
            String separator = "[";
            for (Object item : (List<?>) value) {
                out.append(separator);
                write(item, out);
                separator = ",";
            }
            out.append(separator.equals("[") ? "[]" : "]");
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\')
                    out.append('\\').append(c);
                else if (c < ' ')
                    out.append(String.format("\\u%04x", (int) c));
                else
                    out.append(c);
            }
            out.append('"');
        } else {
            out.append(value); // null, a Boolean or a BigDecimal
        }
    }
}
