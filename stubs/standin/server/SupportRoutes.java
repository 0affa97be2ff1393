// Stand-in server (see StandInServer): the web pages the app opens in its web view and the claims it sends -
// notices/general/agree_terms (the terms a new user agrees to; its script posts the agreement back with the bearer
// token the app hands the page as window.a, then follows the app's agree link), companies/tos_corp_<locale>.html
// (terms and policy), and users/send_claim (loopj AuthManager, form fields title and content). Pages are built
// from the "pages" section of the seed, in the locale the app asks for.
package standin.server;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SupportRoutes {

    private static final Pattern TOS = Pattern.compile("tos_corp_(\\w+)\\.html");

    private SupportRoutes() {
    }

    static void register(StandInServer server, Store store) {
        server.route("GET", "notices/general/agree_terms", req -> agreePage(req, store));
        server.route("POST", "notices/general/agree_terms", req -> agree(req));
        server.route("GET", "companies/{page}", req -> tosPage(req, store));
        server.route("POST", "users/send_claim", req -> sendClaim(req, store));
    }

    private static Reply agreePage(Request req, Store store) {
        JsonObject text = pageText(store, "agree_terms", req.query("locale"));
        return Reply.html(page(text, "<a id=\"agree\" href=\"easiwaycorp://close_webview_agree\" onclick=\"return agree(this)\">"
                + escape(Store.text(text, "agree")) + "</a> <a href=\"easiwaycorp://close_webview\">" + escape(Store.text(text, "close"))
                + "</a><script>function agree(a){var x=new XMLHttpRequest();x.open('POST',location.pathname);"
                + "x.setRequestHeader('Authorization',window.a);x.onloadend=function(){location.href=a.href};x.send();return false}</script>"));
    }

    // The page's script: the account has agreed to the terms from now on (UserModel.agreed).
    private static Reply agree(Request req) {
        JsonObject account = req.user();
        account.addProperty("agreed", true);
        JsonObject out = new JsonObject();
        out.addProperty("agreed", true);
        return Reply.ok(out);
    }

    private static Reply tosPage(Request req, Store store) {
        Matcher m = TOS.matcher(req.param("page"));
        if (!m.matches()) return Reply.error(404, "not_found", "no page " + req.param("page"));
        JsonObject text = pageText(store, "tos_corp", m.group(1));
        String mail = escape(Store.text(store.section("pages"), "support_email"));
        return Reply.html(page(text, "<a href=\"mailto:" + mail + "\">" + mail + "</a>"));
    }

    // Stored with the account that sent it; an account that is not activated yet is refused (403 not_activated),
    // and so is a customer account.
    private static Reply sendClaim(Request req, Store store) {
        JsonObject account = req.user();
        if (account.has("activated") && !account.get("activated").getAsBoolean()) {
            return Reply.error(403, "not_activated", "the account is not activated yet");
        }
        if (store.corporationOf(account) == null) {  // a customer account: a 403 with a message, no error code
            JsonObject refused = new JsonObject();
            refused.addProperty("message", "claims are sent by corporate staff");
            return Reply.json(403, refused);
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("id", store.nextId("claims"));
        claim.addProperty("title", req.required("title"));
        claim.addProperty("content", req.required("content"));
        JsonObject stored = claim.deepCopy();
        stored.add("user_id", account.get("id"));
        store.list("claims").add(stored);
        return Reply.ok(claim);
    }

    private static JsonObject pageText(Store store, String page, String locale) {
        JsonObject texts = store.section("pages").getAsJsonObject(page);
        if (locale == null || texts == null || !texts.has(locale)) {
            throw Reply.fail(404, "not_found", "no " + page + " page for locale " + locale);
        }
        return texts.getAsJsonObject(locale);
    }

    private static String page(JsonObject text, String links) {
        String title = escape(Store.text(text, "title"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + escape(Store.text(text, "body")) + "</p><p>" + links + "</p></body></html>";
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
