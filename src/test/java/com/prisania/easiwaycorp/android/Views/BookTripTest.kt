/*
 * Drives the booking screen NewTripActivity and the screens it opens, checking both the trips
 * stored on the server and the dialogs shown. The helpers in Booking open the activity started for
 * a result and hand its result back, so each picker screen is filled, confirmed and then returned
 * to booking. Trips are made either through those screens or directly through ApiClient, and they
 * are passed into editing mode through the TRIP_EXTRA_KEY and "passedTrip" extras. Most checks
 * wait with StandIn.until, because saving, estimating and searching complete off the main thread.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.PassengerInfo
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripBookedTime
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripCreationParam
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripEstimationResponse
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.constants.CalendarProvider
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PolicyHelper
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.testsupport.Booking.app
import com.prisania.testsupport.Booking.confirm
import com.prisania.testsupport.Booking.confirmDialog
import com.prisania.testsupport.Booking.deliver
import com.prisania.testsupport.Booking.firstCity
import com.prisania.testsupport.Booking.dialogMessage
import com.prisania.testsupport.Booking.open
import com.prisania.testsupport.Booking.pickDay
import com.prisania.testsupport.Booking.returnResult
import com.prisania.testsupport.Booking.signIn
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_new_trip.carTypeLayout
import kotlinx.android.synthetic.main.activity_new_trip.confirmBtn
import kotlinx.android.synthetic.main.activity_new_trip.noteLayout
import kotlinx.android.synthetic.main.activity_new_trip.passengerCountTV
import kotlinx.android.synthetic.main.activity_new_trip.passengerLayout
import kotlinx.android.synthetic.main.activity_new_trip.paymentLayout
import kotlinx.android.synthetic.main.activity_new_trip.tripDateLayout
import kotlinx.android.synthetic.main.activity_new_trip.tripItineraryLayout
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.addStopBtn
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.cityListView
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.locationSearchEdit
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.searchList
import kotlinx.android.synthetic.main.activity_trip_note.item1Field
import kotlinx.android.synthetic.main.activity_trip_note.note
import kotlinx.android.synthetic.main.activity_trip_passenger.nameET
import kotlinx.android.synthetic.main.activity_trip_passenger.phoneET
import kotlinx.android.synthetic.main.activity_trip_passenger.planeET
import kotlinx.android.synthetic.main.activity_trip_payment.alipayField
import kotlinx.android.synthetic.main.reservation_date_picking_activity.monthNext
import kotlinx.android.synthetic.main.reservation_date_picking_activity.timeField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.util.Calendar
import java.util.Date

/** The booking screen (C6): a trip booked through its pickers, edits, rebooking, return trips and its checks. */
@RunWith(RobolectricTestRunner::class)
class BookTripTest {

    /**
     * Fetches a place from the server synchronously by its id, so that the trips are built from
     * the server's own place data.
     */
    private fun place(id: String): LocationInfoModel = ApiClient.authApi.getPlace(id, mapOf()).execute().body()
    /**
     * Hours converted to milliseconds from now: later(24) is one day ahead, and a negative value
     * gives a past time.
     */
    private fun later(hours: Long) = Date(System.currentTimeMillis() + hours * 3600000)
    /**
     * A null intent builds the screen as a plain new booking.
     */
    private fun booking(intent: Intent? = null) = Robolectric.buildActivity(NewTripActivity::class.java, intent).setup().get()
    /**
     * "editTrip" opens the given trip for editing; the return-trip test passes "bookReturn"
     * instead.
     */
    private fun editing(trip: TripModel, how: String = "editTrip") =
            booking(Intent(app, NewTripActivity::class.java).putExtra(AppConstants.TRIP_EXTRA_KEY, how).putExtra("passedTrip", trip))
    private fun storedTrips() = StandInServer.store().list("trips").map { it.asJsonObject }

    /**
     * Books a trip straight through the API, with two places and one passenger, so that editing
     * tests start from a trip the server knows.
     */
    private fun bookedTrip(at: Date): TripModel = ApiClient.authApi.createTrip(TripCreationParam(null, DateUtils.formatDateDefault(at)!!,
            arrayOf(place("pafc"), place("szx")), PassengerInfo("Chen Jing", "+8613800000102", 1, 0), 1)).execute().body()

    private fun pickPlace(screen: NewTripItineraryActivity, query: String) {
        // A city must be chosen before the search runs.
        firstCity(screen.cityListView)
        screen.locationSearchEdit.setText(query)
        screen.locationSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search answers asynchronously; the wait is for a row flagged google, which is the
        // one clicked.
        StandIn.until { screen.searchListAdapter.items.any { it.google } }
        val position = screen.searchListAdapter.items.indexOfFirst { it.google }
        screen.searchList.performItemClick(null, position, 0)
        // Picking is complete only once the screen's phase subject has moved to the selected
        // phase.
        StandIn.until { screen.phaseSubject.value == screen.selectedPhase }
    }

    @Test
    fun aTripBookedThroughTheScreensIsStored() {
        signIn("employee", "employee1")
        val booking = booking()

        booking.tripDateLayout.performClick()
        val date = open(booking, NewTripDateTimeActivity::class.java)
        // Moves to next month, so day 15 always lies in the future.
        date.monthNext.performClick()
        pickDay(date, 15)
        date.timeField.performClick()
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Runs the looper so the time picker is shown before its time is set.
        shadowOf(Looper.getMainLooper()).idle()
        timePicker.updateTime(7, 40)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        date.confirm()
        returnResult(date, booking)

        booking.tripItineraryLayout.performClick()
        val itinerary = open(booking, NewTripItineraryActivity::class.java)
        // The first pick is the start and, after addStopBtn, the second is the next stop.
        pickPlace(itinerary, "Ping An")
        itinerary.addStopBtn.performClick()
        pickPlace(itinerary, "Airport")
        itinerary.confirm()
        returnResult(itinerary, booking)

        booking.carTypeLayout.performClick()
        val carType = open(booking, NewTripCarTypeActivity::class.java)
        // Confirming without a choice keeps the preselected car type, which the assertions expect
        // to be 1.
        carType.confirm()
        returnResult(carType, booking)

        booking.passengerLayout.performClick()
        val passenger = open(booking, NewTripPassengerActivity::class.java)
        passenger.nameET.setText("Lin Wei")
        passenger.phoneET.setText("13800000101")
        assertTrue(passenger.planeET.isEnabled)
        passenger.planeET.setText("CX123")
        // The passenger screen's confirm is enabled once a name and phone are filled in.
        assertTrue(passenger.findViewById<android.view.View>(R.id.confirmBtn).isEnabled)
        passenger.confirm()
        returnResult(passenger, booking)

        booking.noteLayout.performClick()
        val noteScreen = open(booking, NewTripNoteActivity::class.java)
        noteScreen.note.setText("Two suitcases")
        // Ticks the first extra request, which is stored below as [0].
        noteScreen.item1Field.performClick()
        noteScreen.confirm()
        returnResult(noteScreen, booking)

        booking.paymentLayout.performClick()
        val payment = open(booking, NewTripPaymentActivity::class.java)
        payment.alipayField.performClick()
        payment.confirm()
        returnResult(payment, booking)

        // All six sections are filled, so booking can be confirmed.
        assertTrue(booking.confirmBtn.isEnabled)
        booking.confirmBtn.performClick()
        StandIn.until { storedTrips().isNotEmpty() }

        val trip = storedTrips().single()
        assertEquals(101, trip["user_id"].asInt)
        // The chosen day and time are stored at the +08 offset; the month is not checked because
        // it depends on today.
        assertTrue(trip["booked_at"].asString, trip["booked_at"].asString.contains("-15T07:40:00+08"))
        assertEquals(listOf("pafc", "szx"), trip["LocationInfos"].asJsonArray.map { it.asJsonObject["id"].asString })
        assertEquals(1, trip["car_type"].asInt)
        // The phone typed as "13800000101" is stored with "+86" in front.
        assertEquals(listOf("Lin Wei", "+8613800000101", "CX123", "Two suitcases"),
                listOf("customer_name", "customer_phone", "flight_number", "note").map { trip[it].asString })
        assertEquals("[0]", trip["customer_requests"].toString())
        val fares = StandInServer.store().list("estimations").last().asJsonObject["all_fare"].asJsonArray.map { it.asJsonObject }
        // The trip's amount must equal the price for car type 1 in the last fare estimate the
        // server produced.
        assertEquals(fares.first { it["car_type"].asInt == 1 }["price"], trip["pay_amount"])
    }

    @Test
    fun aBaiduSearchResultBecomesAStop() {
        signIn("employee", "employee1")
        val booking = booking()
        booking.tripDateLayout.performClick()
        // deliver hands the result straight to booking, skipping the date picker screen.
        deliver(booking, Intent().putExtra(AppConstants.resultKey, TripBookedTime(later(24), 0)))
        booking.tripItineraryLayout.performClick()
        val itinerary = open(booking, NewTripItineraryActivity::class.java)
        firstCity(itinerary.cityListView)
        itinerary.locationSearchEdit.setText("finance")
        itinerary.locationSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Baidu's rows and the server's
        StandIn.until { itinerary.searchListAdapter.items.map { it.hType == LocationInfoModel.HTYPE.BAIDU }.toSet() == setOf(true, false) }
        itinerary.searchList.performItemClick(null, itinerary.searchListAdapter.items.indexOfFirst { it.hType == LocationInfoModel.HTYPE.BAIDU }, 0)
        StandIn.until { itinerary.phaseSubject.value == itinerary.selectedPhase }

        val stop = itinerary.selectedLocations.single()
        // The stop takes its name and coordinates from the Baidu row.
        assertEquals(listOf("Ping An Finance Centre", 22.5333, 114.055), listOf(stop.name, stop.latitude, stop.longitude))
    }

    @Test
    fun theFirstEntryFetchesTheGeneralNotice() {
        signIn("employee", "employee1")
        // isFirstKey marks the first entry, and it triggers the general notice fetch.
        val screen = booking(Intent(app, NewTripActivity::class.java).putExtra(AppConstants.isFirstKey, true))
        var notice: Intent? = null
        StandIn.until { notice = shadowOf(screen).nextStartedActivity; notice != null }

        assertEquals(EasiWebViewActivity::class.java.name, notice!!.component!!.className)
        // The notice page URL is the API base URL plus "notices/general/1".
        assertEquals(ApiClient.baseUrl + "notices/general/1", notice!!.getStringExtra(AppConstants.loadUrlKey))
    }

    @Test
    fun aNewUserReadsTheTermsBeforeBooking() {
        signIn("newcomer", "newcomer1")
        // The terms page is started as soon as the screen is set up, before any booking.
        val terms = shadowOf(booking()).nextStartedActivity

        assertEquals(ApiClient.baseUrl + AppConstants.agreeTermsNoticePath, terms.getStringExtra(AppConstants.loadUrlKey))
        // isAgreeTermKey opens the page in agree mode.
        assertTrue(terms.getBooleanExtra(AppConstants.isAgreeTermKey, false))
    }

    @Test
    fun aTripTooCloseToEditLocksOnlyDateItineraryAndCarType() {
        signIn("approver", "approver1")
        val trip = TripModel().apply {
            id = "9"; booked_at = DateUtils.formatDateDefault(later(1)); LocationInfos = arrayOf(place("pafc"), place("szx"))
            // A trip one hour away with editable false, which locks the fields that cannot change.
            car_type = 1; customer_name = "Chen Jing"; customer_phone = "+8613800000102"; status = 20; editable = false
        }
        val screen = editing(trip)

        // The warning message takes 2 as its argument.
        assertEquals(screen.getString(R.string.error_cannot_edit_critical_fields, 2), dialogMessage())
        // Date, itinerary and car type are locked; passenger and note stay open.
        assertEquals(listOf(false, false, false, true, true), listOf(screen.tripDateLayout, screen.tripItineraryLayout,
                screen.carTypeLayout, screen.passengerLayout, screen.noteLayout).map { it.isEnabled })
    }

    @Test
    fun aChangedNoteUpdatesTheTripInPlace() {
        signIn("approver", "approver1")
        // 72 hours away, far enough ahead for the trip to be editable.
        val trip = bookedTrip(later(72))
        val screen = editing(trip)

        screen.noteLayout.performClick()
        val noteScreen = open(screen, NewTripNoteActivity::class.java)
        noteScreen.note.setText("Child seat")
        noteScreen.confirm()
        returnResult(noteScreen, screen)
        screen.confirmBtn.performClick()
        // The stored trip's note changes while it stays the only trip.
        StandIn.until { storedTrips().single()["note"]?.asString == "Child seat" }

        // It keeps its id, so the note change updated the trip in place.
        assertEquals(trip.id, storedTrips().single()["id"].asString)
        StandIn.until { dialogMessage() == screen.getString(R.string.txt_reservation_updated) }
    }

    @Test
    fun aNewTimeCancelsTheTripAndBooksItAgain() {
        signIn("approver", "approver1")
        val trip = bookedTrip(later(72))
        val screen = editing(trip)

        screen.tripDateLayout.performClick()
        // A new time 96 hours ahead, in place of the original 72.
        deliver(screen, Intent().putExtra(AppConstants.resultKey, TripBookedTime(later(96), 0)))
        screen.confirmBtn.performClick()
        StandIn.until { dialogMessage() == screen.getString(R.string.txt_reservation_updated) }

        // The original is set to status 100, and the new trip records it as its parent.
        assertEquals(100, storedTrips()[0]["status"].asInt)
        assertEquals(trip.id, storedTrips()[1]["parent_id"].asString)
    }

    @Test
    fun aReturnTripRunsTheItineraryBackwardsAtANewTime() {
        signIn("employee", "employee1")
        val trip = TripModel().apply {
            // The outbound trip happened 30 hours ago.
            booked_at = DateUtils.formatDateDefault(later(-30)); LocationInfos = arrayOf(place("pafc"), place("szx")); car_type = 1
        }
        editing(trip, "bookReturn")

        // The return runs the stops in reverse order.
        assertEquals(listOf("szx", "pafc"), app.locations!!.map { it.id })
        // No time is carried over, so a new one must be chosen.
        assertNull(app.bookedTime)
    }

    @Test
    fun anEstimateTooSoonReopensTheDatePickerAndALateCrossBorderPickupWarns() {
        signIn("employee", "employee1")
        // Sets easi6managed, which this test's checks need.
        AppPreferences.setBoolean(PrefKey.easi6managed, true)
        val screen = booking()
        // The same itinerary result is delivered twice, with an estimate whose trip_type is 65536.
        val crossBorder = Intent().putParcelableArrayListExtra("selectedLocations", arrayListOf(place("pafc"), place("hk-central")))
                .putExtra("estimation", TripEstimationResponse().apply { trip_type = 65536 })

        screen.tripDateLayout.performClick()
        // Three hours ahead, which is less than the 24 hours the warning names.
        deliver(screen, Intent().putExtra(AppConstants.resultKey, TripBookedTime(later(3), 0)))
        screen.tripItineraryLayout.performClick()
        deliver(screen, crossBorder)
        assertEquals(screen.getString(R.string.error_reservation_prepare_hours, 24), dialogMessage())
        confirmDialog()
        // Confirming reopens the date picker for a result.
        assertEquals(NewTripDateTimeActivity::class.java.name, shadowOf(screen).peekNextStartedActivityForResult().intent.component!!.className)

        // 40 days ahead at 22:00 on the screen's Chinese calendar, a time that draws the
        // extra-charge notice.
        val lateEvening = CalendarProvider().getChineseCalendar().apply { time = later(24 * 40); set(Calendar.HOUR_OF_DAY, 22) }.time
        deliver(screen, Intent().putExtra(AppConstants.resultKey, TripBookedTime(lateEvening, 0)))
        screen.tripItineraryLayout.performClick()
        deliver(screen, crossBorder)
        assertEquals(screen.getString(R.string.notice_extra_charge_time), dialogMessage())
    }

    @Test
    fun aCrossBorderChangeAsksForTheVisaAndASmallerCarCapsThePassengers() {
        signIn("employee", "employee1")
        val screen = booking()
        screen.tripDateLayout.performClick()
        // 40 days ahead, so the time check does not get in the way.
        deliver(screen, Intent().putExtra(AppConstants.resultKey, TripBookedTime(later(24 * 40), 0)))
        screen.passengerLayout.performClick()
        // Six passengers, more than the smaller car fits.
        deliver(screen, Intent().putExtra(AppConstants.resultKey, PassengerInfo("Lin Wei", "+8613800000101", 6, 0)))

        screen.tripItineraryLayout.performClick()
        deliver(screen, Intent().putParcelableArrayListExtra("selectedLocations", arrayListOf(place("pafc"), place("hk-central")))
                .putExtra("estimation", TripEstimationResponse().apply { trip_type = 65536 }))
        // This itinerary asks for a visa type, and confirming opens the passenger screen to enter
        // it.
        assertEquals(screen.getString(R.string.error_empty_visatype), dialogMessage())
        confirmDialog()
        assertEquals(NewTripPassengerActivity::class.java.name, shadowOf(screen).peekNextStartedActivityForResult().intent.component!!.className)

        screen.carTypeLayout.performClick()
        // PolicyHelper.findCarType(65536, 3) supplies the car type chosen.
        deliver(screen, Intent().putExtra(AppConstants.carTypeKey, PolicyHelper.findCarType(65536, 3)))
        // The passenger count is cut from 6 to the car's 4, and a dialog names the limit.
        assertEquals("4", screen.passengerCountTV.text.toString())
        assertEquals(screen.getString(R.string.error_exceed_max_pax, 4), dialogMessage())
    }

    @Test
    fun leavingWithADateChosenAsksFirst() {
        signIn("employee", "employee1")
        val screen = booking()
        screen.tripDateLayout.performClick()
        // With a date chosen, leaving must ask first.
        deliver(screen, Intent().putExtra(AppConstants.resultKey, TripBookedTime(later(24), 0)))

        screen.onBackPressed()

        assertEquals(screen.getString(R.string.confirm_leave_page), dialogMessage())
        // The dialog is showing and the screen is still open.
        assertFalse(screen.isFinishing)
    }
}
