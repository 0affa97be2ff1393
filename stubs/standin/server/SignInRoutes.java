// Stand-in server (see StandInServer): the endpoints of start-up and sign-in - token (password and refresh
// grants), corporate/me, users/my/last_trip, get_corp_policy, location_infos, holiday_infos, notices,
// required_version, users/register_device, corporate/reset_password.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SignInRoutes {

    private SignInRoutes() {
    }

    static void register(StandInServer server, Store store) {
        server.route("POST", "token", req -> token(req, store));
        server.route("GET", "corporate/me", req -> Reply.ok(store.userJson(req.user())));
        server.route("GET", "users/my/last_trip", req -> lastTrip(req, store));
        server.route("GET", "get_corp_policy", req -> policy(req, store));
        server.route("GET", "location_infos", req -> sinceDated(req, store.section("location_infos"), "from"));
        server.route("GET", "holiday_infos", req -> sinceDated(req, store.section("holiday_infos"), "from"));
        server.route("GET", "notices/general", req -> notice(req, store, "general"));
        server.route("GET", "notices/price", req -> notice(req, store, "price"));
        server.route("GET", "notices/{kind}/{id}", req -> noticePage(req, store));
        server.route("GET", "required_version", req -> requiredVersion(req, store));
        server.route("POST", "users/register_device", req -> registerDevice(req));
        server.route("POST", "corporate/reset_password", req -> resetPassword(req, store));
    }

    // The grant comes as JSON (LoginParam, or TokenModel for a refresh) or as a form
    // (loopj AuthManager.refreshToken: grant_type=refresh_token).
    private static Reply token(Request req, Store store) {
        String grant = req.field("grant_type");
        if (grant == null) grant = req.field("refresh_token") != null && req.field("username") == null ? "refresh_token" : "password";
        if (grant.equals("refresh_token")) {
            JsonObject tokens = store.refresh(req.required("refresh_token"));
            return tokens == null ? Reply.error(400, "invalid_grant", "invalid_refresh_token") : Reply.ok(tokens);
        }
        if (!grant.equals("password")) return Reply.error(400, "unsupported_grant_type", grant);
        JsonObject account = store.accountByLogin(req.required("username"));
        if (account == null) return Reply.error(400, "invalid_grant", "user_not_found");
        if (!req.required("password").equals(Store.text(account, "password"))) {
            return Reply.error(400, "invalid_grant", "invalid_password");
        }
        if (store.corporationOf(account) == null) {
            return Reply.error(400, "user_account", "a customer account signs in with the customer app");
        }
        return Reply.ok(store.issueTokens(account));
    }

    // The user's latest finished trip (the app asks to rate it when not rated); 404 when there is none.
    private static Reply lastTrip(Request req, Store store) {
        JsonObject last = null;
        for (JsonElement e : store.tripsOf(req.user())) {
            JsonObject trip = e.getAsJsonObject();
            if (Store.integer(trip, "status", 0) != Store.ARRIVED) continue;
            String finished = String.valueOf(Store.text(trip, "finished_at"));
            if (last == null || finished.compareTo(String.valueOf(Store.text(last, "finished_at"))) >= 0) last = trip;
        }
        if (last == null) return Reply.error(404, "not_found", "no finished trip");
        JsonObject out = last.deepCopy();
        out.remove("user_id");
        return Reply.ok(out);
    }

    private static Reply policy(Request req, Store store) {
        JsonObject corp = store.corporationOf(req.user());
        JsonObject stored = corp == null || !corp.has("policy") ? new JsonObject() : corp.getAsJsonObject("policy");
        JsonObject out = new JsonObject();
        boolean updated = changedSince(req, "last", stored);
        out.addProperty("updated", updated);
        if (updated) {
            JsonObject policy = new JsonObject();
            policy.add("support_cities", stored.has("support_cities") ? stored.get("support_cities") : new JsonArray());
            policy.add("trip_types", stored.has("trip_types") ? stored.get("trip_types") : new JsonArray());
            out.add("policy", policy);
        }
        return Reply.ok(out);
    }

    // {updated, data}: data only when it changed after the client's copy ("from", seconds).
    private static Reply sinceDated(Request req, JsonObject section, String queryName) {
        req.user();
        JsonObject out = new JsonObject();
        boolean updated = changedSince(req, queryName, section);
        out.addProperty("updated", updated);
        if (updated) out.add("data", section.has("data") ? section.get("data") : new JsonArray());
        return Reply.ok(out);
    }

    /** True when the client sent no time (it has no copy) or one before the section's "updated_at" (seconds). */
    private static boolean changedSince(Request req, String queryName, JsonObject section) {
        String since = req.query(queryName);
        if (since == null || since.trim().isEmpty()) return true;
        try {
            return !section.has("updated_at") || Long.parseLong(since.trim()) < section.get("updated_at").getAsLong();
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "invalid_request", queryName + " must be seconds since 1970");
        }
    }

    // The newest enabled notice of this kind for the user's corporation (or for all); 204 when there is none.
    private static Reply notice(Request req, Store store, String kind) {
        String corporate = Store.text(req.user(), "corporate_id");
        JsonObject found = null;
        for (JsonElement e : store.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            String target = Store.text(n, "corporate_id");
            if (kind.equals(Store.text(n, "kind")) && (!n.has("enabled") || n.get("enabled").getAsBoolean())
                    && (target == null || target.equals(corporate))) found = n;
        }
        if (found == null) return Reply.noContent();
        JsonObject out = new JsonObject();
        out.add("id", found.get("id"));
        out.addProperty("url", req.baseUrl() + "notices/" + kind + "/" + Store.text(found, "id"));
        out.add("type", found.get("type"));
        out.addProperty("enabled", true);
        out.add("message", found.get("message"));
        return Reply.ok(out);
    }

    // The page a notice's url opens in the app's web view.
    private static Reply noticePage(Request req, Store store) {
        JsonObject n = store.find("notices", req.param("id"));
        if (n == null || !req.param("kind").equals(Store.text(n, "kind"))) return Reply.error(404, "not_found", "no such notice");
        String message = String.valueOf(Store.text(n, "message")).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + message + "</p></body></html>");
    }

    private static Reply requiredVersion(Request req, Store store) {
        req.user();
        String platform = req.query("platform");
        if (platform == null || !store.section("versions").has(platform)) {
            return Reply.error(404, "not_found", "no versions for platform " + platform);
        }
        JsonObject versions = store.section("versions").getAsJsonObject(platform);
        boolean known = false;
        for (JsonElement p : versions.getAsJsonArray("packages")) known |= p.getAsString().equals(req.query("package"));
        if (!known) return Reply.error(404, "not_found", "unknown package " + req.query("package"));
        JsonObject out = new JsonObject();
        out.add("last", version(Store.text(versions, "last"), false));
        out.add("last_required", version(Store.text(versions, "last_required"), true));
        return Reply.ok(out);
    }

    private static JsonObject version(String text, boolean required) {
        JsonObject v = new JsonObject();
        v.addProperty("version_string", text);
        v.addProperty("required", required);
        return v;
    }

    // Keeps one device entry per app (package and platform) on the account, with the push ids it sent.
    private static Reply registerDevice(Request req) {
        JsonObject account = req.user();
        String pkg = req.required("package_name");
        String platform = req.required("platform");
        if (!account.has("devices")) account.add("devices", new JsonArray());
        JsonArray devices = account.getAsJsonArray("devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonObject d = devices.get(i).getAsJsonObject();
            if (pkg.equals(Store.text(d, "package_name")) && platform.equals(Store.text(d, "platform"))) devices.remove(i);
        }
        devices.add(req.body().deepCopy());
        return Reply.ok(new JsonObject());
    }

    // Sends (stores in mails) a link with a one-time reset token to the staff account named by login or e-mail.
    private static Reply resetPassword(Request req, Store store) {
        JsonObject account = store.accountByLogin(req.required("login"));
        if (account == null || store.corporationOf(account) == null) return Reply.error(404, "user_not_found", "no staff account " + req.field("login"));
        String token = store.newResetToken(account);
        JsonObject mail = new JsonObject();
        mail.addProperty("to", Store.text(account, "email"));
        mail.addProperty("subject", "reset_password");
        mail.addProperty("reset_token", token);
        // the link the app opens (ChangePasswordActivity's intent filter)
        mail.addProperty("link", "easiwaycorp://reset_password?reset_token=" + token);
        store.mails().add(mail);
        return Reply.ok(new JsonObject());
    }
}
