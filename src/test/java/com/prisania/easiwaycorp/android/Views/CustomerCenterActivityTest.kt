/*
 * Builds the customer-centre screen, clicks the e-mail row and then the two phone rows, and
 * collects the activity each click starts. The mail row's intent carries an ACTION_SEND intent
 * under EXTRA_INTENT, so the test unwraps it before checking recipient and subject.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import com.prisania.easiwaycorp.android.R
import kotlinx.android.synthetic.main.activity_customer_center.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Contact us (C27): the e-mail row writes to support, the phone rows open the dialer. */
@RunWith(RobolectricTestRunner::class)
class CustomerCenterActivityTest {

    @Test
    fun theRowsMailAndDialCustomerService() {
        val screen = Robolectric.buildActivity(CustomerCenterActivity::class.java).setup().get()

        // nextStartedActivity is read right after each click, so index 0 is the mail row and 1 and
        // 2 are the phone rows.
        val started = listOf(screen.emailField, screen.contactFieldCn, screen.contactField).map {
            it.performClick()
            shadowOf(screen).nextStartedActivity
        }

        val mail = started[0].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf(screen.getString(R.string.email_company)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject is the app name; the two dial intents are compared in click order.
        assertEquals(screen.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(listOf(Intent.ACTION_DIAL to "tel:+86-4000000000", Intent.ACTION_DIAL to "tel:+852-00000000"),
                started.drop(1).map { it.action to it.dataString })
    }
}
