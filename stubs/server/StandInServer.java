// Stand-in for the time-tracking service the desktop client talks to (the real service cannot be
// had). It keeps its data in memory, loaded from seed.json beside it, and computes every answer
// from that store. Always HTTP 200 with a Content-Length; errors go in the body.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

    public interface Api {
        String answer(Map<String, String> q, String body) throws Exception;
    }

    public static JSONObject db;
    static final Map<String, Api> apis = new HashMap<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.getInteger("port", 8085));
        System.err.println("Stand-in server on port " + server.getAddress().getPort());
    }

    public static synchronized HttpServer start(int port) throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json")) {
            db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        apis.clear();
        LoginApi.register(apis);
        ProjectApi.register(apis);
        TimerApi.register(apis);
        TodoApi.register(apis);
        TimesheetApi.register(apis);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) {
        String answer;
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Map<String, String> q = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Api api = apis.get(URLDecoder.decode(path, StandardCharsets.UTF_8));
            synchronized (StandInServer.class) {
                answer = api == null ? "{}" : api.answer(q, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new JSONObject().put("StatusMsg", "error").put("ErrorCode", "-1").toString();
        }
        try {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static JSONArray table(String name) {
        return db.getJSONArray(name);
    }

    static JSONObject find(String table, String key, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(row.opt(key)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    static int nextId(String table, String key) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, ((JSONObject) o).optInt(key));
        }
        return max + 1;
    }

    static String param(Map<String, String> q, String name) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return "";
    }

    /** Ids and numbers arrive as strings or numbers; anything else counts as 0. */
    static int num(Object value) {
        try {
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean holds(JSONArray ids, Object id) {
        if (ids != null) {
            for (Object o : ids) {
                if (String.valueOf(o).equals(String.valueOf(id))) {
                    return true;
                }
            }
        }
        return false;
    }

    static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    /** Tracked seconds of an entry; a running entry counts up to now. */
    static int seconds(JSONObject entry) {
        if (entry.getString("Status").equals("ACT")) {
            return entry.getInt("Seconds")
                    + (int) Duration.between(LocalDateTime.parse(entry.getString("Start")), now()).getSeconds();
        }
        return entry.getInt("Seconds");
    }
}
