/*
 * Row view for one saved payment method with a radio button. setPaymentMethod stores the model and
 * shows its last-four text and card icon. updateCheckedState, given the currently chosen method,
 * checks the button only when the ids match, and getItem returns the stored model.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import kotlinx.android.synthetic.main.payment_method_radio_item_view.view.*

class PaymentMethodRadioItemView : RelativeLayout, CommonUtils {
    private val context : Context
    private val itemLayout : RelativeLayout
    private var selectedPaymentMethod : PaymentMethodModel? = null

    constructor(context : Context) : this(context, null)
    constructor(context : Context, attrs : AttributeSet?) : this(context, attrs,0)
    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        itemLayout = inflater.inflate(R.layout.payment_method_radio_item_view, this, false) as RelativeLayout

        addView(itemLayout)
    }

    fun setPaymentMethod(paymentMethod : PaymentMethodModel) {
        selectedPaymentMethod = paymentMethod

        cardNumberTV.text = paymentMethod.getLast4String()
        cardTypeIV.loadCardIcon(context, paymentMethod)
    }

    fun updateCheckedState(model : PaymentMethodModel?) {
        // Compares ids, not objects. If no method has been set and the model passed is null, both
        // sides are null and the button is checked.
        radioBtn.isChecked = (model?.id == selectedPaymentMethod?.id)
    }

    fun getItem(): PaymentMethodModel? {
        return selectedPaymentMethod
    }
}
