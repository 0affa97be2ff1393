// Stand-in server (see StandInServer): everything it knows, in memory. Starts from seed.json (same package, read
// from the class path; the pom copies stubs/**/*.json into target/classes): corporations with their code, company,
// bank account and policy; staff accounts with passwords and authorities; trips; notices; location and holiday
// data; required app versions. Lists are plain JsonArrays of JsonObjects, so routes answer in the JSON shapes the
// app's models parse. Internal keys (password, corporate_id, user_id, ...) never reach an answer unless a route
// copies them.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Store {

    static final String SEED = "/standin/server/seed.json";
    /** System property that shortens (or lengthens) the seed's token lifetime, in seconds. */
    public static final String TOKEN_TTL_PROPERTY = "standin.token_ttl_seconds";

    /** AUTHORITY.EMPLOYEE: lower values are managers who approve; TRIP_STATUS.ARRIVED ends a trip. */
    static final int EMPLOYEE = 300;
    static final int ARRIVED = 60;
    static final int CANCELED = 100;

    private static final class Grant {
        final String accountId;
        final String accessToken;
        final String refreshToken;
        final long expiresAt;

        Grant(String accountId, String accessToken, String refreshToken, long expiresAt) {
            this.accountId = accountId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    private final JsonObject data;
    private final Map<String, Grant> byAccess = new HashMap<>();
    private final Map<String, Grant> byRefresh = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject data) {
        this.data = data;
    }

    public static Store fromSeed() {
        InputStream in = Store.class.getResourceAsStream(SEED);
        if (in == null) throw new IllegalStateException(SEED + " is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /** A top-level list of the data ("accounts", "trips", "mails", ...), created empty when absent. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A top-level object of the data ("versions", "location_infos", ...), created empty when absent. */
    public JsonObject section(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    public int number(String name, int fallback) {
        return data.has(name) ? data.get(name).getAsInt() : fallback;
    }

    /** The entry of a list whose "id" reads as the given text, else null. */
    public JsonObject find(String list, String id) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    /** One more than the highest numeric id of a list. */
    public long nextId(String list) {
        long max = 0;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) max = Math.max(max, Long.parseLong(o.get("id").getAsString()));
        }
        return max + 1;
    }

    public JsonObject accountByLogin(String loginOrEmail) {
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (loginOrEmail.equals(text(a, "login")) || loginOrEmail.equalsIgnoreCase(text(a, "email"))) return a;
        }
        return null;
    }

    /** The corporation the account belongs to; null for a customer account of the consumer app. */
    public JsonObject corporationOf(JsonObject account) {
        String id = text(account, "corporate_id");
        return id == null ? null : find("corporations", id);
    }

    public JsonObject issueTokens(JsonObject account) {
        Grant grant = new Grant(account.get("id").getAsString(), newToken(), newToken(),
                System.currentTimeMillis() + 1000L * Long.getLong(TOKEN_TTL_PROPERTY, number("token_ttl_seconds", 7200)));
        byAccess.put(grant.accessToken, grant);
        byRefresh.put(grant.refreshToken, grant);
        return tokenJson(grant);
    }

    /** New tokens for a refresh token, which is used up along with its access token; null when unknown. */
    public JsonObject refresh(String refreshToken) {
        Grant old = byRefresh.remove(refreshToken);
        if (old == null) return null;
        byAccess.remove(old.accessToken);
        JsonObject account = find("accounts", old.accountId);
        return account == null ? null : issueTokens(account);
    }

    public JsonObject accountForAccessToken(String accessToken) {
        Grant grant = byAccess.get(accessToken);
        if (grant == null || grant.expiresAt < System.currentTimeMillis()) return null;
        return find("accounts", grant.accountId);
    }

    public String newResetToken(JsonObject account) {
        String token = newToken();
        resetTokens.put(token, account.get("id").getAsString());
        return token;
    }

    /** The account a password-reset token was sent to (the token is used up); null when unknown. */
    public JsonObject useResetToken(String token) {
        String id = resetTokens.remove(token);
        return id == null ? null : find("accounts", id);
    }

    /** The account's trips ("user_id" = account id). */
    public JsonArray tripsOf(JsonObject account) {
        JsonArray out = new JsonArray();
        String id = account.get("id").getAsString();
        for (JsonElement e : list("trips")) {
            if (id.equals(text(e.getAsJsonObject(), "user_id"))) out.add(e);
        }
        return out;
    }

    /** Trips of the manager's corporation that wait for approval (approved 0 = requested, not cancelled). */
    public JsonArray requestsFor(JsonObject manager) {
        JsonArray out = new JsonArray();
        String corporate = text(manager, "corporate_id");
        if (corporate == null || integer(manager, "authority", EMPLOYEE) >= EMPLOYEE) return out;
        for (JsonElement e : list("trips")) {
            JsonObject trip = e.getAsJsonObject();
            JsonObject owner = find("accounts", String.valueOf(text(trip, "user_id")));
            if (owner != null && corporate.equals(text(owner, "corporate_id")) && !owner.equals(manager)
                    && integer(trip, "approved", 0) == 0 && integer(trip, "status", 0) < CANCELED) out.add(trip);
        }
        return out;
    }

    /** The account as the app's UserModel: profile, Corporate, Company, pay_info, PaymentMethods and flags. */
    public JsonObject userJson(JsonObject account) {
        JsonObject user = new JsonObject();
        for (String key : new String[]{"id", "login", "name", "email", "phone", "address", "authority", "photo", "agreed"}) {
            if (account.has(key)) user.add(key, account.get(key));
        }
        JsonArray methods = account.has("payment_methods") ? account.getAsJsonArray("payment_methods") : new JsonArray();
        user.add("PaymentMethods", methods);
        JsonObject corp = corporationOf(account);
        if (corp != null) {
            JsonObject corporate = new JsonObject();
            for (String key : new String[]{"id", "name", "code", "invoice_currency", "allowed_domains", "account_enabled",
                    "reimburse_enabled", "force_credit_card", "LocationInfo"}) {
                if (corp.has(key)) corporate.add(key, corp.get(key));
            }
            user.add("Corporate", corporate);
            if (corp.has("company")) user.add("Company", corp.get("company"));
            if (corp.has("pay_info")) user.add("pay_info", corp.get("pay_info"));
            boolean force = corp.has("force_credit_card") && corp.get("force_credit_card").getAsBoolean();
            user.addProperty("easi6managed", corp.has("easi6managed") && corp.get("easi6managed").getAsBoolean());
            user.addProperty("force_credit_card", force);
            // employees pay their own trips: a corporation that forces cards wants one on file
            user.addProperty("need_credit_card", force && integer(account, "authority", EMPLOYEE) >= EMPLOYEE && methods.size() == 0);
        }
        boolean upcoming = false;
        for (JsonElement e : tripsOf(account)) {
            if (integer(e.getAsJsonObject(), "status", 0) < ARRIVED) upcoming = true;
        }
        user.addProperty("reservation_exist", upcoming);
        user.addProperty("request_exist", requestsFor(account).size() > 0);
        return user;
    }

    /** Mails the server "sent" (password resets, ...), newest last. */
    public JsonArray mails() {
        return list("mails");
    }

    /** Text messages the server "sent" (phone verification codes: to, code), newest last. */
    public JsonArray sms() {
        return list("sms");
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private JsonObject tokenJson(Grant grant) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", grant.accessToken);
        token.addProperty("refresh_token", grant.refreshToken);
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", (grant.expiresAt - System.currentTimeMillis() + 999) / 1000);
        return token;
    }

    private String newToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
