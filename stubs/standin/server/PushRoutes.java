// Stand-in server (see StandInServer): the endpoint a push message's trip dialog calls - trips/{id}, one trip of
// the signed-in user (or one that waits for this manager's approval); 404 for any other.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PushRoutes {

    private PushRoutes() {
    }

    static void register(StandInServer server, Store store) {
        server.route("GET", "trips/{id}", req -> trip(req, store));
    }

    private static Reply trip(Request req, Store store) {
        JsonObject user = req.user();
        for (JsonElement list : new JsonElement[]{store.tripsOf(user), store.requestsFor(user)}) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (req.param("id").equals(Store.text(e.getAsJsonObject(), "id"))) {
                    JsonObject out = e.getAsJsonObject().deepCopy();
                    out.remove("user_id");
                    return Reply.ok(out);
                }
            }
        }
        return Reply.error(404, "not_found", "no trip " + req.param("id"));
    }
}
