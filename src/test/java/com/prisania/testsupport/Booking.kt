/*
 * Drives the app through a signed-in booking under Robolectric. signIn starts StandIn's server,
 * signs in, saves the corporate/me user and waits until the app's policy fetch has been saved, so
 * it has to run before any screen that needs the server. Screens pass results through
 * Robolectric's record of activities started for result. open only peeks at the latest entry,
 * while deliver and returnResult take it off, so open a picker before answering the screen that
 * launched it.
 */
package com.prisania.testsupport

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.prisania.easiwaycorp.android.CommonAPI.Utils.CalendarDay
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.MyApplication
import com.prisania.easiwaycorp.android.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A signed-in session as the app keeps it, and the booking screen joined to the screens it opens. */
object Booking {
    /**
     * A getter, so each call reads the application Robolectric made for the running test.
     */
    val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /** Token, the user from corporate/me and the corporation's policy, saved as the app saves them. */
    fun signIn(login: String, password: String) {
        StandIn.start()
        StandIn.signIn(login, password)
        // execute() runs the call on the test thread, so the user is saved before fetchPolicy
        // starts.
        AppPreferences.saveUser(ApiClient.authApi.corporateFetchMe().execute().body())
        app.fetchPolicy()
        // fetchPolicy's answer reaches the app on the main looper; this waits until it has written
        // policyInfoUpdated, and fails after StandIn's ten seconds.
        StandIn.until { AppPreferences.getStringOrNull(PrefKey.policyInfoUpdated) != null }
    }

    /** The screen [from] last started for a result, launched with its intent. */
    fun <A : Activity> open(from: Activity, screen: Class<A>): A {
        val started = shadowOf(from).peekNextStartedActivityForResult()
        assertEquals(screen.name, started.intent.component!!.className)
        // setup() takes the new screen through create, start and resume with the intent it was
        // launched with.
        return Robolectric.buildActivity(screen, started.intent).setup().get()
    }

    /** Waits for [picker] to finish and hands its result to [to], which started it. */
    fun returnResult(picker: Activity, to: Activity) {
        // Without this wait the picker's result intent can still be unset.
        StandIn.until { picker.isFinishing }
        deliver(to, shadowOf(picker).resultIntent, shadowOf(picker).resultCode)
    }

    /** Hands [data] to [to] as the result of the screen it last started. */
    fun deliver(to: Activity, data: Intent?, resultCode: Int = Activity.RESULT_OK) {
        // This takes the entry off the record, so a second deliver to the same screen fails unless
        // the screen has started another.
        val started = shadowOf(to).nextStartedActivityForResult
        shadowOf(to).receiveResult(started.intent, resultCode, data)
    }

    /**
     * Null when no dialog has been shown or the latest dialog has no message view.
     */
    fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text?.toString()

    fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm).performClick()

    /** Taps the first city of an itinerary screen's city list. */
    fun firstCity(cities: ViewGroup) = (cities.getChildAt(0) as ViewGroup).getChildAt(0).performClick()

    /** Taps [day] of the month the date screen shows. */
    fun pickDay(screen: Activity, day: Int) {
        val grid = screen.findViewById<GridView>(R.id.calendarView)
        // first throws when no cell has that day; if the grid holds the same day number twice, the
        // earlier cell is tapped.
        val position = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as CalendarDay).day == day }
        grid.performItemClick(grid.adapter.getView(position, null, grid), position, 0)
    }

    fun Activity.confirm() = findViewById<View>(R.id.confirmBtn).performClick()
}
