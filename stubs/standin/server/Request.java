// Stand-in server (see StandInServer): one parsed HTTP request - path parameters, query, and the body's fields
// whether it came as JSON (@Body), form-urlencoded (@FormUrlEncoded @Field, loopj RequestParams) or multipart
// (@Multipart @Part: text parts become fields, file parts go to files()).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {

    /** A file part of a multipart body. */
    public static final class FilePart {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    private final HttpExchange exchange;
    private final Store store;
    private final Map<String, String> params;
    private final Map<String, String> query = new HashMap<>();
    private final Map<String, FilePart> files = new HashMap<>();
    private JsonElement json;
    private final JsonObject fields = new JsonObject();

    Request(HttpExchange exchange, Store store, Map<String, String> params) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.store = store;
        this.params = params;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) parseForm(rawQuery, query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length == 0) return;
        if (type.startsWith("multipart/")) {
            parseMultipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            for (Map.Entry<String, String> e : form.entrySet()) fields.addProperty(e.getKey(), e.getValue());
        } else {
            try {
                json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                throw Reply.fail(400, "invalid_request", "body is not JSON: " + e.getMessage());
            }
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) fields.add(e.getKey(), e.getValue());
            }
        }
    }

    /** A "{name}" segment of the route's pattern. */
    public String param(String name) {
        return params.get(name);
    }

    /** A query parameter (first value), null when absent. */
    public String query(String name) {
        return query.get(name);
    }

    public Map<String, String> queries() {
        return query;
    }

    /** The body's fields as JSON (form and multipart text values are strings). */
    public JsonObject body() {
        return fields;
    }

    /** The whole JSON body, e.g. when it is an array; null for form, multipart or no body. */
    public JsonElement json() {
        return json;
    }

    /** A body field as text; null when absent or JSON null. */
    public String field(String name) {
        JsonElement e = fields.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Like field(), but a missing or blank value answers 400. */
    public String required(String name) {
        String value = field(name);
        if (value == null || value.trim().isEmpty()) throw Reply.fail(400, "invalid_request", name + " is required");
        return value;
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The base URL the client used (from its Host header), ending with '/'. */
    public String baseUrl() {
        String host = header("Host");
        return host == null ? StandInServer.baseUrl() : "http://" + host + "/";
    }

    /** The token of an "Authorization: Bearer ..." header, else null. */
    public String bearerToken() {
        String auth = header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return auth.substring(7).trim();
    }

    /** The account the bearer token was issued to; answers 401 when the token is missing, unknown or expired. */
    public JsonObject user() {
        String token = bearerToken();
        if (token == null) throw Reply.fail(401, "invalid_token", "no bearer token");
        JsonObject account = store.accountForAccessToken(token);
        if (account == null) throw Reply.fail(401, "invalid_token", "the access token is unknown or expired");
        return account;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = StandInServer.decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : StandInServer.decode(pair.substring(eq + 1));
            if (!into.containsKey(key)) into.put(key, value);
        }
    }

    // Parts are split on the boundary in an ISO-8859-1 view of the bytes, which maps each byte to one char,
    // so a part's content turns back into its exact bytes.
    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) throw Reply.fail(400, "invalid_request", "multipart body without boundary");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = text.substring(text.indexOf("\r\n", start) + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String headers = split < 0 ? part : part.substring(0, split);
            byte[] content = (split < 0 ? "" : part.substring(split + 4)).getBytes(StandardCharsets.ISO_8859_1);
            String name = null, filename = null, type = "text/plain";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                name = utf8(name);
                if (filename != null) files.put(name, new FilePart(utf8(filename), type, content));
                else fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String utf8(String isoText) {
        return new String(isoText.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }
}
