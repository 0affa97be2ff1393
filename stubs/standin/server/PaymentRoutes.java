// Stand-in server (see StandInServer): saved cards and paying for a trip - payment_methods (list, add),
// payment_methods/{id}/destroy, payments/card_test and trips/{id}/pay. A card is kept on its account as
// PaymentMethodModel (id, card_type, card_last4); its number and CVV are only checked, never stored. Cash and a
// saved card pay a trip at once, and the trip keeps the payment (a base payment, type 0) in "Payments", which
// trips/{id} and the trip lists answer with it; Alipay (alipay), UnionPay (upacp) and WeChat Pay (wx) answer a
// Ping++ charge for the app to hand to Ping++, and the trip stays unpaid until Ping++ would report back, which no
// test does.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

final class PaymentRoutes {

    private PaymentRoutes() {
    }

    static void register(StandInServer server, Store store) {
        server.route("GET", "payment_methods", req -> Reply.ok(methodsOf(req.user())));
        server.route("POST", "payment_methods", req -> addCard(req, store));
        server.route("POST", "payment_methods/{id}/destroy", req -> removeCard(req));
        server.route("POST", "payments/card_test", req -> {
            checkCard(req, false);
            return Reply.ok(new JsonObject());
        });
        server.route("POST", "trips/{id}/pay", req -> pay(req, store));
    }

    private static JsonArray methodsOf(JsonObject account) {
        if (!account.has("payment_methods") || account.get("payment_methods").isJsonNull()) {
            account.add("payment_methods", new JsonArray());
        }
        return account.getAsJsonArray("payment_methods");
    }

    // The newest card comes first, as the app lists it after adding one.
    private static Reply addCard(Request req, Store store) {
        JsonObject user = req.user();
        boolean skipCheck = "true".equals(req.field("skip_check"));
        String number = checkCard(req, skipCheck);
        long next = 1;
        for (JsonElement a : store.list("accounts")) {
            for (JsonElement m : methodsOf(a.getAsJsonObject())) next = Math.max(next, m.getAsJsonObject().get("id").getAsLong() + 1);
        }
        JsonObject method = new JsonObject();
        method.addProperty("id", String.valueOf(next));
        method.addProperty("card_type", cardType(number));
        method.addProperty("card_last4", number.substring(number.length() - 4));
        JsonArray methods = new JsonArray();
        methods.add(method);
        methods.addAll(methodsOf(user));
        user.add("payment_methods", methods);
        return Reply.ok(method);
    }

    private static Reply removeCard(Request req) {
        for (Iterator<JsonElement> it = methodsOf(req.user()).iterator(); it.hasNext(); ) {
            JsonObject method = it.next().getAsJsonObject();
            if (req.param("id").equals(Store.text(method, "id"))) {
                it.remove();
                return Reply.ok(method);
            }
        }
        return Reply.error(404, "not_found", "no payment method " + req.param("id"));
    }

    /**
     * The card number (digits) of a CardInfoParam; the full check (number, expiry, CVV) unless skipCheck, which
     * the app sends for a card that already passed payments/card_test at sign-up.
     */
    private static String checkCard(Request req, boolean skipCheck) {
        if (!"creditcard".equals(req.field("type"))) throw Reply.fail(400, "invalid_request", "type must be creditcard");
        String number = req.required("card_number").replaceAll("[ -]", "");
        if (!number.matches("\\d{12,19}")) throw Reply.fail(400, "invalid_card", "the card number is not valid");
        if (skipCheck) return number;
        if (!luhn(number)) throw Reply.fail(400, "invalid_card", "the card number is not valid");
        if (number.startsWith("62")) throw Reply.fail(400, "unsupported_card", "UnionPay cards are not accepted");
        int year = Integer.parseInt(req.required("card_expire_year"));
        int month = Integer.parseInt(req.required("card_expire_month"));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        if (year < 100) year += 2000;
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            throw Reply.fail(400, "expired_card", "the card has expired");
        }
        String cvv = req.field("card_cvv");
        if (cvv == null || !cvv.matches("\\d{3,4}")) throw Reply.fail(400, "invalid_cvc", "the security code is not valid");
        return number;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    // The brand names PaymentMethodModel.getTransformedCardType and card.io's CardType know.
    private static String cardType(String number) {
        int two = Integer.parseInt(number.substring(0, 2));
        int four = Integer.parseInt(number.substring(0, 4));
        if (number.startsWith("4")) return "Visa";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "MasterCard";
        if (two == 34 || two == 37) return "American Express";
        if (two == 36 || two == 38 || (four >= 3000 && four <= 3059)) return "Diners Club";
        if (four >= 3528 && four <= 3589) return "JCB";
        if (number.startsWith("6011") || two == 65 || (four >= 6440 && four <= 6499)) return "Discover";
        if (two == 62) return "UnionPay";
        return "Unknown";
    }

    // PayParam: type (cash, creditcard, alipay, upacp, wx), payment_method_id for a card. Answers PaymentModel.
    private static Reply pay(Request req, Store store) {
        JsonObject user = req.user();
        JsonObject trip = store.find("trips", req.param("id"));
        if (trip == null || !Store.text(user, "id").equals(Store.text(trip, "user_id"))) {
            return Reply.error(404, "not_found", "no trip " + req.param("id"));
        }
        if (Store.integer(trip, "status", 0) != 0) return Reply.error(400, "not_payable", "the trip has been paid");
        String type = req.required("type");
        JsonObject payment = new JsonObject();
        payment.addProperty("id", String.valueOf(store.nextId("payments")));
        payment.addProperty("type", 0);
        payment.addProperty("method", type);
        payment.add("amount", trip.get("pay_amount"));
        payment.add("currency", trip.get("pay_currency"));
        switch (type) {
            case "creditcard":
                boolean found = false;
                for (JsonElement m : methodsOf(user)) {
                    found |= String.valueOf(req.field("payment_method_id")).equals(Store.text(m.getAsJsonObject(), "id"));
                }
                if (!found) return Reply.error(400, "invalid_payment_method", "the card is not saved on this account");
                // fall through: a saved card is charged at once, like cash is collected
            case "cash":
                trip.addProperty("status", 20);
                trip.addProperty("payment_method", type);
                if (!trip.has("Payments")) trip.add("Payments", new JsonArray());
                trip.getAsJsonArray("Payments").add(payment);
                break;
            case "alipay":
            case "upacp":
            case "wx":
                payment.addProperty("raw_response", charge(trip, type, payment).toString());
                break;
            default:
                return Reply.error(400, "invalid_request", "unknown payment type " + type);
        }
        JsonObject stored = payment.deepCopy();
        stored.addProperty("trip_id", req.param("id"));
        store.list("payments").add(stored);
        return Reply.ok(payment);
    }

    // A Ping++ charge object: amount in the currency's smallest unit, unpaid.
    private static JsonObject charge(JsonObject trip, String channel, JsonObject payment) {
        // Unlike a charge that Ping++ itself returns, this one has no credential, app, subject or
        // body fields, and livemode and paid are always false.
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + Store.text(payment, "id"));
        charge.addProperty("object", "charge");
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", Store.text(trip, "order_number"));
        double amount = trip.has("pay_amount") ? trip.get("pay_amount").getAsDouble() : 0;
        charge.addProperty("amount", Math.round(amount * 100));
        String currency = Store.text(trip, "pay_currency");
        charge.addProperty("currency", currency == null ? "cny" : currency.toLowerCase(Locale.ROOT));
        return charge;
    }
}
