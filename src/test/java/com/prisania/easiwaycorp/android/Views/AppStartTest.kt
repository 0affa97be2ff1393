package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Looper
import com.prisania.easiway.ewsharedlibrary.Models.Params.LoginParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.splash_activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() {
        StandIn.start()
        AppPreferences.init(RuntimeEnvironment.getApplication())
        AppPreferences.clearAll()
    }

    private fun startSplash(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotNull(splash.logoIV)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        var next: Intent? = null
        StandIn.until { next = shadowOf(splash).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun loggedOutStartShowsSplashThenLogin() {
        assertEquals(LoginActivity::class.java.name, startSplash().component!!.className)
    }

    @Test
    fun savedSessionFetchesTheUserAndOpensBooking() {
        val tokens = ApiClient.publicApi.requestLogin(LoginParam("employee", "employee1", "password")).execute().body()
        AppPreferences.setString(PrefKey.accessToken, tokens.access_token)

        val next = startSplash()

        assertEquals(NewTripActivity::class.java.name, next.component!!.className)
        assertEquals("employee", AppPreferences.getString(PrefKey.userLogin))
    }
}
