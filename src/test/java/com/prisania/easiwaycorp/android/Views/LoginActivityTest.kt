/*
 * Covers sign-in and the forgot-password screen against StandInServer, checking the dialogs, the
 * started activities, the saved preferences and the stored mails. setUp starts the server and
 * clears AppPreferences, so each test begins signed out. login() fills and submits the form, and
 * dialog() polls until a ConfirmDialog is the latest dialog, because server answers arrive
 * asynchronously. Failures are read back from the message text of that dialog.
 */
package com.prisania.easiwaycorp.android.Views

import android.view.View
import android.widget.TextView
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_forgot_password.*
import kotlinx.android.synthetic.main.login_activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** Log in (C2) and forgot password (C3). */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        StandIn.start()
        AppPreferences.init(RuntimeEnvironment.getApplication())
        // init has to come before clearAll, so that the preferences object is bound to the
        // application before it is wiped.
        AppPreferences.clearAll()
    }

    private fun login(id: String, password: String): LoginActivity {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.idET.setText(id)
        screen.passwordET.setText(password)
        screen.loginBtn.performClick()
        return screen
    }

    private fun dialog(): ConfirmDialog {
        // Polls because the dialog appears only after the server's answer is handled.
        StandIn.until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        return ShadowDialog.getLatestDialog() as ConfirmDialog
    }

    private fun ConfirmDialog.message() = findViewById<TextView>(R.id.message).text.toString()

    @Test
    fun signingInSavesTheSessionAndOpensBooking() {
        val screen = login("employee", "employee1")

        var next: android.content.Intent? = null
        // nextStartedActivity removes what it returns, so the polled intent is stored in next for
        // the assertions that follow.
        StandIn.until { next = shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(NewTripActivity::class.java.name, next!!.component!!.className)
        // The default is false, so this passes only if the extra is present and true.
        assertTrue(next!!.getBooleanExtra(AppConstants.isFirstKey, false))
        assertEquals("Lin Wei", AppPreferences.getString(PrefKey.userName))
        assertTrue(AppPreferences.getString(PrefKey.refreshToken).isNotBlank())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aShortPasswordIsRefusedBeforeAnyRequest() {
        // A four-character password is refused on the device: the message shows and no activity
        // starts.
        val screen = login("employee", "emp1")

        assertEquals(screen.getString(R.string.error_password_length), dialog().message())
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun eachServerRefusalHasItsMessage() {
        // mapOf keeps insertion order, so the customer case runs last and its dialog is the latest
        // one after the loop.
        val cases = mapOf(
                listOf("employee", "wrong-pass") to R.string.error_signin_invalid_password,
                listOf("nobody", "password1") to R.string.error_signin_user_not_found,
                listOf("rider", "rider123") to R.string.error_signin_customer_user)
        for ((input, message) in cases) {
            // Clears the earlier case's dialog, so dialog() waits for this case's answer and
            // cannot pick up the old one.
            ShadowDialog.reset()
            val screen = login(input[0], input[1])
            val shown = dialog()
            assertEquals(screen.getString(message), shown.message())
            // only the customer account's notice is mandatory: its OK opens the customer app's store page
            assertEquals(message == R.string.error_signin_customer_user, shown.findViewById<View>(R.id.cancel).visibility != View.VISIBLE)
        }
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.confirm).performClick()
        // The store page is started from the application, not from the login screen, so it is read
        // off the application's shadow.
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(store.dataString!!.endsWith(AppConstants.appPackageName))
    }

    @Test
    fun forgotPasswordMailsAResetLinkThenReturnsToLogin() {
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        screen.accountIdEt.setText("employee")
        // With an account id typed in, the confirm button is shown at full opacity.
        assertEquals(1f, screen.confirmBtn.alpha)
        screen.confirmBtn.performClick()

        val sent = dialog()
        assertEquals(screen.getString(R.string.txt_reset_password_email_sent), sent.message())
        // The reset mail goes to the email that belongs to the account id, not to the id that was
        // typed.
        assertEquals("lin.wei@harbour-trading.example", StandInServer.store().mails()[0].asJsonObject["to"].asString)
        sent.findViewById<View>(R.id.confirm).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun forgotPasswordForAnUnknownAccount() {
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        screen.accountIdEt.setText("no")
        // With the two-character id the button is dimmed to 0.3.
        assertEquals(0.3f, screen.confirmBtn.alpha)
        screen.accountIdEt.setText("nobody")
        screen.confirmBtn.performClick()

        assertEquals(screen.getString(R.string.error_signin_user_not_found), dialog().message())
        // An unknown account gets the not-found message, and no mail is stored.
        assertEquals(0, StandInServer.store().mails().size())
    }
}
