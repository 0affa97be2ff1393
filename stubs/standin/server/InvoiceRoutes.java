// Stand-in server (see StandInServer): the invoice endpoints - corporate/invoices (the corporation's monthly
// invoices, newest first, grouped by year, paged by a last_id cursor and limit), corporate/invoices/{id} (the
// invoice with its trips, paged by page and limit) and corporate/invoices/{id}/email (stores the mail in mails).
// Invoices are stored in "invoices" (id, corporate_id, year, month, due_date, paid_at, current); a trip belongs
// to an invoice by its "invoice_id"; an invoice's count and billing_amounts are summed from its trips.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class InvoiceRoutes {

    private InvoiceRoutes() {
    }

    static void register(StandInServer server, Store store) {
        server.route("GET", "corporate/invoices", req -> invoices(req, store));
        server.route("GET", "corporate/invoices/{id}", req -> invoiceDetail(req, store));
        server.route("POST", "corporate/invoices/{id}/email", req -> email(req, store));
    }

    // [{year, data: [InvoiceModel]}]: the page of `limit` invoices after the one named by last_id (from the
    // newest when absent); an empty array past the end.
    private static Reply invoices(Request req, Store store) {
        List<JsonObject> all = invoicesOf(req, store);
        int limit = positive(req, "limit");
        int from = 0;
        String lastId = req.query("last_id");
        if (lastId != null && !lastId.isEmpty()) {
            from = -1;
            for (int i = 0; i < all.size(); i++) if (lastId.equals(Store.text(all.get(i), "id"))) from = i + 1;
            if (from < 0) return Reply.error(404, "not_found", "no invoice " + lastId);
        }
        JsonArray years = new JsonArray();
        JsonObject year = null;
        for (JsonObject invoice : all.subList(from, Math.min(all.size(), from + limit))) {
            int y = Store.integer(invoice, "year", 0);
            if (year == null || year.get("year").getAsInt() != y) {
                year = new JsonObject();
                year.addProperty("year", y);
                year.add("data", new JsonArray());
                years.add(year);
            }
            year.getAsJsonArray("data").add(invoiceJson(invoice, store));
        }
        return Reply.ok(years);
    }

    // {invoice, trips, count}: page `page` (from 0) of `limit` trips in booking order; count = all its trips.
    private static Reply invoiceDetail(Request req, Store store) {
        JsonObject invoice = invoiceOf(req, store);
        int limit = positive(req, "limit");
        int page;
        try {
            page = Integer.parseInt(String.valueOf(req.query("page")));
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "invalid_request", "page must be a number");
        }
        if (page < 0) throw Reply.fail(400, "invalid_request", "page must not be negative");
        List<JsonObject> trips = tripsOf(invoice, store);
        trips.sort((a, b) -> String.valueOf(Store.text(a, "booked_at")).compareTo(String.valueOf(Store.text(b, "booked_at"))));
        JsonArray pageTrips = new JsonArray();
        for (int i = page * limit; i < Math.min(trips.size(), (page + 1) * limit); i++) {
            JsonObject trip = trips.get(i).deepCopy();
            trip.remove("user_id");
            trip.remove("invoice_id");
            pageTrips.add(trip);
        }
        JsonObject out = new JsonObject();
        out.add("invoice", invoiceJson(invoice, store));
        out.add("trips", pageTrips);
        out.addProperty("count", trips.size());
        return Reply.ok(out);
    }

    // Sends (stores in mails) the invoice's month, trip count and totals to the address given.
    private static Reply email(Request req, Store store) {
        JsonObject invoice = invoiceOf(req, store);
        String to = req.required("email").trim();
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.error(400, "invalid_email", "not an e-mail address: " + to);
        JsonObject summary = invoiceJson(invoice, store);
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", "invoice");
        mail.add("invoice_id", summary.get("id"));
        mail.add("year", summary.get("year"));
        mail.add("month", summary.get("month"));
        mail.add("count", summary.get("count"));
        mail.add("billing_amounts", summary.get("billing_amounts"));
        store.mails().add(mail);
        return Reply.ok(new JsonObject());
    }

    /** The signed-in user's corporation's invoices, newest month first; 403 for a customer account. */
    private static List<JsonObject> invoicesOf(Request req, Store store) {
        JsonObject corp = store.corporationOf(req.user());
        if (corp == null) throw Reply.fail(403, "forbidden", "no corporation");
        String corporate = Store.text(corp, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("invoices")) {
            if (corporate.equals(Store.text(e.getAsJsonObject(), "corporate_id"))) out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> Integer.compare(
                Store.integer(b, "year", 0) * 100 + Store.integer(b, "month", 0),
                Store.integer(a, "year", 0) * 100 + Store.integer(a, "month", 0)));
        return out;
    }

    private static JsonObject invoiceOf(Request req, Store store) {
        for (JsonObject invoice : invoicesOf(req, store)) {
            if (req.param("id").equals(Store.text(invoice, "id"))) return invoice;
        }
        throw Reply.fail(404, "not_found", "no invoice " + req.param("id"));
    }

    private static List<JsonObject> tripsOf(JsonObject invoice, Store store) {
        String id = Store.text(invoice, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("trips")) {
            if (id.equals(Store.text(e.getAsJsonObject(), "invoice_id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The invoice as the app's InvoiceModel: count and billing_amounts (CNY, HKD) summed from its trips. */
    private static JsonObject invoiceJson(JsonObject invoice, Store store) {
        double cny = 0, hkd = 0;
        List<JsonObject> trips = tripsOf(invoice, store);
        for (JsonObject trip : trips) {
            double amount = trip.has("pay_amount") && !trip.get("pay_amount").isJsonNull() ? trip.get("pay_amount").getAsDouble() : 0;
            String currency = String.valueOf(Store.text(trip, "pay_currency"));
            if (currency.equalsIgnoreCase("CNY")) cny += amount;
            else if (currency.equalsIgnoreCase("HKD")) hkd += amount;
        }
        JsonObject amounts = new JsonObject();
        amounts.addProperty("CNY", cny);
        amounts.addProperty("HKD", hkd);
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.text(invoice, "id"));
        out.addProperty("count", trips.size());
        out.addProperty("corporate_id", Store.text(invoice, "corporate_id"));
        out.add("billing_amounts", amounts);
        for (String key : new String[]{"due_date", "paid_at", "year", "month", "current"}) {
            if (invoice.has(key)) out.add(key, invoice.get(key));
        }
        return out;
    }

    private static int positive(Request req, String name) {
        try {
            int value = Integer.parseInt(String.valueOf(req.query(name)));
            if (value > 0) return value;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw Reply.fail(400, "invalid_request", name + " must be a positive number");
    }
}
