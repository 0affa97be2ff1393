/*
 * Sends POST requests to the configured server through two shared static HTTP clients, one
 * asynchronous and one blocking. Each post clears both clients' headers, re-applies the socket
 * factory and user agent, copies in the caller's headers, and picks a client by thread. buildUrl
 * turns a relative path into an escaped absolute URL. Because the clients are shared, a post's
 * headers stay on them until the next post clears them.
 */
package com.prisania.easiwaycorp.android.CommonAPI.rest;

import android.os.Looper;
import android.util.Log;

import com.prisania.easiwaycommon.Networks.ServerConfig;
import com.prisania.easiwaycommon.Utils.AppPreferences;
import com.prisania.easiwaycommon.Utils.PrefKey;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class RestClient {

    public static final String baseUrl = ServerConfig.getBaseUrl();

    private static AsyncHttpClient asyncClient = new AsyncHttpClient();
    private static SyncHttpClient syncClient = new SyncHttpClient();
    private static String userAgent = "";
    private static String logTag = "TriplineRestClinet";

    public static void applySslSocketFactory() {
        try
        {
            // default factory: verifies certificates and host names
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            asyncClient.setSSLSocketFactory(sf);
            syncClient.setSSLSocketFactory(sf);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The agent string is rebuilt and stored on every call, but the static field is filled from
     * storage only while it is empty, so the first value read is kept for later posts.
     */
    private static void applyUserAgent() {

        try {
            String systemAgent = System.getProperty("http.agent");
            String agent = "com.tripline.business.android/2.1.10/" + systemAgent;
            AppPreferences.setString(PrefKey.userAgent, agent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("".equals(RestClient.userAgent)) {
            RestClient.userAgent = AppPreferences.getString(PrefKey.userAgent);
        }

        // An empty agent leaves each client's default user agent unchanged.
        if (!"".equals(RestClient.userAgent)) {
            asyncClient.setUserAgent(RestClient.userAgent);
            syncClient.setUserAgent(RestClient.userAgent);
        }
    }

    public static void post(String url, HashMap<String, String> headers, RequestParams params, JsonHttpResponseHandler responseHandler) {
        asyncClient.removeAllHeaders();
        syncClient.removeAllHeaders();
        applySslSocketFactory();

        try {
            applyUserAgent();

            // headers must not be null. Otherwise the exception is caught and printed, and the
            // request is still sent without those headers.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                asyncClient.addHeader(key, value);
                syncClient.addHeader(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A thread with no Looper has no message loop to receive async callbacks, so it uses the
        // blocking client, which calls the handler before post returns.
        if (Looper.myLooper() == null) {
            syncClient.post(buildUrl(url), params, responseHandler);
        } else {
            asyncClient.post(buildUrl(url), params, responseHandler);
        }


    }

    /**
     * The multi-argument URI constructor quotes characters that are illegal in each part, and
     * toASCIIString percent-encodes non-ASCII text as UTF-8. For example, the path "a b" becomes
     * "a%20b". getPort returns -1 when there is no port, which the constructor treats as unset.
     */
    public static String buildUrl(String path) {
        // build URI to handle Unicode standard
        String full_url = baseUrl + path;

        URL tmpUrl = null;
        try {
            tmpUrl = new URL(full_url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URI uri = null;
        try {
            uri = new URI(tmpUrl.getProtocol(), tmpUrl.getUserInfo(), tmpUrl.getHost(), tmpUrl.getPort(), tmpUrl.getPath(), tmpUrl.getQuery(), tmpUrl.getRef());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        Log.v(logTag,uri.toASCIIString());
        return uri.toASCIIString();
    }
}
