/*
 * Feeds push messages through each provider's entry point and checks what the app does. With the
 * app in the background, each message becomes a notification that opens SplashActivity carrying
 * the parsed message. With a screen in front, a ConfirmDialog appears; confirming it fetches the
 * trip and opens TripDetailActivity, or reloads the TripDetailActivity already showing. Each test
 * starts StandIn and signs in as the seed employee. serverTrip adds trips to the store that the
 * trip API reads from.
 */
package com.prisania.easiwaycommon.Utils.Push

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.CommonAPI.UIs.ClaimActivity
import com.prisania.easiwaycorp.android.MyApplication
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.SplashActivity
import com.prisania.easiwaycorp.android.Views.TripDetailActivity
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_trip_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** Push messages (jobs B3) from each provider: the notification, and the trip dialog over the screen in front. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PushMessagesTest {

    /**
     * A getter, so it returns the application of the current test each time.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun setUp() {
        StandIn.start()
        StandIn.signIn("employee", "employee1")
    }

    /** A trip of the seed's employee (account 101) on the server. */
    private fun serverTrip(id: String, status: Int): JsonObject {
        // Only the id and status vary, and the order number is "E" followed by the id, as the
        // open-trip test checks.
        val trip = JsonParser().parse("""{"id": "$id", "user_id": "101", "order_number": "E$id", "type": 1, "car_type": 1,
                "status": $status, "booked_at": "2026-03-02T09:30:00Z"}""").asJsonObject
        // The store keeps this very object, so later changes to it, as in the reload test, are
        // what the next fetch returns.
        StandInServer.store().list("trips").add(trip)
        return trip
    }

    /**
     * Taps confirm on the newest dialog; the cast fails if the newest dialog is not a
     * ConfirmDialog.
     */
    private fun confirmDialog() = (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.confirm)!!.performClick()

    /** Taps the notification with this text: the activity it starts. */
    private fun tap(text: String): Intent {
        // Pending main-thread work runs first, so every broadcast has posted its notification
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .single { shadowOf(it).contentText.toString() == text }.contentIntent.send()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aMessageFromEachProviderIsNotifiedAndItsNotificationOpensSplashWithIt() {
        // setup followed by pause leaves a screen created but not in front, which is the
        // background case.
        Robolectric.buildActivity(ClaimActivity::class.java).setup().pause()

        app.sendBroadcast(Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("content", """{"msg":"Driver assigned","trip":"7"}"""))
        app.sendBroadcast(Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", """{"description":"Trip approved","trip":"8"}"""))
        // The Firebase service is started directly, with the message fields as intent extras.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("msg", "Driver arrived").putExtra("trip", "9")).create().startCommand(0, 1)
        // all three are shown at once; each opens its own message
        val firebase = tap("Driver arrived")
        val baidu = tap("Trip approved")
        val aliyun = tap("Driver assigned")

        listOf(aliyun, baidu, firebase).forEach { assertEquals(SplashActivity::class.java.name, it.component!!.className) }
        // Each notification carries its own trip id, so the three did not overwrite one another.
        assertEquals(listOf("7", "8", "9"), listOf(aliyun, baidu, firebase).map { it.getParcelableExtra<PushMessageModel>(AppConstants.messageDataKey)!!.trip })
        // the app is in the background: no dialog
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun withTheAppInFrontConfirmingTheDialogOpensTheTrip() {
        serverTrip("7", 30)
        val screen = Robolectric.buildActivity(ClaimActivity::class.java).setup().get()
        app.sendBroadcast(Intent("com.alibaba.sdk.android.push.RECEIVE").putExtra("content", """{"msg":"Driver assigned","trip":"7"}"""))
        shadowOf(Looper.getMainLooper()).idle()

        confirmDialog()
        // The trip is fetched asynchronously, so the test waits for the next activity instead of
        // checking at once.
        StandIn.until { shadowOf(screen).peekNextStartedActivity() != null }

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(TripDetailActivity::class.java.name, next.component!!.className)
        assertEquals("E7", next.getParcelableExtra<TripModel>("schedule")!!.order_number)
        // schedule_complete is set, so TripDetailActivity shows the passed trip without fetching
        // it again.
        assertTrue(next.getBooleanExtra("schedule_complete", false))
    }

    @Test
    fun aPushAboutATripWhileTripDetailIsInFrontReloadsIt() {
        val stored = serverTrip("7", 30)
        // The trip is fetched the same way the app fetches it, so the screen starts from the
        // server's full model.
        val trip = ApiClient.instance.authApi.getTripDetail("7").execute().body()
        val detail = Robolectric.buildActivity(TripDetailActivity::class.java, Intent()
                .putExtra("schedule", trip as Parcelable).putExtra("schedule_complete", true)).setup().get()
        // With the stored status 30, the edit button shows.
        assertEquals(View.VISIBLE, detail.editTripBtn.visibility)
        // The server's status moves to 40 before the push arrives, so only a reload can hide the
        // edit button.
        stored.addProperty("status", 40)

        BaiduPushMessageReceiver().onMessage(app, """{"msg":"Your driver has picked you up","trip":"7"}""", null)
        confirmDialog()

        // picked up: no more editing
        StandIn.until { detail.editTripBtn.visibility == View.GONE }
        // The reload happens in place: no new activity is started.
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
