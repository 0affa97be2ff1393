package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.PaymentMethodClickListener

/**
 * Shows one saved payment card with a remove button. setPaymentMethod fills the card number and
 * type icon and keeps the model, and the button hands that model to the registered
 * PaymentMethodClickListener. The listener and the model may be set in either order after
 * construction.
 */
class PaymentMethodView : RelativeLayout, CommonUtils {
    private val context:Context
    private val rootView:RelativeLayout
    private var clickListener:PaymentMethodClickListener? = null
    private var paymentMethod:PaymentMethodModel? = null
    
    /**
     * The shorter constructors chain into the three-argument one, so every instance inflates the
     * layout and wires the button.
     */
    constructor(context: Context):this(context, null as AttributeSet?)

    constructor(context: Context, attributeSet: AttributeSet?):this(context, attributeSet, 0)

    constructor(context: Context,
                attributeSet: AttributeSet?, defStyleAttr:Int) : super(context, attributeSet, defStyleAttr){
        this.context = context

        val li = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.rootView = li.inflate(R.layout.payment_method_item_view, this, false) as RelativeLayout
        addView(this.rootView)

        val removeCardBtn = findViewById<ImageButton>(R.id.removeCardBtn)
        // The lambda reads the fields at click time, so a click before both a card and a listener
        // are set does nothing.
        removeCardBtn.setOnClickListener { v ->
            if (paymentMethod != null && clickListener != null){
                clickListener!!.onPaymentMethodClick(v, paymentMethod!!)
            }
        }
    }

    constructor(context: Context, listener: PaymentMethodClickListener):this(context){
        setPaymentMethodClickListener(listener)
    }

    fun setPaymentMethodClickListener(listener: PaymentMethodClickListener){
        this.clickListener = listener
    }

    fun setPaymentMethod(paymentMethod:PaymentMethodModel){
        this.paymentMethod = paymentMethod

        val cardNumberTV = findViewById<TextView>(R.id.cardNumberTV)
        // The text comes from the model's getLast4String. A later call replaces both the text and
        // the kept model.
        cardNumberTV.text = paymentMethod.getLast4String()

        val cardTypeIV = findViewById<ImageView>(R.id.cardTypeIV)
        cardTypeIV.setCardTypeIcon(this.context, paymentMethod)
    }
}
