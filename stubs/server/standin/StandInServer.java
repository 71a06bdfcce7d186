/*
 * Stand-in for the maker's server (not reachable from here): a plain Java HTTP server (the JDK's HttpServer plus
 * Gson) that answers the endpoints the app, the login library, the update library and the log SDK call. Its state
 * lives in memory, seeded from stubs/server/data.json, and every answer is computed from the request and that state,
 * in the envelope {"code":..,"codeMsg":..,"data":..}. Tests start it in-process on a free port; `main` runs it alone.
 * Each area's endpoints are registered by a class of its own (LoginApi, ...), listed in the constructor.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** One endpoint: answers the request with the envelope's data, or throws Fail. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A refused request: its code and message go into the envelope. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A raw answer (a file, an HTML page) sent as it is, without the envelope, with its HTTP status. */
    public static class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(String contentType, byte[] body) {
            this(200, contentType, body);
        }

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** The parts of a request the endpoints read: method, path, query and form parameters, body, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A required parameter: missing or empty, the request is refused. */
        public String require(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Fail(1, "缺少参数 " + name);
            }
            return v;
        }

        public long longParam(String name, long fallback) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? fallback : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public int intParam(String name, int fallback) {
            return (int) longParam(name, fallback);
        }

        /** The value of the cookie of that name among the request's Cookie headers, or null. */
        public String cookie(String name) {
            String all = headers.get("cookie");
            for (String pair : all == null ? new String[0] : all.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1].trim();
                }
            }
            return null;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The whole state, seeded from data.json; endpoints read and change it under the server's lock. */
    public final JsonObject state;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private HttpServer http;

    public StandInServer() throws IOException {
        this(new File(System.getProperty("standin.data", "stubs/server/data.json")));
    }

    public StandInServer(File data) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        LoginApi.register(this);
        LoginLibApi.register(this);
        WorkerApi.register(this);
        ContractApi.register(this);
        GrabApi.register(this);
        LogApi.register(this);
        DiscoverApi.register(this);
        OrderApi.register(this);
        UpDownApi.register(this);
        NewsApi.register(this);
        PushApi.register(this);
        UpdateApi.register(this);
        ProfileApi.register(this);
    }

    /** Paths are matched with doubled slashes collapsed and without a trailing slash. */
    public void register(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** Starts on the given port (0: a free one) on the loopback address. */
    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address for the baomu.server setting, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request(ex.getRequestMethod(), normalize(ex.getRequestURI().getPath()));
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                // every Cookie header of the request (a client may send one per cookie), the others' first value
                String name = h.getKey().toLowerCase();
                req.headers.put(name, name.equals("cookie") ? String.join("; ", h.getValue()) : h.getValue().get(0));
            }
        }
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        String type = req.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        Object answer;
        int status = 200;
        Handler handler = handlers.get(req.path);
        if (handler == null) {
            answer = envelope(404, "没有这个接口 " + req.path, null);
            status = 404;
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = handler.handle(req);
                }
                answer = data instanceof Raw ? data : data instanceof JsonObject && ((JsonObject) data).has("code")
                        ? data : envelope(0, "", data);
            } catch (Fail f) {
                answer = envelope(f.code, f.getMessage(), null);
            } catch (Exception e) {
                answer = envelope(500, String.valueOf(e), null);
            }
        }
        byte[] bytes;
        String contentType;
        if (answer instanceof Raw) {
            bytes = ((Raw) answer).body;
            contentType = ((Raw) answer).contentType;
            status = ((Raw) answer).status;
        } else {
            bytes = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The envelope every JSON answer travels in. */
    public static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("codeMsg", message);
        o.add("data", data == null ? null : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java standin.StandInServer [port] */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + server.url());
    }
}
