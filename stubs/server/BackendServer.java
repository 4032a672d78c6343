package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's own backend server (not to be had): a small HTTP server whose state is
 * loaded from seed.json beside this file and kept in memory. Every answer is computed from that
 * state and the request, as JSON shaped like the beans the app parses.
 */
public class BackendServer {

    /** Seed data file, relative to the project directory. */
    static final String SEED_FILE = "stubs/server/seed.json";

    /** One endpoint: computes its answer (maps, lists, strings, numbers, booleans) from the request. */
    interface Endpoint {
        Object answer(Request request);
    }

    /** One request: method, path below the server root, its query and form parameters, and a JSON body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params;
        /** The body when it was sent as JSON, else null. */
        final Map<String, Object> json;

        Request(String method, String path, Map<String, String> params, Map<String, Object> json) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.json = json;
        }

        /** The parameter's value, "" when it was not sent. */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** Tables of the seed (name to rows), changed in memory by the endpoints. */
    final Map<String, List<Map<String, Object>>> tables;
    /** Routes: path below the server root, as the app's calls name it (e.g. "App/GetAppConfig"), to its endpoint. */
    final Map<String, Endpoint> routes = new HashMap<>();

    /**
     * Takes the seed's tables; each area's endpoints are registered by its own routes class
     * ({@code XxxRoutes.register(this)}, one line each), one route a path.
     */
    BackendServer(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
        MyPageRoutes.register(this);
        DownloadRoutes.register(this);
        TestPaperRoutes.register(this);
        OrderRoutes.register(this);
        CourseRoutes.register(this);
        MainRoutes.register(this);
        ProtocolRoutes.register(this);
    }

    /** The rows of a table whose column holds the value (compared as text); an unknown table has none. */
    List<Map<String, Object>> filter(String table, String column, Object value) {
        return where(tables.getOrDefault(table, new ArrayList<>()), column, value);
    }

    /** The rows whose column holds the value (compared as text). */
    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String column, Object value) {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get(column)).equals(String.valueOf(value))) {
                matching.add(row);
            }
        }
        return matching;
    }

    /** The first row of a table whose column holds the value (compared as text), or null. */
    Map<String, Object> find(String table, String column, Object value) {
        List<Map<String, Object>> rows = filter(table, column, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user whose current session is username + key (an older key: logged in elsewhere since), or null. */
    Map<String, Object> sessionUser(String username, String key) {
        Map<String, Object> user = find("users", "Username", username);
        return user != null && key.equals(user.get("Token")) ? user : null;
    }

    /** An answer object from name/value pairs, in that order. */
    static Map<String, Object> answer(Object... pairs) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            answer.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return answer;
    }

    /** Starts the server on the given port (default 8090). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = start(port).server;
        System.out.println("后端替身已启动: http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** An answer sent as it is (a page, a file) instead of as JSON. */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** The HTTP server this backend answers on, once started. */
    HttpServer server;

    /**
     * Loads the seed and starts serving on the port (0 picks a free one; read it from
     * server.getAddress().getPort()). Requests are handled one at a time, so the state needs no locks.
     */
    public static BackendServer start(int port) throws IOException {
        final BackendServer backend = new BackendServer(loadSeed());
        backend.server = HttpServer.create(new InetSocketAddress(port), 0);
        backend.server.createContext("/", exchange -> backend.handle(exchange));
        backend.server.start();
        return backend;
    }

    static Map<String, List<Map<String, Object>>> loadSeed() throws IOException {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED_FILE), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {
            }.getType());
        }
    }

    /** Routes one request and writes its answer; an unknown path gets 404. */
    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> json = null;
            if (body.startsWith("{") || contentType != null && contentType.contains("json")) {
                json = new Gson().fromJson(body, new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
                parseJson(json, params);
            } else {
                parseForm(body, params);
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("ResultCode", 404);
                answer.put("State", 0);
                answer.put("Message", "没有这个接口: " + path);
                send(exchange, 404, answer);
            } else {
                send(exchange, 200, endpoint.answer(new Request(exchange.getRequestMethod(), path, params, json)));
            }
        } finally {
            exchange.close();
        }
    }

    static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A JSON object body: each top-level member becomes a parameter (text as is, anything else as JSON). */
    static void parseJson(Map<String, Object> members, Map<String, String> into) {
        for (Map.Entry<String, Object> member : members.entrySet()) {
            Object value = member.getValue();
            into.put(member.getKey(), value instanceof String ? (String) value : new Gson().toJson(value));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            exchange.getResponseHeaders().set("Content-Type", raw.contentType);
            exchange.sendResponseHeaders(raw.status, raw.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw.body);
            }
            return;
        }
        StringBuilder json = new StringBuilder();
        writeJson(answer, json);
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static void writeJson(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                writeString(String.valueOf(entry.getKey()), out);
                out.append(':');
                writeJson(entry.getValue(), out);
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                writeJson(item, out);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            writeString(value.toString(), out);
        }
    }

    static void writeString(String s, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
