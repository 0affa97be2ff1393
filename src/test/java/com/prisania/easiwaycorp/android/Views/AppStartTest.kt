/*
 * Checks where the splash screen leads, given the saved session and the server's data. A
 * logged-out start goes to login, a saved session to booking, an unrated finished trip adds the
 * rating screen, a reservation leads to the trip list, and no network shows a dialog. Every test
 * starts from cleared preferences. startSplash() builds the splash, moves the clock on two seconds
 * and returns the first intent it started. Trips are added to the server's store before signing
 * in, so that the splash sees them.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.splash_activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() {
        // The server must be running before preferences are initialised and cleared, and before
        // any test signs in.
        StandIn.start()
        AppPreferences.init(RuntimeEnvironment.getApplication())
        AppPreferences.clearAll()
    }

    /**
     * Set by startSplash, which nextStarted needs.
     */
    private lateinit var splash: SplashActivity

    /**
     * Checking logoIV confirms the splash layout was inflated before the clock is moved on.
     */
    private fun startSplash(): Intent {
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotNull(splash.logoIV)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return nextStarted()
    }

    private fun nextStarted(): Intent {
        var next: Intent? = null
        // nextStartedActivity takes intents off the queue, so a second call returns the next
        // activity started.
        StandIn.until { next = shadowOf(splash).nextStartedActivity; next != null }
        return next!!
    }

    private fun signIn() {
        StandIn.signIn("employee", "employee1")
    }

    /** A trip of the seed's employee (account 101). */
    private fun addTrip(json: String) {
        // The trip JSON is parsed as given, and only the owner is added.
        val trip = JsonParser().parse(json).asJsonObject
        trip.addProperty("user_id", 101)
        // Added directly to the server's store, so the splash must fetch it like any other trip.
        StandInServer.store().list("trips").add(trip)
    }

    @Test
    fun loggedOutStartShowsSplashThenLogin() {
        // With cleared preferences and no sign-in, the splash leads to login.
        assertEquals(LoginActivity::class.java.name, startSplash().component!!.className)
    }

    @Test
    fun savedSessionFetchesTheUserAndOpensBooking() {
        signIn()

        val next = startSplash()

        assertEquals(NewTripActivity::class.java.name, next.component!!.className)
        // The user's login is saved from the fetched user, not from the sign-in.
        assertEquals("employee", AppPreferences.getString(PrefKey.userLogin))
    }

    @Test
    fun anUnratedLastTripOpensTheRatingOverBooking() {
        // A finished trip of status 60 with rated false, which is what should bring up the rating
        // screen.
        addTrip("""{"id":"900","status":60,"rated":false,"finished_at":"2026-01-02T10:00:00Z"}""")
        signIn()

        // Two activities are started in an order the test does not rely on, so they are keyed by
        // class name.
        val started = listOf(startSplash(), nextStarted()).associateBy { it.component!!.className }

        assertTrue(started.containsKey(NewTripActivity::class.java.name))
        val rating = started.getValue(SatisfactionActivity::class.java.name)
        // The rating screen receives the trip itself as a parcelable, and it is matched by id.
        assertEquals("900", rating.getParcelableExtra<TripModel>(AppConstants.tripKey)!!.id)
    }

    @Test
    fun reservationsOpenTheTripList() {
        // A trip of status 10 with a future pickup time, which makes the splash open the trip
        // list.
        addTrip("""{"id":"901","status":10,"pickup_at":"2026-12-01T09:00:00Z"}""")
        signIn()

        val next = startSplash()

        assertEquals(TripListActivity::class.java.name, next.component!!.className)
        // The list is opened with secondOption as its source; 0 is the default if the extra is
        // missing.
        assertEquals(AppConstants.secondOption, next.getIntExtra(AppConstants.fromTypeKey, 0))
    }

    @Test
    fun noNetworkShowsItsDialogWhoseOkClosesTheSplash() {
        signIn()
        // The session is saved first and the server is then stopped, so the splash's request
        // fails.
        StandInServer.stop()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        StandIn.until { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(splash.getString(R.string.internet_not_available), dialog.findViewById<TextView>(R.id.message).text.toString())
        // Three more seconds pass without anything starting, so the dialog is all that happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash).nextStartedActivity)

        // Only pressing OK closes the splash.
        dialog.findViewById<View>(R.id.confirm).performClick()
        assertTrue(splash.isFinishing)
    }
}
