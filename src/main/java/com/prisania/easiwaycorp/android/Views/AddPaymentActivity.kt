/*
 * Shows the user's payment cards, registers a newly scanned card, and deletes a card when its row
 * is clicked. onCreate first draws the list from paymentMethods as it stands, then asks the server
 * for the current list. Each list the server returns is saved with
 * AppPreferences.savePaymentMethods, and the screen is redrawn from it. Results that come back
 * with REQUEST_CARD_SCAN are read as card.io scan results, checked, and then posted. On success
 * the new card goes in front of the stored list. A delete is stopped on the device when a credit
 * card is forced and one card or fewer remains.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.PaymentMethodClickListener
import com.prisania.easiwaycorp.android.Views.CustomViews.PaymentMethodView
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPaymentActivity : BaseActivity(), PaymentMethodClickListener {

    // Contants
    private val CONTENT_TITLE = AppConstants.paymentKey

    // Global Variables
    private var isCreditCardForced: Boolean = false

    // Life Cycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is read once per creation and defaults to false, so a change made while the
        // screen is open is not seen.
        isCreditCardForced = AppPreferences.getBoolean(PrefKey.forceCreditCard, false)

        //Inflate Layout
        setContentView(R.layout.activity_add_payment)
        setupToolbar()
        disarmBackPress()

        //Setup View with data
        refreshCardList()

        //Bind ui elements
        bindScanButton()

        //Fetch payment methods
        fetchPaymentMethods()
    }

    override fun onContentChanged() {
        super.onContentChanged()

        try {
            // The null check keeps a later content change from building a second drawer. Any
            // exception is printed and swallowed, so the screen still shows without a drawer.
            if (drawer == null)
                createDrawer(CONTENT_TITLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // UI Methods
    fun bindScanButton() {
        findViewById<Button>(R.id.btnScanNewCard).setOnClickListener {
            startCardScan()
        }
    }

    // Interface Methods
    override fun onPaymentMethodClick(view: View?, paymentMethod: PaymentMethodModel) {
        // Every click on a card row is taken as a delete request, because refreshCardList passes
        // this activity as the listener of each PaymentMethodView.
        deletePaymentMethod(paymentMethod.id)
    }

    // Menthods
    fun refreshCardList() {

        // Each call rebuilds the rows from scratch. Clearing first keeps repeated refreshes from
        // stacking duplicate rows.
        findViewById<LinearLayout>(R.id.cardListLayout).removeAllViews()

        // A null list and an empty list both show the empty layout in place of the scroll view.
        if (paymentMethods == null || paymentMethods!!.isEmpty()) {
            showView(findViewById<RelativeLayout>(R.id.emptyLayout))
            hideView(findViewById<ScrollView>(R.id.cardScrollView))
        } else {
            showView(findViewById<ScrollView>(R.id.cardScrollView))
            hideView(findViewById<RelativeLayout>(R.id.emptyLayout))

            if (paymentMethods != null) {
                for (i in paymentMethods!!.indices) {
                    val paymentMethod = paymentMethods!![i]

                    val paymentMethodView = PaymentMethodView(context, this)
                    paymentMethodView.setPaymentMethod(paymentMethod)

                    findViewById<LinearLayout>(R.id.cardListLayout).addView(paymentMethodView)
                }
            }
        }
    }

    /**
     * The left button carries the menu icon and opens the drawer rather than going back.
     */
    override fun onNavBarLeftBtnPressed(view: View?) {
        openDrawer()
    }

    override fun onBackPressed() {
        finish()
    }

    private fun setupToolbar() {
        setNavBarTitle(R.string.title_payment)

        setNavBarLeftButton(DisplayState.SHOW)
        setNavBarRightButton(DisplayState.HIDE)

        setNavBarLeftTextButton(DisplayState.HIDE)
        setNavBarRightTextButton(DisplayState.HIDE)

        setNavBarLeftIcon(R.drawable.btn_menu_n)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == REQUEST_CARD_SCAN) {

            // A missing intent or a missing extra leaves scanResult null, which gives the
            // registration error.
            val scanResult =
                    if (intent != null) intent.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)
                    else null

            // The checks run in order and the first one that fails wins. For example, an expired
            // card with no CVV reports only the expiry error.
            var error =
                    when {
                        scanResult == null -> getStringSafe(R.string.error_card_register)
                        !scanResult.isExpiryValid -> getStringSafe(R.string.expired_card)
                        scanResult.cvv == null -> getStringSafe(R.string.invalid_cvc)
                        // A card number that starts with "62" is turned away here, before any
                        // request is made.
                        scanResult.cardNumber.startsWith("62") -> getStringSafe(R.string.error_unionpay_unsupported)
                        else -> null
                    }

            // A card is sent only when no check failed. Otherwise the message is shown as a short
            // toast and nothing is posted.
            if (error == null && scanResult != null)
                registerCreditCard(scanResult)
            else
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun deletePaymentMethod(paymentMethodId: String) {

        // With the flag set, a list of one card is blocked, and so is a null list, since it counts
        // as 0.
        if (isCreditCardForced && (paymentMethods?.size ?: 0) <= 1) {
            ConfirmDialog(context, null, getStringSafe(R.string.error_cannot_remove_card), {}, {}, true).show()
            return
        }

        // The server request runs only from the second callback given to ConfirmDialog. The first
        // callback does nothing.
        ConfirmDialog(context, null, getStringSafe(R.string.confirm_remove_card), {}, {
            showProgress()
            val call = ApiClient.authApi.deletePaymentMethod(paymentMethodId)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {

                    // The list is fetched again whether the delete succeeded or not. That fetch's
                    // callback also hides the progress shown above, since this handler does not
                    // hide it.
                    fetchPaymentMethods()

                    // A refused deletion keeps the card on the server, and the user is told so.
                    if (response != null && response.isSuccessful)
                        Toast.makeText(context, getStringSafe(R.string.txt_card_removed_success), Toast.LENGTH_SHORT).show()
                    else
                        ConfirmDialog(context, null, getStringSafe(R.string.error_cannot_remove_card), {}, {}, true).show()
                }

                // On a network failure the list on screen is left as it was.
                override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                    hideProgress()
                    Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
                }
            })

        }, false).show()
    }

    private fun registerCreditCard(card: CreditCard) {

        val params = CardInfoParam()
        params.card_number = card.cardNumber
        params.card_cvv = card.cvv
        params.type = AppConstants.creditCardType
        params.card_expire_year = card.expiryYear
        params.card_expire_month = card.expiryMonth

        val call = ApiClient.authApi.createPaymentMethod(params)

        // Progress is shown before the request is queued, and both callbacks hide it.
        showProgress()
        call.enqueue(object : Callback<PaymentMethodModel> {
            override fun onResponse(call: Call<PaymentMethodModel>?, response: Response<PaymentMethodModel>?) {
                hideProgress()

                // A null response only hides the progress; nothing is shown or stored.
                if (response != null) {
                    if (!response.isSuccessful) {
                        // An error body that is not JSON (empty, an HTML page) gives the app's own message.
                        val body = try { JSONObject(response.errorBody().string()) } catch (e: JSONException) { JSONObject() }
                        ConfirmDialog(context, null, getPaymentErrorMessage(body), {}, {}, true).show()
                    } else {
                        val body = response.body()

                        // A successful add clears the needCreditCard flag.
                        AppPreferences.setBoolean(PrefKey.needCreditCard, false)
                        // The new card is put first without fetching again. For example, a stored
                        // [A, B] becomes [new, A, B], and with no stored list the result is just
                        // [new].
                        AppPreferences.savePaymentMethods(
                                if (paymentMethods != null) arrayOf(body) + paymentMethods!! else arrayOf(body))

                        refreshCardList()

                        Toast.makeText(context, getStringSafe(R.string.txt_card_added_success), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<PaymentMethodModel>?, t: Throwable?) {
                hideProgress()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }
        })
    }

    // API Methods
    private fun fetchPaymentMethods() {

        val call = ApiClient.authApi.getPaymentMethods()
        call.enqueue(object : Callback<Array<PaymentMethodModel>> {

            override fun onResponse(call: Call<Array<PaymentMethodModel>>?, response: Response<Array<PaymentMethodModel>>?) {

                // Hiding progress here also ends the progress started by a delete, which calls
                // this fetch.
                hideProgress()

                if (response != null) {
                    val objs = response.body()

                    // A null body leaves both the stored list and the screen as they were.
                    if (objs != null) {
                        AppPreferences.savePaymentMethods(objs)
                        refreshCardList()
                    }
                }
            }

            // A failed fetch is silent apart from ending the progress; the screen keeps its
            // earlier list.
            override fun onFailure(call: Call<Array<PaymentMethodModel>>?, t: Throwable?) {
                hideProgress()
            }
        })
    }
}
