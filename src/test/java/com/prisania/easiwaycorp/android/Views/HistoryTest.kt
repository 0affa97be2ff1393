/*
 * Drives the history screens against trips added to StandInServer's store. It covers the year and
 * month list, a month's trips, the approver's path from month to users to one user's trips,
 * paging, reloading on return and the refusal for an employee. signIn starts StandIn each time, so
 * a test can stop the server and sign in again. trip appends a record with a fresh id used for the
 * order number and guest name, booked at a fixed time on the given day. Screens are chained by
 * building each next activity from the intent the previous one started.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.prisania.easiway.ewsharedlibrary.Models.MonthListModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.MyApplication
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.CustomViews.ReimburseAllHistoryView
import com.prisania.easiwaycorp.android.Views.CustomViews.ReimburseHistoryHeaderView
import com.prisania.easiwaycorp.android.Views.CustomViews.YearListItemView
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_reimburse_all_history.*
import kotlinx.android.synthetic.main.activity_reimburse_detail_history.*
import kotlinx.android.synthetic.main.activity_reimburse_month_history.*
import kotlinx.android.synthetic.main.year_list_item_layout.view.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.text.DateFormatSymbols

/** Trip and reimbursement history (jobs C18-C20) against the stand-in server's trips. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class HistoryTest {

    private fun signIn(login: String, password: String) {
        // Starting again before each sign-in is what lets aUsersTripsThatFailedToLoadLoadOnReturn
        // call signIn after StandInServer.stop.
        StandIn.start()
        StandIn.signIn(login, password)
    }

    /** A past trip (arrived unless [status] says otherwise) of a seed account, booked on [day]. */
    private fun trip(user: Int, day: String, amount: Double, currency: String, approved: Int = 1, status: Int = 60) {
        // The same id forms the order number and guest name, so every added trip is told apart by
        // them.
        val id = StandInServer.store().nextId("trips")
        StandInServer.store().list("trips").add(JsonParser().parse("""{"id": "$id", "user_id": "$user", "order_number": "E$id",
                "type": 1, "car_type": 1, "status": $status, "booked_at": "${day}T09:30:00Z", "pay_amount": $amount,
                "pay_currency": "$currency", "approved": $approved, "customer_name": "Guest $id"}"""))
    }

    /**
     * month is 1-based while the symbols array is 0-based, so 3 reads index 2; names follow the
     * default locale.
     */
    private fun monthName(month: Int) = DateFormatSymbols().months[month - 1]

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The month rows of the year at [position] of the history list. */
    private fun months(screen: HistoryListActivity, position: Int): List<ReimburseAllHistoryView> {
        val year = screen.historyList.adapter.getView(position, null, screen.historyList) as YearListItemView
        // Every child of the year's item list is cast to a month row, so any other child type
        // fails the test.
        return (0 until year.itemList.childCount).map { year.itemList.getChildAt(it) as ReimburseAllHistoryView }
    }

    @Test
    fun tripHistoryGroupsPastTripsByYearAndMonthAndAMonthOpensItsTrips() {
        signIn("employee", "employee1")
        // Employee 101 gets four arrived trips: three in one year across March and January, one in
        // the year before.
        trip(101, "2026-03-02", 100.0, "CNY")
        trip(101, "2026-03-20", 50.0, "HKD", approved = 0)
        trip(101, "2026-01-05", 80.0, "CNY")
        trip(101, "2025-12-24", 30.0, "CNY")
        trip(101, "2026-03-25", 70.0, "CNY", status = 30)  // not yet past
        trip(102, "2026-03-03", 90.0, "CNY")                // the approver's

        // With fromType 3 only this user's past trips count; the status-30 trip and user 102's
        // trip drop out, leaving two year rows.
        val screen = Robolectric.buildActivity(HistoryListActivity::class.java, Intent().putExtra("fromType", 3)).setup().get()
        StandIn.until { screen.historyList.adapter.count == 2 }

        val year2026 = screen.historyList.adapter.getView(0, null, screen.historyList) as YearListItemView
        assertEquals("2026", year2026.yearText.text.toString())
        // March comes before January, newest month first.
        val (march, january) = months(screen, 0)
        assertEquals(monthName(3), text(march, R.id.historyMonthTV))
        // March counts two trips, the unapproved HKD one included, and shows one amount line per
        // currency.
        assertEquals(screen.getString(R.string.trips_string, "2"), text(march, R.id.historyCountTV))
        assertEquals(2, text(march, R.id.historyAmountTV).lines().size)  // CNY and HKD
        assertEquals(monthName(1), text(january, R.id.historyMonthTV))
        // The earlier year's row holds one month.
        assertEquals(1, months(screen, 1).size)

        march.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(HistoryDetailActivity::class.java.name, opened.component!!.className)
        // The month row starts the detail screen with its year and the month model.
        assertEquals(2026, opened.getIntExtra("year", 0))
        assertEquals(3, opened.getParcelableExtra<MonthListModel>("historyMonthInfo")!!.month)

        val detail = Robolectric.buildActivity(HistoryDetailActivity::class.java, opened).setup().get()
        StandIn.until { detail.detailHistoryList.adapter.count == 3 }  // the month header and two trips, newest first
        // Position 1, just below the header, is the newest trip, which the trip screen receives as
        // its schedule.
        detail.detailHistoryList.performItemClick(null, 1, 1)
        val tripScreen = shadowOf(detail).nextStartedActivity
        assertEquals(TripDetailActivity::class.java.name, tripScreen.component!!.className)
        assertEquals("2026-03-20T09:30:00Z", tripScreen.getParcelableExtra<TripModel>("schedule")!!.booked_at)
    }

    @Test
    fun aMonthOfManyTripsIsLoadedPageByPageAsTheListIsScrolled() {
        signIn("employee", "employee1")
        // Twenty-five trips in one month at ten CNY each; the month model below claims all 25.
        for (day in 1..25) trip(101, "2026-05-%02d".format(day), 10.0, "CNY")
        val month = MonthListModel().apply { this.month = 5; count = 25 }
        val detail = Robolectric.buildActivity(HistoryDetailActivity::class.java, Intent()
                .putExtra("historyMonthInfo", month).putExtra("year", 2026).putExtra("fromType", 3)).setup().get()
        // The first page brings 20 trips, so the adapter holds the header plus 20, 21 rows.
        StandIn.until { detail.detailHistoryList.adapter.count == 21 }

        // Selecting the last loaded row counts as scrolling to the end and loads the next page: 5
        // more trips make 26, and the last is the oldest.
        detail.detailHistoryList.setSelection(20)
        StandIn.until { detail.detailHistoryList.adapter.count == 26 }
        assertEquals("2026-05-01T09:30:00Z", (detail.detailHistoryList.adapter.getItem(25) as TripModel).booked_at)
    }

    @Test
    fun reimbursementHistoryLeadsFromTheMonthToItsUsersAndToOneUsersTrips() {
        signIn("approver", "approver1")
        // Three staff trips with approved 1, 2 and 0, plus one of the approver, user 102, which
        // the month's count of 3 leaves out.
        trip(101, "2026-03-02", 100.0, "CNY", approved = 1)
        trip(101, "2026-03-09", 40.0, "HKD", approved = 2)
        trip(103, "2026-03-12", 60.0, "CNY", approved = 0)
        trip(102, "2026-03-15", 500.0, "CNY")  // the approver's own

        // fromType 7 opens the reimbursement history over the company's staff.
        val history = Robolectric.buildActivity(HistoryListActivity::class.java, Intent().putExtra("fromType", 7)).setup().get()
        StandIn.until { history.historyList.adapter.count == 1 }
        val march = months(history, 0).single()
        assertEquals(history.getString(R.string.trips_string, "3"), text(march, R.id.historyCountTV))
        march.performClick()
        val opened = shadowOf(history).nextStartedActivity
        assertEquals(ReimburseHistoryUsersActivity::class.java.name, opened.component!!.className)
        // Only one staff trip has approved set to 1; the approver's own trip, also 1, is not
        // counted.
        assertEquals(1, opened.getParcelableExtra<MonthListModel>("historyMonthInfo")!!.approved!!.cnt)

        for (n in 1..20) {  // now 22 staff in March: more than one page of users
            // Each added account joins corporation 1 and gets one trip in the same month, so it
            // appears among the month's users.
            StandInServer.store().list("accounts").add(JsonParser().parse("""{"id": ${300 + n}, "login": "staff$n",
                    "name": "Zhao $n", "corporate_id": 1, "authority": 300}"""))
            trip(300 + n, "2026-03-20", 10.0, "CNY")
        }
        // The controller is kept so the screen can be taken through stop and restart later.
        val usersScreen = Robolectric.buildActivity(ReimburseHistoryUsersActivity::class.java, opened).setup()
        val users = usersScreen.get()
        assertEquals("2026 ${monthName(3)}", users.findViewById<TextView>(R.id.navBarTitleTV)!!.text.toString())
        // Waits for the first page of 20 users, scrolls to its last row to load the rest, and
        // checks that exactly 22 arrive, so no page was added twice.
        fun loadAllUsers() {
            StandIn.until { users.monthHistoryUserList.adapter.count >= 20 }
            users.monthHistoryUserList.setSelection(users.monthHistoryUserList.adapter.count - 1)
            StandIn.until { users.monthHistoryUserList.adapter.count >= 22 }
            assertEquals(22, users.monthHistoryUserList.adapter.count)
        }
        loadAllUsers()
        // Searching "staff" matches the 20 added logins; clearing the search restores all 22.
        users.monthHistorySearchEdit.setText("staff")
        StandIn.until { users.monthHistoryUserList.adapter.count == 20 }
        users.monthHistorySearchEdit.setText("")
        StandIn.until { users.monthHistoryUserList.adapter.count == 22 }
        users.monthHistoryUserList.performItemClick(null, 0, 0)
        shadowOf(users).nextStartedActivity
        // Coming back from the started screen walks the lifecycle to resume, and the full list
        // must then load again as before.
        usersScreen.pause().stop().restart().start().resume()
        loadAllUsers()
        // the search spans name and login, spaces left out: "Lin Wei" + "employee"
        users.monthHistorySearchEdit.setText("Wei emp")
        // Only one user matches the joined name and login.
        StandIn.until { users.monthHistoryUserList.adapter.count == 1 }
        users.monthHistoryUserList.performItemClick(null, 0, 0)
        val userTrips = shadowOf(users).nextStartedActivity
        // The user's trips screen is keyed by user id, passed as a string.
        assertEquals("101", userTrips.getStringExtra("userId"))

        val detail = Robolectric.buildActivity(HistoryDetailActivity::class.java, userTrips).setup().get()
        // Header plus this user's two trips of the month; the title carries the user's name and
        // the header counts 2.
        StandIn.until { detail.detailHistoryList.adapter.count == 3 }
        assertEquals("Lin Wei", detail.findViewById<TextView>(R.id.navBarTitleTV)!!.text.toString())
        val header = detail.detailHistoryList.adapter.getView(0, null, detail.detailHistoryList) as ReimburseHistoryHeaderView
        assertEquals(detail.getString(R.string.trips_string, "2"), text(header, R.id.historyCountTV))
    }

    @Test
    fun aUsersTripsThatFailedToLoadLoadOnReturn() {
        signIn("approver", "approver1")
        // With the server stopped, the first load fails and ends in a toast.
        StandInServer.stop()
        val detail = Robolectric.buildActivity(HistoryDetailActivity::class.java, Intent().putExtra("fromType", 7)
                .putExtra("userId", "101").putExtra("year", 2026).putExtra("month", 3)).setup()
        StandIn.until { ShadowToast.getTextOfLatestToast() != null }
        signIn("approver", "approver1")
        trip(101, "2026-03-02", 100.0, "CNY")
        // Once the server is back with a trip added, pausing and resuming makes the screen load
        // again: the header and one trip give 2 rows.
        detail.pause().resume()
        StandIn.until { detail.get().detailHistoryList.adapter.count == 2 }
    }

    @Test
    fun anEmployeeGetsNoReimbursementHistory() {
        signIn("employee", "employee1")
        // Another employee's trip exists, yet fromType 7 for an employee account ends in the
        // load-failure toast instead of a list.
        trip(103, "2026-03-12", 60.0, "CNY")
        Robolectric.buildActivity(HistoryListActivity::class.java, Intent().putExtra("fromType", 7)).setup()
        StandIn.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fail_data_load), ShadowToast.getTextOfLatestToast())
    }
}
