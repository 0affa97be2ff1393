/*
 * Sends claims from ClaimActivity and checks what the server stores and what the user is shown.
 * The cases covered are a plain send, a refreshed expired token, a refresh while another answer is
 * pending, a refresh that fails and leads to login, refused claims and an account not yet
 * activated. setUp resets the preferences, signs in and stores the refresh token. send() fills the
 * form and presses the nav bar's right text button. Outcomes are read from the server's "claims"
 * list and from toasts, dialogs and started activities, after waiting with StandIn.until because
 * each request completes off the main thread.
 */
package com.prisania.easiwaycorp.android.CommonAPI.UIs

import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.CommonAPI.rest.AuthManager
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.LoginActivity
import com.prisania.testsupport.StandIn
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import standin.server.Store

/** Send a claim (C30) through the loopj AuthManager: its token refresh, the way to login, and refused claims. */
@RunWith(RobolectricTestRunner::class)
class ClaimActivityTest {

    /**
     * The application Robolectric created for this test; no custom application class is configured
     * here.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The access token issued at sign-in, kept so a test can show a refresh replaced it.
     */
    private lateinit var accessToken: String

    @Before
    fun setUp() {
        StandIn.start()
        // AppPreferences must be initialised before clearAll, and both before the tokens are
        // stored, or the stored refresh token would be wiped.
        AppPreferences.init(app)
        AppPreferences.clearAll()
        val tokens = StandIn.signIn("employee", "employee1")
        // Only the refresh token is written here; the tests set the access token themselves
        // through AuthManager when they need an expired one.
        AppPreferences.setString(PrefKey.refreshToken, tokens.refresh_token)
        accessToken = tokens.access_token!!
    }

    private fun open() = Robolectric.buildActivity(ClaimActivity::class.java).setup().get()

    /**
     * With no screen given, a new ClaimActivity is opened; passing one lets a test prepare a
     * screen before another request is under way.
     */
    private fun send(title: String, content: String, screen: ClaimActivity = open()): ClaimActivity {
        screen.findViewById<EditText>(R.id.title).setText(title)
        screen.findViewById<EditText>(R.id.content).setText(content)
        // The send action sits on the nav bar's right text button, not on a button inside the
        // form.
        screen.findViewById<View>(R.id.navBarRightTextBtn).performClick()
        return screen
    }

    /**
     * Reads the claims stored on the server, so the assertions see what actually arrived rather
     * than what the app believes it sent.
     */
    private fun claims() = StandInServer.store().list("claims")

    @Test
    fun aClaimIsSentAndTheScreenCloses() {
        val screen = send("Late driver", "The driver came 20 minutes late.")
        StandIn.until { screen.isFinishing }

        val claim = claims().single().asJsonObject
        assertEquals("Late driver", claim["title"].asString)
        assertEquals("The driver came 20 minutes late.", claim["content"].asString)
        // 101 is the seed's employee account, so the server tied the claim to the signed-in user.
        assertEquals(101, claim["user_id"].asInt)
        assertEquals(app.getString(R.string.txt_send_claim_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheClaimSentAgain() {
        // "expired" is not a token the server issued, so the first request gets a 401 and starts
        // the refresh.
        AuthManager.getInstance().setAccessToken("expired")

        val screen = send("Receipt", "Please resend the receipt.")
        StandIn.until { screen.isFinishing }

        assertEquals(1, claims().size())
        // Still one claim means the refreshed resend was stored once, and the saved access token
        // changed.
        assertNotEquals(accessToken, AppPreferences.getString(PrefKey.accessToken))

        // the refreshed token has expired too: the resend's 401 is reported, with no endless refreshing
        System.setProperty(Store.TOKEN_TTL_PROPERTY, "-1")
        try {
            AuthManager.getInstance().setAccessToken("expired")
            send("Receipt", "Please resend the receipt.")
            StandIn.until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.fail_to_request_claim) }
        } finally {
            // Cleared in finally so that the expired lifetime cannot leak into later tests on a
            // failed wait.
            System.clearProperty(Store.TOKEN_TTL_PROPERTY)
        }
        // The count is still one: the second claim never got through, and nothing was stored
        // twice.
        assertEquals(1, claims().size())
    }

    @Test
    fun aClaimSentWhileAnotherIsAnsweredStillRefreshesAnExpiredToken() {
        // Opening an activity runs the main looper, which would also handle the first claim's
        // answer, so the second screen is opened before the first send.
        val second = open()  // opening a screen runs the main looper, so it is opened before the first is sent
        val first = send("Late driver", "The driver came 20 minutes late.")
        // Polls for up to 500 × 10 ms = 5 seconds until the server has stored the first claim.
        for (i in 1..500) if (claims().size() == 0) Thread.sleep(10)
        Thread.sleep(100)  // the first's answer has reached the app, but the app has not handled it yet
        // The token is expired while the first request is still being handled, so the second send
        // must run its own refresh.
        AuthManager.getInstance().setAccessToken("expired")
        send("Receipt", "Please resend the receipt.", second)
        // Both screens close only if both claims were accepted, the second after its refresh.
        StandIn.until { first.isFinishing && second.isFinishing }

        assertEquals(2, claims().size())
    }

    @Test
    fun whenTheTokenCannotBeRefreshedTheUserGoesToLogin() {
        AuthManager.getInstance().setAccessToken("expired")
        // A refresh token the server rejects makes the refresh fail, so the app must send the user
        // to login.
        AppPreferences.setString(PrefKey.refreshToken, "revoked")

        val screen = send("Receipt", "Please resend the receipt.")
        StandIn.until { screen.isFinishing }

        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TOP, so the screens above it are
        // cleared.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // No claim reached the server, since no request ever went out with a valid token.
        assertEquals(0, claims().size())
    }

    @Test
    fun aClaimWithoutTitleOrFromACustomerIsRefusedAndTheScreenStays() {
        // A title of one space counts as missing, and the server refuses the claim.
        val screen = send(" ", "No title")
        // Waits for the first toast of any kind, then checks that it is the failure message.
        StandIn.until { ShadowToast.shownToastCount() > 0 }

        assertEquals(app.getString(R.string.fail_to_request_claim), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        // a customer account's claim: a 403 that carries no error code
        val store = StandInServer.store()
        // Issues tokens for the customer account "rider" directly from the server's store and
        // sends the claim with its access token.
        AuthManager.getInstance().setAccessToken(store.issueTokens(store.accountByLogin("rider"))["access_token"].asString)
        send("Receipt", "Please resend the receipt.")
        // A count above one waits for a new toast, because the first refusal's toast is already
        // counted.
        StandIn.until { ShadowToast.shownToastCount() > 1 }
        assertEquals(app.getString(R.string.fail_to_request_claim), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAccountNotYetActivatedIsToldSo() {
        // Marks the signed-in account as not activated in the server's store, so the server
        // refuses the claim for that reason.
        StandInServer.store().accountByLogin("employee").addProperty("activated", false)

        val screen = send("Receipt", "Please resend the receipt.")
        // A ProgressDialog is also an AlertDialog, so the wait is for the latest alert dialog to
        // be something other than the progress dialog shown while sending.
        StandIn.until { ShadowAlertDialog.getLatestAlertDialog() !is ProgressDialog }

        assertEquals(app.getString(R.string.not_activate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(screen.isFinishing)
        assertEquals(0, claims().size())
    }
}
