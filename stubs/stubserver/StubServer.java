/*
 * Stand-in for the servers that the app calls (GUIDE section 6): store, weather, suggestions, switches,
 * ads strategy, live-wallpaper and emoji lists and the others. One program on this machine: HTTP on port 80
 * and HTTPS on port 443 of the address in -Dstub.ip (127.0.0.1 unless set), to which the build's hosts file
 * (target/hosts, from stubs/hosts) maps every host that the code names. Each area's paths are answered by a
 * Route class beside this file, from its own data files under stubs/data, computed from the request.
 * Started by the README's start command, by the tests that need it, or on its own through main().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** Answers the requests of one area; returns false for a request that is not its own. */
    public interface Route {
        boolean handle(Request request) throws IOException;
    }

    /** The routes of every area, asked in turn. */
    private static final Route[] ROUTES = {
            new ConfigRoute(),
            new AdRoute(),
            new WeatherRoute(),
            new SearchRoute(),
            new LiveWallpaperRoute(),
            new EmojiRoute(),
            new FeedbackRoute(),
            new MenuRoute(),
            new StoreRoute(),
            new RecommendRoute(),
    };

    /** One request: its host (without port), path, query and form parameters, and body. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String h = exchange.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            this.path = exchange.getRequestURI().getPath();
            this.body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public void send(int code, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }

        public void json(String json) throws IOException {
            send(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private StubServer() {
    }

    /** Starts the server once per JVM; a server already listening on the address is used as it is. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.started") != null) {
            return;
        }
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
            serve(http);
            String keystore = System.getProperty("javax.net.ssl.trustStore");
            if (keystore != null) {
                char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
                KeyStore ks = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream(keystore)) {
                    ks.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
                kmf.init(ks, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                // TLS sessions are set up now, before a test host installs security providers of its own
                ssl.createSSLEngine().getSession();
                serve(https);
            }
        } catch (BindException alreadyServed) {
            // another start in this JVM (another class loader) or on this machine serves the address
        }
        System.setProperty("stub.started", ip);
    }

    private static void serve(HttpServer server) {
        server.createContext("/", exchange -> {
            try {
                Request request = new Request(exchange);
                for (Route route : ROUTES) {
                    if (route.handle(request)) {
                        return;
                    }
                }
                request.send(404, "text/plain", ("no stand-in for " + request.host + request.path).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** A data file of the stand-in, under stubs/data (or -Dstub.data). */
    public static File dataFile(String name) {
        return new File(System.getProperty("stub.data", "stubs/data"), name);
    }

    public static byte[] data(String name) throws IOException {
        return Files.readAllBytes(dataFile(name).toPath());
    }

    public static String text(String name) throws IOException {
        return new String(data(name), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in on its own until stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + System.getProperty("stub.ip", "127.0.0.1") + ":80 and :443");
        Thread.currentThread().join();
    }
}
