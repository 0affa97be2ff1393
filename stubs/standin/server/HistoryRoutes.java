// Stand-in server (see StandInServer): the history endpoints - corporate/trips/history and history_list (the
// user's own past trips), corporate/trips/approval_history, corporate/accounts/monthly_active and
// corporate/accounts/{id}/approval_history (a manager's view of the past trips of the corporation's other staff).
// Past trips are those at or beyond ARRIVED (finished or cancelled); they fall in the year and month of their
// booked_at; totals add pay_amount by pay_currency (CNY, HKD). A trip's "approved" (0 pending, 1 approved,
// 2 unapproved) is what the app shows as its reimburse_status.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves a user's own trip history and a manager's view of the staff's history, read from the
 * Store's "trips" and "accounts". Each handler narrows the trips in the same order: past keeps
 * finished or cancelled trips newest first, staffTrips restricts them to the caller's corporation
 * and checks that the caller is a manager, and inMonth keeps the requested month. totals, years
 * and out then shape the reply. Errors found in helpers such as staffTrips, inMonth and number are
 * thrown with Reply.fail rather than returned, which ends the handler. Year and month come from
 * the text of booked_at by position.
 */
final class HistoryRoutes {

    /** Users per page of corporate/accounts/monthly_active. */
    static final int USERS_PER_PAGE = 20;
    /**
     * The index of each name is a trip's "approved" value, so a new state needs its name at the
     * matching index; years adds one totals object per name for each month.
     */
    private static final String[] APPROVAL_STATES = {"pending", "approved", "unapproved"};

    private HistoryRoutes() {
    }

    /**
     * Both month-grouped routes go through years; the flag picks the "cnt" key and the per-state
     * breakdown that only approval_history has.
     */
    static void register(StandInServer server, Store store) {
        server.route("GET", "corporate/trips/history", req -> Reply.ok(years(past(store.tripsOf(req.user())), false)));
        server.route("GET", "corporate/trips/history_list", req -> historyList(req, store));
        server.route("GET", "corporate/trips/approval_history", req -> Reply.ok(years(staffTrips(req, store), true)));
        server.route("GET", "corporate/accounts/monthly_active", req -> monthlyActive(req, store));
        server.route("GET", "corporate/accounts/{id}/approval_history", req -> userHistory(req, store));
    }

    // {count, trips}: one page (0-based, "limit" trips) of the user's past trips of a month, newest first.
    private static Reply historyList(Request req, Store store) {
        // The month filter comes first, so count is all of the month's past trips while the page
        // is a slice of them. With page 2 and limit 20, trips 40 to 59 are shown, cut at the
        // list's end; a page past the end gives an empty array.
        List<JsonObject> trips = inMonth(past(store.tripsOf(req.user())), req);
        int limit = number(req, "limit", 20);
        int from = number(req, "page", 0) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + limit, trips.size()); i++) page.add(out(trips.get(i)));
        JsonObject body = new JsonObject();
        body.addProperty("count", trips.size());
        body.add("trips", page);
        return Reply.ok(body);
    }

    // {count, rows}: the staff with past trips in the month (name, login or e-mail holding "query"), by name, paged.
    private static Reply monthlyActive(Request req, Store store) {
        // Keyed by the user_id text, so rows start in id order; the later sort by name decides the
        // final order.
        Map<String, List<JsonObject>> byUser = new TreeMap<>();
        for (JsonObject trip : inMonth(staffTrips(req, store), req)) {
            byUser.computeIfAbsent(Store.text(trip, "user_id"), k -> new ArrayList<>()).add(trip);
        }
        // An absent query becomes the empty string, which every row contains, so all staff match.
        String query = req.query("query") == null ? "" : req.query("query").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byUser.entrySet()) {
            JsonObject account = store.find("accounts", e.getKey());
            String words = (Store.text(account, "name") + " " + Store.text(account, "login") + " " + Store.text(account, "email")).toLowerCase();
            if (!words.contains(query)) continue;
            JsonObject row = totals(e.getValue(), "count");
            for (String key : new String[]{"id", "name", "login", "email"}) row.add(key, account.get(key));
            row.add("contact", account.get("phone"));
            rows.add(row);
        }
        // List.sort is stable, so staff with the same name keep their id order from the TreeMap.
        rows.sort(Comparator.comparing(r -> String.valueOf(Store.text(r, "name"))));
        // The page size is fixed here; this route reads no limit parameter, and count is every
        // matching row, not only the page.
        int from = number(req, "page", 0) * USERS_PER_PAGE;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + USERS_PER_PAGE, rows.size()); i++) page.add(rows.get(i));
        JsonObject body = new JsonObject();
        body.add("rows", page);
        body.addProperty("count", rows.size());
        return Reply.ok(body);
    }

    // {user, trips, total, count}: one staff member's past trips of a month.
    private static Reply userHistory(Request req, Store store) {
        String id = req.param("id");
        // Called before the lookup, so a caller who is not a manager gets 403 even for an id that
        // does not exist.
        List<JsonObject> staffTrips = staffTrips(req, store);
        JsonObject account = store.find("accounts", id);
        JsonObject manager = req.user();
        // The caller's own account and accounts of other corporations answer 404, the same as an
        // unknown id.
        if (account == null || account == manager
                || !String.valueOf(Store.text(account, "corporate_id")).equals(Store.text(manager, "corporate_id"))) {
            return Reply.error(404, "not_found", "no staff account " + id);
        }
        List<JsonObject> trips = new ArrayList<>();
        for (JsonObject trip : inMonth(staffTrips, req)) {
            if (id.equals(Store.text(trip, "user_id"))) trips.add(trip);
        }
        JsonObject user = new JsonObject();
        for (String key : new String[]{"id", "login", "name", "email", "phone", "authority"}) user.add(key, account.get(key));
        JsonObject sums = totals(trips, "count");
        JsonObject total = new JsonObject();
        // Only the two currency sums go into total; the trip count is placed at the top level of
        // the body.
        total.add("CNY", sums.get("CNY"));
        total.add("HKD", sums.get("HKD"));
        JsonArray list = new JsonArray();
        for (JsonObject trip : trips) list.add(out(trip));
        JsonObject body = new JsonObject();
        body.add("user", user);
        body.add("trips", list);
        body.add("total", total);
        body.add("count", sums.get("count"));
        return Reply.ok(body);
    }

    /** Past trips of the manager's corporation's other staff; 403 for an account that approves nothing. */
    private static List<JsonObject> staffTrips(Request req, Store store) {
        JsonObject manager = req.user();
        String corporate = Store.text(manager, "corporate_id");
        // A lower authority value ranks higher. An account without an authority counts as EMPLOYEE
        // and is refused, and so is one without a corporation.
        if (corporate == null || Store.integer(manager, "authority", Store.EMPLOYEE) >= Store.EMPLOYEE) {
            throw Reply.fail(403, "forbidden", "only managers see the staff's approval history");
        }
        JsonArray staff = new JsonArray();
        for (JsonElement e : store.list("trips")) {
            // A trip without user_id is looked up as the id "null".
            JsonObject owner = store.find("accounts", String.valueOf(Store.text(e.getAsJsonObject(), "user_id")));
            // Excludes the caller's own trips and trips whose owner account cannot be found.
            if (owner != null && owner != manager && corporate.equals(Store.text(owner, "corporate_id"))) staff.add(e);
        }
        return past(staff);
    }

    /** The trips at or beyond ARRIVED, newest booked_at first. */
    private static List<JsonObject> past(JsonArray trips) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : trips) {
            if (Store.integer(e.getAsJsonObject(), "status", 0) >= Store.ARRIVED) out.add(e.getAsJsonObject());
        }
        // booked_at is compared as text, so newest first relies on one zero-padded format:
        // "2019-03-05" sorts after "2019-02-28" and so comes before it once the order is reversed.
        out.sort(Comparator.comparing((JsonObject t) -> String.valueOf(Store.text(t, "booked_at"))).reversed());
        return out;
    }

    private static List<JsonObject> inMonth(List<JsonObject> trips, Request req) {
        // The fallback of -1 makes a missing year or month fail the check below with 400.
        int year = number(req, "year", -1);
        int month = number(req, "month", -1);
        if (year < 0 || month < 1 || month > 12) throw Reply.fail(400, "invalid_request", "year and month are required");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject trip : trips) {
            if (yearOf(trip) == year && monthOf(trip) == month) out.add(trip);
        }
        return out;
    }

    /** [{year, data: [months]}], newest first; a month holds its year, month, count (cnt) and totals. */
    private static JsonArray years(List<JsonObject> trips, boolean approvals) {
        // The maps are ordered in reverse, so years and months come out newest first whatever
        // order the trips arrive in.
        Map<Integer, Map<Integer, List<JsonObject>>> byYear = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject trip : trips) {
            byYear.computeIfAbsent(yearOf(trip), k -> new TreeMap<>(Comparator.reverseOrder()))
                    .computeIfAbsent(monthOf(trip), k -> new ArrayList<>()).add(trip);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Map<Integer, List<JsonObject>>> y : byYear.entrySet()) {
            JsonArray months = new JsonArray();
            for (Map.Entry<Integer, List<JsonObject>> m : y.getValue().entrySet()) {
                JsonObject month = totals(m.getValue(), approvals ? "cnt" : "count");
                month.addProperty("year", y.getKey());
                month.addProperty("month", m.getKey());
                // Runs only for approvals and adds every state, even an empty one. A month whose
                // trips have approved 0, 1 and 1 gets pending cnt 1, approved cnt 2 and unapproved
                // cnt 0.
                for (int state = 0; approvals && state < APPROVAL_STATES.length; state++) {
                    List<JsonObject> inState = new ArrayList<>();
                    for (JsonObject trip : m.getValue()) if (Store.integer(trip, "approved", 0) == state) inState.add(trip);
                    month.add(APPROVAL_STATES[state], totals(inState, "cnt"));
                }
                months.add(month);
            }
            JsonObject year = new JsonObject();
            year.addProperty("year", y.getKey());
            year.add("data", months);
            out.add(year);
        }
        return out;
    }

    /** {<countKey>, CNY, HKD} of the trips. */
    private static JsonObject totals(List<JsonObject> trips, String countKey) {
        double cny = 0, hkd = 0;
        for (JsonObject trip : trips) {
            // A missing or null pay_amount counts as 0. A trip in another currency still counts
            // but adds to neither sum: 10 CNY, 5 HKD and 7 USD give a count of 3, CNY 10 and HKD
            // 5.
            double amount = trip.has("pay_amount") && !trip.get("pay_amount").isJsonNull() ? trip.get("pay_amount").getAsDouble() : 0;
            if ("CNY".equals(Store.text(trip, "pay_currency"))) cny += amount;
            if ("HKD".equals(Store.text(trip, "pay_currency"))) hkd += amount;
        }
        JsonObject sums = new JsonObject();
        sums.addProperty(countKey, trips.size());
        sums.addProperty("CNY", cny);
        sums.addProperty("HKD", hkd);
        return sums;
    }

    /** The trip as the app reads it: no owner id, its approval state as reimburse_status. */
    private static JsonObject out(JsonObject trip) {
        // The copy keeps the changes below out of the stored trip.
        JsonObject copy = trip.deepCopy();
        copy.remove("user_id");
        copy.addProperty("reimburse_status", Store.integer(trip, "approved", 0));
        return copy;
    }

    private static int yearOf(JsonObject trip) {
        // booked_at must begin "yyyy-MM": for "2019-03-05" this gives 2019 here and 3 from
        // monthOf. Shorter text or non-digits throw instead of answering 400.
        return Integer.parseInt(String.valueOf(Store.text(trip, "booked_at")).substring(0, 4));
    }

    private static int monthOf(JsonObject trip) {
        return Integer.parseInt(String.valueOf(Store.text(trip, "booked_at")).substring(5, 7));
    }

    /**
     * A blank or absent parameter takes the fallback; text that is not a number answers 400.
     */
    private static int number(Request req, String name, int fallback) {
        String value = req.query(name);
        if (value == null || value.trim().isEmpty()) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "invalid_request", name + " must be a number");
        }
    }
}
