// Stand-in for the version server behind http://api.example: a small working replacement on the
// JDK's own HTTP server, for loopback use. Run it with
//   java stubs/server/VersionServer.java port=8080 version=2 apk=app.apk force=0 message=Hi newsurl=http://news
// It answers POST /interface/version.php and serves the APK by GET at /download/app.apk.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * A small HTTP server on loopback that answers version checks with JSON and serves one APK; its
 * settings come from key=value pairs and are read on every request.
 */
public class VersionServer {
    private final Map<String, String> settings;
    /**
     * Maps each access token it has issued to the access type it reports, which is 1 for every
     * token issued here.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final HttpServer server;

    /**
     * Settings: port (0 picks a free one), version (the latest version code), apk (the file to
     * serve), force, message and newsurl.
     */
    public VersionServer(Map<String, String> settings) throws IOException {
        this.settings = settings;
        int port = Integer.parseInt(settings.getOrDefault("port", "0"));
        // Binding to the loopback address keeps the server reachable only from this machine; a
        // backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/interface/version.php", this::version);
        // A context matches by path prefix, so any path under /download/ gets the same APK.
        server.createContext("/download/", this::download);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * synchronized serializes requests, so reads and writes of the shared tokens map never
     * overlap.
     */
    private synchronized void version(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pairs with no '=' or an empty key; an empty body splits to one empty
            // string and leaves the form empty.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        System.out.println("POST " + exchange.getRequestURI() + " " + form);
        String token = form.getOrDefault("accesstoken", "");
        // A missing or unknown token gets a fresh random UUID, so a client keeps its token only if
        // it sends back one this server issued.
        if (!tokens.containsKey(token)) {
            token = UUID.randomUUID().toString();
            tokens.put(token, 1);
        }
        StringBuilder data = new StringBuilder("{\"accesstoken\":" + quote(token) + ",\"accesstype\":" + tokens.get(token)
                + ",\"newsurl\":" + quote(settings.getOrDefault("newsurl", "")));
        // number() turns a missing or non-numeric value into 0: with version=2 in the settings, a
        // client sending version=1 or no version at all is offered the update, while version=2 is
        // not.
        if (number(form.get("version")) < number(settings.get("version"))) {
            // The download link is built from the request's Host header, so it points back at the
            // address and port the client used.
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/app.apk";
            data.append(",\"versionInfo\":{\"force\":").append(quote(settings.getOrDefault("force", "0")))
                    .append(",\"verurl\":").append(quote(url))
                    .append(",\"message\":").append(quote(settings.getOrDefault("message", ""))).append('}');
        }
        // data is left without its closing brace, so the two braces here close data and then the
        // outer object, giving {"data":{...}}.
        send(exchange, 200, ("{\"data\":" + data + "}}").getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String apk = settings.get("apk");
        if (apk == null || !Files.isRegularFile(Paths.get(apk))) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(Paths.get(apk)));
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // A length of -1 tells HttpExchange there is no body, since 0 would mean a chunked body of
        // any length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Arguments are settings written as key=value.
     */
    public static void main(String[] args) throws IOException {
        Map<String, String> settings = new HashMap<>();
        for (String arg : args) {
            // The split is at the first '=', so message=a=b gives the key message and the value
            // a=b.
            settings.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        System.out.println("version server on http://127.0.0.1:" + new VersionServer(settings).getPort());
    }
}
