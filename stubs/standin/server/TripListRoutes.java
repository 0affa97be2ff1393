// Stand-in server (see StandInServer): the trip lists and what is done to a listed trip - corporate/trips/schedules
// (the user's upcoming trips), corporate/trips/requests (trips waiting for this manager's approval),
// corporate/trips/{id}/approve (approve=true|false; the trip leaves the requests) and trips/{id}/rate (a finished
// trip of the user, rated once; the rating is stored and the trip counts as rated).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TripListRoutes {

    /** TRIP_REIMBURSE_STATUS: APPROVED 1, UNAPPROVED 2 (0 = waiting). */
    private static final int APPROVED = 1;
    private static final int UNAPPROVED = 2;

    private TripListRoutes() {
    }

    static void register(StandInServer server, Store store) {
        server.route("GET", "corporate/trips/schedules", req -> Reply.ok(listed(upcoming(store.tripsOf(req.user())))));
        server.route("GET", "corporate/trips/requests", req -> Reply.ok(listed(store.requestsFor(req.user()))));
        server.route("POST", "corporate/trips/{id}/approve", req -> approve(req, store));
        server.route("POST", "trips/{id}/rate", req -> rate(req, store));
    }

    private static JsonArray upcoming(JsonArray trips) {
        JsonArray out = new JsonArray();
        for (JsonElement e : trips) {
            if (Store.integer(e.getAsJsonObject(), "status", 0) < Store.ARRIVED) out.add(e);
        }
        return out;
    }

    /** The trips by pickup time ("booked_at"), without the internal keys. */
    private static JsonArray listed(JsonArray trips) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : trips) sorted.add(e.getAsJsonObject());
        sorted.sort(Comparator.comparing(t -> String.valueOf(Store.text(t, "booked_at"))));
        JsonArray out = new JsonArray();
        for (JsonObject trip : sorted) out.add(shown(trip));
        return out;
    }

    private static JsonObject shown(JsonObject trip) {
        JsonObject out = trip.deepCopy();
        out.remove("user_id");
        return out;
    }

    private static JsonObject find(JsonArray trips, String id) {
        for (JsonElement e : trips) {
            if (id.equals(Store.text(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    // Only a trip that still waits for this manager can be decided; a decided or cancelled one is not found.
    private static Reply approve(Request req, Store store) {
        JsonObject trip = find(store.requestsFor(req.user()), req.param("id"));
        String approve = req.required("approve");
        if (trip == null) return Reply.error(404, "not_found", "no trip " + req.param("id") + " waits for your approval");
        if (!approve.equals("true") && !approve.equals("false")) {
            return Reply.error(400, "invalid_request", "approve must be true or false");
        }
        int decision = Boolean.parseBoolean(approve) ? APPROVED : UNAPPROVED;
        trip.addProperty("approved", decision);
        trip.addProperty("reimburse_status", decision);
        return Reply.ok(shown(trip));
    }

    // Body {rate, desc, tags}: rate from 0 to 5 stars, tags the chosen positions of the app's tag list.
    private static Reply rate(Request req, Store store) {
        JsonObject trip = find(store.tripsOf(req.user()), req.param("id"));
        if (trip == null) return Reply.error(404, "not_found", "no trip " + req.param("id"));
        if (Store.integer(trip, "status", 0) != Store.ARRIVED) return Reply.error(422, "not_finished", "the trip has not ended");
        if (trip.has("rated") && trip.get("rated").getAsBoolean()) return Reply.error(409, "already_rated", "the trip was rated");
        float rate;
        try {
            rate = Float.parseFloat(req.required("rate"));
        } catch (NumberFormatException e) {
            return Reply.error(400, "invalid_request", "rate must be a number");
        }
        if (rate < 0 || rate > 5) return Reply.error(400, "invalid_request", "rate must be from 0 to 5");
        trip.addProperty("rated", true);
        trip.addProperty("rate", rate);
        trip.addProperty("rate_desc", req.field("desc"));
        trip.add("rate_tags", req.body().has("tags") ? req.body().get("tags") : new JsonArray());
        return Reply.ok(new JsonObject());
    }
}
