/*
 * Resolves the base URL from a JVM system property on every call, falling back to a local address;
 * ApiClient reads it when it builds a client.
 */
package com.prisania.easiwaycommon.Networks;

/**
 * Where the app's REST server is. The base URL ends with "/" because every path is appended to it.
 */
public class ServerConfig {

    /** The setting that names the server, e.g. -Deasiway.baseUrl=http://127.0.0.1:8090/ */
    public static final String BASE_URL_PROPERTY = "easiway.baseUrl";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8090/");
    }
}
