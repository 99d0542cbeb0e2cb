/*
 * Stand-in for the app's server, which cannot be had here. It answers the two API pages that the
 * app posts to, from the data file stubs/server/data.json, and serves every other path as a file
 * from stubs/server/files (the privacy page, the app logos, and the pages of the social sites
 * that the download screens fetch).
 *
 *   POST Api_manage.php   pkg_name=...  -> the "settings" records of that package, or []
 *   POST Api_Sponser.php  pkg_name=...  -> the "sponsors" records of that package, or []
 *
 * In data.json, ${BASE} stands for this server's own address.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppServer {
    public static final int DEFAULT_PORT = 3056;
    /**
     * This path is relative to the working directory, so the server must run from the project
     * root.
     */
    static final File ROOT = new File("stubs/server");

    private final HttpServer server;

    private AppServer(HttpServer server) {
        this.server = server;
    }

    // Port 0 takes any free port.
    public static AppServer start(int port) throws IOException {
        // Listens on loopback only; a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final AppServer appServer = new AppServer(server);
        // One context at "/" receives every path, including the two API pages.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                appServer.handle(exchange);
            }
        });
        server.start();
        return appServer;
    }

    /**
     * Reads the port actually bound, so after start(0) this gives the chosen port.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // getPath drops any query string, so a query never changes which file is served.
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/Api_manage.php")) {
                send(exchange, 200, "application/json", records(exchange, "settings").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/Api_Sponser.php")) {
                send(exchange, 200, "application/json", records(exchange, "sponsors").getBytes(StandardCharsets.UTF_8));
            } else {
                // The path keeps its leading slash, e.g. "/privacy.html" becomes
                // stubs/server/files/privacy.html.
                File file = new File(ROOT, "files" + path);
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            // Any failure while answering, such as unreadable data.json, becomes a 500 response
            // carrying the exception text.
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // The records of the posted package under key, as a JSON array.
    private String records(HttpExchange exchange, String key) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = null;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without a name are skipped; if pkg_name appears more than once, the last value
            // wins.
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("pkg_name")) {
                packageName = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        // data.json is read again on every request, so edits take effect without a restart.
        String data = new String(Files.readAllBytes(new File(ROOT, "data.json").toPath()), StandardCharsets.UTF_8);
        JSONObject apps = new JSONObject(data.replace("${BASE}", baseUrl()));
        // A missing package, a missing key, or a value under the key that is not an array all
        // answer "[]".
        JSONObject app = packageName == null ? null : apps.optJSONObject(packageName);
        JSONArray found = app == null ? null : app.optJSONArray(key);
        return found == null ? "[]" : found.toString();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        // Any other name is served as HTML.
        return "text/html; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length comes from the exact bytes written below.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        // The first argument, if given, must be a port number; otherwise 3056 is used.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println("App server stand-in at " + start(port).baseUrl());
    }
}
