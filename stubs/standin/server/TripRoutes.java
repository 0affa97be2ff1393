// Stand-in server (see StandInServer): the endpoints of booking a trip - trips (create), trips/{id}/update,
// trips/{id}/cancel_and_rebook, the estimates (payments/estimate_alltype, payments/estimate_alltype_hourly)
// and the place look-ups (location_infos/search, location_infos/suggestion, location_infos/place/{id}).
// Rules: a stop lies in the policy's support city whose names hold its city text, else whose boundary holds its
// point; stops in one city make that city's trip_type, stops in several (or need_crossborder) the cross-border
// type. A car type of that trip type costs base_fare + per_km x the straight-line km along the stops, or hourly
// hourly_price x the booked hours (at least minimum_order_hours; car types without hourly_price are not hired
// by the hour). Estimates are kept ("estimations") and a trip is priced from the one it names. Trips are kept
// in store.list("trips") under the booker's "user_id"; an employee of a corporation with fare estimation pays
// first (status 0), other bookings wait for the company (status 20); an employee's trip awaits approval.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

final class TripRoutes {

    static final int CROSS_BORDER = 65536;
    static final int NEED_PAY = 0;
    static final int PENDING = 20;

    private TripRoutes() {
    }

    static void register(StandInServer server, Store store) {
        server.route("POST", "trips", req -> Reply.ok(answer(create(req, store))));
        server.route("POST", "trips/{id}/update", req -> update(req, store));
        server.route("POST", "trips/{id}/cancel_and_rebook", req -> rebook(req, store));
        server.route("POST", "payments/estimate_alltype", req -> Reply.ok(estimate(req, store, firstInfo(req), false, true)));
        server.route("POST", "payments/estimate_alltype_hourly", req -> Reply.ok(estimate(req, store, req.body(), true, true)));
        server.route("GET", "location_infos/search", req -> Reply.ok(search(req, store, false)));
        server.route("GET", "location_infos/suggestion", req -> Reply.ok(search(req, store, true)));
        server.route("GET", "location_infos/place/{id}", req -> place(req, store));
    }

    // ---- trips

    private static JsonObject create(Request req, Store store) {
        JsonObject account = req.user();
        JsonObject body = req.body();
        JsonObject corp = store.corporationOf(account);
        JsonArray stops = body.has("location_infos") ? body.getAsJsonArray("location_infos") : new JsonArray();
        int hours = Store.integer(body, "order_hours", 0);
        if (stops.size() < (hours > 0 ? 1 : 2)) throw Reply.fail(400, "invalid_request", "a trip needs a pickup and a destination");
        OffsetDateTime bookedAt = time(req.required("booked_at"));
        JsonObject info = new JsonObject();
        info.add("from_location", stops.get(0));
        JsonArray to = new JsonArray();
        for (int i = 1; i < stops.size(); i++) to.add(stops.get(i));
        info.add("to_locations", to);
        if (hours > 0) info.addProperty("order_hours", hours);
        if (body.has("need_crossborder")) info.add("need_crossborder", body.get("need_crossborder"));
        JsonObject estimate = estimate(req, store, info, hours > 0, false);
        int tripType = estimate.get("trip_type").getAsInt();

        JsonObject tripTypeJson = tripType(corp, tripType);
        int carType = Store.integer(body, "car_type", -1);
        JsonObject car = null;
        for (JsonElement e : tripTypeJson.getAsJsonArray("car_types")) {
            if (Store.integer(e.getAsJsonObject(), "type", -2) == carType) car = e.getAsJsonObject();
        }
        if (car == null) throw Reply.fail(400, "car_type_unavailable", "car type " + carType + " does not serve trip type " + tripType);
        int members = Store.integer(body, "member_count", 1);
        if (members < 1 || members > Store.integer(car, "max_passengers", 1)) throw Reply.fail(400, "exceed_max_pax", members + " passengers");
        int prepare = Store.integer(tripTypeJson, "reservation_prepare_hours", 0);
        if (bookedAt.isBefore(OffsetDateTime.now().plusHours(prepare))) {
            throw Reply.fail(400, "reservation_prepare_hours", "book at least " + prepare + " hours ahead");
        }
        req.required("customer_name");
        req.required("customer_phone");

        // priced from the estimate the app names (the user's own), else from this trip's own estimate
        JsonObject priced = estimate;
        String estimationId = req.field("estimation_id");
        if (estimationId != null) {
            JsonObject named = store.find("estimations", estimationId);
            if (named == null || !String.valueOf(Store.text(named, "user_id")).equals(Store.text(account, "id"))) {
                throw Reply.fail(400, "invalid_estimation", "no estimation " + estimationId);
            }
            priced = named;
        }
        JsonObject fare = null;
        for (JsonElement e : priced.getAsJsonArray("all_fare")) {
            if (Store.integer(e.getAsJsonObject(), "car_type", -2) == carType) fare = e.getAsJsonObject();
        }

        JsonObject trip = new JsonObject();
        long id = store.nextId("trips");
        trip.addProperty("id", String.valueOf(id));
        trip.addProperty("order_number", String.format(Locale.ROOT, "C%08d", id));
        trip.addProperty("_model_name", "Trip");
        trip.add("user_id", account.get("id"));
        trip.addProperty("type", tripType);
        int authority = Store.integer(account, "authority", Store.EMPLOYEE);
        boolean fareEstimation = corp != null && corp.has("company")
                && Store.integer(corp.getAsJsonObject("company"), "fare_estimation_type", 0) != 0;
        trip.addProperty("status", fareEstimation && authority >= Store.EMPLOYEE ? NEED_PAY : PENDING);
        trip.addProperty("approved", authority >= Store.EMPLOYEE ? 0 : 1);
        trip.addProperty("editable", true);
        trip.addProperty("cancellable", true);
        trip.addProperty("booked_at", req.field("booked_at"));
        trip.addProperty("order_hours", hours);
        trip.add("LocationInfos", stops);
        trip.add("fromLocation", stops.get(0));
        trip.add("toLocation", stops.get(stops.size() - 1));
        trip.addProperty("car_type", carType);
        trip.addProperty("member_count", members);
        for (String key : new String[]{"visa", "flight_number", "customer_name", "customer_phone", "note", "customer_requests"}) {
            if (body.has(key)) trip.add(key, body.get(key));
        }
        if (fare != null) {
            trip.add("pay_amount", fare.get("price"));
            trip.add("pay_currency", fare.get("currency"));
            trip.add("currency", fare.get("currency"));
        }
        if (estimate.has("PickupWarning")) trip.add("PickupWarning", estimate.get("PickupWarning"));
        store.list("trips").add(trip);
        return trip;
    }

    /** The account's own trip that has not ended (not arrived, not cancelled); 404 otherwise. */
    private static JsonObject openTrip(Request req, Store store) {
        JsonObject account = req.user();
        JsonObject trip = store.find("trips", req.param("id"));
        if (trip == null || !String.valueOf(Store.text(trip, "user_id")).equals(Store.text(account, "id"))) {
            throw Reply.fail(404, "not_found", "no trip " + req.param("id"));
        }
        int status = Store.integer(trip, "status", 0);
        if (status >= Store.ARRIVED) throw Reply.fail(400, "trip_closed", "trip " + req.param("id") + " has ended");
        return trip;
    }

    // Passenger, flight, note and requests change in place; time, stops and car type need cancel_and_rebook.
    private static Reply update(Request req, Store store) {
        JsonObject trip = openTrip(req, store);
        JsonObject body = req.body();
        for (String key : new String[]{"member_count", "visa", "flight_number", "customer_name", "customer_phone", "note", "customer_requests"}) {
            if (body.has(key)) trip.add(key, body.get(key));
        }
        return Reply.ok(answer(trip));
    }

    // Cancels the trip while it is still further ahead than its prepare hours, and books the body as a new trip.
    private static Reply rebook(Request req, Store store) {
        JsonObject old = openTrip(req, store);
        JsonObject type = tripType(store.corporationOf(req.user()), Store.integer(old, "type", 0));
        int prepare = Store.integer(type, "reservation_prepare_hours", 0);
        if (time(Store.text(old, "booked_at")).isBefore(OffsetDateTime.now().plusHours(prepare))) {
            throw Reply.fail(400, "not_editable", "trip " + req.param("id") + " starts within " + prepare + " hours");
        }
        JsonObject trip = create(req, store);
        old.addProperty("status", Store.CANCELED);
        old.addProperty("editable", false);
        trip.add("parent_id", old.get("id"));
        return Reply.ok(answer(trip));
    }

    private static JsonObject answer(JsonObject trip) {
        JsonObject out = trip.deepCopy();
        out.remove("user_id");
        return out;
    }

    // ---- estimates

    private static JsonObject firstInfo(Request req) {
        JsonElement infos = req.body().get("trip_infos");
        if (infos == null || !infos.isJsonArray() || infos.getAsJsonArray().size() == 0) {
            throw Reply.fail(400, "invalid_request", "trip_infos is required");
        }
        return infos.getAsJsonArray().get(0).getAsJsonObject();
    }

    /** TripEstimationResponse for one TripEstimationInfo; kept in "estimations" when keep. */
    private static JsonObject estimate(Request req, Store store, JsonObject info, boolean hourly, boolean keep) {
        JsonObject account = req.user();
        JsonObject corp = store.corporationOf(account);
        if (!info.has("from_location") || !info.get("from_location").isJsonObject()) {
            throw Reply.fail(400, "invalid_request", "from_location is required");
        }
        JsonArray stops = new JsonArray();
        stops.add(info.get("from_location"));
        if (info.has("to_locations") && info.get("to_locations").isJsonArray()) stops.addAll(info.getAsJsonArray("to_locations"));
        int hours = Store.integer(info, "order_hours", 0);
        if (hourly && hours <= 0) throw Reply.fail(400, "invalid_request", "order_hours is required");
        if (!hourly && stops.size() < 2) throw Reply.fail(400, "invalid_request", "to_locations is required");
        boolean crossBorder = hourly && info.has("need_crossborder") && info.get("need_crossborder").getAsBoolean();

        JsonObject out = new JsonObject();
        int tripType = tripTypeOf(corp, stops, crossBorder);
        out.addProperty("trip_type", tripType);
        out.addProperty("type", tripType);
        boolean airport = false;
        for (JsonElement s : stops) airport |= "airport".equals(Store.text(s.getAsJsonObject(), "category"));
        boolean airportPickup = "airport".equals(Store.text(stops.get(0).getAsJsonObject(), "category"));
        out.addProperty("airport", airport);
        out.addProperty("airport_pickup", airportPickup);
        JsonObject warnings = store.section("pickup_warnings");
        if (airportPickup && warnings.has("airport")) out.add("PickupWarning", warnings.get("airport"));

        double km = 0;
        for (int i = 1; i < stops.size(); i++) km += distanceKm(stops.get(i - 1).getAsJsonObject(), stops.get(i).getAsJsonObject());
        JsonArray fares = new JsonArray();
        for (JsonElement e : tripType(corp, tripType).getAsJsonArray("car_types")) {
            JsonObject car = e.getAsJsonObject();
            double price;
            if (hourly) {
                if (!car.has("hourly_price")) continue;
                price = car.get("hourly_price").getAsDouble() * Math.max(hours, Store.integer(car, "minimum_order_hours", 0));
            } else {
                if (!car.has("base_fare")) continue;
                price = Math.round(car.get("base_fare").getAsDouble() + car.get("per_km").getAsDouble() * km);
            }
            JsonObject fare = new JsonObject();
            fare.addProperty("price", price);
            fare.addProperty("currency", Store.text(car, "price_currency"));
            fare.add("car_type", car.get("type"));
            fares.add(fare);
        }
        out.add("all_fare", fares);
        if (keep) {
            long id = store.nextId("estimations");
            out.addProperty("id", id);
            JsonObject kept = out.deepCopy();
            kept.add("user_id", account.get("id"));
            store.list("estimations").add(kept);
        }
        return out;
    }

    // ---- places

    /** Places (the seed's "places" and location_infos) in the city asked for ("city": google_city or a name) whose text holds q. */
    private static JsonArray search(Request req, Store store, boolean suggestions) {
        JsonObject corp = store.corporationOf(req.user());
        String q = req.query("q");
        if (q == null || q.trim().isEmpty()) throw Reply.fail(400, "invalid_request", "q is required");
        String needle = q.trim().toLowerCase(Locale.ROOT);
        JsonObject city = null;
        for (JsonElement c : cities(corp)) {
            JsonObject o = c.getAsJsonObject();
            if (String.valueOf(req.query("city")).equals(Store.text(o, "google_city")) || names(o, req.query("city"))) city = o;
        }
        JsonArray out = new JsonArray();
        if (city == null) return out;
        for (JsonElement e : places(store)) {
            JsonObject p = e.getAsJsonObject();
            if (cityOf(corp, p) != city) continue;
            boolean hit = false;
            for (String key : new String[]{"name", "name_zh_hans", "name_zh_hant", "address", "address_zh_hans", "address_zh_hant"}) {
                String text = Store.text(p, key);
                hit |= text != null && text.toLowerCase(Locale.ROOT).contains(needle);
            }
            if (!hit) continue;
            if (suggestions) {
                JsonObject s = new JsonObject();
                s.addProperty("description", Store.text(p, "name") + ", " + Store.text(p, "address"));
                s.add("place_id", p.get("id"));
                s.addProperty("reference", "ref-" + Store.text(p, "id"));
                out.add(s);
            } else {
                JsonObject found = p.deepCopy();
                found.add("place_id", p.get("id"));
                out.add(found);
            }
        }
        return out;
    }

    // A known place by id; any other id is a place picked on a map, which must lie in a support city.
    private static Reply place(Request req, Store store) {
        JsonObject corp = store.corporationOf(req.user());
        String id = req.param("id");
        for (JsonElement e : places(store)) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(Store.text(p, "id"))) {
                JsonObject out = p.deepCopy();
                out.addProperty("place_id", id);
                return Reply.ok(out);
            }
        }
        if (req.query("latitude") == null || req.query("longitude") == null) return Reply.error(404, "not_found", "no place " + id);
        JsonObject out = new JsonObject();
        out.addProperty("place_id", id);
        try {
            out.addProperty("latitude", Double.parseDouble(req.query("latitude")));
            out.addProperty("longitude", Double.parseDouble(req.query("longitude")));
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "invalid_request", "latitude and longitude must be numbers");
        }
        JsonObject city = cityOf(corp, out);
        if (city == null) return Reply.error(404, "not_found", "place " + id + " lies outside the served cities");
        out.add("city", city.get("name_en"));
        return Reply.ok(out);
    }

    private static JsonArray places(Store store) {
        JsonArray all = new JsonArray();
        all.addAll(store.list("places"));
        JsonObject infos = store.section("location_infos");
        if (infos.has("data")) all.addAll(infos.getAsJsonArray("data"));
        return all;
    }

    // ---- policy and geography

    private static JsonArray cities(JsonObject corp) {
        JsonObject policy = corp == null || !corp.has("policy") ? new JsonObject() : corp.getAsJsonObject("policy");
        return policy.has("support_cities") ? policy.getAsJsonArray("support_cities") : new JsonArray();
    }

    private static JsonObject tripType(JsonObject corp, int type) {
        JsonObject policy = corp == null || !corp.has("policy") ? new JsonObject() : corp.getAsJsonObject("policy");
        if (policy.has("trip_types")) {
            for (JsonElement e : policy.getAsJsonArray("trip_types")) {
                if (Store.integer(e.getAsJsonObject(), "type", -1) == type) return e.getAsJsonObject();
            }
        }
        throw Reply.fail(400, "trip_type_unavailable", "the policy has no trip type " + type);
    }

    private static boolean names(JsonObject city, String text) {
        if (text == null) return false;
        for (String key : new String[]{"name_en", "name_zh_hans", "name_zh_hant", "baidu_city"}) {
            String name = Store.text(city, key);
            if (name != null && text.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** The support city a stop lies in: by its city text, else by its point; null when none. */
    private static JsonObject cityOf(JsonObject corp, JsonObject stop) {
        for (JsonElement c : cities(corp)) {
            if (names(c.getAsJsonObject(), Store.text(stop, "city"))) return c.getAsJsonObject();
        }
        double lat = stop.has("latitude") ? stop.get("latitude").getAsDouble() : 0;
        double lng = stop.has("longitude") ? stop.get("longitude").getAsDouble() : 0;
        for (JsonElement c : cities(corp)) {
            JsonObject b = c.getAsJsonObject().getAsJsonObject("boundary");
            if (b == null) continue;
            JsonObject nw = b.getAsJsonObject("nw");
            JsonObject se = b.getAsJsonObject("se");
            if (lat <= nw.get("lat").getAsDouble() && lat >= se.get("lat").getAsDouble()
                    && lng >= nw.get("lng").getAsDouble() && lng <= se.get("lng").getAsDouble()) return c.getAsJsonObject();
        }
        return null;
    }

    private static int tripTypeOf(JsonObject corp, JsonArray stops, boolean crossBorder) {
        JsonObject first = null;
        boolean several = crossBorder;
        for (JsonElement s : stops) {
            JsonObject city = cityOf(corp, s.getAsJsonObject());
            if (city == null) throw Reply.fail(400, "unsupported_city", "a stop lies outside the served cities");
            if (first == null) first = city;
            else several |= city != first;
        }
        return several ? CROSS_BORDER : Store.integer(first, "trip_type", 0);
    }

    private static double distanceKm(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble()), lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    // The offset comes as "+08:00", or as "+0800" from a JVM's SimpleDateFormat (Robolectric) for the app's ZZZZZ.
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]");

    private static OffsetDateTime time(String iso) {
        try {
            return OffsetDateTime.parse(iso, ISO);
        } catch (DateTimeParseException | NullPointerException e) {
            throw Reply.fail(400, "invalid_request", "booked_at must be an ISO time with offset: " + iso);
        }
    }
}
