import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to (the property service, the app backend, the version, store and web
 * servers, Qiniu's upload): one program, state in memory seeded from data.json, every answer computed from that
 * state and the request. Each area of the app adds its endpoints in an XxxApi class registered in main.
 * Listens on 127.0.0.1:80 and :443 (stubs/hosts points the app's host names here); prints "ready" and stops when
 * its standard input closes. Started by stubs/server/run.
 */
public class Server {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A raw answer: HTML, an image, or JSON with another status. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final Map<String, Handler> routes = new HashMap<>();
    static Map<String, Object> data;
    /** token -> user of the new app's sessions */
    static final Map<String, Map<String, Object>> sessions = new HashMap<>();

    static void route(String path, Handler h) {
        routes.put(path, h);
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[0]);
        data = cast(Json.parse(Files.readString(dir.resolve("data.json"))));

        LoginApi.register();
        HomeApi.register();
        PhotoApi.register();
        RegisterApi.register();
        WorkbenchApi.register();
        OrdersApi.register();
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir.resolve("target/server.p12").toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", Server::serve);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("ready");
        System.out.flush();
        while (System.in.read() != -1) {
            // runs until the starter closes our standard input
        }
        System.exit(0);
    }

    private static void serve(HttpExchange ex) {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        Req r = null;
        try {
            r = new Req(ex);
            Handler h = routes.get(r.path);
            Object result;
            if (h == null) {
                status = 404;
                result = fail(404, "no such endpoint: " + r.path);
            } else {
                synchronized (Server.class) {
                    result = h.handle(r);
                }
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                status = raw.status;
                type = raw.type;
                body = raw.bytes;
            } else {
                body = Json.write(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Json.write(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        System.err.println(ex.getRequestMethod() + " " + (r == null ? ex.getRequestURI() : r.host + r.path + " " + r.query
                + " " + r.body) + " -> " + status + " " + new String(body, 0, Math.min(body.length, 300), StandardCharsets.UTF_8));
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** A request: host, path, query, body and, where it is a JSON object, its fields. */
    static final class Req {
        final String method, host, path, body;
        final byte[] bytes;
        final Map<String, String> query = new LinkedHashMap<>();
        final HttpExchange ex;
        private Map<String, Object> json;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = ex.getRequestURI().getRawPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int eq = kv.indexOf('=');
                    query.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
                }
            }
            bytes = ex.getRequestBody().readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        Map<String, Object> json() {
            if (json == null) {
                String t = body.trim();
                json = t.startsWith("{") ? cast(Json.parse(t)) : new LinkedHashMap<>();
            }
            return json;
        }

        /** A field of the JSON body, else of the query, as a string ("" when absent). */
        String param(String name) {
            Object v = json().get(name);
            if (v == null) v = query.get(name);
            return v == null ? "" : String.valueOf(v);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The user of the session that the request's token names, or null. */
        Map<String, Object> user() {
            return sessions.get(query.get("token"));
        }
    }

    // ---- answers of the new app's servers: {"code":0,"message":..,"data":..}; code 4 = not logged in

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "成功");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static Map<String, Object> notLoggedIn() {
        return fail(4, "登录已失效，请重新登录");
    }

    // ---- state

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) {
        return (T) o;
    }

    /** A list of data.json, created empty when absent. */
    static List<Map<String, Object>> list(String name) {
        return cast(data.computeIfAbsent(name, k -> new ArrayList<>()));
    }

    /** The first item of the list whose field equals the value (compared as strings), or null. */
    static Map<String, Object> find(String list, String field, Object value) {
        for (Map<String, Object> m : list(list)) {
            if (String.valueOf(m.get(field)).equals(String.valueOf(value))) {
                return m;
            }
        }
        return null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
