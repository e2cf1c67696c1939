/*
 * Wraps Firestore's REST document API: it builds a document URL under one fixed project path,
 * sends GET or PATCH asynchronously over a shared HttpClient, and converts between Java values and
 * Firestore's typed field wrappers. Callers fetch a document and read it with the get* helpers, or
 * build a fields object with the to* helpers and pass it to patchDocument. Network errors and
 * non-200 statuses become a null or false result in a normally completed future. The getters
 * swallow lookup errors and return a default.
 */
package pl.melsatra.swordbonus.license;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

public class FirebaseClient {

    private static final String projectId = "YOUR_FIREBASE_PROJECT_ID";
    private static final String apiKey = "YOUR_FIREBASE_API_KEY";
    // FIRESTORE_EMULATOR_HOST (host:port) wskazuje lokalny serwer Firestore
    private static final String emulatorHost = System.getenv("FIRESTORE_EMULATOR_HOST");
    private static final String baseUrl = (emulatorHost != null ? "http://" + emulatorHost : "https://firestore.googleapis.com")
            + "/v1/projects/" + projectId + "/databases/(default)/documents/";

    /**
     * One client serves both request methods. Its 10-second connect timeout applies before each
     * request's own 15-second timeout.
     */
    private static final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    private static final Gson gson = new Gson();

    // GET dokumentu z Firestore
    public static CompletableFuture<JsonObject> fetchDocument(String collection, String docId) {
        // Only docId is encoded, so collection must already be URL-safe. The key travels as a
        // query parameter.
        String url = baseUrl + collection + "/" + encodePathSegment(docId) + "?key=" + apiKey;

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .GET()
                .header("Content-Type", "application/json")
                .timeout(Duration.ofSeconds(15))
                .build();

        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    // Only an exact 200 is parsed. A 404 for a missing document and a network
                    // error both reach the caller as null.
                    if (response.statusCode() == 200) {
                        // A body that isn't a JSON object throws here, and the exceptionally stage
                        // below turns that into a logged null as well.
                        return JsonParser.parseString(response.body()).getAsJsonObject();
                    }
                    return null;
                })
                .exceptionally(e -> {
                    System.err.println("[SwordBonus] Firebase GET error: " + e.getMessage());
                    return null;
                });
    }

    // PATCH — zapisz pola dokumentu
    public static CompletableFuture<Boolean> patchDocument(String collection, String docId, JsonObject fields) {
        String url = baseUrl + collection + "/" + encodePathSegment(docId) + "?key=" + apiKey;

        JsonObject body = new JsonObject();
        // fields must already use Firestore's typed form, e.g. {"name":{"stringValue":"x"}}, as
        // produced by the to* helpers.
        body.add("fields", fields);

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .method("PATCH", HttpRequest.BodyPublishers.ofString(body.toString()))
                .header("Content-Type", "application/json")
                .timeout(Duration.ofSeconds(15))
                .build();

        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> response.statusCode() == 200)
                .exceptionally(e -> {
                    System.err.println("[SwordBonus] Firebase PATCH error: " + e.getMessage());
                    return false;
                });
    }

    // Helpery do Firestore field types
    public static String getStringField(JsonObject doc, String field) {
        try {
            return doc.getAsJsonObject("fields")
                    .getAsJsonObject(field)
                    .get("stringValue")
                    .getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false both for a stored false and for a missing or wrongly typed field.
     */
    public static boolean getBooleanField(JsonObject doc, String field) {
        try {
            return doc.getAsJsonObject("fields")
                    .getAsJsonObject(field)
                    .get("booleanValue")
                    .getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Firestore's REST JSON carries integers as strings. Gson's getAsLong parses such a string
     * primitive, so "42" gives 42L, and any failure gives 0.
     */
    public static long getLongField(JsonObject doc, String field) {
        try {
            return doc.getAsJsonObject("fields")
                    .getAsJsonObject(field)
                    .get("integerValue")
                    .getAsLong();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Returns the raw timestamp string unparsed, or null when absent.
     */
    public static String getTimestampField(JsonObject doc, String field) {
        try {
            return doc.getAsJsonObject("fields")
                    .getAsJsonObject(field)
                    .get("timestampValue")
                    .getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports true for an explicit null value and also for a missing field or a null doc, because
     * any lookup failure lands in the catch.
     */
    public static boolean isNullField(JsonObject doc, String field) {
        try {
            JsonObject f = doc.getAsJsonObject("fields").getAsJsonObject(field);
            return f.has("nullValue");
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * A missing field, or one without an arrayValue object, yields a new empty array rather than
     * null.
     */
    public static JsonArray getArrayField(JsonObject doc, String field) {
        try {
            JsonObject f = doc.getAsJsonObject("fields").getAsJsonObject(field);
            return f.getAsJsonObject("arrayValue").getAsJsonArray("values");
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    // Budowanie Firestore field types
    public static JsonObject toStringValue(String val) {
        JsonObject o = new JsonObject();
        o.addProperty("stringValue", val);
        return o;
    }

    public static JsonObject toBooleanValue(boolean val) {
        JsonObject o = new JsonObject();
        o.addProperty("booleanValue", val);
        return o;
    }

    /**
     * The long is written as a string to match Firestore's JSON encoding of int64, e.g.
     * 1700000000000 becomes "1700000000000".
     */
    public static JsonObject toIntegerValue(long val) {
        JsonObject o = new JsonObject();
        o.addProperty("integerValue", String.valueOf(val));
        return o;
    }

    public static JsonObject toTimestampValue(String isoTimestamp) {
        JsonObject o = new JsonObject();
        o.addProperty("timestampValue", isoTimestamp);
        return o;
    }

    /**
     * Gson serializes this as {"nullValue":null}.
     */
    public static JsonObject toNullValue() {
        JsonObject o = new JsonObject();
        o.add("nullValue", JsonNull.INSTANCE);
        return o;
    }

    /**
     * Produces {"arrayValue":{"values":[...]}}. Each element of values must itself be a typed
     * wrapper.
     */
    public static JsonObject toArrayValue(JsonArray values) {
        JsonObject inner = new JsonObject();
        inner.add("values", values);
        JsonObject o = new JsonObject();
        o.add("arrayValue", inner);
        return o;
    }

    // Encoduj ID dokumentu do URL — zamien / i spacje
    private static String encodePathSegment(String segment) {
        return segment.replace("/", "%2F").replace(" ", "%20");
    }
}
