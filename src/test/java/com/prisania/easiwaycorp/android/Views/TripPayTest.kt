/*
 * Robolectric tests, run with MyApplication, of paying for an unpaid trip from the booking screen.
 * bookingOfUnpaidTrip puts the trip into the StandInServer store, fetches it back and opens
 * NewTripActivity in edit mode, as the detail screen does. choosePayment runs the payment choice
 * screen: it takes the start-for-result intent, builds that screen, lets the test pick, and
 * returns the confirmed result to the booking screen. The tests then confirm and read the outcome
 * either from the stored trip's fields or from the latest ConfirmDialog's message through
 * dialogText.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pingplusplus.android.PaymentActivity
import com.pingplusplus.android.Pingpp
import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.MyApplication
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_new_trip.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.util.Date

/** Paying for a booked trip (C6 :999-1078): a saved card through trips/{id}/pay, Alipay through Ping++. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class TripPayTest {

    /**
     * Set by bookingOfUnpaidTrip; tests read its status and payment_method after paying.
     */
    private lateinit var trip: JsonObject

    @Before
    fun setUp() {
        StandIn.start()
        StandIn.signIn("employee", "employee1")
        AppPreferences.saveUser(ApiClient.instance.authApi.corporateFetchMe().execute().body())
    }

    /** The booking screen as trip detail opens it for the employee's unpaid trip (status 0) on the server. */
    private fun bookingOfUnpaidTrip(): NewTripActivity {
        // 2 × 86400000 ms is 48 hours, so the trip is booked two days ahead of the current time.
        val bookedAt = DateUtils.formatDateDefault(Date(System.currentTimeMillis() + 2 * 86400000L))
        trip = JsonParser().parse("""{"id": "7", "user_id": "101", "order_number": "E7", "type": 0, "car_type": 1,
                "status": 0, "booked_at": "$bookedAt", "pay_amount": 180.0, "pay_currency": "CNY", "customer_name": "Lin Wei",
                "LocationInfos": [{"id": "futian-port", "name": "Futian Port"}, {"id": "szx", "name": "Shenzhen Airport"}]}""").asJsonObject
        StandInServer.store().list("trips").add(trip)
        // Fetched through the API so the parcelled model matches what the server serves.
        val model = ApiClient.instance.authApi.getTripDetail("7").execute().body()
        // "editTrip" is the same mode string the detail screen's edit button sends.
        val intent = Intent().putExtra(AppConstants.TRIP_EXTRA_KEY, "editTrip").putExtra("passedTrip", model as Parcelable)
        return Robolectric.buildActivity(NewTripActivity::class.java, intent).setup().get()
    }

    /** Opens the payment row's choice screen, lets pick() choose there, and hands its confirmed result back. */
    private fun choosePayment(booking: NewTripActivity, pick: (NewTripPaymentActivity) -> Unit) {
        booking.paymentLayout.performClick()
        // Taking the recorded intent also gives its request code, which receiveResult matches
        // below.
        val started = shadowOf(booking).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(NewTripPaymentActivity::class.java, started.intent).setup().get()
        pick(chooser)
        // Confirm sets the chooser's result code and data; these are then handed back to the
        // booking screen.
        chooser.findViewById<View>(R.id.confirmBtn)!!.performClick()
        shadowOf(booking).receiveResult(started.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
    }

    /**
     * Returns null while the latest dialog is not a ConfirmDialog, so StandIn.until keeps polling.
     */
    private fun dialogText() = (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.findViewById<TextView>(R.id.message)?.text?.toString()

    @Test
    fun anUnpaidTripIsPaidWithASavedCard() {
        // The card exists on the server, so paying with its id can succeed.
        val card = ApiClient.instance.authApi.createPaymentMethod(CardInfoParam("4111111111111111", "123",
                AppConstants.creditCardType, 2099, 12)).execute().body()
        // Saved in preferences so the choice screen lists it as its first card row.
        AppPreferences.savePaymentMethods(arrayOf(card))
        val booking = bookingOfUnpaidTrip()

        choosePayment(booking) { it.findViewById<LinearLayout>(R.id.cardListLayout)!!.getChildAt(0).performClick() }
        // The row shows only the masked last four digits of the card.
        assertEquals("**** - 1111", booking.tripPaymentCardTV.text.toString())
        // backing out of the choice a second time keeps the card
        booking.paymentLayout.performClick()
        val again = shadowOf(booking).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(NewTripPaymentActivity::class.java, again.intent).setup().get()
        // Backing out twice returns a result that must leave the chosen card in place.
        repeat(2) { chooser.onBackPressed() }
        shadowOf(booking).receiveResult(again.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        booking.confirmBtn.performClick()

        StandIn.until { dialogText() == booking.getString(R.string.txt_reservation_updated) }
        // Payment moves the trip from status 0 to 20 and records the method as "creditcard".
        assertEquals(20, trip["status"].asInt)
        assertEquals("creditcard", trip["payment_method"].asString)
    }

    @Test
    fun alipayHandsTheServersChargeToPingppWhichAnswersUnpaid() {
        val booking = bookingOfUnpaidTrip()
        choosePayment(booking) { it.findViewById<View>(R.id.alipayField)!!.performClick() }
        booking.confirmBtn.performClick()

        var started: ShadowActivity.IntentForResult? = null
        // Each poll takes whatever has been started; the loop ends once the Ping++ intent appears.
        StandIn.until { started = shadowOf(booking).nextStartedActivityForResult; started != null }
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, started!!.requestCode)
        // The server's charge reaches Ping++ as a JSON string extra.
        val charge = JSONObject(started!!.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"))
        assertEquals("alipay", charge.getString("channel"))
        // 180.0 from pay_amount times 100 gives 18000, the amount in the currency's smallest unit.
        assertEquals(18000, charge.getInt("amount"))
        // Each call runs a fresh PaymentActivity from the same intent and passes its answer back,
        // so the next result set decides the outcome.
        fun pingpp(): String? {
            val payScreen = Robolectric.buildActivity(PaymentActivity::class.java, started!!.intent).setup().get()
            shadowOf(booking).receiveResult(started!!.intent, shadowOf(payScreen).resultCode, shadowOf(payScreen).resultIntent)
            return dialogText()
        }

        // Before any result is set the payment screen answers with a cancellation, and the trip
        // stays unpaid.
        assertEquals(booking.getString(R.string.error_payment_canceled), pingpp())
        assertEquals(0, trip["status"].asInt)
        PaymentActivity.setNextResultForTest("invalid")
        assertEquals(booking.getString(R.string.error_payment_fail), pingpp())
        PaymentActivity.setNextResultForTest("success")
        assertEquals(booking.getString(R.string.txt_reservation_updated), pingpp())
    }

    @Test
    fun payingNeedsAChoiceAndShowsWhyTheServerRefused() {
        val booking = bookingOfUnpaidTrip()
        // Confirming before any payment choice only shows a toast.
        booking.confirmBtn.performClick()
        assertEquals(booking.getString(R.string.error_need_select_pay), ShadowToast.getTextOfLatestToast())

        // a card the app still lists but the server no longer holds
        AppPreferences.savePaymentMethods(arrayOf(PaymentMethodModel().apply { id = "99"; card_type = "Visa"; card_last4 = "4242" }))
        choosePayment(booking) { it.findViewById<View>(R.id.creditField)!!.performClick() }
        booking.confirmBtn.performClick()
        // The server's own refusal text is shown as the dialog message, and the trip stays at
        // status 0.
        StandIn.until { dialogText() == "the card is not saved on this account" }
        assertEquals(0, trip["status"].asInt)
        // a refusal without a message of its own gets the app's
        assertEquals(booking.getString(R.string.error_payment_fail), booking.getPaymentErrorMessage(JSONObject("{}"), true))
    }
}
