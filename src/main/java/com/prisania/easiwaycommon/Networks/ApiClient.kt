package com.prisania.easiwaycommon.Networks

import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit clients of EasiwayApiInterface. publicApi sends no token; the authenticated client
 * sends the stored access token as a bearer header and is built again after clearAuthApi, which
 * AppPreferences calls whenever a token changes.
 */
object ApiClient {

    val instance: ApiClient get() = this

    val baseUrl: String get() = ServerConfig.getBaseUrl()

    private var publicClient: EasiwayApiInterface? = null
    private var authenticatedClient: EasiwayApiInterface? = null

    val publicApi: EasiwayApiInterface
        get() = publicClient ?: create(null).also { publicClient = it }

    @get:JvmName("authApi")
    val authApi: EasiwayApiInterface get() = getAuthApi()

    val authClient: EasiwayApiInterface get() = getAuthApi()

    fun getAuthApi(): EasiwayApiInterface =
            authenticatedClient ?: create(AppPreferences.getString(PrefKey.accessToken)).also { authenticatedClient = it }

    @JvmStatic
    fun clearAuthApi() {
        authenticatedClient = null
    }

    private fun create(accessToken: String?): EasiwayApiInterface {
        val http = OkHttpClient.Builder()
        if (accessToken != null) {
            http.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $accessToken").build())
            }
        }
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(http.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(EasiwayApiInterface::class.java)
    }
}
