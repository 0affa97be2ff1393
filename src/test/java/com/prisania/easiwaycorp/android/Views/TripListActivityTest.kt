/*
 * Robolectric tests of the trip list screen in both of its modes: upcoming reservations for an
 * employee and approval requests for an approver. Each test puts trips into the StandInServer
 * store with serverTrip, signs in, opens the list with a fromType extra and polls with
 * StandIn.until, because loading is asynchronous. Besides the rows, the tests check what the list
 * writes to AppPreferences (whether reservations or requests exist, and tokens), how the list's
 * drawer entry is shown, and what happens after approval calls and token refreshes.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prisania.easiway.ewsharedlibrary.Models.Params.LoginParam
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_trip_list.*
import kotlinx.android.synthetic.main.trip_list_item_view.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import standin.server.Store
import java.time.Duration

/** Upcoming reservations (fromType 2) and approval requests (fromType 4), job C17. */
@RunWith(RobolectricTestRunner::class)
class TripListActivityTest {

    @Before
    fun setUp() {
        StandIn.start()
    }

    private fun signIn(login: String, password: String) {
        StandIn.signIn(login, password)
        AppPreferences.saveUser(ApiClient.instance.authApi.corporateFetchMe().execute().body())
    }

    /** A trip of the seed's employee (account 101) on the server. */
    private fun serverTrip(id: String, status: Int): JsonObject {
        // The id is placed inside the day field of booked_at, so ids must be a single digit for
        // the timestamp to stay valid.
        val trip = JsonParser().parse("""{"id": "$id", "user_id": "101", "order_number": "E$id", "customer_name": "Lin Wei",
                "type": 0, "car_type": 1, "status": $status, "booked_at": "2026-03-0${id}T09:30:00Z", "pay_amount": 88.0,
                "pay_currency": "CNY", "LocationInfos": [{"name": "Futian Port", "latitude": 22.517, "longitude": 114.067}]}""").asJsonObject
        // The same object is returned, so tests can change a trip on the server after it has been
        // listed.
        StandInServer.store().list("trips").add(trip)
        return trip
    }

    private fun open(type: Int) = Robolectric.buildActivity(TripListActivity::class.java,
            Intent().putExtra(AppConstants.fromTypeKey, type)).setup().get()

    private fun row(list: TripListActivity, position: Int): View {
        // Lays out any pending rows before one is read by position.
        shadowOf(Looper.getMainLooper()).idle()
        return list.tripList.getChildAt(position)
    }

    /** The drawer entry of the list type is bold while its list has content. */
    private fun marked(list: TripListActivity, type: Int): Boolean {
        // Gives the drawer a second to update the entry's style after the list loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Drawer items are identified by the list type, so the type is used as the item's id.
        val item = list.drawer!!.getDrawerItem(type.toLong())
        // Finds the one recycler row whose tag is that item; single fails the test if there is
        // none or more than one.
        val view = (0 until list.drawer!!.recyclerView.childCount).map { list.drawer!!.recyclerView.getChildAt(it) }.single { it.tag === item }
        // A null typeface counts as not bold.
        return view.findViewById<TextView>(R.id.material_drawer_name).typeface?.style == Typeface.BOLD
    }

    @Test
    fun reservationsListTheUpcomingTripsAndARowOpensItsDetail() {
        serverTrip("1", 30)
        // Status 30 counts as upcoming and is listed; status 60 is left out.
        serverTrip("2", 60)
        signIn("employee", "employee1")
        val list = open(AppConstants.secondOption)
        StandIn.until { list.tripList.adapter.count > 0 }

        // the ended trip is not upcoming
        assertEquals(1, list.tripList.adapter.count)
        assertEquals("Lin Wei", row(list, 0).accountText.text.toString())
        // Approve buttons appear only in request mode.
        assertEquals(View.GONE, row(list, 0).approveBtn.visibility)
        assertEquals(View.VISIBLE, row(list, 0).tripStatusTV.visibility)
        assertEquals(list.getString(R.string.status_assigned), row(list, 0).tripStatusTV.text.toString())
        assertEquals(list.getString(R.string.title_booking_list), list.findViewById<TextView>(R.id.navBarTitleTV).text.toString())

        list.tripList.performItemClick(row(list, 0), 0, 0)
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(TripDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("E1", detail.getParcelableExtra<TripModel>("schedule")!!.order_number)
        // The row passes the trip as "schedule" and passes its own fromType on to the detail
        // screen.
        assertEquals(AppConstants.secondOption, detail.getIntExtra(AppConstants.fromTypeKey, 0))
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndARefusedRefreshOpensLogin() {
        serverTrip("1", 30)
        // A token lifetime of 0 set before login makes the issued access token expire at once;
        // clearing it afterwards gives the refreshed tokens a normal lifetime.
        System.setProperty(Store.TOKEN_TTL_PROPERTY, "0")
        // Logs in through publicApi directly, so the app only holds the tokens that saveTokens
        // writes.
        val tokens = ApiClient.publicApi.requestLogin(LoginParam("employee", "employee1", "password")).execute().body()
        System.clearProperty(Store.TOKEN_TTL_PROPERTY)
        fun saveTokens() {
            AppPreferences.setString(PrefKey.accessToken, tokens.access_token)
            AppPreferences.setString(PrefKey.refreshToken, tokens.refresh_token)
        }
        saveTokens()
        // The short sleep makes sure the zero-lifetime token has passed its expiry before the
        // first request.
        Thread.sleep(10)

        val list = open(AppConstants.secondOption)
        StandIn.until { list.tripList.adapter.count > 0 }
        // Both tokens differ afterwards, showing that the list refreshed and saved the new pair
        // before loading.
        assertNotEquals(tokens.access_token, AppPreferences.getString(PrefKey.accessToken))
        assertNotEquals(tokens.refresh_token, AppPreferences.getString(PrefKey.refreshToken))

        // the old refresh token is used up, so a session still holding it is sent to login
        saveTokens()
        // Login is started through the application, so its shadow, not the list's, records the
        // intent.
        val app = RuntimeEnvironment.getApplication()
        open(AppConstants.secondOption)
        // peek leaves the intent in place so the next line can take it and check its flags.
        StandIn.until { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertTrue(shadowOf(app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // After the refused refresh the stored access token is reset to an empty string.
        assertEquals("", AppPreferences.getString(PrefKey.accessToken))
    }

    @Test
    fun emptyStateAndDrawerMarkFollowTheListOnPullToRefresh() {
        signIn("employee", "employee1")
        val list = open(AppConstants.secondOption)
        StandIn.until { list.emptyView.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.tripList.visibility)
        // The default of true means a false here was actually written by the list.
        assertFalse(AppPreferences.getBoolean(PrefKey.reservationExist, true))
        assertFalse(marked(list, AppConstants.secondOption))

        // A status 25 trip counts as upcoming for the refresh below.
        serverTrip("3", 25)
        list.onRefresh()
        // 700 ms of looper time lets the refresh work that was posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        StandIn.until { list.tripList.visibility == View.VISIBLE }

        assertEquals(View.GONE, list.emptyView.visibility)
        // The pull-to-refresh spinner has to be stopped once the load ends.
        assertFalse(list.swipeContainer.isRefreshing)
        assertTrue(AppPreferences.getBoolean(PrefKey.reservationExist, false))
        assertTrue(marked(list, AppConstants.secondOption))
    }

    @Test
    fun approvingAndUnapprovingRequestsRemovesTheirRows() {
        val first = serverTrip("4", 25)
        val second = serverTrip("5", 25)
        // Only the approver account sees fromType 4 requests here.
        signIn("approver", "approver1")
        val list = open(4)
        StandIn.until { list.tripList.adapter.count == 2 }
        assertTrue(AppPreferences.getBoolean(PrefKey.requestExist, false))

        // Approving removes the row at once; the remaining trip moves up to position 0, which the
        // unapprove click below uses.
        row(list, 0).approveBtn.performClick()
        StandIn.until { list.tripList.adapter.count == 1 }
        assertEquals(list.getString(R.string.status_approved), ShadowToast.getTextOfLatestToast())
        row(list, 0).unapproveBtn.performClick()
        StandIn.until { list.tripList.adapter.count == 0 }
        assertEquals(list.getString(R.string.status_unapproved), ShadowToast.getTextOfLatestToast())

        // The server records an approval as 1 and an unapproval as 2.
        assertEquals(1, first.get("approved").asInt)
        assertEquals(2, second.get("approved").asInt)
        assertEquals(View.VISIBLE, list.emptyView.visibility)
        // Once the last request is handled, the list writes that no requests exist.
        assertFalse(AppPreferences.getBoolean(PrefKey.requestExist, true))
    }

    @Test
    fun aRefusedApprovalShowsTheFailureAndKeepsTheRow() {
        val trip = serverTrip("6", 25)
        signIn("approver", "approver1")
        val list = open(4)
        StandIn.until { list.tripList.adapter.count == 1 }
        // cancelled by the employee meanwhile: no longer waits for approval
        trip.addProperty("status", 100)

        row(list, 0).approveBtn.performClick()
        StandIn.until { ShadowToast.shownToastCount() > 0 }

        // A refused approval shows the network error toast, keeps the row and leaves "approved"
        // unset on the trip.
        assertEquals(list.getString(R.string.network_err), ShadowToast.getTextOfLatestToast())
        assertEquals(1, list.tripList.adapter.count)
        assertFalse(trip.has("approved"))
    }
}
