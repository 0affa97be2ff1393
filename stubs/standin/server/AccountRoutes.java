// Stand-in server (see StandInServer): the endpoints of sign-up and the account - corporate/check_code,
// users/sms_code and users/sms_verify (the codes "sent" are kept in Store.sms()),
// multipart corporate/accounts/create and corporate/accounts/update, corporate/change_password (logged in,
// or with a reset token from corporate/reset_password); an uploaded photo is kept and served at photos/{name}.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StandInServer server, Store store) {
        server.route("POST", "corporate/check_code", req -> checkCode(req, store));
        server.route("POST", "users/sms_code", req -> smsCode(req, store));
        server.route("POST", "users/sms_verify", req -> smsVerify(req, store));
        server.route("POST", "corporate/accounts/create", req -> createAccount(req, store));
        server.route("POST", "corporate/accounts/update", req -> updateAccount(req, store));
        server.route("POST", "corporate/change_password", req -> changePassword(req, store));
        server.route("GET", "photos/{name}", req -> photo(req, store));
    }

    private static JsonObject corporationByCode(Store store, String code) {
        for (JsonElement e : store.list("corporations")) {
            if (code.equalsIgnoreCase(Store.text(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        }
        return null;
    }

    // The corporation (CorporateModel) whose sign-up code this is; 404 for an unknown code.
    private static Reply checkCode(Request req, Store store) {
        JsonObject corp = corporationByCode(store, req.required("code"));
        if (corp == null) return Reply.error(404, "invalid_code", "no corporation with code " + req.field("code"));
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "code", "invoice_currency", "allowed_domains", "account_enabled",
                "reimburse_enabled", "force_credit_card"}) {
            if (corp.has(key)) out.add(key, corp.get(key));
        }
        return Reply.ok(out);
    }

    // "Sends" a six-digit code to the phone (E.164): kept in Store.sms(), newest last.
    private static Reply smsCode(Request req, Store store) {
        String phone = req.required("phone");
        if (!phone.matches("\\+\\d{8,15}")) return Reply.error(400, "invalid_phone", phone);
        JsonObject sms = new JsonObject();
        sms.addProperty("to", phone);
        sms.addProperty("code", String.format("%06d", (int) (Math.random() * 1000000)));
        sms.addProperty("locale", req.field("locale"));
        store.sms().add(sms);
        return Reply.ok(new JsonObject());
    }

    /** The newest code sent to the phone, else null. */
    private static JsonObject lastSms(Store store, String phone) {
        JsonObject last = null;
        for (JsonElement e : store.sms()) {
            if (phone.equals(Store.text(e.getAsJsonObject(), "to"))) last = e.getAsJsonObject();
        }
        return last;
    }

    // The code must be the newest sent to that phone; the phone then counts as verified.
    private static Reply smsVerify(Request req, Store store) {
        JsonObject sms = lastSms(store, req.required("phone"));
        if (sms == null || !req.required("code").equals(Store.text(sms, "code"))) {
            return Reply.error(400, "invalid_code", "wrong verification code");
        }
        sms.addProperty("verified", true);
        return Reply.ok(new JsonObject());
    }

    /** Uses up the verification of the phone; 403 when it was not verified. */
    private static void useVerifiedPhone(Store store, String phone) {
        JsonObject sms = lastSms(store, phone);
        if (sms == null || !sms.has("verified")) throw Reply.fail(403, "phone_not_verified", phone);
        sms.remove("verified");
    }

    // The app reads this error's body as plain text and compares it with "user_exists".
    private static Reply userExists() {
        return new Reply(409, "text/plain; charset=utf-8", "user_exists".getBytes(StandardCharsets.UTF_8));
    }

    private static boolean taken(Store store, JsonObject self, String key, String value) {
        for (JsonElement e : store.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a != self && value.equalsIgnoreCase(String.valueOf(Store.text(a, key)))) return true;
        }
        return false;
    }

    // Keeps an uploaded photo's bytes (base64, in the store's "photos" by path) and its path as the account's
    // photo (what the app joins to the base URL).
    private static void savePhoto(Request req, Store store, JsonObject account) {
        Request.FilePart photo = req.file("photo");
        if (photo != null && photo.bytes.length > 0) {
            String path = "photos/" + Store.text(account, "id") + "-" + photo.bytes.length + ".jpg";
            store.section("photos").addProperty(path, Base64.getEncoder().encodeToString(photo.bytes));
            account.addProperty("photo", path);
        }
    }

    // The bytes of a kept photo; 404 for an unknown one.
    private static Reply photo(Request req, Store store) {
        String path = "photos/" + req.param("name");
        if (!store.section("photos").has(path)) return Reply.error(404, "not_found", path);
        return new Reply(200, "image/jpeg", Base64.getDecoder().decode(Store.text(store.section("photos"), path)));
    }

    // A staff account for the corporation of the code; the phone must have been verified; login and
    // e-mail are unique and the e-mail in one of the corporation's domains. Answers RegisterModel (oauth).
    private static Reply createAccount(Request req, Store store) {
        JsonObject corp = corporationByCode(store, req.required("code"));
        if (corp == null || !Store.text(corp, "id").equals(req.field("corporate_id"))) {
            return Reply.error(400, "invalid_code", "corporate code and id do not match");
        }
        String login = req.required("login");
        String email = req.required("email");
        String password = req.required("password");
        if (!login.matches("\\w{3,20}") || !password.matches("\\w{6,20}")) {
            return Reply.error(400, "invalid_request", "login 3-20 and password 6-20 word characters");
        }
        String domain = email.substring(email.indexOf('@') + 1);
        boolean allowed = !corp.has("allowed_domains");
        if (!allowed) {
            for (JsonElement d : corp.getAsJsonArray("allowed_domains")) {
                allowed |= d.getAsString().equals("*") || d.getAsString().equalsIgnoreCase(domain);
            }
        }
        if (!allowed) return Reply.error(400, "invalid_email_domain", domain);
        if (taken(store, null, "login", login) || taken(store, null, "email", email)) return userExists();
        String phone = req.required("phone");
        useVerifiedPhone(store, phone);
        JsonObject account = new JsonObject();
        account.addProperty("id", store.nextId("accounts"));
        account.addProperty("login", login);
        account.addProperty("password", password);
        account.addProperty("name", req.required("name"));
        account.addProperty("email", email);
        account.addProperty("phone", phone);
        account.addProperty("authority", Store.EMPLOYEE);
        account.add("corporate_id", corp.get("id"));
        account.addProperty("agreed", false);
        account.addProperty("locale", req.field("locale"));
        account.add("payment_methods", new JsonArray());
        savePhoto(req, store, account);
        store.list("accounts").add(account);
        JsonObject out = new JsonObject();
        out.add("oauth", store.issueTokens(account));
        return Reply.ok(out);
    }

    // Name, e-mail and phone of the signed-in user (a new phone must have been verified); answers the user.
    private static Reply updateAccount(Request req, Store store) {
        JsonObject account = req.user();
        String email = req.required("email");
        String phone = req.required("phone");
        if (taken(store, account, "email", email)) return userExists();
        if (!phone.equals(Store.text(account, "phone"))) useVerifiedPhone(store, phone);
        account.addProperty("name", req.required("name"));
        account.addProperty("email", email);
        account.addProperty("phone", phone);
        savePhoto(req, store, account);
        return Reply.ok(store.userJson(account));
    }

    // With a reset token (public): the account the token was mailed for. Signed in: login and current
    // password must be the user's.
    private static Reply changePassword(Request req, Store store) {
        String newPassword = req.required("new_password");
        JsonObject account;
        if (req.field("reset_token") != null) {
            account = store.useResetToken(req.field("reset_token"));
            if (account == null) return Reply.error(400, "invalid_token", "unknown or used reset token");
        } else {
            account = req.user();
            if (!Store.text(account, "login").equals(req.field("login"))
                    || !Store.text(account, "password").equals(req.field("current_password"))) {
                return Reply.error(400, "invalid_password", "the current password is wrong");
            }
        }
        if (!newPassword.matches("\\w{6,}")) return Reply.error(400, "invalid_request", "new_password: 6 or more word characters");
        account.addProperty("password", newPassword);
        return Reply.ok(new JsonObject());
    }
}
