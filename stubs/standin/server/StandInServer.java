// Stand-in for the app's REST backend (the server behind EasiwayApiInterface and the loopj RestClient), which
// cannot be had. An in-memory HTTP server on 127.0.0.1, seeded from seed.json beside this file (see Store);
// every answer is built from the request and what it stores.
//
// Start alone:  java -cp <class path> standin.server.StandInServer [port]   (default 8090, 0 = any free port)
// From tests:   String base = StandInServer.start(0); ... StandInServer.stop();
// Routes: a table of method + path pattern ("trips/{id}/pay") -> Handler; each group of endpoints registers
// its routes in the constructor below (SignInRoutes.register(this, store)).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    /** Answers one request; may throw Reply.Failure to answer with an error. */
    public interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final int params;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            int n = 0;
            for (String s : segments) if (s.startsWith("{")) n++;
            this.params = n;
            this.handler = handler;
        }

        /** Path parameters when the path fits this pattern, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) found.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                else if (!segments[i].equals(path[i])) return null;
            }
            return found;
        }
    }

    private static StandInServer running;

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private boolean log;

    private StandInServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        SignInRoutes.register(this, store);
        PushRoutes.register(this, store);
        AccountRoutes.register(this, store);
        TripRoutes.register(this, store);
        SupportRoutes.register(this, store);
        PaymentRoutes.register(this, store);
        TripListRoutes.register(this, store);
        HistoryRoutes.register(this, store);
        InvoiceRoutes.register(this, store);
    }

    /** Adds a route: method "GET"/"POST", pattern relative to the base URL, "{name}" segments become path parameters. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Starts the server (a running one is stopped first) with a fresh store from the seed; returns the base URL. */
    public static synchronized String start(int port) {
        stop();
        try {
            running = new StandInServer(port, Store.fromSeed());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + port, e);
        }
        running.http.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** "http://127.0.0.1:PORT/": the app's paths are relative to it; null when not running. */
    public static synchronized String baseUrl() {
        return running == null ? null : "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
    }

    /** The running server's data, for tests that look at what it stored; null when not running. */
    public static synchronized Store store() {
        return running == null ? null : running.store;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String base = start(port);
        running.log = true;
        System.out.println("stand-in server at " + base);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        String rawPath = exchange.getRequestURI().getRawPath();
        try {
            String[] path = decodePath(rawPath);
            Route best = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Map<String, String> found = route.match(path);
                if (found == null) continue;
                pathKnown = true;
                // literal segments win over parameters: "notices/general" before "notices/{kind}"
                if (route.method.equals(exchange.getRequestMethod()) && (best == null || route.params < best.params)) {
                    best = route;
                    params = found;
                }
            }
            if (best == null) {
                reply = pathKnown ? Reply.error(405, "method_not_allowed", exchange.getRequestMethod() + " " + rawPath)
                        : Reply.error(404, "not_found", rawPath);
            } else {
                Request request = new Request(exchange, store, params);
                synchronized (store) {
                    reply = best.handler.handle(request);
                }
            }
        } catch (Reply.Failure failure) {
            reply = failure.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "server_error", e.toString());
        }
        if (log) System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean empty = reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!empty) out.write(reply.body);
        }
    }

    private static String[] decodePath(String rawPath) {
        String trimmed = rawPath.replaceAll("^/+|/+$", "");
        String[] segments = trimmed.split("/");
        for (int i = 0; i < segments.length; i++) segments[i] = decode(segments[i].replace("+", "%2B"));
        return segments;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Reply.Failure(Reply.error(400, "invalid_request", "bad escape in " + s));
        }
    }
}
