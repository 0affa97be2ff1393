/*
 * Drives the password-change screen under Robolectric in its two modes. A signed-in user must type
 * the current password. A screen opened from a reset link with a reset_token query parameter
 * disables that field. signedIn signs in the seeded employee and saves the fetched profile before
 * the screen is built, so the screen starts with a stored user. submit fills the three fields and
 * taps confirm. confirmSuccess checks the success dialog and taps it, and password() reads back
 * what the server's account store kept.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.Params.ResetPasswordParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_change_password.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {

    @Test
    fun currentPasswordIsAskedOnlyWithoutResetToken() {
        // Built with no intent, so no reset token reaches the screen and the current-password
        // field stays editable.
        val loggedIn = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        assertTrue(loggedIn.findViewById<View>(R.id.currentPasswordEt).isEnabled)

        // A view intent whose data URI carries reset_token; the screen built from it turns the
        // current-password field off.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("easiwaycorp://reset?reset_token=abc"))
        val viaLink = Robolectric.buildActivity(ChangePasswordActivity::class.java, link).setup().get()
        assertFalse(viaLink.findViewById<View>(R.id.currentPasswordEt).isEnabled)
    }

    private fun signedIn(): ChangePasswordActivity {
        StandIn.start()
        // Preferences are initialised before saveUser stores the profile fetched with the
        // signed-in session, and the activity is built last so it starts with that user in place.
        AppPreferences.init(RuntimeEnvironment.getApplication())
        StandIn.signIn("employee", "employee1")
        AppPreferences.saveUser(ApiClient.authApi.corporateFetchMe().execute().body())
        return Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
    }

    private fun ChangePasswordActivity.submit(current: String, new: String, confirm: String) {
        currentPasswordEt.setText(current)
        changePasswordEt.setText(new)
        confirmPasswordEt.setText(confirm)
        confirmBtn.performClick()
    }

    private fun confirmSuccess(screen: ChangePasswordActivity) {
        // The dialog only appears once the request has answered, so the test waits until a
        // ConfirmDialog is the latest dialog before casting to it.
        StandIn.until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(screen.getString(R.string.txt_password_change_success), dialog.findViewById<TextView>(R.id.message).text.toString())
        // Callers check what confirming does, closing the screen or starting login, only after
        // this click.
        dialog.findViewById<View>(R.id.confirm).performClick()
    }

    /**
     * Reads the employee account's password field straight from the server store, so tests assert
     * what was saved rather than what the screen shows.
     */
    private fun password() = StandInServer.store().accountByLogin("employee")["password"].asString

    @Test
    fun aSignedInUserChangesThePasswordAndTheScreenCloses() {
        val screen = signedIn()
        screen.submit("employee1", "secret22", "secret22")

        confirmSuccess(screen)
        assertTrue(screen.isFinishing)
        // The server now holds the value typed into both new-password fields.
        assertEquals("secret22", password())
    }

    @Test
    fun theResetLinkSetsANewPasswordThenOpensLogin() {
        StandIn.start()
        // Requesting a reset mail makes the server record a mail whose link field is the reset
        // URL; the first recorded mail's link becomes the view intent, as if the user had followed
        // it.
        ApiClient.publicApi.requestPasswordResetEmail(ResetPasswordParam().apply { login = "employee" }).execute()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(StandInServer.store().mails()[0].asJsonObject["link"].asString))
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java, link).setup().get()
        // The current password is passed empty because this mode disables that field.
        screen.submit("", "secret33", "secret33")

        confirmSuccess(screen)
        // Unlike the signed-in case, confirming here starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("secret33", password())
    }

    @Test
    fun fieldChecksStopTheRequestAndAWrongCurrentPasswordFails() {
        val screen = signedIn()
        screen.submit("employee1", "secret22", "secret23")
        // New and confirm values differ, so the error lands on the confirm field.
        assertEquals(screen.getString(R.string.error_password_confirm_fail), screen.confirmPasswordEt.error)
        screen.submit("employee1", "short", "short")
        // A five-character new password trips the length check on the new-password field instead.
        assertEquals(screen.getString(R.string.error_password_length), screen.changePasswordEt.error)
        // Neither field error let a request through, since no dialog has been shown.
        assertNull(ShadowDialog.getLatestDialog())

        // This submission passes both field checks, so the request is sent with a wrong current
        // password; the failure arrives as a toast and the stored password stays the original.
        screen.submit("notmine1", "secret22", "secret22")
        StandIn.until { ShadowToast.getLatestToast() != null }
        assertEquals(screen.getString(R.string.profile_password_change_fail), ShadowToast.getTextOfLatestToast())
        assertEquals("employee1", password())
    }
}
