/*
 * Connects the app to StandInServer under Robolectric. start launches the server and publishes its
 * URL through the ServerConfig.BASE_URL_PROPERTY system property. signIn logs in through
 * ApiClient.publicApi and stores the access token, and until runs the main looper so that answers
 * posted there reach the app. start has to come first; port is the state that links one start to
 * the next.
 */
package com.prisania.testsupport

import android.os.Looper
import com.prisania.easiway.ewsharedlibrary.Models.Params.LoginParam
import com.prisania.easiway.ewsharedlibrary.Models.TokenModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Networks.ServerConfig
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.net.URI

/** Starts the stand-in server with fresh seed data and points the app's ServerConfig at it. */
object StandIn {
    /**
     * 0 before the first start; afterwards it holds the port that start got, which is passed back
     * to every later start.
     */
    private var port = 0

    fun start(): String {
        // The app's clients keep the base URL they were built with, so every start reuses the first port.
        val url = StandInServer.start(port)
        // A URL ending in :40123/ gives 40123.
        port = URI(url).port
        System.setProperty(ServerConfig.BASE_URL_PROPERTY, url)
        return url
    }

    /** Signs in with a password, as the login screen does, and keeps the access token as the app keeps it. */
    fun signIn(login: String, password: String): TokenModel {
        // execute() blocks the test thread until the server answers.
        val tokens = ApiClient.publicApi.requestLogin(LoginParam(login, password, "password")).execute().body()
        AppPreferences.setString(PrefKey.accessToken, tokens.access_token)
        return tokens
    }

    /** Runs the main looper until [done] holds: server answers reach the app on the main thread. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the tasks already queued on the main looper, such as posted server callbacks.
            shadowOf(Looper.getMainLooper()).idle()
            // Gives the network threads time to post the next answer before the looper runs again.
            Thread.sleep(20)
        }
    }
}
