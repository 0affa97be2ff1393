// Stand-in server (see StandInServer): one HTTP answer - status, content type and body.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Reply {

    /** Thrown by handlers (or Request helpers) to answer with an error reply at once. */
    public static final class Failure extends RuntimeException {
        public final Reply reply;

        public Failure(Reply reply) {
            super(reply.status + " " + new String(reply.body, StandardCharsets.UTF_8));
            this.reply = reply;
        }
    }

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Reply ok(JsonElement json) {
        return json(200, json);
    }

    /** No body: Retrofit hands the app a null body for 204. */
    public static Reply noContent() {
        return new Reply(204, "text/plain", new byte[0]);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The OAuth-style error body the app parses (ErrorResponseModel: error, error_description, message). */
    public static Reply error(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return json(status, body);
    }

    public static Failure fail(int status, String error, String description) {
        return new Failure(error(status, error, description));
    }
}
