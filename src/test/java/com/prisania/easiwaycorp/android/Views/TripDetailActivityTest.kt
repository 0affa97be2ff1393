/*
 * Robolectric tests of the trip detail screen and the map and call screens it opens, all run
 * against the StandInServer store. setUp puts one unpaid trip with two stops into the store and
 * signs in. openFromList then opens the reservations list and taps the row. Before building the
 * detail screen from the intent that tap started, it pays the trip, adds a driver and changes its
 * status. Because the stored JsonObject is changed after it was added, the tests rely on the
 * server serving the same object, so every later fetch sees the edits.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.PayParam
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.CallDriverDialog
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_location_info_map.*
import kotlinx.android.synthetic.main.activity_trip_list.tripList
import kotlinx.android.synthetic.main.activity_trip_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.time.Duration

/** Trip detail opened from the reservations list: the trip, its stops on the map (C29), the driver (D5), booking from it. */
@RunWith(RobolectricTestRunner::class)
class TripDetailActivityTest {

    /**
     * The trip object held in the server's "trips" list; changing it here changes what the next
     * trip fetch returns.
     */
    private lateinit var stored: JsonObject

    @Before
    fun setUp() {
        StandIn.start()
        // Starts at status 0 with two LocationInfos and no Driver, so anything about the driver or
        // payment must come from the changes made in openFromList.
        stored = JsonParser().parse("""{"id": "7", "user_id": "101", "order_number": "E7", "customer_name": "Lin Wei", "type": 0,
                "car_type": 1, "status": 0, "booked_at": "2026-03-02T09:30:00Z", "pay_amount": 88.0, "pay_currency": "CNY",
                "Company": {"name": "Easiway Transport Co.", "phone": "+8675588880000"},
                "LocationInfos": [{"name": "Futian Port", "address": "Futian", "latitude": 22.517, "longitude": 114.067},
                                  {"name": "Bao'an Airport", "address": "Bao'an", "latitude": 22.639, "longitude": 113.811}]}""").asJsonObject
        StandInServer.store().list("trips").add(stored)
        // Signing in after seeding means the user saved in preferences is the account whose trips
        // the list will load.
        signIn()
    }

    private fun signIn() {
        StandIn.signIn("employee", "employee1")
        // Stores the signed-in account's profile in preferences for the activities to read;
        // calling it again later reloads company settings such as map_type.
        AppPreferences.saveUser(ApiClient.instance.authApi.corporateFetchMe().execute().body())
    }

    /** Taps the row in the reservations list, opens what it starts and waits for the whole trip. */
    private fun openFromList(): TripDetailActivity {
        // fromType 2 opens the upcoming reservations mode of the list.
        val list = Robolectric.buildActivity(TripListActivity::class.java, Intent().putExtra(AppConstants.fromTypeKey, 2)).setup().get()
        // The list loads asynchronously, so this waits until the one seeded trip is in the
        // adapter.
        StandIn.until { list.tripList.adapter.count == 1 }
        // Idling the main looper lets the ListView lay out its rows; without it getChildAt(0) has
        // no row to click.
        shadowOf(Looper.getMainLooper()).idle()
        // The click only records a started intent on the list's shadow; the detail activity is
        // built by hand below.
        list.tripList.performItemClick(list.tripList.getChildAt(0), 0, 0)
        // since the list was loaded the fare was paid with a saved card and a driver was assigned
        val card = ApiClient.instance.authApi.createPaymentMethod(CardInfoParam("4111111111111111", "123",
                AppConstants.creditCardType, 2099, 12)).execute().body()
        // Pays through the server with the new card's id, so the detail screen can show a credit
        // card payment type.
        ApiClient.instance.authApi.tripsPay("7", PayParam(AppConstants.creditCardType, null, card.id)).execute()
        // Two mobiles: the first has a country code and the second does not, which the call dialog
        // test depends on.
        stored.add("Driver", JsonParser().parse("""{"name": "Wang Qiang", "last_latitude": 22.55, "last_longitude": 114.1,
                "Mobiles": [{"phone": "+8613912345678"}, {"phone": "12345"}]}"""))
        stored.addProperty("status", 30)
        // The intent still carries the trip as the list loaded it, without a driver, so a
        // non-empty driverTV proves the detail screen fetched the trip again.
        val detail = Robolectric.buildActivity(TripDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        StandIn.until { detail.driverTV.text.isNotEmpty() }
        return detail
    }

    /** A finger's tap, through [screen]'s window, on the middle of what the map shows of its [index]th marker. */
    private fun tap(screen: Activity, map: ViewGroup, index: Int) {
        // Uses only the visible part of the marker view, so the tap lands on a point the map
        // actually shows.
        val shown = Rect().also { map.getChildAt(index).getGlobalVisibleRect(it) }
        // Sending down and then up through the decor view goes through normal window dispatch, so
        // whichever view lies at that point gets the tap, not the marker directly.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, shown.exactCenterX(), shown.exactCenterY(), 0))
        }
        // Runs the click handling posted by the touch before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theWholeTripIsShownAndEditRebookAndReturnOpenBooking() {
        val detail = openFromList()

        assertEquals(detail.getString(R.string.title_trip_detail), detail.findViewById<TextView>(R.id.navBarTitleTV).text.toString())
        assertEquals("Wang Qiang", detail.driverTV.text.toString())
        // One itinerary row for each of the two stored stops.
        assertEquals(2, detail.itineraryList.childCount)
        assertEquals(1, detail.paymentList.childCount)
        // The paid trip shows a single payment row, labelled as the base fare.
        assertEquals(detail.getString(R.string.paytype_base), detail.paymentList.findViewById<TextView>(R.id.reasonTV).text.toString())
        assertEquals(detail.getString(R.string.credit_card), detail.paymentTypeNameTV.text.toString())

        // nextStartedActivity removes the intent it returns, so each entry is the intent started
        // by that button's click, in button order.
        val sent = listOf(detail.editTripBtn, detail.rebookBtn, detail.returnTripBtn).map {
            it.performClick()
            shadowOf(detail).nextStartedActivity
        }
        sent.forEach {
            assertEquals(NewTripActivity::class.java.name, it.component!!.className)
            assertEquals("E7", it.getParcelableExtra<TripModel>("passedTrip")!!.order_number)
        }
        // Edit and return pass a mode string under TRIP_EXTRA_KEY; rebook passes none and opens
        // NewTripActivity in its default mode.
        assertEquals(listOf("editTrip", null, "bookReturn"), sent.map { it.getStringExtra(AppConstants.TRIP_EXTRA_KEY) })
    }

    @Test
    fun requestsAndInvoiceTripsAreOnlyShown() {
        // A refund log without an amount still leaves the payment list at one row, as asserted
        // below.
        stored.add("RefundLogs", JsonParser().parse("""[{"reason": "Waiting time", "method": "credit_card"}]"""))  // no amount yet
        // The trip is fetched and passed directly as the "schedule" extra, so no list screen is
        // involved.
        val trip = ApiClient.instance.authApi.getTripDetail("7").execute().body()
        // fromType 4 is the approval request mode, where the booking buttons are hidden.
        val request = Robolectric.buildActivity(TripDetailActivity::class.java, Intent().putExtra("schedule", trip as Parcelable)
                .putExtra(AppConstants.fromTypeKey, 4)).setup().get()
        assertEquals(View.GONE, request.bookingButtons.visibility)
        assertEquals(1, request.paymentList.childCount)

        // TRIP_EXTRA_VALUE together with isInvoice switches the title to the invoice title and
        // also hides the booking buttons.
        val invoice = Robolectric.buildActivity(TripDetailActivity::class.java, Intent().putExtra("schedule", trip as Parcelable)
                .putExtra(AppConstants.TRIP_EXTRA_KEY, AppConstants.TRIP_EXTRA_VALUE).putExtra("isInvoice", true)).setup().get()
        assertEquals(invoice.getString(R.string.title_invoice), invoice.findViewById<TextView>(R.id.navBarTitleTV).text.toString())
        assertEquals(View.GONE, invoice.bookingButtons.visibility)
    }

    // a phone's density, so that the Google map has room inside the 200 pixels of padding the app fits the stops in
    @Test
    @Config(qualifiers = "xxhdpi")
    fun stopsOpenOnTheMapOfTheCompanysMapType() {
        val detail = openFromList()
        // Tapping the second stop still passes both stops to the map screen, as the size check
        // shows.
        detail.itineraryList.getChildAt(1).performClick()
        val baidu = shadowOf(detail).nextStartedActivity
        assertEquals(LocationInfoMapActivity::class.java.name, baidu.component!!.className)
        assertEquals(2, baidu.getParcelableArrayListExtra<LocationInfoModel>("location_infos")!!.size)

        // the Baidu map: the driver and both stops, each at its own place; a tapped stop's marker shows that stop
        val map = Robolectric.buildActivity(LocationInfoMapActivity::class.java, baidu).setup().get()
        // One second of looper time lets the map screen add its markers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Three marker views: the two stops plus one more. The label starts at "1", the first
        // stop.
        assertEquals(3, map.baiduMapView.childCount)
        assertEquals("1", map.orderLabelTV.text.toString())
        // Marker views 1 and 2 are the stops in order; tapping one shows that stop's name and its
        // order number.
        tap(map, map.baiduMapView, 2)
        assertEquals("Bao'an Airport", map.nameTV.text.toString())
        assertEquals("2", map.orderLabelTV.text.toString())
        tap(map, map.baiduMapView, 1)
        assertEquals("Futian Port", map.nameTV.text.toString())
        assertEquals("1", map.orderLabelTV.text.toString())

        // the company switches to Google maps
        StandInServer.store().find("corporations", "1")!!.getAsJsonObject("company").addProperty("map_type", 1)
        // Signing in again saves the fresh profile, so showMapBtn now opens the Google map screen.
        signIn()
        detail.showMapBtn.performClick()
        val google = Robolectric.buildActivity(LocationInfoGoogleMapActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The markers are children of the map fragment's view, which is why that view is cast to
        // ViewGroup and its children counted.
        val markers = google.supportFragmentManager.findFragmentById(R.id.googleMap)!!.view as ViewGroup
        assertEquals(3, markers.childCount)
        tap(google, markers, 2)
        assertEquals("Bao'an Airport", google.findViewById<TextView>(R.id.nameTV).text.toString())
        tap(google, markers, 1)
        assertEquals("Futian Port", google.findViewById<TextView>(R.id.nameTV).text.toString())
        assertEquals("1", google.findViewById<TextView>(R.id.orderLabelTV).text.toString())
    }

    @Test
    fun aGoogleMapWithoutStopsOpensEmpty() {
        // Built with no extras at all, so there is no location_infos list; the screen must still
        // open and simply show no markers.
        val google = Robolectric.buildActivity(LocationInfoGoogleMapActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, (google.supportFragmentManager.findFragmentById(R.id.googleMap)!!.view as ViewGroup).childCount)
    }

    @Test
    fun callDriverListsTheNumbersThatParseAndDialsOne() {
        val detail = openFromList()
        detail.callDriverBtn.performClick()
        // The most recent dialog has to be the call dialog opened by callDriverBtn.
        val dialog = ShadowDialog.getLatestDialog() as CallDriverDialog

        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.phoneNumber1Field).visibility)
        // "12345" has no country code
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.phoneNumber2Field).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.contactPhoneNumberField).visibility)
        // The country label is filled in from the parsed first number.
        assertFalse(dialog.findViewById<TextView>(R.id.phoneNumber1CountryTV).text.isEmpty())

        dialog.findViewById<View>(R.id.phoneNumber1Field).performClick()
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+8613912345678", dial.data.toString())
        dialog.findViewById<View>(R.id.confirm).performClick()
        assertFalse(dialog.isShowing)
        // The dial intent was already taken by the previous read, so a null here shows that
        // confirm closed the dialog without starting anything.
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
