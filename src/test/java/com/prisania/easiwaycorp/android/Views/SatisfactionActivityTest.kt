/*
 * Checks the rating screen that Splash opens for the last trip. setUp adds a finished trip to the
 * server's trips list and signs in; each test fetches that trip back with requestLastTrip and
 * opens SatisfactionActivity with it as a Parcelable extra. The test keeps a reference to the
 * stored JsonObject, so it can read what the server saved and can change the trip behind the
 * screen's back. Tags are laid out in rows of three, and tag maps a flat position onto that grid.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ShowTripDialog
import com.prisania.testsupport.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** Rating the last trip (C23) as Splash opens it, and the trip dialog it shows (D10). */
@RunWith(RobolectricTestRunner::class)
class SatisfactionActivityTest {

    /**
     * The same object that the server's trips list holds, so edits made through either one are
     * visible through the other.
     */
    private lateinit var stored: JsonObject

    @Before
    fun setUp() {
        StandIn.start()
        // The trip carries no rate fields, so anything found under rate, rate_desc or rate_tags
        // afterwards was written by the rating.
        stored = JsonParser().parse("""{"id": "8", "user_id": "101", "order_number": "E8", "type": 0, "car_type": 1, "status": 60,
                "booked_at": "2026-03-02T09:30:00Z", "finished_at": "2026-03-02T10:20:00Z", "pay_amount": 120.0, "pay_currency": "CNY",
                "Driver": {"name": "Wang Qiang"}, "LocationInfos": [{"name": "Futian Port"}, {"name": "Bao'an Airport"}]}""").asJsonObject
        StandInServer.store().list("trips").add(stored)
        StandIn.signIn("employee", "employee1")
    }

    private fun lastTrip() = ApiClient.instance.authApi.requestLastTrip().execute().body()

    private fun open(trip: TripModel) = Robolectric.buildActivity(SatisfactionActivity::class.java,
            Intent().putExtra(AppConstants.tripKey, trip as Parcelable)).setup().get()

    private fun tag(screen: SatisfactionActivity, position: Int) =
            (screen.findViewById<LinearLayout>(R.id.commentLV).getChildAt(position / 3) as ViewGroup).getChildAt(position % 3)

    @Test
    fun ratingSendsStarsTagsAndCommentAndTheTripIsNoLongerUnrated() {
        val screen = open(lastTrip())
        assertEquals("Wang Qiang", screen.findViewById<TextView>(R.id.driverNameTV).text.toString())
        screen.onBackPressed()
        // Back is ignored, so the screen stays open until a rating is sent.
        assertFalse(screen.isFinishing)

        // Tag 2 is clicked twice, which toggles it off again, so only 0 and 4 are sent, as the
        // rate_tags check shows.
        listOf(0, 4, 2, 2).forEach { tag(screen, it).performClick() }
        screen.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        screen.findViewById<EditText>(R.id.noteET).setText("Quiet ride")
        screen.findViewById<View>(R.id.confirmBT).performClick()
        // The screen closes itself only after the server has answered.
        StandIn.until { screen.isFinishing }

        assertEquals(screen.getString(R.string.rate), ShadowToast.getTextOfLatestToast())
        assertEquals(4.0, stored.get("rate").asDouble, 0.0)
        assertEquals("Quiet ride", stored.get("rate_desc").asString)
        assertEquals("[0,4]", stored.get("rate_tags").toString())
        // Splash asks for a rating only while the last trip is unrated
        assertTrue(lastTrip().rated)
    }

    @Test
    fun aRefusedRatingIsNotShownAsSuccess() {
        val screen = open(lastTrip())
        // rated meanwhile from another device
        stored.addProperty("rated", true)

        // Confirms with nothing chosen; the server refuses because the trip is already rated, and
        // the screen still closes, but with the fail_rate toast.
        screen.findViewById<View>(R.id.confirmBT).performClick()
        StandIn.until { screen.isFinishing }

        assertEquals(screen.getString(R.string.fail_rate), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showTripOpensTheTripDialog() {
        val screen = open(lastTrip())
        screen.findViewById<View>(R.id.showTripBT).performClick()

        val dialog = ShadowDialog.getLatestDialog() as ShowTripDialog
        // One itinerary row per location, two for the stored trip.
        assertEquals(2, dialog.findViewById<LinearLayout>(R.id.itineraryList).childCount)
        assertEquals("Wang Qiang", dialog.findViewById<TextView>(R.id.driverTV).text.toString())
        // Pressing the dialog's confirm button dismisses it.
        dialog.findViewById<View>(R.id.confirm).performClick()
        assertFalse(dialog.isShowing)
    }
}
