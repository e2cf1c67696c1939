// Stand-in for Firestore, the licence and update server: documents kept in memory, served on localhost
// under Firestore's REST paths. As the licence server it always refuses: a GET under licenses/ answers 404.
package host;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirestoreStandIn {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("[Firestore stand-in] listening on localhost:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        Map<String, JsonObject> documents = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v1/projects/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            String document = path.substring(path.indexOf("/documents/") + "/documents/".length());
            JsonObject fields = documents.get(document);
            if (exchange.getRequestMethod().equals("PATCH")) {
                JsonObject patch = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), UTF_8))
                        .getAsJsonObject().getAsJsonObject("fields");
                fields = documents.computeIfAbsent(document, d -> new JsonObject());
                for (var field : patch.entrySet()) fields.add(field.getKey(), field.getValue());
            } else if (document.startsWith("licenses/")) {
                fields = null;
            }
            JsonObject body = new JsonObject();
            if (fields != null) {
                body.addProperty("name", path.substring("/v1/".length()));
                body.add("fields", fields);
            }
            byte[] bytes = body.toString().getBytes(UTF_8);
            exchange.sendResponseHeaders(fields != null ? 200 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
