/*
 * create builds each client, and its bearer interceptor keeps the token it was given at build
 * time, so a cached client keeps sending that token until clearAuthApi drops the cache. On a 401
 * OkHttp calls refreshed, which is synchronized, so requests that fail together refresh only once.
 * The later ones find that their header no longer matches the stored token and are repeated with
 * it. The refresh itself goes through publicApi, which has neither interceptor nor authenticator.
 */
package com.prisania.easiwaycommon.Networks

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.prisania.easiway.ewsharedlibrary.Models.TokenModel
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.MyApplication
import com.prisania.easiwaycorp.android.Views.LoginActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit clients of EasiwayApiInterface. publicApi sends no token; the authenticated client
 * sends the stored access token as a bearer header and is built again after clearAuthApi, which
 * AppPreferences calls whenever a token changes. On a 401 it refreshes the tokens once and repeats
 * the request; a refused refresh clears them and opens login, as AuthManager does.
 */
object ApiClient {

    val instance: ApiClient get() = this

    val baseUrl: String get() = ServerConfig.getBaseUrl()

    private var publicClient: EasiwayApiInterface? = null
    private var authenticatedClient: EasiwayApiInterface? = null

    val publicApi: EasiwayApiInterface
        get() = publicClient ?: create(null).also { publicClient = it }

    /**
     * Without JvmName this property's getter would be named getAuthApi and clash with the function
     * below; authApi and authClient both forward to the one cached client.
     */
    @get:JvmName("authApi")
    val authApi: EasiwayApiInterface get() = getAuthApi()

    val authClient: EasiwayApiInterface get() = getAuthApi()

    fun getAuthApi(): EasiwayApiInterface =
            authenticatedClient ?: create(AppPreferences.getString(PrefKey.accessToken)).also { authenticatedClient = it }

    @JvmStatic
    fun clearAuthApi() {
        authenticatedClient = null
    }

    /** The 401's request again with fresh tokens, saved as login saves them; null gives the 401 to the caller. */
    @Synchronized
    private fun refreshed(response: Response): Request? {
        val stored = AppPreferences.getString(PrefKey.accessToken)
        // A prior response means this 401 answers a request that was already repeated, so stopping
        // here prevents a loop; an empty stored token means no one is logged in.
        if (response.priorResponse() != null || stored.isEmpty()) return null
        // Another request already refreshed the tokens: this one is repeated with them.
        if (response.request().header("Authorization") != "Bearer $stored") {
            return response.request().newBuilder().header("Authorization", "Bearer $stored").build()
        }
        val refresh = TokenModel().apply { grant_type = "refresh_token"; refresh_token = AppPreferences.getString(PrefKey.refreshToken) }
        // execute runs synchronously on the failed call's OkHttp thread. A non-2xx answer or an
        // empty body leaves tokens null. A network error is thrown out of here, failing the
        // original call and leaving the stored tokens untouched.
        val tokens = publicApi.refreshToken(refresh).execute().takeIf { it.isSuccessful }?.body()
        if (tokens?.access_token == null) {
            AppPreferences.removeValue(PrefKey.accessToken)
            AppPreferences.removeValue(PrefKey.refreshToken)
            clearAuthApi()
            // The login screen is started from the application context on the main thread, and
            // that needs FLAG_ACTIVITY_NEW_TASK because no activity task is given.
            Handler(Looper.getMainLooper()).post {
                val app = MyApplication.getInstance()
                app.startActivity(Intent(app, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            return null
        }
        AppPreferences.setString(PrefKey.accessToken, tokens.access_token)
        AppPreferences.setString(PrefKey.refreshToken, tokens.refresh_token)
        return response.request().newBuilder().header("Authorization", "Bearer ${tokens.access_token}").build()
    }

    private fun create(accessToken: String?): EasiwayApiInterface {
        val http = OkHttpClient.Builder()
        // A null token builds the public client, with no header and no authenticator, so a 401
        // goes straight to the caller.
        if (accessToken != null) {
            http.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $accessToken").build())
            }
            http.authenticator { _, response -> refreshed(response) }
        }
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(http.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(EasiwayApiInterface::class.java)
    }
}
