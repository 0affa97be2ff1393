package com.prisania.easiwaycorp.android.Views

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiway.ewsharedlibrary.constants.RegionCodes
import com.prisania.easiwaycorp.android.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    private fun bare() = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    @Test
    fun forgotPasswordNavBarAndConfirmFollowTheScreen() {
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        assertEquals(screen.getString(R.string.title_new_password), screen.findViewById<TextView>(R.id.navBarTitleTV)!!.text.toString())
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.navBarLeftBtn)!!.visibility)

        // confirm is dimmed and off until three characters are typed
        val confirm = screen.findViewById<Button>(R.id.confirmBtn)!!
        assertFalse(confirm.isEnabled)
        assertEquals(0.3f, confirm.alpha)
        screen.findViewById<EditText>(R.id.accountIdEt)!!.setText("abc")
        assertTrue(confirm.isEnabled)
        assertEquals(1.0f, confirm.alpha)

        // the close icon (layout onClick) goes through the base left-button behaviour: back
        screen.findViewById<View>(R.id.navBarRightBtn)!!.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun disarmedBackAsksOnceBeforeLeaving() {
        val activity = bare()
        activity.disarmBackPress()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.txt_press_back_again), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun drawerEntryReplacesTheScreen() {
        val screen = Robolectric.buildActivity(CustomerCenterActivity::class.java).setup().get()
        // its own entry (8) opens nothing
        screen.drawer!!.setSelection(8L, true)
        assertNull(shadowOf(screen).nextStartedActivity)

        screen.drawer!!.setSelection(7L, true)
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(HistoryListActivity::class.java.name, started.component!!.className)
        assertEquals(7, started.getIntExtra("fromType", 0))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pickupSoonerThanThePrepareHoursIsRefused() {
        val activity = bare()
        val inOneHour = DateUtils.formatDateDefault(Date(System.currentTimeMillis() + 3600000L))
        val inThreeHours = DateUtils.formatDateDefault(Date(System.currentTimeMillis() + 3 * 3600000L))
        assertEquals(activity.getString(R.string.error_reservation_prepare_hours, 2), activity.getReservationTimeError(inOneHour, 2))
        assertNull(activity.getReservationTimeError(inThreeHours, 2))
    }

    @Test
    fun paymentErrorShowsTheServerMessageElseTheCaseMessage() {
        val activity = bare()
        assertEquals("Card declined", activity.getPaymentErrorMessage(JSONObject("{\"message\":\"Card declined\"}")))
        assertEquals(activity.getString(R.string.error_payment_fail), activity.getPaymentErrorMessage(JSONObject("{\"message\":null}"), true))
        assertEquals(activity.getString(R.string.error_card_register), activity.getPaymentErrorMessage(JSONObject("{}")))
    }

    @Test
    fun recentPlacesKeepTheNewestTenWithoutRepeats() {
        val activity = bare()
        for (i in 1..11) activity.addRecentPlace(place("P$i", i.toDouble()))
        activity.addRecentPlace(place("P5", 5.0))

        val names = activity.recentPlaces.map { it.name }
        assertEquals(listOf("P5", "P11", "P10", "P9", "P8", "P7", "P6", "P4", "P3", "P2"), names)
    }

    @Test
    fun visaCodeFindsItsLabel() {
        val activity = bare()
        assertEquals(activity.getString(R.string.visa_type_140), activity.getStringSafe(activity.findStringRes(RegionCodes.visaLabels, 140)))
        assertEquals("", activity.getStringSafe(activity.findStringRes(RegionCodes.visaLabels, 0)))
    }

    private fun place(name: String, latitude: Double) = LocationInfoModel().apply {
        this.name = name
        this.latitude = latitude
    }
}
