/*
 * Tests the pickers that the booking screen opens: date and hours, the Baidu and Google itinerary
 * screens with their map screens, car type, and passenger. Each test signs in through
 * Booking.signIn and seeds the shared app state or preferences. It then drives one picker activity
 * directly or through NewTripActivity. Results are read from the result intent, from app.locations
 * after returnResult, or from the picker's own lists. StandIn.until polls wherever a server call
 * or a posted update has to land before the next step.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.prisania.easiway.ewsharedlibrary.Models.CarTypeModel
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.PassengerInfo
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripBookedTime
import com.prisania.easiway.ewsharedlibrary.Models.Responses.CarTypeFare
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripEstimationResponse
import com.prisania.easiway.ewsharedlibrary.constants.CalendarProvider
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.testsupport.Booking.app
import com.prisania.testsupport.Booking.confirm
import com.prisania.testsupport.Booking.deliver
import com.prisania.testsupport.Booking.firstCity
import com.prisania.testsupport.Booking.open
import com.prisania.testsupport.Booking.pickDay
import com.prisania.testsupport.Booking.returnResult
import com.prisania.testsupport.Booking.signIn
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_location_info_map.baiduMapView
import kotlinx.android.synthetic.main.activity_new_trip.tripDateLayout
import kotlinx.android.synthetic.main.activity_new_trip.tripItineraryLayout
import kotlinx.android.synthetic.main.activity_new_trip_cartype.carTypeList
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.addStopBtn
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.cityListView
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.locationSearchEdit
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.recentList
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.searchList
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.selectedListLayout
import kotlinx.android.synthetic.main.activity_trip_passenger.nameET
import kotlinx.android.synthetic.main.activity_trip_passenger.phoneET
import kotlinx.android.synthetic.main.activity_trip_passenger.planeET
import kotlinx.android.synthetic.main.activity_trip_passenger.visaSpinner
import kotlinx.android.synthetic.main.reservation_date_picking_activity.hourlyView
import kotlinx.android.synthetic.main.reservation_date_picking_activity.monthNext
import kotlinx.android.synthetic.main.reservation_date_picking_activity.plusBtn
import kotlinx.android.synthetic.main.reservation_date_picking_activity.tabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date

/** The booking screen's pickers: date and hours (C7), itinerary on Baidu and Google (C8, C9), the map screens (C10, C11), car type (C12), passenger (C13). */
@RunWith(RobolectricTestRunner::class)
class NewTripPickersTest {

    @Before
    fun setUp() = signIn("employee", "employee1")

    /**
     * Fetches the place with the given id from the server, so tests start from the coordinates and
     * names the server holds.
     */
    private fun place(id: String): LocationInfoModel = ApiClient.authApi.getPlace(id, mapOf()).execute().body()
    /**
     * Converts hours to milliseconds from now. later(24 * 40) lands 40 days ahead, well clear of
     * any minimum lead time.
     */
    private fun later(hours: Long) = Date(System.currentTimeMillis() + hours * 3600000)
    private fun <A : android.app.Activity> screen(type: Class<A>, intent: Intent? = null) = Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun anHourlyBookingReturnsItsHoursWithAnHourlyEstimate() {
        // The estimate that the date screen returns is computed for these stops.
        app.locations = arrayListOf(place("pafc"))
        val screen = screen(NewTripDateTimeActivity::class.java)

        // Tab 1 is the hourly tab. plusBtn raises the hours, and the result shows 4.
        screen.tabs.getTabAt(1)!!.select()
        screen.plusBtn.performClick()
        screen.monthNext.performClick()
        pickDay(screen, 15)
        // looking on to the month after leaves the day picked as it was
        screen.monthNext.performClick()
        screen.confirm()
        StandIn.until { screen.isFinishing }

        val result = shadowOf(screen).resultIntent
        assertEquals(4, result.getParcelableExtra<TripBookedTime>(AppConstants.resultKey)!!.duration)
        val now = CalendarProvider().getChineseCalendar()
        val booked = CalendarProvider().getChineseCalendar().apply { time = result.getParcelableExtra<TripBookedTime>(AppConstants.resultKey)!!.bookedAt }
        // Months are counted as year × 12 + month so that a December booking lines up. For
        // example, on 10 Dec 2024 the left side is 2024 × 12 + 11 + 1 = 24300, and 15 Jan 2025
        // gives 2025 × 12 + 0 = 24300.
        assertEquals(listOf(now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1, 15),
                listOf(booked.get(Calendar.YEAR) * 12 + booked.get(Calendar.MONTH), booked.get(Calendar.DAY_OF_MONTH)))
        assertEquals(480.0, result.getParcelableExtra<TripEstimationResponse>("estimation")!!.getCarTypeFare(1)!!.price, 0.0)
    }

    @Test
    fun withoutHourlyBookingTheHoursAreHiddenAndADayFarEnoughAheadIsRequired() {
        AppPreferences.setBoolean(PrefKey.hourlyAvail, false)
        val screen = screen(NewTripDateTimeActivity::class.java)
        // With hourlyAvail off, both the tab strip and the hours view are gone.
        assertEquals(listOf(View.GONE, View.GONE), listOf(screen.tabs.visibility, screen.hourlyView.visibility))

        screen.confirm()
        // Confirming before any day is picked only shows a toast.
        assertEquals(screen.getString(R.string.no_pick_date), ShadowToast.getTextOfLatestToast())
        pickDay(screen, CalendarProvider().getChineseCalendar().get(Calendar.DAY_OF_MONTH))
        screen.confirm()
        // Today is too close: the toast names 2 hours of lead time, and the screen stays open.
        assertEquals(screen.getString(R.string.error_reservation_prepare_hours, 2), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aSuggestionReplacesTheStopBeingEditedAndAStaleEditAddsAStop() {
        // The booked time is set 40 days ahead so that the itinerary screen accepts the stops.
        app.bookedTime = TripBookedTime(later(24 * 40), 0)
        app.locations = arrayListOf(place("pafc"), place("szx"))
        val screen = screen(NewTripItineraryActivity::class.java)

        // Clicking the first stop's row makes it the stop being edited.
        screen.selectedListLayout.getChildAt(0).performClick()
        firstCity(screen.cityListView)
        screen.locationSearchEdit.setText("North")
        // Waits for the server's suggestions for "North" before picking the first one.
        StandIn.until { screen.searchListAdapter.items.any { it.auto_suggestion } }
        screen.searchList.performItemClick(null, 0, 0)
        StandIn.until { screen.phaseSubject.value == screen.selectedPhase }
        // The suggestion replaced the first stop in place, and szx kept its position.
        assertEquals(listOf("sz-north", "szx"), screen.selectedLocations.map { it.id })

        screen.addStopBtn.performClick()
        // A blank editingLocation matches no selected stop, so the recent pick below is appended
        // instead of replacing anything.
        screen.editingLocation = LocationInfoModel()
        screen.recentList.performItemClick(null, 0, 0)
        // The first recent row is sz-north, the place just picked, and it now shows up as a third
        // stop.
        assertEquals(listOf("sz-north", "szx", "sz-north"), screen.selectedLocations.map { it.id })
    }

    @Test
    fun aGoogleMapCompanyPicksPlacesOnTheGoogleScreen() {
        // mapType 1 makes the booking screen open the Google itinerary screen, which open()
        // checks.
        AppPreferences.setInt(PrefKey.mapType, 1)
        val booking = screen(NewTripActivity::class.java)
        booking.tripDateLayout.performClick()
        // deliver hands the booked time to the booking screen as the date picker's result, so the
        // itinerary can open.
        deliver(booking, Intent().putExtra(AppConstants.resultKey, TripBookedTime(later(24 * 40), 0)))
        booking.tripItineraryLayout.performClick()
        val itinerary = open(booking, NewTripItineraryGoogleActivity::class.java)
        val rows = itinerary.findViewById<ViewGroup>(R.id.selectedListLayout)
        // Each pick chooses the first city and delivers a place as the Google place picker's
        // extras, then waits for the selected phase to show it.
        fun pick(id: String, name: String, latitude: Double, longitude: Double) {
            firstCity(itinerary.findViewById(R.id.cityListView))
            deliver(itinerary, Intent().putExtra("place_id", id).putExtra("place_name", name).putExtra("place_address", name)
                    .putExtra("place_latitude", latitude).putExtra("place_longitude", longitude))
            StandIn.until { itinerary.findViewById<View>(R.id.selectedPhase).visibility == View.VISIBLE }
        }

        pick("g-1", "Harbour City", 22.52, 114.05)
        itinerary.findViewById<View>(R.id.addStopBtn).performClick()
        pick("szx", "Airport", 22.6393, 113.8107)
        // Selecting row 0 makes the next pick replace the first stop rather than adding one.
        rows.getChildAt(0).performClick()
        pick("g-2", "Coastal City", 22.51, 113.93)
        itinerary.findViewById<View>(R.id.crossBorderLayout).performClick()
        itinerary.confirm()
        returnResult(itinerary, booking)

        // g-2 replaced g-1. The szx stop comes back under the server's name for that id, not the
        // "Airport" that was delivered.
        assertEquals(listOf("Coastal City", "Shenzhen Bao'an International Airport"), app.locations!!.map { it.name })
        // Only coordinates were passed for g-2, yet it comes back with a city.
        assertEquals("Shenzhen", app.locations!![0].city)
        // the cross-border choice of a trip without hours comes back too
        assertEquals(View.VISIBLE, booking.findViewById<View>(R.id.crossBorderTV).visibility)
    }

    @Test
    fun theMapScreensOpenFromARecentPlaceAndReturnThePlaceUnderTheMarker() {
        // pafc is read from the server, so its name and coordinates can be compared with what the
        // map screens return.
        val pafc = place("pafc")
        // The company's office, as sign-in saved it, heads the recent places.
        val office = Gson().fromJson(AppPreferences.getString(PrefKey.myCompanyLocation), LocationInfoModel::class.java)
        AppPreferences.setString(PrefKey.recentPlaces, Gson().toJson(arrayOf(office, pafc)))
        fun openMapOfRecent(itinerary: android.app.Activity, name: String?) {
            val recent = itinerary.findViewById<ListView>(R.id.recentList)
            // Finds the recent row by its name. first throws if the name is missing, so a missing
            // recent place fails the test here.
            val row = (0 until recent.adapter.count).first { (recent.adapter.getItem(it) as LocationInfoModel).name == name }
            val button = recent.adapter.getView(row, null, recent).findViewById<View>(R.id.locationMapBtn)
            assertTrue(button.isEnabled)
            button.performClick()
        }
        // Opens the place's map, waits until the map shows its name, and confirms without moving
        // it. The picked place should then come back unchanged.
        fun confirmUnmoved(itinerary: android.app.Activity, map: Class<out android.app.Activity>, place: LocationInfoModel) {
            openMapOfRecent(itinerary, place.name)
            val screen = open(itinerary, map)
            StandIn.until { screen.findViewById<TextView>(R.id.nameTV).text == place.name }
            screen.findViewById<View>(R.id.locationConfirmBtn).performClick()
            returnResult(screen, itinerary)
        }

        val googleItinerary = screen(NewTripItineraryGoogleActivity::class.java)
        val googleStops = googleItinerary.findViewById<ViewGroup>(R.id.selectedListLayout)
        fun googleStopNames() = (0 until googleStops.childCount).map { googleStops.getChildAt(it).findViewById<TextView>(R.id.locationNameTV).text.toString() }
        confirmUnmoved(googleItinerary, NewTripItineraryGoogleMapActivity::class.java, pafc)
        // The Google map's result fills the first stop with pafc.
        StandIn.until { googleStopNames() == listOf(pafc.name) }
        googleItinerary.findViewById<View>(R.id.addStopBtn).performClick()
        confirmUnmoved(googleItinerary, NewTripItineraryGoogleMapActivity::class.java, office)
        // After addStopBtn, the office is appended as a second stop.
        StandIn.until { googleStopNames() == listOf(pafc.name, office.name) }

        val itinerary = screen(NewTripItineraryActivity::class.java)
        confirmUnmoved(itinerary, NewTripItineraryMapActivity::class.java, office)
        StandIn.until { itinerary.selectedLocations.map { it.name } == listOf(office.name) }
        itinerary.addStopBtn.performClick()
        openMapOfRecent(itinerary, pafc.name)
        val baidu = open(itinerary, NewTripItineraryMapActivity::class.java)
        // A drag from x = 100 to x = 300 pulls the map to the right, so the point under the fixed
        // marker moves west of pafc.
        baidu.baiduMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        baidu.baiduMapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300f, 100f, 0))
        StandIn.until { baidu.findViewById<TextView>(R.id.nameTV).text != pafc.name }
        baidu.findViewById<View>(R.id.locationConfirmBtn).performClick()
        returnResult(baidu, itinerary)
        StandIn.until { itinerary.selectedLocations.size == 2 }
        val moved = itinerary.selectedLocations[1]
        // The smaller longitude shows that the place under the moved marker was returned, not the
        // recent place the map opened with.
        assertTrue(moved.longitude < pafc.longitude)
        assertEquals(baidu.findViewById<TextView>(R.id.nameTV).text, moved.name)
    }

    @Test
    fun aMapScreenOpenedWithoutAPlaceConfirmsNone() {
        // Both map screens are opened with no intent, so they have no place to start from.
        for (map in listOf(NewTripItineraryMapActivity::class.java, NewTripItineraryGoogleMapActivity::class.java)) {
            val screen = screen(map)
            screen.findViewById<View>(R.id.locationConfirmBtn).performClick()
            // The result intent exists but carries no selected location.
            assertNull(shadowOf(screen).resultIntent.getParcelableExtra<LocationInfoModel>(AppConstants.selectedLocationKey))
        }
    }

    @Test
    fun onlyCarTypesWithAFareAreOffered() {
        // The only fare is for car type 2, so the list should offer just that type.
        val screen = screen(NewTripCarTypeActivity::class.java, Intent().putExtra("trip_type", 65536)
                .putParcelableArrayListExtra("all_fare", arrayListOf(CarTypeFare(720.0, "CNY", 2))))

        assertEquals(1, screen.carTypeList.childCount)
        screen.carTypeList.getChildAt(0).performClick()
        screen.confirm()
        assertEquals(2, shadowOf(screen).resultIntent.getParcelableExtra<CarTypeModel>(AppConstants.carTypeKey)!!.type)
    }

    @Test
    fun aCrossBorderPassengerNeedsAVisaAndNoFlightOffAirports() {
        val screen = screen(NewTripPassengerActivity::class.java, Intent().putExtra("needCrossborder", true).putExtra("needPlane", false))
        // needPlane false disables the flight field.
        assertFalse(screen.planeET.isEnabled)
        screen.nameET.setText("Lin Wei")
        screen.phoneET.setText("13800000101")
        val confirm = screen.findViewById<View>(R.id.confirmBtn)
        // Name and phone alone are not enough, because needCrossborder asks for a visa as well.
        assertFalse(confirm.isEnabled)

        screen.visaSpinner.setSelection(1)
        // The spinner's selection callback is posted to the main looper, so it must be idled
        // before the button can turn on.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        assertEquals(100, shadowOf(screen).resultIntent.getParcelableExtra<PassengerInfo>(AppConstants.resultKey)!!.visaSelected)
    }
}
