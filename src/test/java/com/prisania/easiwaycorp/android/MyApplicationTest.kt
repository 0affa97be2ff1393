/*
 * Checks the application's own session work against the StandIn server: start-up storing the
 * Aliyun id, initUserSession fetching policy, places and holidays and registering the device, each
 * push provider's id reaching the device record, clearCache forcing a full policy fetch, and
 * pushes being held until the user is known. Each test starts the server, takes the MyApplication
 * instance and signs in. Results are read both from AppPreferences and from the employee account
 * in the server's store, waiting with StandIn.until while requests are still running.
 */
package com.prisania.easiwaycorp.android

import android.content.Intent
import android.os.Looper
import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.CommonUtilsImpl
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycommon.Utils.Push.MyFirebaseInstanceIDService
import com.prisania.easiwaycorp.android.Views.SplashActivity
import com.prisania.testsupport.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MyApplicationTest {

    /**
     * Set in setUp, after the server has started.
     */
    private lateinit var app: MyApplication

    @Before
    fun setUp() {
        StandIn.start()
        // Needs @Config(application = MyApplication::class), or this cast fails.
        app = RuntimeEnvironment.getApplication() as MyApplication
        StandIn.signIn("employee", "employee1")
    }

    @Test
    fun startedSessionRegistersTheDeviceAndKeepsPolicyPlacesAndHolidays() {
        // start-up (onCreate): the Aliyun device id
        shadowOf(Looper.getMainLooper()).idle()
        // onCreate's work only runs once the main looper is idled, after which the Aliyun id must
        // be stored.
        assertTrue(AppPreferences.getString(PrefKey.aliyunToken).isNotEmpty())
        // Removing the cached values and their update markers forces the session start to fetch
        // each of them again.
        listOf(PrefKey.policyInfo, PrefKey.policyInfoUpdated, PrefKey.locationInfoUpdated, PrefKey.holidayInfo,
                PrefKey.holidayInfoUpdated).forEach { AppPreferences.removeValue(it) }

        app.initUserSession()
        // Waits for the last of the three results: the holidays, the places' update marker and the
        // device registration on the server.
        StandIn.until { AppPreferences.getString(PrefKey.holidayInfo).isNotEmpty() && AppPreferences.getString(PrefKey.locationInfoUpdated).isNotEmpty()
                && StandInServer.store().accountByLogin("employee").has("devices") }

        val device = StandInServer.store().accountByLogin("employee").getAsJsonArray("devices")[0].asJsonObject
        // The device is registered under this package name, whatever the test's own package is.
        assertEquals("com.easixing.ytcorp.android", device["package_name"].asString)
        assertTrue(AppPreferences.getString(PrefKey.locationInfo).contains("Futian Port"))
        // the holidays are read back the way they were saved
        assertEquals("Spring Festival", CommonUtilsImpl.getHolidaysForDate(app, DateUtils.parseDate("2026-02-16")!!)!![0])
    }

    @Test
    fun eachPushProvidersIdIsStoredAndSentWithTheDevice() {
        // Clears the Baidu ids and the Firebase token, so any value found afterwards came from
        // this run.
        listOf(PrefKey.baiduPushUserId, PrefKey.channelId, PrefKey.fcmToken).forEach { AppPreferences.removeValue(it) }

        // Baidu binds when the splash starts it; the Firebase token arrives at its service; Aliyun's id at start-up
        Robolectric.buildActivity(SplashActivity::class.java).create()
        // Starts the Firebase id service with the token-refresh action, which is how the token
        // reaches the app.
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java, Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1)
        // Runs the main-thread work posted by the splash and the service before registering.
        shadowOf(Looper.getMainLooper()).idle()
        // Called directly so that one registration is sent after every id is stored.
        app.registerDevice()
        val account = StandInServer.store().accountByLogin("employee")
        // Maps each device field on the server to the preference key whose value it must hold.
        val ids = mapOf("baidu_user_id" to PrefKey.baiduPushUserId, "channel_id" to PrefKey.channelId, "gcm_token" to PrefKey.fcmToken,
                "aliyun_token" to PrefKey.aliyunToken)
        // an earlier registration (before every id was in) may be stored first: wait for the one that carries them
        StandIn.until { account.has("devices") && ids.keys.all { account.getAsJsonArray("devices")[0].asJsonObject.has(it) } }

        val device = account.getAsJsonArray("devices")[0].asJsonObject
        // Each id must be stored and also sent, with the server's copy equal to the preference
        // value.
        ids.forEach { (field, key) ->
            assertTrue(key.name, AppPreferences.getString(key).isNotEmpty())
            assertEquals(AppPreferences.getString(key), device[field].asString)
        }
    }

    @Test
    fun afterASignInTheCachedPolicyIsFetchedInFull() {
        // An empty policy object, which carries no trip types.
        AppPreferences.setString(PrefKey.policyInfo, "{}")
        // a copy newer than the server's, which a plain refresh would keep
        AppPreferences.setString(PrefKey.policyInfoUpdated, "9999999999")

        // clearCache has to ignore the saved update time, or the empty copy would be kept.
        app.clearCache()
        // Succeeds only once a policy containing "trip_types" has replaced the empty one.
        StandIn.until { AppPreferences.getString(PrefKey.policyInfo).contains("trip_types") }
    }

    @Test
    fun aPushOpenedFromANotificationReachesTheScreensOnceTheUserIsKnown() {
        val push = PushMessageModel().apply { msg = "Your driver has arrived" }

        // With no user known yet, the push is held and nothing is handed to the screens.
        app.handlePushMessage(push)
        assertNull(app.pushMessage)

        app.handlePendingPush()
        // handlePendingPush delivers the very object that was held back, not a copy.
        assertSame(push, app.pushMessage)
    }
}
