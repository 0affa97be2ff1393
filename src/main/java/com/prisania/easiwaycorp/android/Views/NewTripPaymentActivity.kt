/*
 * Shows a payment-choice screen where the user picks a stored card or one of three other payment
 * types, and returns that choice to the calling activity. Every tap goes through
 * applyPaymentSelection, which clears all radios, derives paymentType from the button passed in,
 * keeps selectedCard only for the credit radio, then refreshes the card rows and the confirm
 * button. The paymentType and selectedCard fields are the shared state that the confirm button
 * reads and returns. A scanned card arrives in onActivityResult and goes to submitNewCard; on
 * success it is stored first in the list, the rows are rebuilt and the card is selected, and on
 * failure the selection is reset.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Toast

import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripPayment
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiway.ewsharedlibrary.constants.PaymentType
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.CustomViews.PaymentMethodRadioItemView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

import kotlinx.android.synthetic.main.activity_trip_payment.*

import org.json.JSONException
import org.json.JSONObject

class NewTripPaymentActivity : BaseActivity() {

    /**
     * SELECT means nothing is chosen; the confirm listener ignores taps while this value holds.
     */
    private var paymentType = PaymentType.SELECT
    /**
     * Non-null only while the credit radio is chosen; it is returned to the caller under the
     * "selectedCard" extra.
     */
    private var selectedCard: PaymentMethodModel? = null

    /**
     * Mirrors the rows inside cardListLayout so their checked state can be refreshed;
     * populateCardList rebuilds both together.
     */
    private val radioItemViews = ArrayList<PaymentMethodRadioItemView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_trip_payment)

        setupToolbar()
        bindClickListeners()

        // paymentType is still SELECT here, so updateConfirmButton starts the confirm button
        // dimmed to 0.3.
        clearRadioChecks()
        populateCardList()
        updateConfirmButton()
    }

    private fun setupToolbar() {
        setNavBarTitleRes(R.string.title_payment)
        setNavBarLeftButton(DisplayState.HIDE)
        setNavBarRightButton(DisplayState.SHOW)
        setNavBarTextButtons(DisplayState.HIDE)
        setNavBarRightIcon(R.drawable.btn_close_n)

    }

    /**
     * The left button is hidden in setupToolbar, so there is nothing to handle.
     */
    override fun onNavBarLeftBtnPressed(view: View?) {
    }

    override fun onNavBarRightBtnPressed(view: View?) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        applyDownTransition()
    }

    /**
     * Clears the layout and radioItemViews before adding rows, so calling this again after a card
     * is added does not duplicate rows.
     */
    private fun populateCardList() {
        findViewById<LinearLayout>(R.id.cardListLayout).removeAllViews()
        radioItemViews.clear()

        getPaymentMethods()?.let {
            for (paymentMethod in it) {
                val radioItemView = PaymentMethodRadioItemView(context)
                radioItemView.setPaymentMethod(paymentMethod)
                // A row tap selects the credit radio together with that row's payment method.
                radioItemView.setOnClickListener {
                    applyPaymentSelection(findViewById<RadioButton>(R.id.credit), paymentMethod)
                }

                findViewById<LinearLayout>(R.id.cardListLayout).addView(radioItemView)
                radioItemViews.add(radioItemView)
            }
        }

    }

    private fun bindClickListeners() {

        confirmBtn.setOnClickListener {
            // The result carries TripPayment with the chosen type, plus selectedCard, which is
            // null for the non-card types.
            if (paymentType != PaymentType.SELECT) {

                val intent = Intent()
                intent.putExtra(AppConstants.resultKey, TripPayment(paymentType))
                intent.putExtra("selectedCard", selectedCard as Parcelable?)
                setResult(RESULT_OK, intent)
                finish()
                applyDownTransition()

            }
        }

        creditField.setOnClickListener {
            // With no stored methods a tap starts a scan; otherwise the current card is
            // reselected, or the first stored one (index 0) if none is selected.
            if (getPaymentMethods().isNullOrEmpty()) {
                startCardScan()
            } else {
                applyPaymentSelection(findViewById<RadioButton>(R.id.credit), selectedCard ?: getPaymentMethods()?.get(0))
            }
        }

        addCardBtn.setOnClickListener {
            startCardScan()
        }

        alipayField.setOnClickListener {
            applyPaymentSelection(findViewById<RadioButton>(R.id.alipay), null)
        }

        unionField.setOnClickListener {
            applyPaymentSelection(findViewById<RadioButton>(R.id.union), null)
        }

        wechatField.setOnClickListener {
            applyPaymentSelection(findViewById<RadioButton>(R.id.wechat), null)
        }

    }

    /**
     * Also clears selectedCard but leaves paymentType unchanged, so callers must set both
     * afterwards.
     */
    private fun clearRadioChecks(){
        findViewById<RadioButton>(R.id.credit).isChecked = false
        selectedCard = null
        findViewById<RadioButton>(R.id.alipay).isChecked = false
        findViewById<RadioButton>(R.id.union).isChecked = false
        findViewById<RadioButton>(R.id.wechat).isChecked = false
    }

    /**
     * Buttons are matched by reference against fresh lookups of the four radios, and any other
     * button yields SELECT. For example, alipay gives ALIPAY and a null selectedCard, even when a
     * payment method was passed in.
     */
    private fun applyPaymentSelection(radioButton: RadioButton, paymentMethod: PaymentMethodModel?) {
        clearRadioChecks()

        radioButton.isChecked = true
        paymentType = when (radioButton) {
            findViewById<RadioButton>(R.id.credit) -> PaymentType.CREDITCARD
            findViewById<RadioButton>(R.id.alipay) -> PaymentType.ALIPAY
            findViewById<RadioButton>(R.id.union) -> PaymentType.UNIONPAY
            findViewById<RadioButton>(R.id.wechat) -> PaymentType.WX
            else -> PaymentType.SELECT
        }
        selectedCard = if (radioButton.id == com.easixing.ytcorp.android.R.id.credit) paymentMethod else null

        // Each row compares itself with selectedCard to set its own check, so a null value
        // unchecks every row.
        for (cardItemView in radioItemViews) {
            cardItemView.updateCheckedState(selectedCard)
        }
        updateConfirmButton()
    }

    /**
     * The button is dimmed when nothing is chosen, or when credit is chosen without a card;
     * otherwise it is shown at full opacity.
     */
    private fun updateConfirmButton() {
        if (paymentType == PaymentType.SELECT) {
            confirmBtn.setViewAlphaOff(0.3f)
        } else if (paymentType == PaymentType.CREDITCARD && selectedCard == null) {
            confirmBtn.setViewAlphaOff(0.3f)
        } else {
            confirmBtn.setViewAlphaOn(1f)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 4: result of the card scanner
        if (requestCode == 4 && data != null) {
            try {
                if (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    val card: CreditCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT)
                    // A scan with an invalid expiry or without a CVV is dropped without any
                    // message, and any exception is only printed.
                    if (card.isExpiryValid && card.cvv != null) {
                        // Numbers that begin with AppConstants.countryCallingCode get the
                        // unsupported toast and are never submitted.
                        if (card.cardNumber != null && card.cardNumber.startsWith(AppConstants.countryCallingCode)) {
                            Toast.makeText(context, R.string.error_unionpay_unsupported, Toast.LENGTH_SHORT).show()
                        } else {
                            submitNewCard(card)
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Copies the scanned number, CVV, expiry month and year into a CardInfoParam of type
     * AppConstants.creditCardType.
     */
    private fun submitNewCard(card: CreditCard) {
        val newCardParam = CardInfoParam()
        newCardParam.card_number = card.cardNumber
        newCardParam.card_cvv = card.cvv
        newCardParam.type = AppConstants.creditCardType
        newCardParam.card_expire_year = card.expiryYear
        newCardParam.card_expire_month = card.expiryMonth

        ApiClient.instance.getAuthApi().createPaymentMethod(newCardParam).enqueue(object : Callback<PaymentMethodModel> {
            override fun onResponse(call: Call<PaymentMethodModel>?, response: Response<PaymentMethodModel>?) {
                hideProgress()
                // A null response only hides the progress; the selection is left as it was.
                response?.let { response ->
                    if (!response.isSuccessful)  {
                        // A body that is not JSON (an HTML page, or none) gets the app's own
                        // message.
                        val error = try { JSONObject(response.errorBody().string()) } catch (e: JSONException) { JSONObject() }

                        // A rejected card resets the screen to no selection: radios cleared,
                        // SELECT set, rows unchecked, confirm dimmed.
                        clearRadioChecks()
                        paymentType = PaymentType.SELECT
                        for (cardItemView in radioItemViews) cardItemView.updateCheckedState(null)
                        updateConfirmButton()
                        // getPaymentErrorMessage receives either the parsed error body or an empty
                        // JSONObject.
                        val errorMsg = getPaymentErrorMessage(error)
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()

                    } else {
                        // prepend the new card to the stored payment methods
                        val pMethod = response.body()

                        // The new card goes first: stored [A, B] becomes [new, A, B], and with
                        // nothing stored the result is [new].
                        val newArr = getPaymentMethods()?.let {paymentMethods ->
                            arrayOf(pMethod).plus(paymentMethods)
                        } ?: arrayOf(pMethod)

                        AppPreferences.savePaymentMethods(newArr)
                        paymentType = PaymentType.CREDITCARD
                        // The rows are rebuilt before selecting, so the new card's row exists when
                        // updateCheckedState runs.
                        populateCardList()
                        applyPaymentSelection(findViewById<RadioButton>(R.id.credit), pMethod)

                        Toast.makeText(context, getStringSafe(R.string.txt_card_added_success), Toast.LENGTH_SHORT).show()
                    }
                }

            }

            // A network failure applies the same reset as a rejected card, then shows a
            // connectivity toast.
            override fun onFailure(call: Call<PaymentMethodModel>?, t: Throwable?) {
                clearRadioChecks()
                paymentType = PaymentType.SELECT
                for (cardItemView in radioItemViews) cardItemView.updateCheckedState(null)
                updateConfirmButton()
                hideProgress()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }
        })

        // enqueue returns at once, so the progress shows while the request runs, and each callback
        // hides it.
        showProgress()
    }


}
