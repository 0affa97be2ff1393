/*
 * Drives the card screens through Robolectric against StandInServer. setUp starts the server and
 * signs the employee in; each test then opens an activity, clicks its views, answers the card.io
 * scan the screen started by calling scan, and waits with StandIn.until for the asynchronous
 * reply. The checks look at both the screen (toasts, radio buttons, list rows, ConfirmDialog text)
 * and the server's own record of the account's payment_methods. Some tests change server state or
 * preferences first, and then sign in again so that the saved user is fetched after the change.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.JsonArray
import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripPayment
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiway.ewsharedlibrary.constants.PaymentType
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.MyApplication
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.StandIn
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.util.Calendar

/** Saved cards (C16), choosing how to pay (C15) and the card from sign-up (B2), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PaymentMethodsTest {

    /**
     * Three years after the current year, so cards built with the default are never expired
     * whatever year the tests run in; the expired cases use year - 10.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR) + 3

    @Before
    fun setUp() {
        // The server must be up before signIn, which calls it.
        StandIn.start()
        signIn()
    }

    private fun signIn() {
        // Signs in, then fetches the account and saves it in AppPreferences so that screens
        // reading the saved user see it; tests that change the corporation call this again to
        // refresh it.
        StandIn.signIn("employee", "employee1")
        AppPreferences.saveUser(ApiClient.instance.authApi.corporateFetchMe().execute().body())
    }

    /**
     * The month is always 12 and the last two CreditCard arguments are null; only the number,
     * expiry year and CVV vary between cases.
     */
    private fun card(number: String, expiryYear: Int = year, cvv: String? = "123") = CreditCard(number, 12, expiryYear, cvv, null, null)

    /**
     * Reads the account straight from the server store, so assertions see what was saved there
     * rather than what the screen shows.
     */
    private fun serverCards(): JsonArray = StandInServer.store().accountByLogin("employee").getAsJsonArray("payment_methods")

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Casts the most recent dialog, and throws ClassCastException if that dialog is of another
     * type.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as ConfirmDialog

    private fun dialogText() = dialog().findViewById<TextView>(R.id.message)!!.text.toString()

    /** card.io's answer (a scanned card, or none) to the scan the screen started with request code 4. */
    private fun scan(screen: BaseActivity, card: CreditCard?) {
        // The screen must already have started card.io; this takes that pending start, checks that
        // it targets CardIOActivity with request code 4, and answers it with RESULT_OK.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CardIOActivity::class.java.name, started.intent.component!!.className)
        assertEquals(4, started.requestCode)
        val result = Intent()
        // A null card still sends RESULT_OK, but with no EXTRA_SCAN_RESULT; the later test expects
        // error_card_register for that case.
        card?.let { result.putExtra(CardIOActivity.EXTRA_SCAN_RESULT, it) }
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    /**
     * Adds a card through the API rather than the UI, so a test can start with one saved card
     * already listed.
     */
    private fun saveCardOnServer(number: String) = ApiClient.instance.authApi.createPaymentMethod(CardInfoParam(number, "123",
            AppConstants.creditCardType, year, 12)).execute().body()

    @Test
    fun choosingCreditWithoutSavedCardsScansOneAndReturnsItAsTheChoice() {
        val screen = Robolectric.buildActivity(NewTripPaymentActivity::class.java).setup().get()
        // With no saved card, tapping the credit field starts a scan instead of just selecting
        // credit.
        screen.findViewById<View>(R.id.creditField)!!.performClick()
        scan(screen, card("4111111111111111"))
        // The success toast appears only after the server has answered.
        StandIn.until { toast() == screen.getString(R.string.txt_card_added_success) }

        // single() also proves that exactly one card was stored.
        val added = serverCards().single().asJsonObject
        assertEquals("1111", added["card_last4"].asString)
        assertTrue(screen.findViewById<RadioButton>(R.id.credit)!!.isChecked)
        screen.findViewById<View>(R.id.confirmBtn)!!.performClick()
        val result = shadowOf(screen).resultIntent
        assertEquals(PaymentType.CREDITCARD, result.getParcelableExtra<TripPayment>(AppConstants.resultKey)!!.paymentType)
        // The card returned as the choice must carry the id the server assigned.
        assertEquals(added["id"].asString, result.getParcelableExtra<PaymentMethodModel>("selectedCard")!!.id)
    }

    @Test
    fun scansFailingTheChecksAreNotSentAndARefusedCardClearsTheChoice() {
        val screen = Robolectric.buildActivity(NewTripPaymentActivity::class.java).setup().get()
        val addCard = screen.findViewById<View>(R.id.addCardBtn)!!
        // expired, or without CVV: nothing is sent and nothing said
        addCard.performClick()
        scan(screen, card("4111111111111111", expiryYear = year - 10))
        addCard.performClick()
        scan(screen, card("4111111111111111", cvv = null))
        // The expired scan and the scan without a CVV produce no toast at all, and the empty
        // server list at the end shows that neither was stored.
        assertNull(toast())
        addCard.performClick()
        // This number is refused with the UnionPay message and is not stored.
        scan(screen, card("6212345678901232"))
        assertEquals(screen.getString(R.string.error_unionpay_unsupported), toast())

        // Alipay is selected first, so the test can show that a card refused by the server also
        // unchecks the current choice.
        screen.findViewById<View>(R.id.alipayField)!!.performClick()
        addCard.performClick()
        scan(screen, card("4111111111111112"))
        // The message text comes from the server reply, hence a literal rather than a string
        // resource.
        StandIn.until { toast() == "the card number is not valid" }
        assertFalse(screen.findViewById<RadioButton>(R.id.alipay)!!.isChecked)
        // None of the four scans left a card on the server.
        assertEquals(0, serverCards().size())
    }

    @Test
    fun savedCardsAreListedAddedAndRemoved() {
        // One card is saved before the screen opens, so the first load lists one row.
        saveCardOnServer("4111111111111111")
        val screen = Robolectric.buildActivity(AddPaymentActivity::class.java).setup().get()
        val list = screen.findViewById<LinearLayout>(R.id.cardListLayout)!!
        StandIn.until { list.childCount == 1 }

        screen.findViewById<View>(R.id.btnScanNewCard)!!.performClick()
        scan(screen, card("5555555555554444"))
        StandIn.until { list.childCount == 2 }
        assertEquals(screen.getString(R.string.txt_card_added_success), toast())
        // The new card becomes the first row, shown masked down to its last four digits.
        assertEquals("**** - 4444", list.getChildAt(0).findViewById<TextView>(R.id.cardNumberTV).text.toString())

        // Removal asks for confirmation first; only confirm sends the delete.
        list.getChildAt(0).findViewById<View>(R.id.removeCardBtn).performClick()
        assertEquals(screen.getString(R.string.confirm_remove_card), dialogText())
        dialog().findViewById<View>(R.id.confirm)!!.performClick()
        StandIn.until { list.childCount == 1 }
        assertEquals(screen.getString(R.string.txt_card_removed_success), toast())
        // The card saved before the screen opened is the one that remains.
        assertEquals("1111", serverCards().single().asJsonObject["card_last4"].asString)

        // a card already removed elsewhere: the server refuses, and the app says so
        ApiClient.instance.authApi.deletePaymentMethod(serverCards().single().asJsonObject["id"].asString).execute()
        // The row is still shown although the server no longer has that card, so confirming sends
        // a delete the server refuses.
        list.getChildAt(0).findViewById<View>(R.id.removeCardBtn).performClick()
        dialog().findViewById<View>(R.id.confirm)!!.performClick()
        StandIn.until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        assertEquals(screen.getString(R.string.error_cannot_remove_card), dialogText())
    }

    @Test
    fun scanChecksRunInOrderTheServerMaySayNoAndAForcedLastCardStays() {
        // With forceCreditCard set, the only saved card cannot be removed.
        AppPreferences.setBoolean(PrefKey.forceCreditCard, true)
        saveCardOnServer("4111111111111111")
        val screen = Robolectric.buildActivity(AddPaymentActivity::class.java).setup().get()
        val list = screen.findViewById<LinearLayout>(R.id.cardListLayout)!!
        StandIn.until { list.childCount == 1 }
        val scanButton = screen.findViewById<View>(R.id.btnScanNewCard)!!

        // Each case fails exactly one device check and passes the others, so each toast is tied to
        // a single check: no scan result, an expired card, no CVV, and then the UnionPay number.
        for ((scanned, message) in listOf(null to R.string.error_card_register,
                card("4111111111111111", expiryYear = year - 10) to R.string.expired_card,
                card("4111111111111111", cvv = null) to R.string.invalid_cvc,
                card("6212345678901232") to R.string.error_unionpay_unsupported)) {
            scanButton.performClick()
            scan(screen, scanned)
            assertEquals(screen.getString(message), toast())
        }
        scanButton.performClick()
        // This number passes the device checks and is refused by the server; on this screen the
        // refusal arrives as a dialog, not a toast.
        scan(screen, card("4111111111111112"))
        StandIn.until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        assertEquals("the card number is not valid", dialogText())

        // The refusal is shown at once, without a confirmation step and before any wait, and the
        // server keeps the card.
        list.getChildAt(0).findViewById<View>(R.id.removeCardBtn).performClick()
        assertEquals(screen.getString(R.string.error_cannot_remove_card), dialogText())
        assertEquals(1, serverCards().size())
    }

    @Test
    fun aCorporationThatForcesCardsSendsTheBookingScreenToAddOne() {
        // Sets the flag on the corporation in the server store; signIn runs again so the saved
        // user is fetched after the change.
        StandInServer.store().find("corporations", "1").addProperty("force_credit_card", true)
        signIn()
        val booking = Robolectric.buildActivity(NewTripActivity::class.java).setup().get()
        // The booking screen shows this prompt as soon as it is set up.
        assertEquals(booking.getString(R.string.error_need_to_add_creditcard), dialogText())
        dialog().findViewById<View>(R.id.confirm)!!.performClick()

        val next = shadowOf(booking).nextStartedActivity
        assertEquals(AddPaymentActivity::class.java.name, next.component!!.className)
        // The add-card screen is started with forceCreditCardKey set to true, and it is built from
        // that same intent below.
        assertTrue(next.getBooleanExtra(AppConstants.forceCreditCardKey, false))
        val screen = Robolectric.buildActivity(AddPaymentActivity::class.java, next).setup().get()
        screen.findViewById<View>(R.id.btnScanNewCard)!!.performClick()
        scan(screen, card("4111111111111111"))
        StandIn.until { toast() == screen.getString(R.string.txt_card_added_success) }
        // Adding a card clears needCreditCard both in the preferences and on the server's user.
        assertFalse(AppPreferences.getBoolean(PrefKey.needCreditCard, true))
        assertFalse(ApiClient.instance.authApi.corporateFetchMe().execute().body().need_credit_card)
    }

    @Test
    fun theCardEnteredAtSignUpIsRegisteredOnTheBookingScreen() {
        AppPreferences.setBoolean(PrefKey.needToRegisterCard, true)
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // The card is held in MyApplication as number/cvv/year/month; because needToRegisterCard
        // is set, the booking screen posts it when it starts.
        app.cardRegisterInfo = "4111111111111111/123/$year/12"
        Robolectric.buildActivity(NewTripActivity::class.java).setup()

        // The wait ends once the payment methods saved in the preferences include the card's last
        // four digits.
        StandIn.until { AppPreferences.getString(PrefKey.myPaymentMethods).contains("1111") }
        assertEquals("Visa", serverCards().single().asJsonObject["card_type"].asString)
        assertFalse(AppPreferences.getBoolean(PrefKey.needToRegisterCard, false))
        // After registration both the flag and the card held in memory are cleared.
        assertNull(app.cardRegisterInfo)
    }
}
