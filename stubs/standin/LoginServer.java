// Stand-in for the app's login server (a sign-in service that can't be had here), on this machine.
// POST /visitor (device_id) and POST /wechat (code, app_id), form-encoded; it answers
// {"uid":..,"is_new":..}, is_new true the first time only, or 400 {"error":..} for an empty id.
// Start it by hand with: java stubs/standin/LoginServer.java 8787
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class LoginServer {
    private final HttpServer server;
    private final Map<String, String> uids = new HashMap<>();

    public LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/visitor", exchange -> answer(exchange, "device_id"));
        server.createContext("/wechat", exchange -> answer(exchange, "code"));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange, String idKey) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        String json;
        if (form.getOrDefault(idKey, "").isEmpty()) {
            status = 400;
            json = "{\"error\":\"empty " + idKey + "\"}";
        } else {
            String key = exchange.getHttpContext().getPath() + form;
            boolean isNew = !uids.containsKey(key);
            String uid = uids.computeIfAbsent(key, k -> UUID.randomUUID().toString());
            json = "{\"uid\":\"" + uid + "\",\"is_new\":" + isNew + "}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new LoginServer(Integer.parseInt(args[0]));
    }
}
