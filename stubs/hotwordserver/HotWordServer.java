package hotwordserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the hot-word and config servers the app talks to (hotword-api*.example and
 * config-server.example), which cannot be had. It listens on 127.0.0.1 (a free port unless one is
 * given) and answers from a data file (see hotwords.json beside this class) and the request's
 * parameters:
 * <ul>
 * <li>{@code /http2/pendant/hotWord/news.do}: the hot words of the file's "news" section, as
 * "word-|-tag-|-heat" entries with ranks 1..n, their ids, the dynamic config and the weather; code 30000 when
 * the request's "dataVersion" is the file's, and at most extraMap.maxShowNum words when set;</li>
 * <li>{@code /pendant/hotWord/configs.do}: the "configs" section, without its
 * "browserPlatConfig" when the request already has that config's "dataVersion"
 * (browserPlatCfgDataVer);</li>
 * <li>{@code /pendant/hotWord/buried/point.do} and {@code /pendant/remove/push.do}: code 0 (the
 * reports are kept for inspection);</li>
 * <li>{@code /client/indicator/param/configs.do} and {@code /client/pendant/desktop/init.do}: the
 * "indicatorConfig" and "desktopInit" sections.</li>
 * </ul>
 * The app is pointed at it with the "hot_word_server" setting (BrowserDataPersistHelper), e.g.
 * {@code http://127.0.0.1:PORT}. Run alone: {@code java hotwordserver.HotWordServer DATA_FILE [PORT]}.
 */
public final class HotWordServer {
    private final HttpServer server;
    private final File dataFile;
    private final AtomicInteger requestCount = new AtomicInteger();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private HotWordServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static HotWordServer start(File dataFile, int port) throws IOException {
        HotWordServer s = new HotWordServer(dataFile, port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/hotwordserver/hotwords.json");
        HotWordServer s = start(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("hot-word server on " + s.getBaseUrl() + " serving " + data);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Path and body of every request received, oldest first ("PATH BODY"). */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (IOException | RuntimeException e) {
            // A missing or broken data file is the server's fault: the app gets a 500, not a
            // dropped connection.
            send(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        received.add(path + " " + body);
        JsonObject request = parseObject(body);
        JsonObject data = parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JsonObject reply;
        if (path.endsWith("/pendant/hotWord/news.do")) {
            reply = news(section(data, "news"), request);
        } else if (path.endsWith("/pendant/hotWord/configs.do")) {
            reply = configs(section(data, "configs"), request);
        } else if (path.endsWith("/pendant/hotWord/buried/point.do") || path.endsWith("/pendant/remove/push.do")) {
            reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("retcode", 0);
        } else if (path.endsWith("/client/indicator/param/configs.do")) {
            reply = wrap(section(data, "indicatorConfig"));
        } else if (path.endsWith("/client/pendant/desktop/init.do")) {
            reply = wrap(section(data, "desktopInit"));
        } else {
            send(exchange, 404, "{\"code\":404}");
            return;
        }
        send(exchange, 200, new Gson().toJson(reply));
    }

    private JsonObject news(JsonObject news, JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("reportCode", 0);
        String version = string(news, "dataVersion", "1");
        if (version.equals(string(request, "dataVersion", ""))) {
            reply.addProperty("code", 30000);
            return reply;
        }
        int max = Integer.MAX_VALUE;
        JsonObject extra = parseObject(string(request, "extraMap", ""));
        if (extra.has("maxShowNum") && extra.get("maxShowNum").getAsInt() > 0) {
            max = extra.get("maxShowNum").getAsInt();
        }
        JsonArray words = news.has("words") ? news.getAsJsonArray("words") : new JsonArray();
        JsonArray list = new JsonArray();
        JsonArray ranks = new JsonArray();
        JsonArray ids = new JsonArray();
        for (int i = 0; i < words.size() && list.size() < max; i++) {
            JsonObject w = words.get(i).getAsJsonObject();
            list.add(string(w, "word", "") + "-|-" + string(w, "tag", "0") + "-|-" + string(w, "heat", "0"));
            ranks.add(list.size());
            ids.add(string(w, "hotWordId", "word" + list.size()));
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("dataVersion", version);
        payload.addProperty("requestId", version + "-" + requestCount.incrementAndGet());
        payload.add("hotWordList", list);
        payload.add("hotWordIdList", ranks);
        payload.add("hotWordIds", ids);
        for (String field : new String[] {"browserPlatConfig", "pendantWeather"}) {
            if (news.has(field)) {
                payload.addProperty(field, news.get(field).toString());
            }
        }
        reply.addProperty("code", 0);
        reply.add("data", payload);
        return reply;
    }

    private JsonObject configs(JsonObject configs, JsonObject request) {
        JsonObject payload = configs.deepCopy();
        if (payload.has("browserPlatConfig") && payload.get("browserPlatConfig").isJsonObject()) {
            JsonObject platConfig = payload.getAsJsonObject("browserPlatConfig");
            if (string(platConfig, "dataVersion", "").equals(string(request, "browserPlatCfgDataVer", "-"))) {
                payload.remove("browserPlatConfig");
            } else {
                payload.addProperty("browserPlatConfig", platConfig.toString());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("retcode", 0);
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject wrap(JsonObject payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject section(JsonObject data, String name) {
        return data.has(name) && data.get(name).isJsonObject() ? data.getAsJsonObject(name) : new JsonObject();
    }

    private static String string(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
