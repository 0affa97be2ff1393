/*
 * Tests the navigation drawer that BaseActivity exposes, hosted by the booking screen
 * NewTripActivity. setUp gives each test a started StandIn, cleared preferences, one trip for user
 * 101 and a signed-in employee before the screen is built. entry finds an item's row through the
 * drawer's recycler view by identifier. settle runs the main looper for a second so queued UI work
 * finishes. isBold reads whether a row's name is drawn in bold.
 */
package com.prisania.easiwaycorp.android.Views

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.testsupport.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

/** The navigation drawer (E) of the booking screen: its entries, the current one and the lists with content. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1024dp")
class DrawerTest {

    @Before
    fun setUp() {
        StandIn.start()
        AppPreferences.init(RuntimeEnvironment.getApplication())
        // clearAll removes preferences an earlier test left behind, so each test starts from the
        // same saved state.
        AppPreferences.clearAll()
        // the employee has an upcoming trip: the reservation list has content, the request list has none
        StandInServer.store().list("trips").add(JsonParser().parse("""{"id": 1, "user_id": 101, "status": 0}"""))
        StandIn.signIn("employee", "employee1")
        AppPreferences.saveUser(ApiClient.authApi.corporateFetchMe().execute().body())
    }

    private fun booking() = Robolectric.buildActivity(NewTripActivity::class.java).setup().get()

    private fun entry(screen: BaseActivity, id: Int): View {
        val drawer = screen.drawer!!
        // getPosition maps the item identifier to its adapter position; the !! fails the test if
        // that row has no bound view holder.
        return drawer.recyclerView.findViewHolderForAdapterPosition(drawer.getPosition(id.toLong()))!!.itemView
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun isBold(entry: View) = entry.findViewById<TextView>(R.id.material_drawer_name).typeface?.style == Typeface.BOLD

    @Test
    fun eachEntryOpensItsScreen() {
        val screen = booking()

        // Identifiers are clicked in drawer order, not numeric order; each started intent becomes
        // its short class name and fromTypeKey extra, 0 when absent, and a click that starts
        // nothing gives null.
        val opened = listOf(1, 2, 4, 3, 7, 5, 6, 8, 9, 10).map { id ->
            entry(screen, id).performClick()
            shadowOf(screen).nextStartedActivity?.let { it.component!!.shortClassName to it.getIntExtra(AppConstants.fromTypeKey, 0) }
        }

        // Item 1 is the host screen itself and starts nothing; the trip-list and history-list
        // items share an activity each and differ only by fromType, which equals the item
        // identifier.
        assertEquals(listOf(null, ".Views.TripListActivity" to 2, ".Views.TripListActivity" to 4, ".Views.HistoryListActivity" to 3,
                ".Views.HistoryListActivity" to 7, ".Views.InvoiceReceiptActivity" to 0, ".Views.AddPaymentActivity" to 0,
                ".Views.CustomerCenterActivity" to 0, ".Views.SettingActivity" to 0, ".CommonAPI.UIs.ClaimActivity" to 0),
                opened)
        // After these clicks the booking screen is finishing.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theCurrentEntryAndTheListsWithContentAreMarked() {
        val screen = booking()

        // The host screen's own item, 1, is the current selection and its row is drawn selected.
        assertEquals(1L, screen.drawer!!.currentSelection)
        assertTrue(entry(screen, 1).isSelected)
        // The secondOption row is bold because the trip added in setUp gives it content; row 4 is
        // plain.
        assertTrue(isBold(entry(screen, AppConstants.secondOption)))
        assertFalse(isBold(entry(screen, 4)))

        // After setDrawerSelection on item 4 with its flag true and a settled looper, row 4 is
        // drawn bold as well.
        screen.setDrawerSelection(4, true)
        settle()
        assertTrue(isBold(entry(screen, 4)))
    }
}
