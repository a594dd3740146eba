package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, a server that can't be had here. A JDK HttpServer on this
 * machine, reached as the JVM's HTTP proxy: the app keeps calling its own host names, and each
 * request arrives here with its full URL. Every endpoint computes its reply from the request and
 * the data files in stubs/data; what it stores lives as long as the server.
 */
public class BackendServer {

    /** One endpoint: answers a String (sent as UTF-8) or a byte[]; null means 404. */
    public interface Endpoint {
        Object handle(Request request) throws IOException;
    }

    /** A request as the endpoints see it: host, path, and the query and form values together. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, URI uri, byte[] body, String contentType) {
            this.method = method;
            this.host = uri.getHost();
            this.path = uri.getPath();
            this.body = body;
            parse(uri.getRawQuery(), params);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** The app's reply envelope for a success: status 1, no info, and the data unless null. */
    static String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("info", "");
        if (data != null) {
            reply.add("data", data);
        }
        return reply.toString();
    }

    /** The app's reply envelope for a refusal: status 0 and why. */
    static String fail(String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("info", info);
        return reply.toString();
    }

    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Path mDataDir;
    private HttpServer mServer;

    public BackendServer(Path dataDir) {
        mDataDir = dataDir;
    }

    /** A server over stubs/data, found from the working folder or the one above it. */
    public BackendServer() {
        this(Files.isDirectory(Paths.get("stubs/data")) ? Paths.get("stubs/data") : Paths.get("../stubs/data"));
    }

    /** The whole backend: every endpoint the app calls. */
    public static BackendServer full() {
        BackendServer server = new BackendServer();
        RouteEndpoints.register(server);
        MainEndpoints.register(server);
        ProviderEndpoints.register(server);
        SuperfanEndpoints.register(server);
        StartupEndpoints.register(server);
        OpenInstallEndpoints.register(server);
        return server;
    }

    /** Serves the endpoint at host + path, e.g. "portal.example/fn/api/user/userReg". */
    public BackendServer on(String hostAndPath, Endpoint endpoint) {
        mEndpoints.put(hostAndPath, endpoint);
        return this;
    }

    public String readData(String name) throws IOException {
        return new String(Files.readAllBytes(mDataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    /** Starts on a free loopback port and makes it this JVM's HTTP proxy. */
    public BackendServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::serve);
        mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestBody().readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type"));
            Endpoint endpoint = mEndpoints.get(request.host + request.path);
            Object reply = endpoint == null ? null : endpoint.handle(request);
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException | IOException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
